// Stand-in for Cocoa's Java bridge (Foundation): decodes what NSArchiver encoded, in the same order.
package com.apple.cocoa.foundation;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class NSUnarchiver extends NSObject {
    DataInputStream in;

    public NSUnarchiver(NSData data) {
        in = new DataInputStream(new ByteArrayInputStream(data.bytes()));
    }

    public int decodeInt() {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public char decodeChar() {
        try {
            return in.readChar();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public double decodeDouble() {
        try {
            return in.readDouble();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The root data written by archiveRootObjectToFile, or null when the file is missing or not an
     * archive.
     */
    public static Object unarchiveObjectWithFile(String path) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            int header = NSArchiver.HEADER.length;
            if (bytes.length < header || !Arrays.equals(Arrays.copyOf(bytes, header), NSArchiver.HEADER)) {
                return null;
            }
            return new NSData(Arrays.copyOfRange(bytes, header, bytes.length));
        } catch (IOException e) {
            return null;
        }
    }
}
