// Stand-in for Cocoa's Java bridge (Foundation): a rectangle, origin at the bottom left.
package com.apple.cocoa.foundation;

/**
 * Rectangle kept as an origin plus a size; insetting (0,0,10,6) by 1 and 2 gives (1,2,8,2).
 */
public class NSRect extends NSObject {
    NSPoint origin;
    NSSize size;

    public NSRect(NSPoint origin, NSSize size) {
        this.origin = origin;
        this.size = size;
    }

    public NSRect(float x, float y, float width, float height) {
        this(new NSPoint(x, y), new NSSize(width, height));
    }

    public NSPoint origin() {
        return origin;
    }

    public NSSize size() {
        return size;
    }

    public NSRect rectByInsettingRect(float dx, float dy) {
        return new NSRect(origin.x() + dx, origin.y() + dy, size.width() - 2 * dx, size.height() - 2 * dy);
    }
}
