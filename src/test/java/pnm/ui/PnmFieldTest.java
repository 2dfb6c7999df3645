package pnm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * PnmField.create*Field must hand each argument to the right slot of the field classes, as
 * XField and XSearcher pass them. Needs a display (DISPLAY).
 */
public class PnmFieldTest {

    /** Types s into the text field as a key release would; true when the field keeps it. */
    private static boolean accepts(JTextField tf, String s) {
        tf.setText(s);
        for (KeyListener kl : tf.getKeyListeners()) {
            kl.keyReleased(new KeyEvent(tf, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED,
                    s.charAt(s.length() - 1)));
        }
        return s.equals(tf.getText());
    }

    private static JSlider slider(UIConfigField field) {
        return (JSlider)((UISliderField)field.getAdditionalComponents().get(0)).getComponent();
    }

    @Test
    public void intFieldsMapRadixBoundsFlagsAndGroup() {
        UIConfigGroup group = new UIConfigGroup("grp");
        final UIFocusLostListener[] focused = new UIFocusLostListener[1];
        group.setFocusListener((field, owner) -> focused[0] = field);

        // hex presentation, read-only, validation on, no indicator, values button, help
        UIIntField hex = (UIIntField)PnmField.createIntField(group, "lbl", false, true, false,
                2, "1f", null, 255, 0, 0, true, "help", 0, 0, 1.0);
        JTextField tf = (JTextField)hex.getComponent();
        assertEquals("1f", tf.getText());
        assertFalse(tf.isEnabled());
        assertEquals("lbl", ((JLabel)hex.getLabel()).getText());
        assertNull(((JLabel)hex.getLabel()).getIcon());
        assertEquals("help", ((JLabel)hex.getLabel()).getToolTipText());
        assertTrue(accepts(tf, "ff"));
        assertFalse(accepts(tf, "100"));
        assertTrue(hex.getAdditionalComponents().get(0) instanceof UIButton);
        assertSame(group.getContainer(), tf.getParent());
        assertTrue(Arrays.asList(((Container)group.getContainer()).getComponents())
                .contains(hex.getLabel()));
        hex.focusGained(new FocusEvent(tf, FocusEvent.FOCUS_GAINED));
        assertSame(hex, focused[0]);

        // UI = DB * 10: DB max 5 is UI 50; indicator shown, no validation asked -> none done
        UIIntField times = (UIIntField)PnmField.createIntField(group, "l2", true, true, true,
                0, null, null, 5, 0, 0, false, null, 10, 1, 1.0);
        JTextField tf2 = (JTextField)times.getComponent();
        assertTrue(tf2.isEnabled());
        assertNotNull(((JLabel)times.getLabel()).getIcon());
        assertTrue(accepts(tf2, "50"));
        assertFalse(accepts(tf2, "51"));
        assertNull(times.getAdditionalComponents());
        UIIntField free = (UIIntField)PnmField.createIntField(group, "l3", true, false, true,
                0, null, null, 5, 0, 0, false, null, 0, 0, 1.0);
        assertTrue(accepts((JTextField)free.getComponent(), "x9"));

        // UI = DB / 100: a float field, 2 decimals, max 10.00
        UIFloatField div = (UIFloatField)PnmField.createIntField(group, "l4", true, true, true,
                0, "1.5", null, 1000, 0, 0, false, null, 100, 2, 1.0);
        JTextField tf4 = (JTextField)div.getComponent();
        assertTrue(accepts(tf4, "9.99"));
        assertFalse(accepts(tf4, "9.999"));
        assertFalse(accepts(tf4, "10.01"));
    }

    @Test
    public void slidersGetUIBoundsAndMatchingTextField() {
        UIConfigGroup group = new UIConfigGroup(null);

        UIConfigField plain = (UIConfigField)PnmField.createIntField(group, "s1", true, true,
                true, 0, "40", null, 100, 10, PnmField.UI_STYLE_SLIDER, false, null, 0, 0, 5.0);
        assertTrue(plain instanceof UIIntField);
        JSlider s = slider(plain);
        assertEquals(10, s.getMinimum());
        assertEquals(100, s.getMaximum());
        assertEquals(40, s.getValue());
        assertEquals(5, s.getMinorTickSpacing());
        assertSame(group.getContainer(), s.getParent());

        // UI = DB / 10, DB 0..50: the slider runs on DB values, the text field on 0.0..5.0
        UIConfigField scaled = (UIConfigField)PnmField.createIntField(group, "s2", true, true,
                true, 0, "2.5", null, 50, 0, PnmField.UI_STYLE_SLIDER, false, null, 10, 2, 1.0);
        assertTrue(scaled instanceof UIFloatField);
        s = slider(scaled);
        assertEquals(50, s.getMaximum());
        assertEquals(25, s.getValue());
        ((UISliderField)scaled.getAdditionalComponents().get(0)).setValue("9.0");
        assertEquals("5.0", ((JTextField)scaled.getComponent()).getText());
    }

    @Test
    public void stringFieldsMapPresentationLengthCharsAndStyle() {
        UIConfigGroup group = new UIConfigGroup("grp");

        UIStringField str = (UIStringField)PnmField.createStringField(group, "s", true, true,
                true, 0, "abc", 5, "#", 0, true, "h");
        JTextField tf = (JTextField)str.getComponent();
        assertEquals("abc", tf.getText());
        assertFalse(tf instanceof JPasswordField);
        assertTrue(accepts(tf, "abcde"));
        assertFalse(accepts(tf, "abcdef"));
        assertFalse(accepts(tf, "a#"));
        assertTrue(str.getAdditionalComponents().get(0) instanceof UIButton);

        UIStringField pwd = (UIStringField)PnmField.createStringField(group, "p", false, true,
                true, 3, null, 8, null, 0, false, "h");
        assertTrue(pwd.getComponent() instanceof JPasswordField);
        assertFalse(pwd.getComponent().isEnabled());

        UITextArea area = (UITextArea)PnmField.createStringField(group, "t", true, true, true,
                0, "line", 100, null, PnmField.UI_STYLE_TEXT_AREA, false, "h");
        assertEquals("line", area.getValue());
        assertSame(group.getContainer(), area.getComponent().getParent());
    }

    @Test
    public void enumFieldsFollowUiStyle() {
        UIConfigGroup group = new UIConfigGroup("grp");
        Vector labels = new Vector(Arrays.asList("off", "on"));
        Vector values = new Vector(Arrays.asList(Integer.valueOf(0), Integer.valueOf(1)));

        Object combo = PnmField.createEnumField(group, 2, "c", false, true, true, "h");
        assertTrue(((UIConfigField)combo).getComponent() instanceof JComboBox);
        assertFalse(((UIConfigField)combo).getComponent().isEnabled());

        Object radio = PnmField.createEnumField(group, 3, "r", true, true, true, "h");
        PnmField.setEnumFieldItems(radio, labels, values, Integer.valueOf(1));
        Component[] buttons = ((Container)((UIConfigField)radio).getComponent()).getComponents();
        assertEquals(2, buttons.length);
        assertTrue(((JRadioButton)buttons[1]).isSelected());
        assertEquals(Integer.valueOf(1), PnmField.getValue(radio));
        // a dependency gives the field another list: only the new buttons remain
        PnmField.setEnumFieldItems(radio, new Vector(Arrays.asList("a", "b", "c")),
                new Vector(Arrays.asList(Integer.valueOf(5), Integer.valueOf(6),
                        Integer.valueOf(7))), Integer.valueOf(7));
        buttons = ((Container)((UIConfigField)radio).getComponent()).getComponents();
        assertEquals(3, buttons.length);
        assertTrue(((JRadioButton)buttons[2]).isSelected());

        Object check = PnmField.createEnumField(group, 4, "k", true, true, true, "h");
        PnmField.setEnumFieldItems(check, labels, values, Integer.valueOf(1));
        assertTrue(((JCheckBox)((UIConfigField)check).getComponent()).isSelected());
        PnmField.setValue(check, "0");
        assertFalse(((JCheckBox)((UIConfigField)check).getComponent()).isSelected());

        Object other = PnmField.createEnumField(group, 9, "o", true, true, true, "h");
        assertTrue(((UIConfigField)other).getComponent() instanceof JComboBox);
    }

    @Test
    public void buttonAndSearchFieldsMapTheirArguments() {
        UIConfigGroup group = new UIConfigGroup("grp");

        UIButtonField button = (UIButtonField)PnmField.createButtonField(group, "press",
                "ftype", "java.lang.Object", true, "tip");
        JButton b = (JButton)button.getComponent();
        assertEquals("press", b.getText());
        assertEquals("tip", b.getToolTipText());
        assertSame(group.getContainer(), b.getParent());

        // hex search (radix 16), DB max 255
        UISearchField hex = (UISearchField)PnmField.createSearchField(group, 1, "srch", true,
                true, 16, 0, 255, 0, 10, 0, 0, 0.0);
        JTextField first = (JTextField)((Container)hex.getComponent()).getComponent(1);
        assertTrue(accepts(first, "ff"));
        assertFalse(accepts(first, "100"));
        assertEquals("srch", ((JLabel)hex.getLabel()).getText());

        // operator 2, operand 10 (XSearcher passes the operator first): one decimal, max 10.0
        UISearchField dec = (UISearchField)PnmField.createSearchField(group, 1, "srch2", true,
                true, 10, 0, 100, 0, 10, 2, 10, 0.0);
        first = (JTextField)((Container)dec.getComponent()).getComponent(1);
        assertTrue(accepts(first, "9.5"));
        assertFalse(accepts(first, "9.55"));
        assertFalse(accepts(first, "10.5"));
    }
}
