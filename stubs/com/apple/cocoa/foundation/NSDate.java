// Stand-in for Cocoa's Java bridge (Foundation): a moment, in milliseconds of the JVM's clock.
package com.apple.cocoa.foundation;

public class NSDate extends NSObject {
    long time;

    public NSDate() {
        this(System.currentTimeMillis());
    }

    public NSDate(long time) {
        this.time = time;
    }

    public double timeIntervalSinceNow() {
        return (time - System.currentTimeMillis()) / 1000.0;
    }

    public double timeIntervalSinceDate(NSDate aDate) {
        return (time - aDate.time) / 1000.0;
    }
}
