// Stand-in for Cocoa's Java bridge (Foundation): the user defaults, kept as a property list in
// <home>/Library/Preferences/<process name>.plist, read at the first use and written by
// synchronize. Values are copied when set; an absent key reads as 0, false or null.
package com.apple.cocoa.foundation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class NSUserDefaults extends NSObject {
    static NSUserDefaults standardUserDefaults;

    File file;
    NSMutableDictionary values = new NSMutableDictionary();

    public static synchronized NSUserDefaults standardUserDefaults() {
        if (standardUserDefaults == null) {
            NSUserDefaults defaults = new NSUserDefaults();
            File folder = new File(System.getProperty("user.home"), "Library/Preferences");
            folder.mkdirs();
            defaults.file = new File(folder, NSSystem.processName() + ".plist");
            // Only this one file is read, whereas Cocoa also searches the argument, global and
            // registration domains.
            if (defaults.file.exists()) {
                try (FileInputStream in = new FileInputStream(defaults.file)) {
                    defaults.values = (NSMutableDictionary)NSPropertyList.read(in);
                } catch (Exception e) {
                    throw new IllegalStateException("unreadable user defaults " + defaults.file, e);
                }
            }
            standardUserDefaults = defaults;
        }
        return standardUserDefaults;
    }

    /**
     * Drops the shared defaults, so the next standardUserDefaults reads the file again, as the
     * next launch does.
     */
    public static synchronized void resetStandardUserDefaults() {
        standardUserDefaults = null;
    }

    static Object copy(Object value) {
        if (!(value instanceof NSArray)) return value;
        NSMutableArray array = new NSMutableArray();
        for (Object item : ((NSArray)value).list) array.addObject(copy(item));
        return new NSArray(array);
    }

    public void setObjectForKey(Object value, String key) {
        values.setObjectForKey(copy(value), key);
    }

    public void setIntegerForKey(int value, String key) {
        values.setObjectForKey(Integer.valueOf(value), key);
    }

    public void setDoubleForKey(double value, String key) {
        values.setObjectForKey(Double.valueOf(value), key);
    }

    public void setBooleanForKey(boolean value, String key) {
        values.setObjectForKey(Boolean.valueOf(value), key);
    }

    public Object objectForKey(String key) {
        return values.objectForKey(key);
    }

    public String stringForKey(String key) {
        Object value = values.objectForKey(key);
        // A number gives null here, whereas Cocoa returns the number's string value.
        return value instanceof String ? (String)value : null;
    }

    public NSArray arrayForKey(String key) {
        Object value = values.objectForKey(key);
        return value instanceof NSArray ? (NSArray)value : null;
    }

    public int integerForKey(String key) {
        Object value = values.objectForKey(key);
        return value instanceof Number ? ((Number)value).intValue() : 0;
    }

    public double doubleForKey(String key) {
        Object value = values.objectForKey(key);
        return value instanceof Number ? ((Number)value).doubleValue() : 0;
    }

    public boolean booleanForKey(String key) {
        Object value = values.objectForKey(key);
        // A number such as 1 reads as false here, whereas Cocoa converts numbers to a boolean.
        return value instanceof Boolean ? (Boolean)value : false;
    }

    /**
     * This only writes the values, whereas Cocoa's synchronize also reloads domains that changed
     * on disk.
     */
    public boolean synchronize() {
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            out.println("<plist version=\"1.0\">");
            NSPropertyList.write(values, out);
            out.println("</plist>");
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
