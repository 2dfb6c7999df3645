/*
 * Starts the shell in-process through SampleShell, or in a child JVM for batch mode, and drives it
 * with Swing calls on the event thread. Each test starts from a copy of the sample param file, and
 * @After closes the shell and deletes that file. Results are polled with await, up to 20 seconds
 * each, since the shell works on its own threads. Exit is caught through a SecurityManager so the
 * test JVM keeps running.
 */
package pnm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.misc.DB;
import pnm.ui.UIFindWindow;
import pnm.ui.UIWindow;
import pnm.util.path.PathConstants;

import device.SnmpAgent;

/**
 * Jobs of the started shell: batch mode, the device operations, Find on a network node, and Exit
 * with an unapplied change. Needs the sample database (pnm.db.*), a display (DISPLAY) and, for the
 * device stand-in, UDP port 161 on 127.0.0.1.
 */
public class ShellJobsTest {

    private static final File PARAM_FILE = new File(PathConstants.CSS_GLOBALPARAMFILE_CHAIN);

    private UIWindow m_window;

    @Before
    public void copyParamFile() throws Exception {
        // REPLACE_EXISTING lets this overwrite a file left by an earlier test or run.
        Files.copy(new File("example/param/element_param.xml").toPath(), PARAM_FILE.toPath(),
                   java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void closeShell() throws Exception {
        SampleShell.close(m_window);
        PARAM_FILE.delete();
    }

    @Test
    public void batchModeWritesTheWindowsToTheParamFile() throws Exception {
        // An empty root replaces the copied sample, so every window found afterwards was written
        // by the batch run.
        Files.write(PARAM_FILE.toPath(), "<ConfigWindowData/>".getBytes());
        // The child runs the same java binary and class path with this JVM's database and logs
        // settings, and its param file points at the same path so the test can read what it wrote.
        Process batch = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Dpnm.db.url=" + System.getProperty("pnm.db.url"), "-Dpnm.db.user=" + System.getProperty("pnm.db.user"),
            "-Dpnm.db.password=" + System.getProperty("pnm.db.password"), "-Dpnm.path.paramfile=" + PARAM_FILE,
            "-Dpnm.path.logsdir=" + System.getProperty("pnm.path.logsdir"), "-cp", System.getProperty("java.class.path"),
            "pnm.util.ConfigShell", SampleShell.zip("element").getPath(), PathConstants.CSS_TEMPDIR_CHAIN, "batch")
            .inheritIO().start();
        assertEquals(0, batch.waitFor());

        // Collapsing whitespace makes the attribute pairs match however the writer breaks or
        // indents lines.
        String written = new String(Files.readAllBytes(PARAM_FILE.toPath()), "UTF-8").replaceAll("\\s+", " ");
        for (String window : new String[] {"Device", "System", "Interfaces"}) {
            assertTrue(written.contains("internalWindowName=\"" + window + "\""));
        }
        // a value the System window read from the database
        assertTrue(written.contains("internalFieldName=\"sysName\" internalFieldValue=\"er1\""));
    }

    @Test
    public void resetAndApplyToDeviceSetTheDeviceValues() throws Exception {
        Properties settings = new Properties();
        settings.load(new FileInputStream("example/snmp/agent.properties"));
        SnmpAgent agent = new SnmpAgent(settings, new File("example/snmp"));
        System.setProperty("css.device.address", "127.0.0.1");
        System.setProperty("css.snmp.communitystring", "public");
        try {
            m_window = SampleShell.start("element");
            SampleShell.selectNode(m_window, 1);                                   // System
            JMenu device = (JMenu) m_window.getJMenuBar().getMenu(0).getItem(3);
            click(device.getItem(0));                        // Reset Device
            click(device.getItem(1));                        // Apply Changes to Device
            // deviceValue gives null while the GET fails, so await keeps polling until the object
            // reads 1 or 20 seconds pass.
            assertEquals(1, await(() -> deviceValue(".1.3.6.1.4.1.99999.1.1.0"), 1));
            assertEquals(1, await(() -> deviceValue(".1.3.6.1.4.1.99999.1.2.0"), 1));
        } finally {
            agent.close();
        }
    }

    @Test
    public void findOnANetworkNodeShowsTheRowsItsCriteriaMatch() throws Exception {
        m_window = SampleShell.start("network");
        SampleShell.selectNode(m_window, 0);                                       // Routers
        click(m_window.getJMenuBar().getMenu(0).getItem(0)); // Find
        // With expected null, await returns as soon as any find window is showing.
        final UIFindWindow find = (UIFindWindow) await(() -> showing(UIFindWindow.class), null);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) SampleShell.find(find.getContentPane(), JTextField.class).get(2)).setText("Building A"); // Location
            find.clickFind();
        });
        // Waits for two rows; the first column must then hold the two routers in this order.
        assertEquals(2, await(() -> find.getTable().getRowCount(), 2));
        assertArrayEquals(new Object[] {"core-1", "edge-1"},
                          new Object[] {find.getTable().getValueAt(0, 0), find.getTable().getValueAt(1, 0)});
    }

    @Test
    public void exitAnywayWithAnUnappliedChangeEndsWithoutSaving() throws Exception {
        byte[] paramFile = Files.readAllBytes(PARAM_FILE.toPath());
        m_window = SampleShell.start("element");
        SampleShell.selectNode(m_window, 1);                                       // System
        // Waits until the System window is both in state 1 and in Allow_User_Input, so the value
        // event below is sent only then.
        final XWindow system = (XWindow) await(() -> {
            for (Object w : Collections.list(XWindow.getInstances())) {
                if (((XWindow) w).get_window_name().equals("System") && ((XWindow) w).get_window_state() == 1
                        && "Allow_User_Input".equals(((XWindow) w).getCurrentState())) {
                    return w;
                }
            }
            return null;
        }, null);
        for (Object f : Collections.list(system.getFieldsInWindow())) {
            if (((XField) f).get_field_name().equals("sysName")) {
                // Sends the field a value-change event with "er9", as an edit would, which must
                // mark the window modified.
                PnmEventDistributor.generateEvent(new PnmEvent("fld2__value_change", new Object[] {"er9"}), (XField) f);
            }
        }
        assertEquals(1, await(() -> system.get_modified(), 1));

        final int[] exitStatus = {-1};
        // Every permission passes except exit: checkExit records the status and throws, so the
        // shell's System.exit ends in an exception instead of stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(m_window.getJMenuBar().getMenu(0).getItem(5));  // Exit
            JDialog changes = (JDialog) await(() -> showing(JDialog.class), null);
            final AbstractButton exitAnyway = (AbstractButton) SampleShell.find(changes.getContentPane(), AbstractButton.class).get(0);
            // The first button of the dialog must carry the translated exit_anyway label.
            assertEquals(Translator.defaultTranslate(1, "exit_anyway"), exitAnyway.getText());
            SwingUtilities.invokeAndWait(() -> exitAnyway.doClick());
            assertEquals(0, await(() -> exitStatus[0], 0));
        } finally {
            System.setSecurityManager(null);
        }
        // Exiting without saving leaves the param file byte for byte as before and the database
        // still holding er1.
        assertArrayEquals(paramFile, Files.readAllBytes(PARAM_FILE.toPath()));
        // Reads SYS_NAME back using the test's own database settings.
        DB.initDatabase(System.getProperty("pnm.db.url"), System.getProperty("pnm.db.user"), System.getProperty("pnm.db.password"));
        assertEquals("er1", DB.getDBValue("SELECT SYS_NAME FROM SYSTEM_CONFIG WHERE SYS_ID = 1"));
    }

    private static Object deviceValue(String oid) {
        Object[] values = new Object[1];
        PnmSnmp.snmpGet("127.0.0.1", new Object[] {oid}, values, "public", null, null);
        return values[0];
    }

    /** Waits up to 20 seconds for the value to become the expected one (or, for null, any value) */
    private static Object await(Callable value, Object expected) throws Exception {
        Object current = null;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            current = value.call();
            if (expected == null ? current != null : expected.equals(current)) {
                break;
            }
        }
        return current;
    }

    /**
     * Returns the first showing window of the kind among all windows of this JVM, or null.
     */
    private static Window showing(Class kind) {
        for (Window w : Window.getWindows()) {
            if (kind.isInstance(w) && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    /**
     * invokeAndWait clicks on the event thread and returns only after the click's handlers have
     * run.
     */
    private static void click(final AbstractButton item) throws Exception {
        SwingUtilities.invokeAndWait(() -> item.doClick());
    }
}
