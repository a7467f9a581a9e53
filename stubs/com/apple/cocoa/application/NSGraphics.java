// Stand-in for Cocoa's Java bridge (AppKit): drawing draws nothing; a string's size is estimated from its font's size.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSMutableRange;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

public class NSGraphics extends NSObject {
    public static void fillRectListWithColors(NSRect[] rects, NSColor[] colors) {
    }

    public static void drawAttributedString(NSAttributedString aString, NSPoint aPoint) {
    }

    /**
     * Half the point size a character wide and 1.2 times it high; 12 points without a font.
     */
    public static NSSize sizeOfAttributedString(NSAttributedString aString) {
        String string = aString.string();
        NSFont font = string.length() == 0 ? null
            : (NSFont)aString.attributesAtIndex(0, new NSMutableRange(0, 0)).objectForKey("NSFont");
        float size = font == null ? 12 : font.pointSize();
        return new NSSize(string.length() * size * 0.5f, size * 1.2f);
    }
}
