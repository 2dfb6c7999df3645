package pnm.ui;

import java.awt.Component;

/**
 * Told when a field gains the focus, so that the field which held it before can be told it
 * lost it.
 */
public interface UIFocusGainedListener {

    /**
     * @param field      the field that gained the focus; told later when it loses it
     * @param focusOwner the component that holds the focus
     */
    public void fieldFocusGained(UIFocusLostListener field, Component focusOwner);
}
