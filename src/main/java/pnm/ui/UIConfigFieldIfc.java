package pnm.ui;

import java.awt.Component;

/**
 * A configuration field: the component it shows, and the listener told when it gains the focus.
 */
public interface UIConfigFieldIfc {

    /**
     * @return the main Swing component of the field
     */
    public Component getComponent();

    /**
     * Registers a listener told when the field, or one of its additional components, gains the
     * focus.
     */
    public void addUIFocusListener(UIFocusGainedListener listener);
}
