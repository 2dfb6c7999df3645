package pnm.ui;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Public abstracted interface to the field groups of a window. The group handle is the
 * UIConfigGroup that PnmWindow.addFieldGroup returns.
 */
public class PnmFieldGroup implements Constants {
    private static final String FILE = "PnmFieldGroup";

    /**
     * Enable or disable every field of a group; each field keeps its own editable state
     */
    public static synchronized void setEnabled(Object groupObj, boolean enabled) {
        // Only a UIConfigGroup handle is accepted; any other object, null included, is logged as
        // an error and the call changes nothing.
        if (groupObj instanceof UIConfigGroup) {
            ((UIConfigGroup)groupObj).setEnabled(enabled);
        } else {
            Audit.error(FILE, "setEnabled - Bad object type!");
        }
    }
}
