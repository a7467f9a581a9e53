// Stand-in for Cocoa's Java bridge (AppKit): there is no screen, so an alert prints its title, message and buttons and reads the
// user's answer as one line from standard input: "1" default, "0" alternate, "-1" other; an empty
// line or the end of input is the default.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NSAlertPanel extends NSObject {
    public static int runAlert(String title, String message, String defaultButton, String alternateButton, String otherButton) {
        System.out.println("[" + title + "] " + message);
        System.out.println("1: " + defaultButton + (alternateButton == null ? "" : "  0: " + alternateButton)
                           + (otherButton == null ? "" : "  -1: " + otherButton));
        String answer = readAnswer();
        return answer == null || answer.length() == 0 ? 1 : Integer.parseInt(answer);
    }

    /**
     * One line from standard input, read afresh at each call, byte by byte so nothing after it is
     * taken; null at the end of input.
     */
    static String readAnswer() {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            int c;
            while ((c = System.in.read()) != -1 && c != '\n') line.write(c);
            if (c == -1 && line.size() == 0) return null;
        } catch (IOException e) {
            return null;
        }
        return line.toString().trim();
    }
}
