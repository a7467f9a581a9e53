// Stand-in for Cocoa's Java bridge (AppKit): a control holds its value, tag and enabled state.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSControl extends NSView {
    String stringValue = "";
    int tag;
    boolean enabled = true;

    public NSControl() {
    }

    public NSControl(NSRect frameRect) {
        super(frameRect);
    }

    public String stringValue() {
        return stringValue;
    }

    public void setStringValue(String string) {
        stringValue = string;
    }

    /**
     * Here any text that is not a number, such as "1.5x", gives 0, whereas Cocoa reads the leading
     * number as NSString doubleValue does.
     */
    public double doubleValue() {
        try {
            return Double.parseDouble(stringValue.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setDoubleValue(double value) {
        stringValue = value == Math.rint(value) ? Long.toString((long)value) : Double.toString(value);
    }

    public int intValue() {
        return (int)doubleValue();
    }

    public void setIntValue(int value) {
        stringValue = Integer.toString(value);
    }

    public int tag() {
        return tag;
    }

    public void setTag(int aTag) {
        tag = aTag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }
}
