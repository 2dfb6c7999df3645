/*
 * Checks that giving a radio enum field a new list of items replaces its old buttons instead of
 * adding to them, and that the new default is both selected and returned as the field's value.
 */
package pnm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JRadioButton;

import org.junit.Test;

/**
 * A radio field given another list of items, as a dependency does. Needs a display (DISPLAY).
 */
public class PnmFieldTest {

    @Test
    public void radioFieldShowsOnlyItsNewItems() {
        Object radio = PnmField.createEnumField(new UIConfigGroup("grp"), PnmField.UI_STYLE_RADIO,
                "r", true, true, true, "h");
        // Two items are set first and then replaced by three; only the three should remain.
        PnmField.setEnumFieldItems(radio, new Vector(Arrays.asList("off", "on")),
                new Vector(Arrays.asList(Integer.valueOf(0), Integer.valueOf(1))), Integer.valueOf(1));
        PnmField.setEnumFieldItems(radio, new Vector(Arrays.asList("a", "b", "c")),
                new Vector(Arrays.asList(Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7))),
                Integer.valueOf(7));
        // The field's component holds one radio button per item, so the third button belongs to
        // value 7.
        Component[] buttons = ((Container)((UIConfigField)radio).getComponent()).getComponents();
        assertEquals(3, buttons.length);
        assertTrue(((JRadioButton)buttons[2]).isSelected());
        assertEquals(Integer.valueOf(7), PnmField.getValue(radio));
    }
}
