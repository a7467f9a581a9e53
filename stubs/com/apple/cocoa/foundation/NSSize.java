// Stand-in for Cocoa's Java bridge (Foundation): a width and height.
package com.apple.cocoa.foundation;

public class NSSize extends NSObject {
    float width;
    float height;

    public NSSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

}
