/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsIconFactory, the Windows look-and-feel's
 * icon factory, which ships only in Windows JDKs (and is not exported there). Only the three
 * internal-frame glyphs that pnm.ui.UINavigator uses are offered; they are the current
 * look-and-feel's own internal-frame icons.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Icons here can be null, unlike the real factory's.
 */
public class WindowsIconFactory {

    /** The iconify ("_") glyph of internal frames. */
    public static Icon createFrameIconifyIcon() {
        return UIManager.getIcon("InternalFrame.iconifyIcon");
    }

    /** The maximize glyph of internal frames. */
    public static Icon createFrameMaximizeIcon() {
        return UIManager.getIcon("InternalFrame.maximizeIcon");
    }

    /** The restore glyph shown on the maximize button of a maximized frame. */
    public static Icon createFrameMinimizeIcon() {
        return UIManager.getIcon("InternalFrame.minimizeIcon");
    }
}
