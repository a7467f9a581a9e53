// Stand-in for Cocoa's Java bridge (Foundation): bytes that an NSArchiver appends to.
package com.apple.cocoa.foundation;

public class NSMutableData extends NSData {
}
