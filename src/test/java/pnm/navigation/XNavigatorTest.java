package pnm.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pnm.config.misc.DB;
import pnm.config.search.ResultContainer;
import pnm.config.search.SearchField;
import pnm.config.search.XResultContainer;
import pnm.core.security.Security;
import pnm.core.security.SecurityGroup;
import pnm.ui.UINavigator;
import pnm.ui.UIWindow;
import pnm.util.SampleShell;

/**
 * The shell started on the sample network bundle: a tree node shows its key table's rows in a
 * result table, the menus follow the selected row's security group, and Delete removes the
 * selected row from the database. Needs the sample database (pnm.db.*) and a display (DISPLAY).
 */
public class XNavigatorTest {

    private static UIWindow c_window;

    @BeforeClass
    public static void startShell() throws Exception {
        c_window = SampleShell.start("network");
    }

    @AfterClass
    public static void closeShell() throws Exception {
        SampleShell.close(c_window);
    }

    @Test
    public void nodeShowsItsRowsAndMenusFollowTheRowsGroup() throws Exception {
        // at start OPERATOR and VIEWER are selected: the ADMIN links are not shown
        JTable table = showNode(1, 2);
        assertEquals("core-1-core-2", table.getValueAt(0, 0));
        assertEquals("core-1", table.getValueAt(0, 1));

        JMenuItem find = c_window.getJMenuBar().getMenu(0).getItem(0);
        JMenuItem delete = c_window.getJMenuBar().getMenu(0).getItem(1);
        assertTrue(find.isEnabled());
        assertFalse(delete.isEnabled());
        // OPERATOR may not delete
        selectRows(table, 0, 0);
        assertTrue(find.isEnabled());
        assertFalse(delete.isEnabled());
    }

    @Test
    public void deleteRemovesTheSelectedRowFromTheDatabase() throws Exception {
        Hashtable groups = Security.getSecurityGroups();
        SecurityGroup admin = (SecurityGroup) groups.get(new Integer(1));
        admin.setSelectedFlag(true);
        Security.securitySelectionChanged(groups, false);
        try {
            // ADMIN may delete; spare-1 (ROUTER_ID 6) is its router without links
            JTable table = showNode(0, 6);
            int row = 0;
            while (!"spare-1".equals(table.getValueAt(row, 0))) {
                row++;
            }
            selectRows(table, row, row);
            JMenuItem delete = c_window.getJMenuBar().getMenu(0).getItem(1);
            assertTrue(delete.isEnabled());

            delete.doClick();
            pressOk();
            for (int i = 0; i < 100 && table.getRowCount() != 5; i++) {
                Thread.sleep(100);
            }
            assertEquals(5, table.getRowCount());
            assertEquals("0", DB.getDBValue("SELECT COUNT(*) FROM ROUTER WHERE ROUTER_ID = 6"));
        } finally {
            if ("0".equals(DB.getDBValue("SELECT COUNT(*) FROM ROUTER WHERE ROUTER_ID = 6"))) {
                Vector parms = new Vector();
                parms.addElement(new Integer(6));
                parms.addElement("spare-1");
                parms.addElement("10.0.9.3");
                parms.addElement("Lab");
                parms.addElement(new Integer(1));
                DB.startTransaction();
                DB.runSqlWithinCurrentTransaction("INSERT INTO ROUTER (ROUTER_ID, NAME, IP_ADDRESS, "
                    + "LOCATION, SEC_GRPS__ID) VALUES (?, ?, ?, ?, ?)", parms);
                DB.commit();
            }
            admin.setSelectedFlag(false);
            Security.securitySelectionChanged(groups, false);
        }
    }

    @Test
    public void shownTableAndDeleteFollowASelectionChange() throws Exception {
        JTable table = showNode(1, 2);
        Hashtable groups = Security.getSecurityGroups();
        for (int id = 1; id <= 3; id++) {
            ((SecurityGroup) groups.get(new Integer(id))).setSelectedFlag(id == 1);
        }
        Security.securitySelectionChanged(groups, false);
        try {
            // the shown table searches again: ADMIN's links 3 and 4 instead of links 1 and 2
            for (int i = 0; i < 100 && !shows(table, 2); i++) {
                Thread.sleep(100);
            }
            assertEquals("lab-1-lab-2", table.getValueAt(0, 0));
            assertEquals("lab-2-core-2", table.getValueAt(1, 0));
            // with the key (NAME, BANDWIDTH), an OPERATOR link that takes its name from one shown
            // link and its bandwidth from the other is not one of them
            setLinkKey(true);
            DB.startTransaction();
            DB.runSqlWithinCurrentTransaction("INSERT INTO LINK (LINK_ID, NAME, ROUTER_ID, BANDWIDTH, "
                + "SEC_GRPS__ID) VALUES (?, ?, ?, ?, 2)", new Vector(Arrays.asList(5, "lab-1-lab-2", 1, 1000)));
            DB.commit();
            selectRows(table, 0, 1);
            c_window.getJMenuBar().getMenu(0).getItem(1).doClick();
            pressOk();
            for (int i = 0; i < 100 && table.getRowCount() != 0; i++) {
                Thread.sleep(100);
            }
            // the delete removed what was shown, and only that
            assertEquals("0", DB.getDBValue("SELECT COUNT(*) FROM LINK WHERE LINK_ID IN (3, 4)"));
            assertEquals("3", DB.getDBValue("SELECT COUNT(*) FROM LINK WHERE LINK_ID IN (1, 2, 5)"));
        } finally {
            setLinkKey(false);
            DB.startTransaction();
            DB.runSqlWithinCurrentTransaction("DELETE FROM LINK WHERE LINK_ID = ?", new Vector(Arrays.asList(5)));
            for (Object[] link : new Object[][] {{3, "lab-1-lab-2", 4, 100}, {4, "lab-2-core-2", 5, 1000}}) {
                DB.runSqlWithinCurrentTransaction("UPDATE OR INSERT INTO LINK (LINK_ID, NAME, ROUTER_ID, BANDWIDTH, "
                    + "SEC_GRPS__ID) VALUES (?, ?, ?, ?, 1)", new Vector(Arrays.asList(link)));
            }
            DB.commit();
            for (int id = 1; id <= 3; id++) {
                ((SecurityGroup) groups.get(new Integer(id))).setSelectedFlag(id != 1);
            }
            Security.securitySelectionChanged(groups, false);
        }
    }

    /**
     * Makes the Links window's key (NAME, BANDWIDTH) instead of LINK_ID, or back.
     */
    private static void setLinkKey(boolean nameAndBandwidth) {
        for (Enumeration e = SearchField.getInstances(); e.hasMoreElements();) {
            SearchField sf = (SearchField) e.nextElement();
            if ("Links".equals(sf.get_class_name()) && "LINK".equals(sf.get_table_name())) {
                String column = sf.get_db_field_name();
                boolean key = nameAndBandwidth ? column.equals("NAME") || column.equals("BANDWIDTH")
                    : column.equals("LINK_ID");
                sf.set_is_a_key_field(key ? 1 : 0);
            }
        }
    }

    /**
     * Selects a tree node and waits until its result table holds the expected rows.
     */
    private static JTable showNode(final int treeRow, int rows) throws Exception {
        SampleShell.selectNode(c_window, treeRow);
        String node = treeRow == 0 ? "Routers" : "Links";
        for (int i = 0; i < 100 && !shows(UINavigator.getComponentByNode(node), rows); i++) {
            Thread.sleep(100);
        }
        JTable table = (JTable) UINavigator.getComponentByNode(node);
        assertEquals(rows, table.getRowCount());
        return table;
    }

    /**
     * Tells whether a result table holds the rows and its container has ended its search (the
     * table's sorter learns of the rows at the end).
     */
    private static boolean shows(Object table, int rows) {
        if (!(table instanceof JTable) || ((JTable) table).getRowCount() != rows) {
            return false;
        }
        for (Enumeration e = ResultContainer.getInstances(); e.hasMoreElements();) {
            XResultContainer rc = (XResultContainer) e.nextElement();
            if (rc.getTable() == table) {
                return rc.getCurrentState().equals("Idle_State");
            }
        }
        return false;
    }

    private static void selectRows(final JTable table, final int first, final int last) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(first, last);
            }
        });
        // the menus change on the event thread after the selection
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Presses OK on the confirmation dialog once it shows.
     */
    private static void pressOk() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    final JButton ok = findButton((JDialog) w, "OK");
                    if (ok != null) {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                ok.doClick();
                            }
                        });
                        return;
                    }
                }
            }
            Thread.sleep(100);
        }
    }

    private static JButton findButton(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            if (child instanceof java.awt.Container) {
                JButton b = findButton((java.awt.Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
