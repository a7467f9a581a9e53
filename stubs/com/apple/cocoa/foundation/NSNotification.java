// Stand-in for Cocoa's Java bridge (Foundation): a named notice from an object.
package com.apple.cocoa.foundation;

public class NSNotification extends NSObject {
    String name;
    Object object;

    public NSNotification(String name, Object object) {
        this.name = name;
        this.object = object;
    }

    public String name() {
        return name;
    }

    public Object object() {
        return object;
    }
}
