// Stand-in for Cocoa's Java bridge (AppKit): a text view holds its text; typed text goes in at the end, and only while it is editable.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSRect;

public class NSTextView extends NSView {
    StringBuffer text = new StringBuffer();
    boolean editable = true;
    NSMutableDictionary typingAttributes = new NSMutableDictionary();

    public NSTextView() {
    }

    public NSTextView(NSRect frameRect) {
        super(frameRect);
    }

    public String string() {
        return text.toString();
    }

    public void setString(String aString) {
        text = new StringBuffer(aString);
    }

    public void insertText(String aString) {
        if (editable) text.append(aString);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean flag) {
        editable = flag;
    }

    public NSMutableDictionary typingAttributes() {
        return typingAttributes;
    }

    public void setTypingAttributes(NSMutableDictionary attributes) {
        typingAttributes = attributes;
    }
}
