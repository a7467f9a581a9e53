// Stand-in for Cocoa's Java bridge (AppKit): shows and closes its window.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSWindowController extends NSObject {
    NSWindow window;

    public NSWindowController(NSWindow window) {
        this.window = window;
    }

    public NSWindow window() {
        return window;
    }

    public void showWindow(Object sender) {
        window.makeKeyAndOrderFront(sender);
    }

    public void close() {
        window.close();
    }
}
