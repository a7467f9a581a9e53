// Stand-in for Cocoa's Java bridge (Foundation): encodes ints, chars and doubles, in order, into
// data; the root data is written to a file in this stand-in's own format, a header and the bytes.
package com.apple.cocoa.foundation;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NSArchiver extends NSObject {
    static final byte[] HEADER = "NSArchiver stand-in\n".getBytes();

    DataOutputStream out;

    public NSArchiver(NSMutableData data) {
        out = new DataOutputStream(data.bytes);
    }

    public void encodeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void encodeChar(char value) {
        try {
            out.writeChar(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void encodeDouble(double value) {
        try {
            out.writeDouble(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean archiveRootObjectToFile(Object rootObject, String path) {
        try (FileOutputStream file = new FileOutputStream(path)) {
            file.write(HEADER);
            file.write(((NSData)rootObject).bytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
