// Stand-in for Cocoa's Java bridge (AppKit): a sound from /System/Library/Sounds. There is no
// sound device, so playing is silent, and a sound counts as playing from play until stop.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NSSound extends NSObject {
    static final String SOUNDS = "/System/Library/Sounds";
    static final Map<String, NSSound> named = new HashMap<String, NSSound>();

    File file;
    boolean playing;

    NSSound(File file) {
        this.file = file;
    }

    /**
     * The sound of that name, whatever its extension, or null when there is none. The same name
     * gives the same sound.
     */
    public static synchronized NSSound soundNamed(String name) {
        if (named.containsKey(name)) return named.get(name);
        String[] files = new File(SOUNDS).list();
        if (files == null) return null;
        for (String file : files) {
            if (file.equals(name) || file.startsWith(name + ".") && file.indexOf('.', name.length() + 1) < 0) {
                named.put(name, new NSSound(new File(SOUNDS, file)));
                return named.get(name);
            }
        }
        return null;
    }

    public boolean play() {
        playing = true;
        return true;
    }

    public boolean stop() {
        playing = false;
        return true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
