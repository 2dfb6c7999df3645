package pnm.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

import pnm.util.SampleShell;
import pnm.util.path.PathConstants;

/**
 * The Help menu of the sample element bundle hands the sample's help pages (example/help) to the
 * browser of global.browser, here a script that writes down what it is given. Needs the sample
 * database (pnm.db.*) and a display (DISPLAY).
 */
public class DefaultMenuHandlerTest {

    @Test
    public void helpMenuOpensTheSamplePages() throws Exception {
        File folder = Files.createTempDirectory("browser").toFile();
        File opened = new File(folder, "opened");
        File browser = new File(folder, "browser");
        // The script appends its first argument as one line, so each page opened adds a line.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" >> " + opened + "\n").getBytes());
        browser.setExecutable(true);
        System.setProperty("global.browser", browser.getPath());
        System.setProperty("pnm.help.dir", "example/help");
        File param = new File(PathConstants.CSS_GLOBALPARAMFILE_CHAIN);
        // Only a param file this test copied is deleted afterwards; one already in place is used
        // and left alone.
        boolean copied = !param.exists();
        if (copied) {
            Files.copy(new File("example/param/element_param.xml").toPath(), param.toPath());
        }

        final UIWindow window = SampleShell.start("element");
        try {
            // Help on Window needs a selected node; then Help Topics, Device Help, Help on Window
            SampleShell.selectNode(window, 1);
            // Menu 4 is Help.
            final JMenu help = window.getJMenuBar().getMenu(4);
            // The expected list of pages follows this click order.
            int[] items = {2, 3, 0};
            List lines = Collections.EMPTY_LIST;
            for (int i = 0; i < items.length; i++) {
                final int item = items[i];
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        help.getItem(item).doClick();
                    }
                });
                // Waits up to 10 s for line i+1; on timeout the list stays short and the assert
                // fails.
                long end = System.currentTimeMillis() + 10000;
                while ((lines = opened.exists() ? Files.readAllLines(opened.toPath()) : Collections.EMPTY_LIST).size() <= i
                       && System.currentTimeMillis() < end) {
                    Thread.sleep(100);
                }
            }
            // The browser is given canonical absolute paths.
            String pages = new File("example/help").getCanonicalPath() + File.separator;
            assertEquals(Arrays.asList(new String[] {pages + "topics.html", pages + "device.html", pages + "main.html"}),
                         lines);
        } finally {
            SampleShell.close(window);
            if (copied) {
                param.delete();
            }
        }
    }
}
