// Stand-in for Cocoa's Java bridge (AppKit): a menu holds its items.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps items in a plain list; it never draws or performs them.
 */
public class NSMenu extends NSObject {
    List<NSMenuItem> items = new ArrayList<NSMenuItem>();

    public NSArray itemArray() {
        NSMutableArray array = new NSMutableArray();
        for (NSMenuItem item : items) array.addObject(item);
        return array;
    }

    public void addItem(NSMenuItem newItem) {
        items.add(newItem);
    }

    public void removeItemAtIndex(int index) {
        items.remove(index);
    }
}
