package pnm.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pnm.config.core.Range;

/**
 * The bounds of a range field are the lowest start and highest end over all range lists of its
 * attribute type.
 */
public class PnmMiscTest {

    @Test
    public void rangeBoundsSpanAllListsOfTheType() {
        new Range(1, "misc_t1", 5, 10);
        new Range(2, "misc_t1", -3, 4);
        new Range(1, "misc_t2", 100, 200);

        assertEquals(-3, PnmMisc.getMinRangeValue("misc_t1"));
        assertEquals(10, PnmMisc.getMaxRangeValue("misc_t1"));
        assertEquals(100, PnmMisc.getMinRangeValue("misc_t2"));
        assertEquals(0, PnmMisc.getMinRangeValue("misc_none"));
        assertEquals(0, PnmMisc.getMaxRangeValue("misc_none"));
    }
}
