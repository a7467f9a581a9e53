// Stand-in for Cocoa's Java bridge (AppKit): a slider holds its value.
package com.apple.cocoa.application;

public class NSSlider extends NSControl {
}
