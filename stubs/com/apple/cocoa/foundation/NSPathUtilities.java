// Stand-in for Cocoa's Java bridge (Foundation): path strings.
package com.apple.cocoa.foundation;

public class NSPathUtilities extends NSObject {
    /**
     * The part after the last dot of the last path component, or "".
     */
    public static String pathExtension(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot <= 0 ? "" : last.substring(dot + 1);
    }

    public static String stringByDeletingPathExtension(String path) {
        String extension = pathExtension(path);
        return extension.length() == 0 ? path : path.substring(0, path.length() - extension.length() - 1);
    }

    public static String stringByExpandingTildeInPath(String path) {
        String expanded = path.startsWith("~") ? System.getProperty("user.home") + path.substring(1) : path;
        // Cocoa gives a standardized path, without a trailing slash.
        return expanded.length() > 1 && expanded.endsWith("/") ? expanded.substring(0, expanded.length() - 1) : expanded;
    }
}
