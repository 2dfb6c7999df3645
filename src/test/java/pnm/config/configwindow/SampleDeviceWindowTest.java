/*
 * Starts the sample shell for the element bundle on a copy of the sample param file and checks the
 * Device window it builds. Class setup saves any existing param file, copies the sample over it,
 * registers a row dependency on PortRoles, starts the shell, picks the window named Device and
 * waits until it takes input. Teardown closes the shell and then restores the saved bytes, or
 * deletes the file if none existed. Both tests use that one shared window, and each leaves it
 * unmodified: one adds a VLAN row and reverts, the other applies.
 */
package pnm.config.configwindow;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pnm.config.dependencies.StaticTableRowDependency;
import pnm.config.misc.ParamFileHandler;
import pnm.ui.UIConfigTable;
import pnm.ui.UICreateTableRow;
import pnm.ui.UIWindow;
import pnm.util.SampleShell;
import pnm.util.path.PathConstants;

/**
 * The Device window of the sample element bundle as the shell builds it: its tables are written to
 * the param file in their order, and a static table's rows disabled by a row dependency stay.
 */
public class SampleDeviceWindowTest
{
    private static final String PARAM_FILE = PathConstants.CSS_GLOBALPARAMFILE_CHAIN;
    /**
     * Holds the param file as it was before the tests, or null if there was none; teardown uses
     * this to choose between restoring and deleting.
     */
    private static byte[] c_savedParamFile = null;
    private static UIWindow c_window;
    private static XWindow c_device;

    @BeforeClass
    public static void startShell() throws Exception
    {
        // Read before the copy below overwrites the file.
        if (new File(PARAM_FILE).exists())
            c_savedParamFile = Files.readAllBytes(new File(PARAM_FILE).toPath());
        Files.copy(new File("example/param/element_param.xml").toPath(), new File(PARAM_FILE).toPath(),
                   StandardCopyOption.REPLACE_EXISTING);
        // advanced mode, on in the sample param file, disables ports 3 and 4 (rows 2 and 3)
        new StaticTableRowDependency(1, "advancedMode", "PortRoles", 2, 3);
        c_window = SampleShell.start("element");
        // If several windows are named Device the last one wins; if none is, c_device stays null
        // and the wait below fails with a NullPointerException.
        for (Object w : Collections.list(XWindow.getInstances()))
            if ("Device".equals(((XWindow)w).get_window_name()))
                c_device = (XWindow)w;
        XWindowTest.awaitInput(c_device);
    }

    @AfterClass
    public static void closeShell() throws Exception
    {
        SampleShell.close(c_window);
        if (c_savedParamFile != null)
            Files.write(new File(PARAM_FILE).toPath(), c_savedParamFile);
        else
            new File(PARAM_FILE).delete();
    }

    /**
     * Filters the window's table rows by group name and keeps the order of the window's
     * enumeration.
     */
    private static java.util.List<TableRow> rows(String group)
    {
        java.util.List<TableRow> list = new java.util.ArrayList<TableRow>();
        for (Object r : Collections.list(c_device.getTableRowsInWindow()))
            if (((TableRow)r).get_group_name().equals(group))
                list.add((TableRow)r);
        return list;
    }

    @Test
    public void tableRowsAreWrittenInTableOrder() throws Exception
    {
        // VLAN 5 is created on the VLANs tab between the read VLANs 1 and 10
        final UIConfigTable table = (UIConfigTable)rows("DeviceVlans").get(0).get_table_id();
        // Runs on the Swing event thread and selects the tab that holds the VLANs table, since the
        // add-row event below is sent without naming a table.
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = (JTabbedPane)SwingUtilities.getAncestorOfClass(JTabbedPane.class, table);
            for (int i = 0; i < tabs.getTabCount(); i++)
                if (SwingUtilities.isDescendingFrom(table, tabs.getComponentAt(i)))
                    tabs.setSelectedIndex(i);
        });
        XWindowTest.send(c_device, "win47__add_table_row", null);
        // createRowDialog returns null if no dialog shows within ten seconds, which would make the
        // step below fail.
        final UICreateTableRow d = XWindowTest.createRowDialog();
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField)SampleShell.find(d.getContentPane(), JTextField.class).get(0)).setText("5");
            d.getRootPane().getDefaultButton().doClick();
        });
        XWindowTest.awaitInput(c_device);

        // The document is loaded from the same file it is then written to, so the assertion reads
        // back what the window wrote.
        c_device.writeXMLDataToFile(PARAM_FILE, ParamFileHandler.loadXmlDocument(PARAM_FILE));
        NodeList cells = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(PARAM_FILE))
                         .getElementsByTagName("TableFields");
        // Collects vlanId values in document order: with 1, 10 and 20 read and 5 added, correct
        // ordering gives "1 5 10 20 ".
        String order = "";
        for (int i = 0; i < cells.getLength(); i++)
            if ("vlanId".equals(((Element)cells.item(i)).getAttribute("columnInternalName")))
                order += ((Element)cells.item(i)).getAttribute("tableCellInternalValue") + " ";
        assertEquals("1 5 10 20 ", order);

        // JUnit fixes no test order, so the revert keeps the shared window unmodified for the
        // other test.
        XWindowTest.send(c_device, "win12__user_revert", null);
        XWindowTest.awaitInput(c_device);
    }

    @Test
    public void staticRowsDisabledByADependencySurviveApply() throws Exception
    {
        assertEquals(2, rows("PortRoles").stream().filter(r -> r.get_row_state() == 0).count());
        XWindowTest.send(c_device, "win8__user_apply", null);
        // Gives the apply time to leave the input state, because awaitInput returns as soon as it
        // sees that state.
        Thread.sleep(300);
        XWindowTest.awaitInput(c_device);
        // All four PortRoles rows must still exist after the apply, and the two in state 0 keep
        // that state.
        assertEquals(4, rows("PortRoles").size());
        assertEquals(2, rows("PortRoles").stream().filter(r -> r.get_row_state() == 0).count());
        assertEquals(0, c_device.get_modified());
    }
}
