// Stand-in for Cocoa's Java bridge (Foundation): the one main run loop, which fires its timers
// when they are due.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.List;

public class NSRunLoop extends NSObject {
    static NSRunLoop mainRunLoop = new NSRunLoop();

    List<NSTimer> timers = new ArrayList<NSTimer>();

    public static NSRunLoop currentRunLoop() {
        return mainRunLoop;
    }

    public synchronized void addTimerForMode(NSTimer timer, String mode) {
        timers.add(timer);
        notifyAll();
    }

    /**
     * Waits for the earliest valid timer, at most until the given time, and fires it when it is
     * due. A repeating timer is set for its next time before it fires.
     */
    public synchronized void runUntilDate(NSDate limitDate) {
        timers.removeIf(timer -> !timer.isValid());
        NSTimer next = null;
        for (NSTimer timer : timers) {
            if (next == null || timer.fireTime < next.fireTime) next = timer;
        }
        long until = limitDate.time;
        if (next != null && next.fireTime < until) until = next.fireTime;
        long wait = until - System.currentTimeMillis();
        if (wait > 0) {
            try {
                wait(wait);
            } catch (InterruptedException e) {
            }
            return;
        }
        if (next == null || next.fireTime > System.currentTimeMillis()) return;
        if (next.repeats) next.fireTime += (long)(next.interval * 1000);
        else timers.remove(next);
        next.fire();
    }
}
