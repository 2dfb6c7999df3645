package pnm.config.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The registry of a metadata class: objects made by setAttributes are found by their keys.
 */
public class EnumValueTest {

    @Test
    public void registeredUnderKeysUntilDeleted() {
        EnumValue value = new EnumValue();
        value.setAttributes(new Vector(Arrays.asList(new String[] {"7", "testColour", "2", "green", "1"})));

        assertSame(value, EnumValue.getByKeys(7, "testColour", 2));
        assertSame(value, EnumValue.getByName("enum_7_testColour_2"));
        assertNull(EnumValue.getByKeys(7, "testColour", 3));

        EnumValue.delete(value);
        assertNull(EnumValue.getByKeys(7, "testColour", 2));
        assertFalse(value.getIsAlive());
    }
}
