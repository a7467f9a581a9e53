// Stand-in for Cocoa's Java bridge (AppKit): a panel is a window.
package com.apple.cocoa.application;

public class NSPanel extends NSWindow {
}
