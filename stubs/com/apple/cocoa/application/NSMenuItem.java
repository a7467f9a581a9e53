// Stand-in for Cocoa's Java bridge (AppKit): a menu item holds its title, tag, target and action.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;

/**
 * separatorItem gives an ordinary item with an empty title; nothing marks it as a separator.
 */
public class NSMenuItem extends NSObject {
    String title = "";
    int tag;
    Object target;
    NSSelector action;

    public static NSMenuItem separatorItem() {
        return new NSMenuItem();
    }

    public String title() {
        return title;
    }

    public void setTitle(String aString) {
        title = aString;
    }

    public int tag() {
        return tag;
    }

    public void setTag(int anInt) {
        tag = anInt;
    }

    public Object target() {
        return target;
    }

    public void setTarget(Object anObject) {
        target = anObject;
    }

    public NSSelector action() {
        return action;
    }

    public void setAction(NSSelector aSelector) {
        action = aSelector;
    }
}
