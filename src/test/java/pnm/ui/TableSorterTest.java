/*
 * Checks that clicking a UITable's header sorts its rows, ascending on a plain click and
 * descending with Shift held, and that the selection's row ids follow the sorted order. The first
 * column given, H_ID, holds each row's id, while view column 0 shows Name. The test also covers
 * rows added after a clear and an insert past the end.
 */
package pnm.ui;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * Sorting of result tables through TableSorter. Needs a display (DISPLAY).
 */
public class TableSorterTest {

    /**
     * Sends one click near the header's left edge, at (5, 5), so it lands on view column 0, Name;
     * modifiers pass Shift through for the descending case.
     */
    private static void clickHeader(JTable table, int modifiers) {
        JTableHeader header = table.getTableHeader();
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), modifiers, 5, 5, 1, false));
    }

    @Test
    public void headerClickSortsResultTableAndSelectionKeepsRowIds() {
        UITable table = new UITable(new Vector(Arrays.asList("H_ID", "Name")), true, false, true);
        String[] names = { "beta", "gamma", "alpha" };
        for (int i = 0; i < names.length; i++) {
            // Model rows are id0 beta, id1 gamma and id2 alpha, so the names start out of order.
            table.insertTableRow(i, new Object[] { "id" + i, names[i] }, false);
        }
        table.updateTable();

        // An ascending sort gives alpha (id2), beta (id0), gamma (id1).
        clickHeader(table, 0);                         // ascending on "Name"
        assertEquals("alpha", table.getValueAt(0, 0));
        assertEquals("gamma", table.getValueAt(2, 0));
        table.setRowSelectionInterval(0, 0);
        // View row 0 is alpha, so the row id maps back to model row 2, which is id2.
        assertEquals("id2", table.getRowSelected());

        // A descending sort gives gamma (id1), beta (id0), alpha (id2), so view rows 0 and 1 map
        // to id1 and id0.
        clickHeader(table, InputEvent.SHIFT_MASK);     // descending
        assertEquals("gamma", table.getValueAt(0, 0));
        table.setRowSelectionInterval(0, 1);
        assertEquals(Arrays.asList("id1", "id0"), Arrays.asList(table.getRowsSelected()));

        // rows added after a clear are shown in the order still chosen
        table.clearTable();
        table.insertTableRow(0, new Object[] { "new", "row" }, false);
        table.insertTableRow(1, new Object[] { "new2", "zeta" }, false);
        table.updateTable();
        assertEquals(2, table.getRowCount());
        // Sorting is still descending, so zeta comes before row.
        assertEquals("zeta", table.getValueAt(0, 0));

        // a row past the end is not added
        table.insertTableRow(3, new Object[] { "far", "row" }, false);
        table.updateTable();
        assertEquals(2, table.getRowCount());
    }
}
