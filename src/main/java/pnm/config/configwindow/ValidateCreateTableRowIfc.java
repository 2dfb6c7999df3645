package pnm.config.configwindow;

import java.util.ArrayList;

/**
 * Validates the indexes entered in a create-row dialog against the table they are for.
 */
public interface ValidateCreateTableRowIfc {

    /**
     * Validates the dialog's fields and sets their indicators through the caller.
     *
     * @param caller             the dialog
     * @param modelData          one list per column: index kind, indicator labels and text fields
     * @param attrTypeInstances  the attribute type of each column
     * @return the result flag (Boolean), starting index, number of rows, index step (Integers)
     *         and the error message (String), or null when the table cannot be validated
     */
    public ArrayList validateIndexes(CreateTableRowIfc caller,
                                     ArrayList modelData,
                                     Object[] attrTypeInstances);
}
