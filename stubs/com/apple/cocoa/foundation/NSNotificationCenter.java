// Stand-in for Cocoa's Java bridge (Foundation): delivers each posted notification at once, in
// registration order, to the observers of its name and object (null matches any).
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.List;

public class NSNotificationCenter extends NSObject {
    static NSNotificationCenter defaultCenter = new NSNotificationCenter();

    List<Object[]> observers = new ArrayList<Object[]>();

    public static NSNotificationCenter defaultCenter() {
        return defaultCenter;
    }

    public void addObserver(Object observer, NSSelector selector, String name, Object object) {
        observers.add(new Object[]{observer, selector, name, object});
    }

    public void removeObserver(Object observer) {
        observers.removeIf(entry -> entry[0] == observer);
    }

    public void postNotification(NSNotification notification) {
        // A copy, so an observer may add or remove observers while it is called.
        for (Object[] entry : new ArrayList<Object[]>(observers)) {
            if (!observers.contains(entry)) continue;
            if (entry[2] != null && !entry[2].equals(notification.name())) continue;
            if (entry[3] != null && entry[3] != notification.object()) continue;
            ((NSSelector)entry[1]).invoke(entry[0], notification);
        }
    }

    public void postNotification(String name, Object object) {
        postNotification(new NSNotification(name, object));
    }
}
