/*
 * Builds configuration windows from window, tab, group and field metadata registered in code and
 * checks how they read, revert and apply values. Class setup connects to the database, with system
 * properties overriding the local defaults, saves the param file and registers five windows: one
 * read from the param file, one from DB_VALUES, two holding dynamic tables and one filled through
 * a values search. Each test writes the param file it needs, opens a window and drives it by
 * sending events, waiting on awaitInput between steps. Teardown puts the saved param file back, or
 * deletes it. awaitInput, send and createRowDialog are also used by SampleDeviceWindowTest.
 */
package pnm.config.configwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.configmetadata.DynamicTableSpec;
import pnm.config.configmetadata.ValuesField;
import pnm.config.configmetadata.ValuesFieldMap;
import pnm.config.configmetadata.ValuesGroup;
import pnm.config.configmetadata.WindowTab;
import pnm.config.configmetadata.WindowTable;
import pnm.config.configmetadata.WindowType;
import pnm.config.core.AttributeType;
import pnm.config.core.IntegerAttributeType;
import pnm.config.core.StringAttributeType;
import pnm.config.misc.Constants;
import pnm.config.misc.DB;
import pnm.config.search.ValuesSearchWindow;
import pnm.config.search.XResultContainer;
import pnm.config.search.XSearcher;
import pnm.ui.PnmDialog;
import pnm.ui.UIConfigTable;
import pnm.ui.UICreateTableRow;
import pnm.ui.UITable;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.path.PathConstants;

/**
 * A configuration window reads its fields from the param file and from the database, and the
 * user's changes are reverted or applied to both.
 */
public class XWindowTest
{
    private static final String PARAM_FILE = PathConstants.CSS_GLOBALPARAMFILE_CHAIN;
    /**
     * Stays null when no param file existed at setup, which makes teardown delete the file instead
     * of rewriting it.
     */
    private static byte[] c_savedParamFile = null;

    @BeforeClass
    public static void setUp() throws Exception
    {
        // Set before any window is created.
        System.setProperty("global.managertype", "element");
        PnmDialog.setBatchMode();
        DB.initDatabase(System.getProperty("pnm.db.url", "jdbc:interbase://localhost/var/lib/firebird/3.0/data/pnm.fdb"),
                        System.getProperty("pnm.db.user", "PNM"),
                        System.getProperty("pnm.db.password", "pnm"));
        if (new File(PARAM_FILE).exists())
            c_savedParamFile = Files.readAllBytes(new File(PARAM_FILE).toPath());

        // Each attribute type is registered twice: first as a plain AttributeType, then as its
        // integer or string form under the same name.
        new AttributeType("xwt_int", 1, 1, 1);
        new IntegerAttributeType("xwt_int", 0, 100, 0, 0, 1.0);
        new AttributeType("xwt_str", 4, 1, 1);
        new StringAttributeType("xwt_str", 0, 64, null);

        // a window read from the param file only
        new WindowType("XwtFile", 1, null, "xwt_tab", "xwt_file_grp", null, 0, 1, 1);
        new WindowTab("XwtFile", "xwt_tab", null, "Tab");
        new ConfigurationGroups("xwt_file_grp", "XwtFile", "xwt_count", 1, null, 0, "xwt_tab", 0, "Group");
        field("xwt_count", "xwt_file_grp", "xwt_int", "5", "xwt_name", null, null, 0);
        field("xwt_name", "xwt_file_grp", "xwt_str", "none", null, null, null, 0);

        // a window read from DB_VALUES, the row chosen by its key field
        new WindowType("XwtDb", 1, null, "xwt_dbtab", "xwt_db_grp", "DB_VALUES", 0, 0, 1);
        new WindowTab("XwtDb", "xwt_dbtab", null, "Tab");
        new WindowTable("XwtDb", "DB_VALUES", null, 1, 0, null);
        new ConfigurationGroups("xwt_db_grp", "XwtDb", "xwt_key", 1, null, 0, "xwt_dbtab", 0, "Group");
        // The key field defaults to "gamma", so the window reads the gamma row of DB_VALUES, the
        // row populatesFromDatabaseAndAppliesUpdate expects to hold 3 and 'third'.
        field("xwt_key", "xwt_db_grp", "xwt_str", "gamma", "xwt_int_value", "DB_VALUES", "NAME", 1);
        field("xwt_int_value", "xwt_db_grp", "xwt_int", "0", "xwt_str_value", "DB_VALUES", "INT_VALUE", 0);
        field("xwt_str_value", "xwt_db_grp", "xwt_str", null, null, "DB_VALUES", "STR_VALUE", 0);

        // a window with a dynamic table read from the param file
        new WindowType("XwtTable", 1, null, "xwt_ttab", "xwt_rows", null, 0, 1, 1);
        new WindowTab("XwtTable", "xwt_ttab", null, "Tab");
        // The 2 given here for this table group is the same value writeTableFile writes into
        // isATable.
        new ConfigurationGroups("xwt_rows", "XwtTable", "xwt_index", 1, null, 2, "xwt_ttab", 0, "Group");
        field("xwt_index", "xwt_rows", "xwt_int", "1", "xwt_label", null, null, 1);
        field("xwt_label", "xwt_rows", "xwt_str", null, null, null, null, 0);

        // a dynamic table whose rows get their index from the create-row dialog
        new WindowType("XwtIndexed", 1, null, "xwt_itab", "xwt_irows", null, 0, 1, 1);
        new WindowTab("XwtIndexed", "xwt_itab", null, "Tab");
        new ConfigurationGroups("xwt_irows", "XwtIndexed", "xwt_iindex", 1, null, 2, "xwt_itab", 0, "Group");
        field("xwt_iindex", "xwt_irows", "xwt_int", null, "xwt_ilabel", null, null, 1);
        field("xwt_ilabel", "xwt_irows", "xwt_str", null, null, null, null, 0);
        // The create-row dialog of addRowOfIndexedTableGoesThroughTheCreateRowDialog fills in
        // three text fields for this table.
        new DynamicTableSpec("xwt_irows", "xwt_iindex", null, null, 0, 10, null, 0, null);

        // a field filled by a values search on the sample table SITE_LOCATIONS
        new WindowType("XwtValues", 1, null, "xwt_vtab", "xwt_vgrp", null, 0, 0, 1);
        new WindowTab("XwtValues", "xwt_vtab", null, "Tab");
        new ConfigurationGroups("xwt_vgrp", "XwtValues", "xwt_site", 1, null, 0, "xwt_vtab", 0, "Group");
        field("xwt_site", "xwt_vgrp", "xwt_str", null, null, null, null, 0);
        // xwt_vsite reads SITE_NAME from SITE_LOCATIONS, and the map copies a picked value into
        // the window field xwt_site.
        new ValuesGroup("XwtSites", "xwt_vsite", null, 0);
        new ValuesField("xwt_vsite", "XwtSites", 1, "Site", "xwt_str", null, "SITE_LOCATIONS", "SITE_NAME", 0);
        new ValuesFieldMap("xwt_vsite", "XwtSites", "xwt_site");
    }

    /**
     * Overwrites the param file with a single XwtTable window; the row markup is inserted as
     * given, and an empty string writes a table without rows.
     */
    private static void writeTableFile(String rows) throws Exception
    {
        FileOutputStream out = new FileOutputStream(PARAM_FILE);
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ConfigWindowData>"
                   + "<Window internalWindowName=\"XwtTable\"><Tabs internalTabName=\"xwt_ttab\">"
                   + "<Groups internalGroupName=\"xwt_rows\" isATable=\"2\"><TableType type=\"DYNAMIC\">"
                   + rows + "</TableType></Groups></Tabs></Window></ConfigWindowData>").getBytes("UTF-8"));
        out.close();
    }

    /**
     * Index and name are placed in the attributes unescaped, so they must not contain quotes or
     * ampersands.
     */
    private static String row(String index, String name)
    {
        return "<TableRow><TableFields columnInternalName=\"xwt_index\" tableCellInternalValue=\"" + index + "\"/>"
               + "<TableFields columnInternalName=\"xwt_label\" tableCellInternalValue=\"" + name + "\"/></TableRow>";
    }

    @AfterClass
    public static void restoreParamFile() throws Exception
    {
        if (c_savedParamFile != null)
            Files.write(new File(PARAM_FILE).toPath(), c_savedParamFile);
        else
            new File(PARAM_FILE).delete();
    }

    /**
     * Only name, group, type, default, next field, database table and column, and key flag vary
     * between the fields; every other argument is fixed.
     */
    private static void field(String name, String group, String type, String defaultValue,
                              String next, String table, String column, int isKey)
    {
        new ConfigurationFields(name, name, group, null, null, type, name, 1, defaultValue, 1, next,
                                0, 0, 0, 0, table, column, 0, isKey, 0, null, null);
    }

    /**
     * Both values go into the XML unescaped.
     */
    private static void writeParamFile(String count, String name) throws Exception
    {
        FileOutputStream out = new FileOutputStream(PARAM_FILE);
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ConfigWindowData>"
                   + "<Window internalWindowName=\"XwtFile\"><Tabs internalTabName=\"xwt_tab\">"
                   + "<Groups internalGroupName=\"xwt_file_grp\" isATable=\"0\">"
                   + "<Fields internalFieldName=\"xwt_count\" internalFieldValue=\"" + count + "\"/>"
                   + "<Fields internalFieldName=\"xwt_name\" internalFieldValue=\"" + name + "\"/>"
                   + "</Groups></Tabs></Window></ConfigWindowData>").getBytes("UTF-8"));
        out.close();
    }

    /** Waits until the window takes user input again */
    static void awaitInput(XWindow window) throws InterruptedException
    {
        // Polls every 100 ms for up to 20 seconds until the window state is 1 and the current
        // state is Allow_User_Input, then asserts the state name, so a timeout fails the test.
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(100);
        } while (!(window.get_window_state() == 1 && "Allow_User_Input".equals(window.getCurrentState()))
                 && System.currentTimeMillis() < end);
        assertEquals("Allow_User_Input", window.getCurrentState());
    }

    static void send(Object target, String event, Object[] args)
    {
        // The target must be a PnmActiveObject, or the cast throws ClassCastException.
        PnmEventDistributor.generateEvent(new PnmEvent(event, args), (pnm.util.PnmActiveObject)target);
    }

    private static XField field(XWindow window, String name)
    {
        // Linear search by field name; returns null if the window has no such field.
        for (Object f : java.util.Collections.list(window.getFieldsInWindow()))
            if (((XField)f).get_field_name().equals(name))
                return (XField)f;
        return null;
    }

    @Test
    public void populatesFromParamFileAndRevertsAndAppliesToIt() throws Exception
    {
        writeParamFile("42", "from file");
        XWindow window = new XWindow(3, 1, "XwtFile", null, null, null, null, null, null, null);
        awaitInput(window);
        assertEquals("42", field(window, "xwt_count").get_current_value());
        assertEquals("from file", field(window, "xwt_name").get_current_value());
        assertEquals(0, window.get_modified());

        // a change makes the window modified; revert restores the read value
        send(field(window, "xwt_count"), "fld2__value_change", new Object[] {"7"});
        Thread.sleep(300);
        assertEquals(1, window.get_modified());
        // Reverting brings back 42 as read from the file and clears the modified flag.
        send(window, "win12__user_revert", null);
        awaitInput(window);
        assertEquals("42", field(window, "xwt_count").get_current_value());
        assertEquals(0, window.get_modified());

        // an applied change is written to the param file and becomes the saved value
        send(field(window, "xwt_name"), "fld2__value_change", new Object[] {"applied"});
        Thread.sleep(300);
        send(window, "win8__user_apply", null);
        Thread.sleep(300);
        awaitInput(window);
        assertEquals(0, window.get_modified());
        // The new value is checked as raw text in the rewritten param file.
        assertTrue(new String(Files.readAllBytes(new File(PARAM_FILE).toPath()), "UTF-8")
                   .contains("internalFieldValue=\"applied\""));
    }

    @Test
    public void populatesFromDatabaseAndAppliesUpdate() throws Exception
    {
        XWindow window = new XWindow(3, 1, "XwtDb", null, null, null, null, null, null, null);
        awaitInput(window);
        // These values come from the gamma row that the key field's default selects.
        assertEquals("3", field(window, "xwt_int_value").get_current_value());
        assertEquals("third", field(window, "xwt_str_value").get_current_value());

        send(field(window, "xwt_str_value"), "fld2__value_change", new Object[] {"changed"});
        Thread.sleep(300);
        send(window, "win8__user_apply", null);
        Thread.sleep(300);
        awaitInput(window);
        Vector key = new Vector(Arrays.asList("gamma"));
        try {
            assertEquals("changed", DB.getDBValue("SELECT STR_VALUE FROM DB_VALUES WHERE NAME = ?", key));
        } finally {
            DB.startTransaction();
            DB.runSqlWithinCurrentTransaction("UPDATE DB_VALUES SET STR_VALUE = ? WHERE NAME = ?",
                                              new Vector(Arrays.asList("third", "gamma")));
            DB.commit();
        }
    }

    @Test
    public void dynamicTableRowsAreReadAddedDeletedAndWrittenBack() throws Exception
    {
        writeTableFile(row("1", "one") + row("2", "two"));
        XWindow window = new XWindow(3, 1, "XwtTable", null, null, null, null, null, null, null);
        awaitInput(window);
        assertEquals(2, java.util.Collections.list(window.getTableRowsInWindow()).size());
        assertEquals(0, window.get_modified());

        // delete the first row, add an empty one, apply
        UIConfigTable table = (UIConfigTable)((TableRow)window.getTableRowsInWindow().nextElement()).get_table_id();
        table.setRowSelectionInterval(0, 0);
        // With row 0 selected this removes the "one" row.
        send(window, "win48__table_row_state_changed", null);
        awaitInput(window);
        send(window, "win47__add_table_row", null);
        awaitInput(window);
        assertEquals(1, window.get_modified());
        send(window, "win8__user_apply", null);
        Thread.sleep(300);
        awaitInput(window);
        // Two rows remain after the apply, "two" and the new empty one, and the file then holds
        // exactly those two TableRow elements.
        assertEquals(2, java.util.Collections.list(window.getTableRowsInWindow()).size());
        String file = new String(Files.readAllBytes(new File(PARAM_FILE).toPath()), "UTF-8");
        assertTrue(file.contains("\"two\""));
        assertTrue(!file.contains("\"one\""));
        // Splitting on "<TableRow" gives one more piece than the number of occurrences; the prefix
        // does not match "<TableType".
        assertEquals(2, file.split("<TableRow").length - 1);
    }

    /** Waits for the create-row dialog to show */
    static UICreateTableRow createRowDialog() throws InterruptedException
    {
        UICreateTableRow dialog = null;
        for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(100))
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof UICreateTableRow && w.isShowing())
                    dialog = (UICreateTableRow)w;
        return dialog;
    }

    @Test
    public void addRowOfIndexedTableGoesThroughTheCreateRowDialog() throws Exception
    {
        writeTableFile("");
        XWindow window = new XWindow(3, 1, "XwtIndexed", null, null, null, null, null, null, null);
        awaitInput(window);
        FieldGroup group = (FieldGroup)window.getGroupsInWindow().nextElement();
        // The table is looked up inside the group's container because the window has no rows yet
        // to take it from.
        UIConfigTable table = (UIConfigTable)pnm.util.SampleShell.find(((pnm.ui.UIConfigGroup)group.get_group_id()).getContainer(),
                                                  UIConfigTable.class).get(0);

        // rows 10 and 30 first, then 20 and 25, which go between them
        for (String[] entry : new String[][] {{"10", "2", "20"}, {"20", "2", "5"}}) {
            send(window, "win47__add_table_row", null);
            final UICreateTableRow d = createRowDialog();
            final String[] texts = entry;
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                java.util.List<java.awt.Component> fields = pnm.util.SampleShell.find(d.getContentPane(), javax.swing.JTextField.class);
                for (int i = 0; i < 3; i++)
                    ((javax.swing.JTextField)fields.get(i)).setText(texts[i]);
                // Presses the button labelled Create rather than the dialog's default button.
                for (java.awt.Component b : pnm.util.SampleShell.find(d.getContentPane(), javax.swing.JButton.class))
                    if ("Create".equals(((javax.swing.JButton)b).getText()))
                        ((javax.swing.JButton)b).doClick();
            });
            awaitInput(window);
        }
        String order = "";
        // Column 1 holds the index, so the loop reads the indexes in the order the table shows
        // them.
        for (int row = 0; row < table.getRowCount(); row++)
            order += table.getValueAt(row, 1) + " ";
        assertEquals("10 20 25 30 ", order);
        assertEquals(1, window.get_modified());
    }

    @Test
    public void valuesSearchFillsTheFieldWithThePickedRow() throws Exception
    {
        // Reuses the searcher registered under INT_TRUE if there is one, so repeated runs do not
        // create a second searcher.
        XSearcher searcher = (XSearcher)XSearcher.getByKeys(Constants.INT_TRUE);
        if (searcher == null)
            searcher = new XSearcher(Constants.INT_TRUE);
        XWindow window = new XWindow(3, 1, "XwtValues", null, null, null, null, null, null, searcher);
        awaitInput(window);
        XField site = field(window, "xwt_site");
        send(window, "win35__user_values", new Object[] {site});

        // the values window lists the rows of SITE_LOCATIONS; pick "Core room A"
        UITable results = null;
        Object searchWindow = null;
        // Polls every 100 ms for up to 20 seconds for a values window opened by this window whose
        // results table has at least 3 rows; if none appears, results stays null and the loop
        // below throws a NullPointerException.
        for (long end = System.currentTimeMillis() + 20000; results == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (Object o : java.util.Collections.list(ValuesSearchWindow.getInstances())) {
                ValuesSearchWindow vsw = (ValuesSearchWindow)o;
                XResultContainer rc = (XResultContainer)XResultContainer.getByKeys(vsw.get_container_id());
                if (vsw.get_requestor_id() == window && rc != null && ((UITable)rc.getTable()).getRowCount() >= 3) {
                    results = (UITable)rc.getTable();
                    searchWindow = vsw.get_search_win_id();
                }
            }
        }
        // Selects the row whose first column is "Core room A"; if several match, the last one
        // stays selected.
        for (int row = 0; row < results.getRowCount(); row++)
            if ("Core room A".equals(results.getValueAt(row, 0)))
                results.setRowSelectionInterval(row, row);
        // The searcher is given the search window that belongs to the values window found above.
        send(searcher, "srchr5__user_selected_value", new Object[] {searchWindow});
        Thread.sleep(300);
        awaitInput(window);
        // Taking the picked value also marks the window as modified.
        assertEquals("Core room A", site.get_current_value());
        assertEquals(1, window.get_modified());
    }
}
