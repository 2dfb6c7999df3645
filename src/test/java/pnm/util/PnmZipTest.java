/*
 * Exercises PnmZip on real files under a JUnit temporary folder. One test zips two files from
 * nested folders and unzips them again. Another checks that a zip which ends before its progress
 * dialog is shown leaves the dialog in the finished state. The last two check that unzip creates
 * the folders of an archive that holds only file entries, and that it refuses an entry pointing
 * outside the target.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.ui.progressindicator.ProgressIndicatorPanel;

/**
 * Zipping and unzipping. zip builds its progress indicator, so it needs a display (DISPLAY).
 */
public class PnmZipTest {

    /**
     * JUnit creates a fresh root before each test and deletes it afterwards, so fixed names such
     * as in.zip and out never clash between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates any missing parent folders, then writes the text as UTF-8 bytes.
     */
    private File file(String path, String text) throws IOException {
        File f = new File(folder.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void zipAndUnzipFolder() throws IOException {
        File a = file("in/a.txt", "alpha");
        File c = file("in/sub/deeper/c.txt", "gamma");
        String zip = new File(folder.getRoot(), "in.zip").getPath();
        File out = new File(folder.getRoot(), "out");

        // containsEntry finds c by the name c.txt alone, while the unzip below restores it under
        // its whole original path.
        assertTrue(PnmZip.zip(zip, new String[] {c.getPath(), a.getPath()}));
        assertTrue(PnmZip.containsEntry(zip, "c.txt", false));
        assertTrue(PnmZip.unzip(zip, out.getPath(), false));

        // Appending a's full path under out shows that each entry keeps the path it was zipped
        // from.
        assertEquals("alpha", new String(Files.readAllBytes(new File(out, a.getPath()).toPath()), "UTF-8"));
        assertEquals("gamma", new String(Files.readAllBytes(new File(out, c.getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void zipEndingBeforeItsDialogIsShownLeavesTheDialogDone() throws Exception {
        final String[] files = { file("in/a.txt", "alpha").getPath() };
        final String zip = new File(folder.getRoot(), "in.zip").getPath();
        // on the event thread the queued show of the progress dialog waits until zip has ended
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertTrue(PnmZip.zip(zip, files, true));
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        JDialog dialog = null;
        // Picks the visible dialog titled "Progress monitor", the one the zip above opened.
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog && "Progress monitor".equals(((JDialog) w).getTitle())) {
                dialog = (JDialog) w;
            }
        }
        try {
            ProgressIndicatorPanel panel = (ProgressIndicatorPanel) dialog.getContentPane().getComponent(0);
            assertTrue(panel.isOkEnabled());
            // The later show must not reset the finished state: OK stays enabled and the status
            // keeps the finish text.
            assertTrue(panel.getOperationStatus().startsWith("Zipping has been finished"));
        } finally {
            dialog.dispose();
        }
    }

    /** A zip of the one entry given, written without a folder entry. */
    private String zipOf(String entry, String text) throws IOException {
        String zip = new File(folder.getRoot(), "one.zip").getPath();
        // The archive holds only this file entry, with no separate entry for its folder.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        zos.putNextEntry(new ZipEntry(entry));
        zos.write(text.getBytes("UTF-8"));
        zos.closeEntry();
        zos.close();
        return zip;
    }

    @Test
    public void unzipMakesTheFoldersOfAnArchiveWithFileEntriesOnly() throws IOException {
        String zip = zipOf("bundle/System.xml", "<System/>");
        File out = new File(folder.getRoot(), "out");
        out.mkdir();

        // No bundle folder exists under out, so unzip has to create it before writing System.xml.
        assertTrue(PnmZip.unzip(zip, out.getPath(), false));
        assertEquals("<System/>", new String(Files.readAllBytes(new File(out, "bundle/System.xml").toPath()), "UTF-8"));
    }

    @Test
    public void unzipRefusesEntryOutsideTarget() throws IOException {
        // The ".." makes this entry resolve to the temporary root, one level above out.
        String zip = zipOf("../escaped.txt", "x");
        File out = new File(folder.getRoot(), "out");
        out.mkdir();

        // unzip reports failure, and nothing is written beside out.
        assertFalse(PnmZip.unzip(zip, out.getPath(), false));
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
    }
}
