// Stand-in for Cocoa's Java bridge (AppKit): a view holds its frame and state; nothing is drawn.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;

public class NSView extends NSObject {
    NSRect frame;
    boolean hidden;
    String toolTip = "";

    public NSView() {
        this(new NSRect(0, 0, 0, 0));
    }

    public NSView(NSRect frameRect) {
        frame = frameRect;
    }

    public NSRect frame() {
        return frame;
    }

    public void setFrame(NSRect frameRect) {
        frame = frameRect;
    }

    public void setHidden(boolean flag) {
        hidden = flag;
    }

    public String toolTip() {
        return toolTip;
    }

    public void setToolTip(String string) {
        toolTip = string;
    }

    public void drawRect(NSRect rect) {
    }

    /**
     * Draws at once: calls drawRect with the whole view.
     */
    public void display() {
        drawRect(new NSRect(0, 0, frame.size().width(), frame.size().height()));
    }

    public void lockFocus() {
    }

    public void unlockFocus() {
    }
}
