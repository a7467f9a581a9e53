// Stand-in for Cocoa's Java bridge (AppKit): an open panel answers from standard input as NSSavePanel does; a sheet then calls its
// didEnd selector with the panel, the answer and the context.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSSelector;

public class NSOpenPanel extends NSSavePanel {
    boolean canChooseDirectories;
    boolean canChooseFiles = true;

    public void setCanChooseDirectories(boolean flag) {
        canChooseDirectories = flag;
    }

    public void setCanChooseFiles(boolean flag) {
        canChooseFiles = flag;
    }

    public int runModalForTypes(NSArray fileTypes) {
        return runModal();
    }

    public void beginSheetForDirectory(String path, String name, NSArray fileTypes, NSWindow docWindow,
                                       Object modalDelegate, NSSelector didEndSelector, Object contextInfo) {
        System.out.println("(now: " + path + ")");
        int returnCode = runModal();
        didEndSelector.invoke(modalDelegate, new Object[]{this, Integer.valueOf(returnCode), contextInfo});
    }
}
