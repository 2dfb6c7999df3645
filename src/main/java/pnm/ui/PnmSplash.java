package pnm.ui;

import pnm.util.Audit;

/**
 * Public abstracted interface to the splash screen of the UI class library
 *
 */
public class PnmSplash {
    private static final String FILE = "PnmSplash";

    // the splash screen shown, or null
    private static UISplash c_splash = null;

    /**
     * Create and show the splash screen: title, version, copyright name, name of the
     * logo image, name of the window icon, and whether a progress bar is shown.
     */
    public static synchronized void create(String title, String version,
            String copyright, String imageName, String iconName,
            boolean showProgress) {
        // The field holds only the newest splash; reset and removeSplash act on that one.
        c_splash = new UISplash(title, version, copyright, imageName, iconName,
                showProgress);
    }

    /**
     * Reset the progress bar of the splash screen shown, if any.
     */
    public static synchronized void reset() {
        // Guarded because reset may come before create or after removeSplash.
        if (c_splash != null) {
            c_splash.resetProgressBar();
        }
    }

    /**
     * Remove the splash screen. Does nothing when none is shown.
     */
    public static synchronized void removeSplash() {
        if (c_splash != null) {
            Audit.audit(10, FILE, "removing splash screen");
            c_splash.dispose();
            // Cleared after dispose, so a second removeSplash or a later reset does nothing.
            c_splash = null;
        }
    }
}
