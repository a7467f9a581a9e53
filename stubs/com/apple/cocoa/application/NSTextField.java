// Stand-in for Cocoa's Java bridge (AppKit): a text field holds its text and colours.
package com.apple.cocoa.application;

public class NSTextField extends NSControl {
    NSColor textColor = NSColor.blackColor();
    NSColor backgroundColor = NSColor.whiteColor();

    public NSColor textColor() {
        return textColor;
    }

    public void setTextColor(NSColor aColor) {
        textColor = aColor;
    }

    public NSColor backgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(NSColor aColor) {
        backgroundColor = aColor;
    }
}
