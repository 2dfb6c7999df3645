package pnm.config.configwindow;

import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * The dialog that asks for the rows to create in a table: starting index, number of rows and
 * index step.
 */
public interface CreateTableRowIfc {

    /**
     * Shows a validation indicator on a label of the dialog: 0 clears it, 2 marks an error.
     */
    public void setIndicator(JLabel label, int code);

    /**
     * Opens the dialog for the given column names and attribute types and returns what the user
     * chose: first the create or cancel code, then starting index, number of rows and index step.
     * Every change is validated through the callback.
     */
    public ArrayList getRowCreationData(ValidateCreateTableRowIfc callback,
                                        ArrayList names,
                                        ArrayList types);
}
