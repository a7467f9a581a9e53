// Stand-in for Cocoa's Java bridge (AppKit): a named colour; the same name gives the same object.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSColor extends NSObject {
    static final NSColor BLACK = new NSColor("black"), WHITE = new NSColor("white"),
        GRAY = new NSColor("gray"), RED = new NSColor("red"), GREEN = new NSColor("green"),
        BLUE = new NSColor("blue"), YELLOW = new NSColor("yellow"), BROWN = new NSColor("brown");

    /**
     * Only a name is kept here, unlike Cocoa's NSColor, which holds colour-space components.
     */
    String name;

    NSColor(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public static NSColor blackColor() { return BLACK; }
    public static NSColor whiteColor() { return WHITE; }
    public static NSColor grayColor() { return GRAY; }
    public static NSColor redColor() { return RED; }
    public static NSColor greenColor() { return GREEN; }
    public static NSColor blueColor() { return BLUE; }
    public static NSColor yellowColor() { return YELLOW; }
    public static NSColor brownColor() { return BROWN; }
}
