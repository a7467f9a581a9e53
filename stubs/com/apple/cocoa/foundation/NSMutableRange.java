// Stand-in for Cocoa's Java bridge (Foundation): a location and length.
package com.apple.cocoa.foundation;

public class NSMutableRange extends NSObject {
    int location;
    int length;

    public NSMutableRange(int aLocation, int aLength) {
        location = aLocation;
        length = aLength;
    }

    public void setLocation(int aLocation) {
        location = aLocation;
    }

    public void setLength(int aLength) {
        length = aLength;
    }
}
