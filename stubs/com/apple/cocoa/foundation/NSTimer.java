// Stand-in for Cocoa's Java bridge (Foundation): a one-shot or repeating timer, fired by the main
// run loop once it is added there.
package com.apple.cocoa.foundation;

public class NSTimer extends NSObject {
    double interval;
    Object target;
    NSSelector selector;
    Object userInfo;
    boolean repeats;
    boolean valid = true;
    long fireTime;

    public NSTimer(double seconds, Object target, NSSelector selector, Object userInfo, boolean repeats) {
        interval = seconds;
        this.target = target;
        this.selector = selector;
        this.userInfo = userInfo;
        this.repeats = repeats;
        fireTime = System.currentTimeMillis() + (long)(seconds * 1000);
    }

    public double timeInterval() {
        return interval;
    }

    public boolean isValid() {
        return valid;
    }

    public void invalidate() {
        valid = false;
    }

    /**
     * Calls the target's selector with this timer. A one-shot timer is then spent; a repeating
     * one keeps its schedule.
     */
    public void fire() {
        if (!valid) return;
        if (!repeats) valid = false;
        selector.invoke(target, this);
    }
}
