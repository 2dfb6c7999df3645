package pnm.ui;

/**
 * A field told when another field has taken the focus from it; it commits its value then.
 */
public interface UIFocusLostListener {

    /**
     * Called once another field has gained the focus; the field commits its value here.
     */
    public void fieldFocusLost();
}
