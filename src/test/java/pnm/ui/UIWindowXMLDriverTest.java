/*
 * Writes a small navigation metadata document to a temporary folder, loads it through
 * PnmXMLHandler using the element bundle's navigation.prop, and checks the window parts
 * UIWindowXMLDriver builds from it. One test reads the popup menu and toolbar built for the view
 * uwx_view; the other checks that loading absent or incomplete metadata returns false instead of
 * throwing. Class setup and teardown share the loaded metadata and the pnm.viewname property
 * between both tests.
 */
package pnm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pnm.util.PnmXMLHandler;
import pnm.util.SampleShell;

/**
 * The popup menu and toolbar built from navigation metadata follow the chains of the view, and
 * loading metadata that is missing fails. Needs a display (DISPLAY).
 */
public class UIWindowXMLDriverTest {

    /**
     * Elements refer to each other by name: the view names its popup menu and its first toolbar
     * item, popup items and toolbar items name the one that follows, uwx_PopMore cascades to
     * uwx_Pop2, and every action item leads to the one operation uwx_op.
     */
    private static final String NAVIGATION =
        "<nav>"
        + "<cview a='uwx_view' b='Title' c='1' d='' e='' f='' g='' h='uwx_Save' i=''/>"
        + "<popupmenu a='uwx_view' b='uwx_Pop1'/>"
        + "<menuitem a='uwx_Pop1' b='0' c='0' d='' e='' f='' g='1' h='uwx_PopMore'/>"
        + "<menuitem a='uwx_PopMore' b='1' c='0' d='' e='' f='' g='0' h=''/>"
        + "<cascade a='uwx_PopMore' b='uwx_Pop2'/>"
        + "<menuitem a='uwx_Pop2' b='0' c='0' d='' e='' f='' g='0' h=''/>"
        + "<toolbaritem a='uwx_view' b='uwx_Save' c='' d='' e='1' f='uwx_Sub1'/>"
        + "<toolbaritem a='uwx_view' b='uwx_Sub1' c='' d='' e='0' f=''/>"
        + "<actionitem a='uwx_Save' b='uwx_op'/><actionitem a='uwx_Sub1' b='uwx_op'/>"
        + "<actionitem a='uwx_Pop1' b='uwx_op'/><actionitem a='uwx_Pop2' b='uwx_op'/>"
        + "<operationcmds a='uwx_op' b='pnm.ui.DefaultMenuHandler' c='' d='0'/>"
        + "</nav>";

    private static File c_dir;

    @BeforeClass
    public static void loadMetadata() throws Exception {
        // Fills in the SAX parser property only when none is given, leaving a caller's setting in
        // place.
        if (System.getProperty("org.xml.sax.parser") == null) {
            System.setProperty("org.xml.sax.parser", "org.xml.sax.helpers.XMLReaderAdapter");
        }
        System.setProperty("pnm.viewname", "uwx_view");
        System.setProperty("global.managertype", "element");
        c_dir = Files.createTempDirectory("uwx").toFile();
        write("navigation.xml", NAVIGATION);
        // readMetaData reports failure as false; asserting here makes a broken load fail in setup
        // rather than as puzzling menu mismatches.
        assertTrue(PnmXMLHandler.readMetaData("example/bundle/element/navigation.prop", "setAttributes",
                                              new File(c_dir, "navigation.xml").getPath()));
    }

    @AfterClass
    public static void deleteMetadata() {
        // Removes the objects loaded for navigation.prop and clears the view, so later test
        // classes do not see the uwx_ metadata.
        PnmXMLHandler.deleteObjectInstanceData("example/bundle/element/navigation.prop");
        System.clearProperty("pnm.viewname");
    }

    private static void write(String name, String text) throws Exception {
        FileWriter out = new FileWriter(new File(c_dir, name));
        out.write(text);
        out.close();
    }

    @Test
    public void popupAndToolbarFollowTheirChains() {
        UIWindow window = new UIWindow("t");
        UIWindowXMLDriver.buildPopupMenus(window);
        UIWindowXMLDriver.buildToolbarItems(window);

        // Expected order: uwx_Pop1, a separator, then the cascade uwx_PopMore holding uwx_Pop2.
        assertEquals("[uwx_Pop1, -, uwx_PopMore[uwx_Pop2]]", describe(window.getPopupMenu()));
        JToolBar toolBar = (JToolBar) SampleShell.find(window.getContentPane(), JToolBar.class).get(0);
        // Three components: uwx_Save, a separator, then uwx_Sub1.
        assertEquals(3, toolBar.getComponentCount());
        assertTrue(toolBar.getComponent(1) instanceof JSeparator);
        window.dispose();
    }

    @Test
    public void loadFailuresAreReported() throws Exception {
        // Neither a null path nor a missing file throws; both come back as false.
        assertFalse(UIWindowXMLDriver.loadPropertiesFile(null));
        assertFalse(UIWindowXMLDriver.loadPropertiesFile(new File(c_dir, "missing.properties").getPath()));

        // the navigation metadata is read from the temporary folder; it lacks the view asked for
        String temp = pnm.util.path.PathConstants.CSS_TEMPDIR_CHAIN;
        // loadData reads the three files named by the properties below from the temporary folder;
        // the copied navigation.prop supplies the mapping while uwx.xml is an empty nav element,
        // so the view uwx_none is not found.
        Files.copy(new File("example/bundle/element/navigation.prop").toPath(), new File(temp, "uwx.prop").toPath(),
                   java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(temp, "uwx.xml").toPath(), "<nav/>".getBytes());
        System.setProperty("pnm.navigation.metadata", "uwx.xml");
        System.setProperty("pnm.navigation.metaobjs", "uwx.prop");
        System.setProperty("pnm.navigation.viewobj", "uwx.prop");
        System.setProperty("pnm.viewname", "uwx_none");
        try {
            assertFalse(new UIWindowXMLDriver().loadData(null));
        } finally {
            System.setProperty("pnm.viewname", "uwx_view");
            System.clearProperty("pnm.navigation.metadata");
            System.clearProperty("pnm.navigation.metaobjs");
            System.clearProperty("pnm.navigation.viewobj");
        }
    }

    /** Item names (action commands) of a menu, "-" for separators, cascades with their items. */
    private static String describe(Container menu) {
        // Recurses into cascades; JMenu is tested before JMenuItem because JMenu is a JMenuItem
        // and would otherwise print without its items.
        StringBuffer text = new StringBuffer("[");
        for (int i = 0; i < menu.getComponentCount(); i++) {
            Component c = menu.getComponent(i);
            text.append(i > 0 ? ", " : "");
            if (c instanceof JMenu) {
                text.append(((JMenu) c).getActionCommand()).append(describe(((JMenu) c).getPopupMenu()));
            } else if (c instanceof JMenuItem) {
                text.append(((JMenuItem) c).getActionCommand());
            } else {
                text.append("-");
            }
        }
        return text.append("]").toString();
    }
}
