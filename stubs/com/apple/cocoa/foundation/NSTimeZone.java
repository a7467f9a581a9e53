// Stand-in for Cocoa's Java bridge (Foundation): a time zone; the default one is the JVM's.
package com.apple.cocoa.foundation;

import java.time.ZoneId;

public class NSTimeZone extends NSObject {
    ZoneId zone;

    NSTimeZone(ZoneId zone) {
        this.zone = zone;
    }

    public static NSTimeZone defaultTimeZone() {
        return new NSTimeZone(ZoneId.systemDefault());
    }
}
