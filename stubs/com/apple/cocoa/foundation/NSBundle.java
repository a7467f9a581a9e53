// Stand-in for Cocoa's Java bridge (Foundation): the application's bundle, whose Info.plist lies
// on the class path.
package com.apple.cocoa.foundation;

import java.io.InputStream;

/**
 * Reads Info.plist once from the class-path root, not from a bundle directory.
 */
public class NSBundle extends NSObject {
    static NSBundle mainBundle;

    NSMutableDictionary infoDictionary;

    public static synchronized NSBundle mainBundle() {
        if (mainBundle == null) {
            mainBundle = new NSBundle();
            try (InputStream in = NSBundle.class.getResourceAsStream("/Info.plist")) {
                mainBundle.infoDictionary = (NSMutableDictionary)NSPropertyList.read(in);
            } catch (Exception e) {
                throw new IllegalStateException("Info.plist is not on the class path", e);
            }
        }
        return mainBundle;
    }

    public Object objectForInfoDictionaryKey(String key) {
        return infoDictionary.objectForKey(key);
    }
}
