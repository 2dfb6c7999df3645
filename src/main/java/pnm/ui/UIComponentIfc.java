package pnm.ui;

import java.awt.Component;

/**
 * A part of a field (button, check box, slider, label) that adds a Swing component of its own.
 */
public interface UIComponentIfc {

    /**
     * @return the Swing component shown for this part
     */
    public Component getComponent();
}
