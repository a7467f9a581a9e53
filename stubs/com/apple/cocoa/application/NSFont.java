// Stand-in for Cocoa's Java bridge (AppKit): a font is a name and a size.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSFont extends NSObject {
    String name;
    float size;

    NSFont(String name, float size) {
        this.name = name;
        this.size = size;
    }

    public static NSFont fontWithNameAndSize(String name, float size) {
        return new NSFont(name, size);
    }

    public float pointSize() {
        return size;
    }
}
