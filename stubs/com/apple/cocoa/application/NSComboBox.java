// Stand-in for Cocoa's Java bridge (AppKit): a combo box: a text field with a list to choose from; choosing an item sets the text.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;

public class NSComboBox extends NSTextField {
    NSMutableArray items = new NSMutableArray();
    int selectedIndex = -1;

    public void removeAllItems() {
        items = new NSMutableArray();
        selectedIndex = -1;
    }

    public void addItemsWithObjectValues(NSArray objects) {
        for (int i = 0; i < objects.count(); i++) items.addObject(objects.objectAtIndex(i));
    }

    public void selectItemAtIndex(int index) {
        selectedIndex = index;
        setStringValue(index < 0 ? "" : String.valueOf(items.objectAtIndex(index)));
    }

    public int indexOfSelectedItem() {
        return selectedIndex;
    }

    public NSArray objectValues() {
        return items;
    }
}
