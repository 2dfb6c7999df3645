package pnm.ui;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Public abstracted interface to the UI table classes. The table handle is the UITable (result
 * table) or UIConfigTable (configuration table) itself; rows of a result table are identified
 * by the value of their first (hidden) column, rows of a configuration table by their row id.
 */
public class PnmTable implements Constants {
    private static final String FILE = "PnmTable";

    /**
     * Create a result table; the first header entry names the hidden id column
     */
    public static synchronized Object createSimpleTable(Vector header,
            boolean multipleSelection, boolean horizLines, boolean vertLines) {
        // UITable takes the line flags before the selection mode, which is a different order from
        // this method's parameters.
        return new UITable(header, horizLines, vertLines, multipleSelection);
    }

    /**
     * Add a listener told when the selection of a result table changes. The listener is told on
     * the event dispatch thread: the result containers fill, clear and delete rows on their own
     * threads, which changes the selection, and the listener passes it on to windows whose
     * nodeSelected/itemSelected change menus while holding the frame's lock.
     */
    public static synchronized void addListSelectionListener(Object tableObj,
            final ListSelectionListener listener) {
        if (tableObj instanceof UITable) {
            ((UITable)tableObj).addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(final ListSelectionEvent event) {
                    // On the dispatch thread the listener runs at once. From any other thread it
                    // is queued, so it never runs on the container threads that change the rows.
                    if (SwingUtilities.isEventDispatchThread()) {
                        listener.valueChanged(event);
                    } else {
                        // The queued call passes the original event. By the time it runs, the
                        // table's selection may have changed again, so the listener should read
                        // the selection it needs from the table.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                listener.valueChanged(event);
                            }
                        });
                    }
                }
            });
        } else {
            Audit.error(FILE, "addListSelectionListener - Bad object type!");
        }
    }

    /**
     * Attach the popup menu of a window to a result table
     */
    public static synchronized void attachPopupMenu(Object winObj, Object tableObj) {
        // Both handles are checked; if either has the wrong type, the error is logged and the
        // table gets no popup menu.
        if (winObj instanceof PnmWindowIfc && tableObj instanceof UITable) {
            ((UITable)tableObj).setPopupMenu(((PnmWindowIfc)winObj).getPopupMenu());
        } else {
            Audit.error(FILE, "attachPopupMenu - Bad object type!");
        }
    }

    /**
     * Number of selected rows
     */
    public static synchronized int getNumRowsSelected(Object tableObj) {
        int num = 0;

        // Any JTable is accepted here, not only a UITable, so configuration tables can be counted
        // as well.
        if (tableObj instanceof JTable) {
            num = ((JTable)tableObj).getSelectedRowCount();
        } else {
            Audit.error(FILE, "getNumRowsSelected - Bad object type!");
        }
        return num;
    }

    /**
     * A selection of several rows is valid only when it holds every row of the table (select
     * all), since such operations act on the whole search result
     */
    public static synchronized boolean isValidSelection(Object tableObj) {
        boolean valid = false;

        if (tableObj instanceof JTable) {
            JTable table = (JTable)tableObj;
            // With 5 rows, only 5 selected rows count as valid; 1 or 3 do not. A single selection
            // passes only in a one-row table, and an empty table never passes.
            valid = (table.getRowCount() > 0)
                    && (table.getSelectedRowCount() == table.getRowCount());
        } else {
            Audit.error(FILE, "isValidSelection - Bad object type!");
        }
        return valid;
    }

    /**
     * Id of the selected row, null when none is selected
     */
    public static synchronized Object getSelectedRow(Object tableObj) {
        // Null both when no row is selected and when the handle has the wrong type.
        Object id = null;

        if (tableObj instanceof UITable) {
            id = ((UITable)tableObj).getRowSelected();
        } else {
            Audit.error(FILE, "getSelectedRow - Bad object type!");
        }
        return id;
    }

    /**
     * Ids of the selected rows, an empty array when none is selected
     */
    public static synchronized Object[] getSelectedRows(Object tableObj) {
        // Starts as an empty array, so a wrong handle returns no ids rather than null.
        Object[] ids = new Object[0];

        if (tableObj instanceof UITable) {
            ids = ((UITable)tableObj).getRowsSelected();
        } else {
            Audit.error(FILE, "getSelectedRows - Bad object type!");
        }
        return ids;
    }

    /**
     * Delete the selected row of a result table
     */
    public static synchronized void deleteSelectedRow(Object tableObj) {
        if (tableObj instanceof UITable) {
            ((UITable)tableObj).deleteSelectedRow();
        } else {
            Audit.error(FILE, "deleteSelectedRow - Bad object type!");
        }
    }

    /**
     * Remove all rows of a result table
     */
    public static synchronized void clear(Object tableObj) {
        if (tableObj instanceof UITable) {
            ((UITable)tableObj).clearTable();
        } else {
            Audit.error(FILE, "clear - Bad object type!");
        }
    }

    /**
     * Insert a row in a result table; the first value is the row id. With refresh false the
     * table shows the row at the next updateTable.
     */
    public static synchronized void addRow(Object tableObj, int row, Object[] data,
            boolean refresh) {
        if (tableObj instanceof UITable) {
            ((UITable)tableObj).insertTableRow(row, data, refresh);
        } else {
            Audit.error(FILE, "addRow - Bad object type!");
        }
    }

    /**
     * Tell a table that its data has changed
     */
    public static synchronized void updateTable(Object tableObj) {
        if (tableObj instanceof UITable) {
            ((UITable)tableObj).updateTable();
        } else {
            Audit.error(FILE, "updateTable - Bad object type!");
        }
    }

    /**
     * Deselect all rows
     */
    public static synchronized void clearSelection(Object tableObj) {
        if (tableObj instanceof JTable) {
            ((JTable)tableObj).clearSelection();
        } else {
            Audit.error(FILE, "clearSelection - Bad object type!");
        }
    }

    /**
     * Show an indicator (see UIConfigGroup.getIndicator) in the status column of a row
     */
    public static synchronized void setRowIndicator(Object tableObj, Object rowId,
            int indicator) {
        // getIndicator maps the number to an icon; values outside 0 to 4 are logged and drawn as
        // the clear icon.
        if (tableObj instanceof UIConfigTable) {
            ((UIConfigTable)tableObj).setRowIndicator(rowId, UIConfigGroup.getIndicator(indicator));
            ((UIConfigTable)tableObj).repaint();
        } else {
            Audit.error(FILE, "setRowIndicator - Bad object type!");
        }
    }

    /**
     * Enable or disable editing of a row
     */
    public static synchronized void setRowEnabled(Object tableObj, Object rowId,
            boolean enabled) {
        if (tableObj instanceof UIConfigTable) {
            ((UIConfigTable)tableObj).setRowState(rowId, enabled);
            ((UIConfigTable)tableObj).repaint();
        } else {
            Audit.error(FILE, "setRowEnabled - Bad object type!");
        }
    }

    /**
     * Set the enum items of a column; the table holds one editor per column, so the row id is
     * not needed
     */
    public static synchronized void setEnumItemsForColumn(Object tableObj, Vector labels,
            Vector values, int enumListId, Integer defaultValue, int column, Object rowId) {
        // rowId is not passed on: the items apply to every row of the column.
        if (tableObj instanceof UIConfigTable) {
            ((UIConfigTable)tableObj).setItems(labels, values, enumListId, defaultValue, column);
        } else {
            Audit.error(FILE, "setEnumItemsForColumn - Bad object type!");
        }
    }
}
