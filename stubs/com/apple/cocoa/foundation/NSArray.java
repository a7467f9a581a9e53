// Stand-in for Cocoa's Java bridge (Foundation): an ordered list, handed on to java.util.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.List;

public class NSArray extends NSObject {
    protected List<Object> list = new ArrayList<Object>();

    public NSArray() {
    }

    public NSArray(Object anObject) {
        list.add(anObject);
    }

    public NSArray(NSArray anArray) {
        list.addAll(anArray.list);
    }

    public int count() {
        return list.size();
    }

    public Object objectAtIndex(int index) {
        return list.get(index);
    }
}
