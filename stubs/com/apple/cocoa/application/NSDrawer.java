// Stand-in for Cocoa's Java bridge (AppKit): a drawer opens and closes at once; its state is 0 closed or 2 open.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSize;

public class NSDrawer extends NSObject {
    int state = 0;
    NSSize contentSize = new NSSize(0, 0);

    public int state() {
        return state;
    }

    public void open() {
        state = 2;
    }

    public void close() {
        state = 0;
    }

    public NSSize contentSize() {
        return contentSize;
    }

    public void setContentSize(NSSize aSize) {
        contentSize = aSize;
    }
}
