// Stand-in for Cocoa's Java bridge (AppKit): a button holds its title, image and state.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSRect;

public class NSButton extends NSControl {
    NSAttributedString attributedTitle = new NSAttributedString("", new NSMutableDictionary());
    NSImage image;
    int state;

    public NSButton() {
    }

    public NSButton(NSRect frameRect) {
        super(frameRect);
    }

    public String title() {
        return attributedTitle.string();
    }

    /**
     * setTitle here builds an attributed title with no attributes, whereas Cocoa gives it the
     * button's font and alignment.
     */
    public void setTitle(String aString) {
        attributedTitle = new NSAttributedString(aString, new NSMutableDictionary());
    }

    public NSAttributedString attributedTitle() {
        return attributedTitle;
    }

    public void setAttributedTitle(NSAttributedString aString) {
        attributedTitle = aString;
    }

    public NSImage image() {
        return image;
    }

    public void setImage(NSImage anImage) {
        image = anImage;
    }

    public int state() {
        return state;
    }

    public void setState(int value) {
        state = value;
    }
}
