// Stand-in for Cocoa's Java bridge (AppKit): an image view holds its image.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSImageView extends NSControl {
    NSImage image;

    public NSImageView() {
    }

    public NSImageView(NSRect frameRect) {
        super(frameRect);
    }

    public NSImage image() {
        return image;
    }

    public void setImage(NSImage anImage) {
        image = anImage;
    }
}
