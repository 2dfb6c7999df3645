package pnm.util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import pnm.config.configwindow.XWindow;
import pnm.ui.UINavigator;
import pnm.ui.UIWindow;
import pnm.util.path.PathConstants;

/**
 * Starts the shell as its main does on a sample bundle of example/bundle, and closes it again: the
 * setup shared by the tests that work through the running shell.
 */
public final class SampleShell {

    private SampleShell() {
    }

    /**
     * Starts the shell on example/bundle/&lt;bundle&gt; and returns its main window.
     */
    public static UIWindow start(String bundle) throws Exception {
        // main takes the bundle zip and the temp folder. The primary window is read only after
        // main returns.
        ConfigShell.main(new String[] {zip(bundle).getPath(), PathConstants.CSS_TEMPDIR_CHAIN});
        return UIWindow.getPrimaryWindow();
    }

    /**
     * The bundle zipped as the build does: the folder's files at the root of &lt;bundle&gt;.zip.
     */
    static File zip(String bundle) throws Exception {
        // A fresh temporary folder for each call, so repeated starts never share an archive.
        File zip = new File(Files.createTempDirectory("bundle").toFile(), bundle + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Not recursive. The folder must exist (listFiles gives null otherwise) and hold only
        // files, because readAllBytes throws on a subfolder.
        for (File f : new File("example/bundle/" + bundle).listFiles()) {
            out.putNextEntry(new ZipEntry(f.getName()));
            out.write(Files.readAllBytes(f.toPath()));
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    /**
     * The navigation tree of the main window.
     */
    public static JTree tree(UIWindow window) {
        // Relies on the layout: a UINavigator in the center whose left side is a scroll pane
        // around the tree.
        return (JTree) ((JScrollPane) ((UINavigator) window.getCenterComponent()).getLeftComponent())
            .getViewport().getView();
    }

    /**
     * Selects the tree node shown in the given row, as a click does.
     */
    public static void selectNode(final UIWindow window, final int row) throws Exception {
        // Runs on the event thread and waits, so the selection is made before this returns.
        SwingUtilities.invokeAndWait(() -> tree(window).setSelectionPath(tree(window).getPathForRow(row)));
    }

    /**
     * The components of a kind in a container, in their order.
     */
    public static List<Component> find(Container c, Class kind) {
        // Depth first: a component comes before its own descendants. Callers index into this
        // order.
        List<Component> list = new ArrayList<Component>();
        for (Component child : c.getComponents()) {
            if (kind.isInstance(child)) {
                list.add(child);
            }
            if (child instanceof Container) {
                list.addAll(find((Container) child, kind));
            }
        }
        return list;
    }

    /**
     * Closes the main window and every configuration window and drops the loaded metadata.
     */
    public static void close(UIWindow window) throws Exception {
        // A null window is allowed, so closing after a failed start still clears the rest.
        if (window != null) {
            window.dispose();
        }
        Enumeration windows = XWindow.getInstances();
        while (windows.hasMoreElements()) {
            ((XWindow) windows.nextElement()).delete();
        }
        // Drops the loaded metadata so that the next start loads the bundle anew.
        EngineUtilities.resetMetadata();
    }
}
