// Stand-in for Cocoa's Java bridge (AppKit): makes documents of the class that Info.plist names for a type and loads their nib: a
// new window, and each public outlet of a view or window type filled with a new one (a view
// through its NSRect constructor where it has one); then windowControllerDidLoadNib.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * No nib file is read: loadNib fills each public view or window outlet of the document with a new
 * object (a 100x20 frame for a view that takes an NSRect) and makes a fresh window, with the
 * document as its delegate.
 */
public class NSDocumentController extends NSObject {
    List<NSDocument> documents = new ArrayList<NSDocument>();

    public NSArray documents() {
        NSMutableArray array = new NSMutableArray();
        for (NSDocument document : documents) array.addObject(document);
        return array;
    }

    public Object openUntitledDocumentOfType(String type, boolean display) {
        NSArray types = (NSArray)NSBundle.mainBundle().objectForInfoDictionaryKey("CFBundleDocumentTypes");
        for (int i = 0; i < types.count(); i++) {
            NSMutableDictionary entry = (NSMutableDictionary)types.objectAtIndex(i);
            if (!type.equals(entry.objectForKey("CFBundleTypeName"))) continue;
            try {
                NSDocument document = (NSDocument)Class.forName((String)entry.objectForKey("NSDocumentClass"))
                    .getConstructor().newInstance();
                loadNib(document);
                document.documentController = this;
                documents.add(document);
                if (display) document.showWindows();
                return document;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make a document of type " + type, e);
            }
        }
        return null;
    }

    static void loadNib(NSDocument document) throws ReflectiveOperationException {
        NSWindow window = new NSWindow();
        window.setDelegate(document);
        for (Field field : document.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            Class type = field.getType();
            if (NSView.class.isAssignableFrom(type)) {
                try {
                    field.set(document, type.getConstructor(NSRect.class).newInstance(new NSRect(0, 0, 100, 20)));
                } catch (NoSuchMethodException e) {
                    field.set(document, type.getConstructor().newInstance());
                }
            } else if (NSWindow.class.isAssignableFrom(type)) {
                field.set(document, type.getConstructor().newInstance());
            }
        }
        document.windowController = new NSWindowController(window);
        document.windowControllerDidLoadNib(document.windowController);
    }
}
