// Stand-in for Cocoa's Java bridge (AppKit): an image knows its size, read from the file; drawing draws nothing.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import javax.imageio.ImageIO;

public class NSImage extends NSObject {
    NSSize size;

    public NSImage(NSSize aSize) {
        size = aSize;
    }

    /**
     * An image that cannot be read has the size 0x0.
     */
    public NSImage(String fileName, boolean byReference) {
        size = sizeOf(new File(fileName));
    }

    static NSSize sizeOf(Object source) {
        try {
            BufferedImage image = source instanceof URL ? ImageIO.read((URL)source) : ImageIO.read((File)source);
            if (image != null) return new NSSize(image.getWidth(), image.getHeight());
        } catch (Exception e) {
        }
        return new NSSize(0, 0);
    }

    /**
     * An image among the application's resources, by its name with or without ".png"; null when
     * there is none.
     */
    public static NSImage imageNamed(String name) {
        URL url = NSImage.class.getResource("/" + name);
        if (url == null) url = NSImage.class.getResource("/" + name + ".png");
        if (url == null) return null;
        return new NSImage(sizeOf(url));
    }

    public NSSize size() {
        return size;
    }

    public void setSize(NSSize aSize) {
        size = aSize;
    }

    public void lockFocus() {
    }

    public void unlockFocus() {
    }

    public void drawInRect(NSRect dstRect, NSRect srcRect, int operation, float delta) {
    }

    public void drawAtPoint(NSPoint point, NSRect fromRect, int operation, float delta) {
    }

    public void dissolveToPoint(NSPoint point, float aFloat) {
    }

    public void compositeToPoint(NSPoint point, int operation) {
    }
}
