// Stand-in for Cocoa's Java bridge (AppKit): run() tells the delegate that launching finished, then fires the main run loop's
// timers until terminate; terminate, and the process being stopped (Ctrl-C, SIGTERM), first ask
// the delegate's applicationShouldTerminate.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;

public class NSApplication extends NSObject {
    static NSApplication sharedApplication;

    Object delegate;
    NSImage applicationIconImage;
    volatile boolean terminating;

    public static synchronized NSApplication sharedApplication() {
        if (sharedApplication == null) sharedApplication = new NSApplication();
        return sharedApplication;
    }

    public void setDelegate(Object anObject) {
        delegate = anObject;
    }

    public void setApplicationIconImage(NSImage anImage) {
        applicationIconImage = anImage;
    }

    boolean tellDelegate(String name, String notificationName) {
        NSSelector selector = new NSSelector(name, new Class[]{NSNotification.class});
        if (!selector.implementedByObject(delegate)) return true;
        Object answer = selector.invoke(delegate, new NSNotification(notificationName, this));
        return !Boolean.FALSE.equals(answer);
    }

    public void run() {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // Stopped from outside: the delegate still saves its state, between two timers.
            if (!terminating) {
                synchronized (NSRunLoop.currentRunLoop()) {
                    tellDelegate("applicationShouldTerminate", "NSApplicationWillTerminateNotification");
                }
            }
        }));
        tellDelegate("applicationDidFinishLaunching", "NSApplicationDidFinishLaunchingNotification");
        while (!terminating) {
            NSRunLoop.currentRunLoop().runUntilDate(new NSDate(System.currentTimeMillis() + 1000));
        }
    }

    public void terminate(Object sender) {
        if (!tellDelegate("applicationShouldTerminate", "NSApplicationWillTerminateNotification")) return;
        terminating = true;
        System.exit(0);
    }
}
