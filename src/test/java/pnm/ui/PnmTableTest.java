package pnm.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Rows of a result table through PnmTable, as XResultContainer and XSearcher use it: rows are
 * named by their hidden first column. Needs a display (DISPLAY).
 */
public class PnmTableTest {

    @Test
    public void rowsAreAddedSelectedDeletedAndCleared() {
        Object t = PnmTable.createSimpleTable(new Vector(Arrays.asList("H_ID", "Name")), true,
                false, false);
        JTable table = (JTable)t;
        for (int i = 0; i < 3; i++) {
            PnmTable.addRow(t, i, new Object[] { "id" + i, "name" + i }, false);
        }
        PnmTable.updateTable(t);
        assertEquals(3, table.getRowCount());
        assertEquals("name1", table.getValueAt(1, 0));
        assertNull(PnmTable.getSelectedRow(t));

        table.setRowSelectionInterval(1, 2);
        assertEquals(2, PnmTable.getNumRowsSelected(t));
        assertEquals("id1", PnmTable.getSelectedRow(t));
        assertArrayEquals(new Object[] { "id1", "id2" }, PnmTable.getSelectedRows(t));
        assertFalse(PnmTable.isValidSelection(t));
        table.selectAll();
        assertTrue(PnmTable.isValidSelection(t));

        table.setRowSelectionInterval(1, 1);
        PnmTable.deleteSelectedRow(t);
        assertEquals(2, table.getRowCount());
        assertEquals("id2", PnmTable.getSelectedRow(t));
        PnmTable.clearSelection(t);
        assertEquals(0, PnmTable.getNumRowsSelected(t));

        PnmTable.clear(t);
        assertEquals(0, table.getRowCount());
        assertFalse(PnmTable.isValidSelection(t));
        PnmTable.addRow(t, 0, new Object[] { "new", "row" }, false);
        PnmTable.updateTable(t);
        table.setRowSelectionInterval(0, 0);
        assertEquals("new", PnmTable.getSelectedRow(t));

        assertEquals(0, PnmTable.getSelectedRows("not a table").length);
    }
}
