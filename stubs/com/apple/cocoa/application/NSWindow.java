// Stand-in for Cocoa's Java bridge (AppKit): a window holds its title, frame, sizes, alpha and whether it is visible or key; no window
// appears. Frames are saved in the user defaults under "NSWindow Frame <name>".
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSUserDefaults;

public class NSWindow extends NSObject {
    static NSWindow keyWindow;

    String title = "";
    NSRect frame = new NSRect(0, 0, 400, 300);
    NSSize minSize = new NSSize(0, 0);
    NSSize maxSize = new NSSize(Float.MAX_VALUE, Float.MAX_VALUE);
    float alphaValue = 1.0f;
    boolean visible;
    boolean hidesOnDeactivate;
    Object delegate;

    public String title() {
        return title;
    }

    public void setTitle(String aString) {
        title = aString;
    }

    public NSRect frame() {
        return frame;
    }

    public void setFrame(NSRect frameRect, boolean display) {
        frame = frameRect;
    }

    public NSSize minSize() {
        return minSize;
    }

    public void setMinSize(NSSize aSize) {
        minSize = aSize;
    }

    public NSSize maxSize() {
        return maxSize;
    }

    public void setMaxSize(NSSize aSize) {
        maxSize = aSize;
    }

    public float alphaValue() {
        return alphaValue;
    }

    public void setAlphaValue(float windowAlpha) {
        alphaValue = windowAlpha;
    }

    public void setHidesOnDeactivate(boolean flag) {
        hidesOnDeactivate = flag;
    }

    public void setDelegate(Object anObject) {
        delegate = anObject;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isKeyWindow() {
        return keyWindow == this;
    }

    /**
     * Shows the window and makes it key; a delegate that answers windowDidBecomeKey is told.
     */
    public void makeKeyAndOrderFront(Object sender) {
        visible = true;
        keyWindow = this;
        NSSelector didBecomeKey = new NSSelector("windowDidBecomeKey", new Class[]{NSNotification.class});
        if (didBecomeKey.implementedByObject(delegate)) {
            didBecomeKey.invoke(delegate, new NSNotification("NSWindowDidBecomeKeyNotification", this));
        }
    }

    public void close() {
        visible = false;
        if (keyWindow == this) keyWindow = null;
    }

    /**
     * The close box: a delegate that answers windowShouldClose decides; then the window closes and
     * a document that owns it is closed with it.
     */
    public void performClose(Object sender) {
        NSSelector shouldClose = new NSSelector("windowShouldClose", new Class[]{Object.class});
        if (shouldClose.implementedByObject(delegate) && !(Boolean)shouldClose.invoke(delegate, this)) {
            return;
        }
        close();
        if (delegate instanceof NSDocument) ((NSDocument)delegate).close();
    }

    public boolean setFrameUsingName(String name) {
        String saved = NSUserDefaults.standardUserDefaults().stringForKey("NSWindow Frame " + name);
        if (saved == null) return false;
        String[] f = saved.split(" ");
        frame = new NSRect(Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3]));
        return true;
    }

    public void saveFrameUsingName(String name) {
        NSUserDefaults.standardUserDefaults().setObjectForKey(frame.origin().x() + " " + frame.origin().y() + " "
            + frame.size().width() + " " + frame.size().height(), "NSWindow Frame " + name);
    }
}
