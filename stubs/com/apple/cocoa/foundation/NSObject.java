// Stand-in for Cocoa's Java bridge (Foundation): the root class. Nothing to do here.
package com.apple.cocoa.foundation;

public class NSObject {
}
