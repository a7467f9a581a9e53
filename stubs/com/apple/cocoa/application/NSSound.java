// Stand-in for Cocoa's Java bridge (AppKit): a sound from /System/Library/Sounds; playing it is silent, as there is no sound device.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import java.io.File;

public class NSSound extends NSObject {
    static final String SOUNDS = "/System/Library/Sounds";

    File file;

    NSSound(File file) {
        this.file = file;
    }

    /**
     * The sound of that name, whatever its extension, or null when there is none.
     */
    public static NSSound soundNamed(String name) {
        String[] files = new File(SOUNDS).list();
        if (files == null) return null;
        for (String file : files) {
            if (file.equals(name) || file.startsWith(name + ".") && file.indexOf('.', name.length() + 1) < 0) {
                return new NSSound(new File(SOUNDS, file));
            }
        }
        return null;
    }

    public boolean play() {
        return true;
    }
}
