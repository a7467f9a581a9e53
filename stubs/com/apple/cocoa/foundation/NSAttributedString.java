// Stand-in for Cocoa's Java bridge (Foundation): a string with one set of attributes for all of it.
package com.apple.cocoa.foundation;

public class NSAttributedString extends NSObject {
    String string;
    NSMutableDictionary attributes;

    public NSAttributedString(String aString, NSMutableDictionary attributes) {
        string = aString;
        this.attributes = new NSMutableDictionary(attributes);
    }

    public String string() {
        return string;
    }

    /**
     * The attributes hold for the whole string, so the range given back is all of it.
     */
    public NSMutableDictionary attributesAtIndex(int index, NSMutableRange effectiveRange) {
        if (index < 0 || index >= string.length()) {
            throw new IndexOutOfBoundsException("index " + index + " of \"" + string + "\"");
        }
        if (effectiveRange != null) {
            effectiveRange.setLocation(0);
            effectiveRange.setLength(string.length());
        }
        return new NSMutableDictionary(attributes);
    }
}
