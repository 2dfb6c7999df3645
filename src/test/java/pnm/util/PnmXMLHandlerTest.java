/*
 * Feeds PnmXMLHandler.readMetaData a tag map and a bundle written to a temporary folder. It then
 * checks the WindowTab that was made and the supplemental text that was stored, and checks the
 * false result when the map is missing.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.config.configmetadata.WindowTab;

/**
 * Reading a metadata bundle: objects made through setAttributes, supplemental text.
 */
public class PnmXMLHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sets the SAX parser class only when none is given, so a value passed on the command line is
     * kept.
     */
    @BeforeClass
    public static void saxParser() {
        if (System.getProperty("org.xml.sax.parser") == null) {
            System.setProperty("org.xml.sax.parser", "org.xml.sax.helpers.XMLReaderAdapter");
        }
    }

    /**
     * The file goes into the per-test folder, which the TemporaryFolder rule deletes afterwards.
     */
    private String write(String name, String text) throws IOException {
        File f = new File(folder.getRoot(), name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath();
    }

    @Test
    public void bundleMakesObjectsWithAttributesInOrderAndEmptyAsNull() throws IOException {
        String map = write("config.prop", "xmltesttab=pnm.config.configmetadata.WindowTab\n");
        String xml = write("bundle.xml", "<Bundle>"
            + "<Introduction><Purpose>Test bundle</Purpose></Introduction>"
            + "<xmltesttab window_name='XmlWin' tab_name='First' next_tab_name='' tab_label_code='first_label'/>"
            + "</Bundle>");

        assertTrue(PnmXMLHandler.readMetaData(map, "setAttributes", xml));

        WindowTab tab = WindowTab.getByKeys("XmlWin", "First");
        assertNotNull(tab);
        // The empty next_tab_name attribute comes back as null, not "".
        assertNull(tab.get_next_tab_name());
        assertEquals("first_label", tab.get_tab_label_code());
        assertEquals("Test bundle", PnmXMLHandler.lookupSuppAttribute("Introduction", "Purpose"));
        // An absent supplemental entry gives "" rather than null.
        assertEquals("", PnmXMLHandler.lookupSuppAttribute("Introduction", "Missing"));
    }

    @Test
    public void missingTagMapFails() {
        // A tag map path that does not exist gives false instead of an exception.
        assertFalse(PnmXMLHandler.readMetaData(new File(folder.getRoot(), "none.prop").getPath(),
            "setAttributes", "bundle.xml"));
    }
}
