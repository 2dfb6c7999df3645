package pnm.ui;

import java.util.Enumeration;

import pnm.config.core.Range;
import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Public abstracted interface for values the UI fields need from the metadata
 */
public class PnmMisc implements Constants {
    private static final String FILE = "PnmMisc";

    /**
     * Lowest start value (DB units) of all ranges of a range attribute type, 0 when it has none
     */
    public static synchronized int getMinRangeValue(String attributeType) {
        boolean found = false;
        int min = 0;

        for (Enumeration e = Range.getInstances(); e.hasMoreElements();) {
            Range range = (Range)e.nextElement();
            // The found flag lets the first matching range set min, so ranges that all start above
            // 0 are not hidden by the starting value of 0.
            if (range.get_attribute_type().equals(attributeType)
                    && (!found || range.get_start_value() < min)) {
                min = range.get_start_value();
                found = true;
            }
        }
        // With no matching range 0 is returned, which the caller cannot tell apart from a real
        // start value of 0; only the log shows the difference.
        if (!found) {
            Audit.error(FILE, "getMinRangeValue - no range for " + attributeType);
        }
        return min;
    }

    /**
     * Highest end value (DB units) of all ranges of a range attribute type, 0 when it has none
     */
    public static synchronized int getMaxRangeValue(String attributeType) {
        boolean found = false;
        int max = 0;

        for (Enumeration e = Range.getInstances(); e.hasMoreElements();) {
            Range range = (Range)e.nextElement();
            // Same pattern as getMinRangeValue: with ranges ending at 10 and 40 the result is 40,
            // and it stays right even when every end value is negative.
            if (range.get_attribute_type().equals(attributeType)
                    && (!found || range.get_end_value() > max)) {
                max = range.get_end_value();
                found = true;
            }
        }
        if (!found) {
            Audit.error(FILE, "getMaxRangeValue - no range for " + attributeType);
        }
        return max;
    }
}
