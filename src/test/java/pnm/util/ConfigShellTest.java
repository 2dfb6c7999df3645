/*
 * Starts the shell once for the class on the element bundle after replacing the global parameter
 * file with the sample's, and puts the previous file back, or removes the copy, once the class is
 * done. One test checks the menu titles and the tree's labels against Translator; the other
 * selects tree rows through SampleShell and checks menu items switching on and off. Both tests
 * share the one window.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pnm.ui.UIWindow;
import pnm.util.path.PathConstants;

/**
 * The shell started as its main does, on the sample element bundle: the main window shows the
 * bundle's menus and tree, and the menu items follow the selected node. Needs the sample database
 * (pnm.db.*) and a display (DISPLAY).
 */
public class ConfigShellTest {

    private static final String PARAM_FILE = PathConstants.CSS_GLOBALPARAMFILE_CHAIN;
    /**
     * Stays null when no parameter file existed, in which case closeShell deletes the copy instead
     * of writing bytes back.
     */
    private static byte[] c_savedParamFile = null;
    private static UIWindow c_window;

    @BeforeClass
    public static void startShell() throws Exception {
        if (new File(PARAM_FILE).exists()) {
            c_savedParamFile = Files.readAllBytes(new File(PARAM_FILE).toPath());
        }
        // REPLACE_EXISTING is needed because a file may already be there; its bytes were saved
        // just before.
        Files.copy(new File("example/param/element_param.xml").toPath(), new File(PARAM_FILE).toPath(),
                   StandardCopyOption.REPLACE_EXISTING);

        c_window = SampleShell.start("element");
    }

    @AfterClass
    public static void closeShell() throws Exception {
        SampleShell.close(c_window);
        if (c_savedParamFile != null) {
            Files.write(new File(PARAM_FILE).toPath(), c_savedParamFile);
        } else {
            new File(PARAM_FILE).delete();
        }
    }

    @Test
    public void mainWindowShowsTheBundlesMenusAndTree() {
        assertTrue(c_window.isShowing());

        JMenuBar bar = c_window.getJMenuBar();
        String[] menus = {"File", "View", "Security", "Window", "Help"};
        assertEquals(menus.length, bar.getMenuCount());
        for (int i = 0; i < menus.length; i++) {
            // Titles go through Translator.defaultTranslate, so the check holds for whichever
            // translation is loaded.
            assertEquals(Translator.defaultTranslate(1, menus[i]), bar.getMenu(i).getText());
        }
        assertEquals("Exit", bar.getMenu(0).getItem(5).getActionCommand());

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) SampleShell.tree(c_window).getModel().getRoot();
        // One child, Device, with System and Interfaces below it in that order.
        assertEquals(1, root.getChildCount());
        DefaultMutableTreeNode device = (DefaultMutableTreeNode) root.getChildAt(0);
        assertEquals(Translator.defaultTranslate(4, "Device"), device.toString());
        assertEquals(Translator.defaultTranslate(4, "System"), device.getChildAt(0).toString());
        assertEquals(Translator.defaultTranslate(4, "Interfaces"), device.getChildAt(1).toString());
    }

    @Test
    public void menuItemsFollowTheSelectedNode() throws Exception {
        JMenu file = c_window.getJMenuBar().getMenu(0);
        // Reset is the first entry of the submenu at File's fourth position.
        JMenuItem reset = ((JMenu) file.getItem(3)).getItem(0);
        JMenuItem helpOnWindow = c_window.getJMenuBar().getMenu(4).getItem(0);

        // With no node selected, Exit is on while Help on Window is off.
        assertTrue(file.getItem(5).isEnabled());
        assertFalse(helpOnWindow.isEnabled());

        // the device operations are valid on System but not on Interfaces
        SampleShell.selectNode(c_window, 1);
        assertTrue(helpOnWindow.isEnabled());
        assertTrue(reset.isEnabled());
        // Help on Window only needs some node, so it stays on while Reset goes off.
        SampleShell.selectNode(c_window, 2);
        assertTrue(helpOnWindow.isEnabled());
        assertFalse(reset.isEnabled());
    }
}
