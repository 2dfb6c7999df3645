package pnm.config.configwindow;

import java.util.Vector;

/**
 * This Interface describes the compute method.
 */
public interface ComputationIfc {

    /**
     * This method returns an array of Objects. The vector arguments contains
     * the window field values. These values are used in the computation of
     * the requested fields.
     *
     * The id parameter contains a unique id which tells which field
     * needs to be computed by the implementation class
     *
     * The value to be assigned can be of any defined type. 
     * This method can also return illegal combinations of 
     * values for a particular field name, like the send field to
     * hold a value of type integer and the return value to be of
     * a type String 
     */

    public  Object [] compute(Vector field_values, Object id);
}
