// Stand-in for Cocoa's Java bridge (AppKit): a pop-up menu of titles, one of them selected.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;

public class NSPopUpButton extends NSButton {
    NSMutableArray titles = new NSMutableArray();
    int selectedIndex = -1;

    public void removeAllItems() {
        titles = new NSMutableArray();
        selectedIndex = -1;
    }

    public void addItem(String title) {
        titles.addObject(title);
        // The first item of an empty pop-up is selected, as Cocoa does.
        if (selectedIndex == -1) selectedIndex = 0;
    }

    public void addItemsWithTitles(NSArray itemTitles) {
        for (int i = 0; i < itemTitles.count(); i++) addItem((String)itemTitles.objectAtIndex(i));
    }

    public NSArray itemTitles() {
        return titles;
    }

    public void selectItemAtIndex(int index) {
        selectedIndex = index < titles.count() ? index : -1;
    }

    /**
     * A title that is not there selects nothing.
     */
    public void selectItemWithTitle(String title) {
        selectedIndex = -1;
        for (int i = 0; i < titles.count(); i++) {
            if (titles.objectAtIndex(i).equals(title)) selectedIndex = i;
        }
    }

    public int indexOfSelectedItem() {
        return selectedIndex;
    }

    public String titleOfSelectedItem() {
        return selectedIndex < 0 ? null : (String)titles.objectAtIndex(selectedIndex);
    }
}
