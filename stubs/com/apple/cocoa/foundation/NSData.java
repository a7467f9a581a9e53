// Stand-in for Cocoa's Java bridge (Foundation): a run of bytes.
package com.apple.cocoa.foundation;

import java.io.ByteArrayOutputStream;

public class NSData extends NSObject {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public NSData() {
    }

    public NSData(byte[] someBytes) {
        bytes.writeBytes(someBytes);
    }

    public byte[] bytes() {
        return bytes.toByteArray();
    }
}
