// Stand-in for Cocoa's Java bridge (AppKit): a document owns one window made by its controller from the nib it names.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSObject;

public class NSDocument extends NSObject {
    NSWindowController windowController;
    NSDocumentController documentController;

    public NSDocument() {
    }

    public NSDocument(String fileName, String fileType) {
    }

    public String windowNibName() {
        return null;
    }

    public void windowControllerDidLoadNib(NSWindowController aController) {
    }

    public NSData dataRepresentationOfType(String aType) {
        return null;
    }

    public boolean loadDataRepresentation(NSData data, String aType) {
        return false;
    }

    public void showWindows() {
        windowController.showWindow(this);
    }

    /**
     * Closes the window and drops the document from its controller.
     */
    public void close() {
        windowController.window().close();
        documentController.documents.remove(this);
    }
}
