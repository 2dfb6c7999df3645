package pnm.sample;

import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;

/**
 * Computation of the sample bundle (ifMtu -> ifPayload): the IP payload of a frame is the MTU
 * less 40 bytes of IP and TCP headers. The payload field stays read-only.
 */
public class PayloadComputation implements ComputationIfc {
    private static final int HEADER_BYTES = 40;

    /**
     * @param field_values name and value pairs of the fields listed in the dependency (ifMtu)
     * @return not editable, the payload, and 0 (a value)
     */
    public Object[] compute(Vector field_values, Object id) {
        String payload = null;
        try {
            // Element 0 of the vector is the MTU field's name and element 1 its value. Example:
            // MTU "1500" gives "1460". A missing, null or non-numeric MTU leaves the payload null.
            payload = Integer.toString(Integer.parseInt((String) field_values.elementAt(1)) - HEADER_BYTES);
        } catch (Exception e) {
            // no MTU yet: the payload stays empty
        }
        // Boolean.FALSE keeps the payload field read-only, whatever the MTU.
        return new Object[] {Boolean.FALSE, payload, Integer.valueOf(0)};
    }
}
