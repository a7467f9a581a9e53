// Stand-in for Cocoa's Java bridge (AppKit): a stepper holds its value.
package com.apple.cocoa.application;

public class NSStepper extends NSControl {
}
