package pnm.ui;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * Sorting of tables through TableSorter and its TableMap base. Needs a display (DISPLAY).
 */
public class TableSorterTest {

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
            table.insertTableRow(i, new Object[] { "id" + i, names[i] }, false);
        }
        table.updateTable();

        clickHeader(table, 0);                         // ascending on "Name"
        assertEquals("alpha", table.getValueAt(0, 0));
        assertEquals("gamma", table.getValueAt(2, 0));
        table.setRowSelectionInterval(0, 0);
        assertEquals("id2", table.getRowSelected());

        clickHeader(table, InputEvent.SHIFT_MASK);     // descending
        assertEquals("gamma", table.getValueAt(0, 0));
        table.setRowSelectionInterval(0, 1);
        assertEquals(Arrays.asList("id1", "id0"), Arrays.asList(table.getRowsSelected()));

        // rows added after a clear are shown in model order
        table.clearTable();
        table.insertTableRow(0, new Object[] { "new", "row" }, false);
        table.updateTable();
        assertEquals(1, table.getRowCount());
        assertEquals("row", table.getValueAt(0, 0));
    }

    @Test
    public void wrappedModelGivesColumnClassesChangesAndRowIds() {
        DefaultTableModel model = new DefaultTableModel(new Object[] { "id", "status" }, 0) {
            public Class getColumnClass(int column) {
                return (column == 1) ? ImageIcon.class : String.class;
            }
        };
        TableSorter sorter = new TableSorter(model, true);
        JTable table = new JTable(sorter);
        assertEquals(ImageIcon.class, table.getColumnClass(1));

        model.addRow(new Object[] { "r0", null });
        model.addRow(new Object[] { "r1", null });
        assertEquals(2, table.getRowCount());
        assertEquals("r1", table.getValueAt(1, 0));
        assertEquals(1, sorter.getRowIndexFromId("r1"));
    }
}
