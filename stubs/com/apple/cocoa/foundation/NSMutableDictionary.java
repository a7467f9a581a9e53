// Stand-in for Cocoa's Java bridge (Foundation): a key-value table, handed on to java.util.
package com.apple.cocoa.foundation;

import java.util.HashMap;
import java.util.Map;

public class NSMutableDictionary extends NSObject {
    Map<Object, Object> map = new HashMap<Object, Object>();

    public NSMutableDictionary() {
    }

    public NSMutableDictionary(NSMutableDictionary aDictionary) {
        map.putAll(aDictionary.map);
    }

    public void setObjectForKey(Object anObject, Object aKey) {
        map.put(aKey, anObject);
    }

    public Object objectForKey(Object aKey) {
        return map.get(aKey);
    }
}
