// Stand-in for Cocoa's Java bridge (Foundation): a point.
package com.apple.cocoa.foundation;

public class NSPoint extends NSObject {
    float x;
    float y;

    public NSPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }
}
