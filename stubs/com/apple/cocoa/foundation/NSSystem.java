// Stand-in for Cocoa's Java bridge (Foundation): the process name is the bundle's executable.
package com.apple.cocoa.foundation;

public class NSSystem extends NSObject {
    public static String processName() {
        return (String)NSBundle.mainBundle().objectForInfoDictionaryKey("CFBundleExecutable");
    }
}
