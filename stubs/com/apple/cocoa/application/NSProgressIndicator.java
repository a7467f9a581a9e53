// Stand-in for Cocoa's Java bridge (AppKit): a progress indicator holds whether it is animating.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSProgressIndicator extends NSView {
    boolean animating;

    public NSProgressIndicator() {
    }

    public NSProgressIndicator(NSRect frameRect) {
        super(frameRect);
    }

    public void startAnimation(Object sender) {
        animating = true;
    }

    public void stopAnimation(Object sender) {
        animating = false;
    }
}
