/*
 * Checks the global param file through the running sample shell. Setup moves any existing file
 * aside and starts the element bundle, so the shell writes a default file; it then records that
 * file and the mask shown once every configuration window is ready. The tests import values
 * through EngineUtilities, wait until the fields show and validate them, save through ConfigShell
 * and read the file back with DOM. All tests share one shell and its state.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pnm.config.configwindow.Field;
import pnm.config.configwindow.XWindow;
import pnm.config.misc.Convert;
import pnm.ui.PnmDialog;
import pnm.ui.UIWindow;
import pnm.util.path.PathConstants;

/**
 * The param file as a new user meets it, on the sample element bundle started with no param file:
 * the default file, Import and Save. Needs the sample database (pnm.db.*) and a display (DISPLAY).
 */
public class ParamFileTest {

    private static final String PARAM_FILE = PathConstants.CSS_GLOBALPARAMFILE_CHAIN;
    private static final File KEPT_PARAM_FILE = new File(PARAM_FILE + ".kept");
    private static Document c_createdFile = null;
    private static String c_maskShownAtStart = null;
    private static UIWindow c_window;

    @BeforeClass
    public static void startWithoutParamFile() throws Exception {
        // With no file at this path the shell starts from its defaults and writes them; closeShell
        // restores the kept copy.
        new File(PARAM_FILE).renameTo(KEPT_PARAM_FILE);
        PnmDialog.setBatchMode();
        c_window = SampleShell.start("element");
        c_createdFile = parse(PARAM_FILE);
        // Each window gets up to 10 seconds to reach state 1 before the mask is read, so the value
        // read is the one the window shows.
        for (Enumeration e = XWindow.getInstances(); e.hasMoreElements(); ) {
            XWindow window = (XWindow) e.nextElement();
            for (long end = System.currentTimeMillis() + 10000; window.get_window_state() != 1 && System.currentTimeMillis() < end; Thread.sleep(50));
        }
        c_maskShownAtStart = field("ifHexMask").get_current_value();
    }

    @AfterClass
    public static void closeShell() throws Exception {
        SampleShell.close(c_window);
        new File(PARAM_FILE).delete();
        KEPT_PARAM_FILE.renameTo(new File(PARAM_FILE));
    }

    @Test
    public void theDefaultFileIsCreatedWithTheDefaultsAsTheWindowsShowThem() throws Exception {
        // The stored and shown forms differ: stored 450 shows as 45, and stored 255 = 0xff shows
        // as the four hex digits "00ff".
        assertEquals("450", value(c_createdFile, "tempLimit", "internalFieldValue"));
        assertEquals("45", value(c_createdFile, "tempLimit", "actualFieldValue"));
        assertEquals("255", value(c_createdFile, "ifHexMask", "internalFieldValue"));
        assertEquals("00ff", value(c_createdFile, "ifHexMask", "actualFieldValue"));
        assertEquals("00ff", c_maskShownAtStart);
    }

    @Test
    public void importPutsTheStoredValuesInScreenForm() throws Exception {
        // the stored form of the temperature shown, so the window is not changed
        String shown = field("tempLimit").get_current_value();
        // The stored value 4095 = 0xfff, so the mask should appear as "0fff".
        importValues("tempLimit", Convert.uiValToDBVal("Temperature", shown), "ifHexMask", "4095");
        waitFor("ifHexMask", "0fff");
        assertEquals(shown, field("tempLimit").get_current_value());
    }

    @Test
    public void saveWithTwoChangedWindowsLeavesTheWholeFile() throws Exception {
        // ten saves in a row, each after an import that changes the System and the Interfaces window:
        // management protocol, and mask stored and shown
        String[][] rounds = {{"3", "4080", "0ff0"}, {"1", "240", "00f0"}};
        // Even i uses rounds[0] (protocol 3, mask 4080 = 0xff0 shown as "0ff0"), and odd i uses
        // rounds[1] (protocol 1, mask 240 = 0xf0 shown as "00f0"), so every save follows a real
        // change in both windows.
        for (int i = 0; i < 10; i++) {
            String[] round = rounds[i % 2];
            importValues("mgmtProtocol", round[0], "ifHexMask", round[1]);
            waitFor("mgmtProtocol", round[0]);
            waitFor("ifHexMask", round[2]);
            Thread.sleep(300);  // the dependencies of the imported values settle
            new ConfigShell().operationSelected("Save", null);
            Document file = parse(PARAM_FILE);
            // Three Window elements means the save kept the window that was not changed, along
            // with the two edited ones.
            assertEquals(3, file.getElementsByTagName("Window").getLength());
            assertEquals(round[0], value(file, "mgmtProtocol", "internalFieldValue"));
            assertEquals(round[1], value(file, "ifHexMask", "internalFieldValue"));
        }
    }

    /** Imports the given stored values as the shell's Import does. */
    private static void importValues(String... namesAndValues) throws Exception {
        // Builds a minimal import document with one Fields element per name/value pair, so the
        // arguments must come in pairs.
        StringBuilder xml = new StringBuilder("<ConfigWindowData>");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            xml.append("<Fields internalFieldName=\"" + namesAndValues[i] + "\" internalFieldValue=\"" + namesAndValues[i + 1] + "\"/>");
        }
        File file = File.createTempFile("import", ".xml");
        Files.write(file.toPath(), (xml + "</ConfigWindowData>").getBytes("UTF-8"));
        // Reading the file into param objects must come before applying them; the temp file is
        // deleted only after both steps.
        EngineUtilities.createParamDataObjects(file.getPath());
        EngineUtilities.applyParamDataObjects();
        file.delete();
    }

    /** Waits until the field holds the value and has validated it. */
    private static void waitFor(String name, String value) throws Exception {
        // Polls every 50 ms for up to 5 seconds until the value matches and get_is_valid() returns
        // 1; if the value never arrives, the assertion reports what is there instead.
        for (long end = System.currentTimeMillis() + 5000; (!value.equals(field(name).get_current_value()) || field(name).get_is_valid() != 1) && System.currentTimeMillis() < end; Thread.sleep(50));
        assertEquals(value, field(name).get_current_value());
    }

    private static Field field(String name) {
        for (Enumeration e = Field.getInstances(); e.hasMoreElements(); ) {
            Field field = (Field) e.nextElement();
            if (field.get_field_name().equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static Document parse(String file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
    }

    /**
     * Reads the attribute from the first Fields element whose internalFieldName matches; gives
     * null when none matches, and DOM gives "" for an absent attribute.
     */
    private static String value(Document file, String name, String attribute) {
        NodeList fields = file.getElementsByTagName("Fields");
        for (int i = 0; i < fields.getLength(); i++) {
            if (((Element) fields.item(i)).getAttribute("internalFieldName").equals(name)) {
                return ((Element) fields.item(i)).getAttribute(attribute);
            }
        }
        return null;
    }
}
