// Stand-in for Cocoa's Java bridge (Foundation): a list that can change.
package com.apple.cocoa.foundation;

public class NSMutableArray extends NSArray {
    public NSMutableArray() {
    }

    public NSMutableArray(NSArray anArray) {
        super(anArray);
    }

    public void addObject(Object anObject) {
        list.add(anObject);
    }

    public void replaceObjectAtIndex(int index, Object anObject) {
        list.set(index, anObject);
    }
}
