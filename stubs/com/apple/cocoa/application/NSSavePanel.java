// Stand-in for Cocoa's Java bridge (AppKit): there is no screen, so the panel prints its title and reads a path as one line from
// standard input: a path gives 1, an empty line or the end of input is cancel, 0.
package com.apple.cocoa.application;

public class NSSavePanel extends NSPanel {
    String prompt = "";
    String requiredFileType;
    String filename;

    public void setPrompt(String aString) {
        prompt = aString;
    }

    public void setRequiredFileType(String type) {
        requiredFileType = type;
    }

    public String filename() {
        return filename;
    }

    public String directory() {
        return filename;
    }

    public int runModal() {
        System.out.println("[" + title() + "] " + prompt + (requiredFileType == null ? "" : " (." + requiredFileType + ")") + ": path?");
        filename = NSAlertPanel.readAnswer();
        if (filename == null || filename.length() == 0) {
            filename = null;
            return 0;
        }
        // The required type is added to a name that lacks it.
        if (requiredFileType != null && !filename.endsWith("." + requiredFileType)) filename += "." + requiredFileType;
        return 1;
    }
}
