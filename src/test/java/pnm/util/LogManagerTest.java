/*
 * Exercises the status-bar logging switch end to end. Turning logging on must put a debug line
 * into the debug log file. Turning it off must send STARTED_ZIPPING then FINISHED_ZIPPING to
 * observers, remove that file, and leave exactly one new css_log_*.zip in the logs folder. The zip
 * listing is taken before the switch so that older archives are not counted.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

import pnm.util.path.PathConstants;

/**
 * The status-bar logging toggle: on writes the debug log, off zips it into the logs folder.
 * Zipping builds the progress indicator, so this needs a display (DISPLAY).
 */
public class LogManagerTest {

    /**
     * Returns the names of css_log_*.zip files in the logs folder; when the folder is absent,
     * list() gives null and the result is an empty list.
     */
    private static List zips() {
        List names = new ArrayList();
        String[] all = new File(PathConstants.CSS_LOGS_CHAIN).list();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].startsWith("css_log_") && all[i].endsWith(".zip")) {
                names.add(all[i]);
            }
        }
        return names;
    }

    @Test
    public void debugLogIsWrittenThenZipped() throws Exception {
        final List messages = new ArrayList();
        LogManager manager = LogManager.getInstance();
        // The observer may be called from the zipping thread, so it adds under the list's lock and
        // wakes the test waiting below.
        manager.addLogManagerObserver(new Observer() {
            public void update(Observable o, Object arg) {
                synchronized (messages) {
                    messages.add(arg);
                    messages.notifyAll();
                }
            }
        });
        File debugLog = new File(PathConstants.CSS_LOGS_CHAIN, "css_" + PathConstants.CSS_TEMPDIR_NAME + "_log.xml");
        List before = zips();

        manager.switchLog(LogManager.LOGGING_ON_CONFIG);
        PnmLogger.getPnmLogger(LogManagerTest.class).debug("debug line");
        assertTrue(debugLog.length() > 0);

        manager.switchLog(LogManager.LOGGING_OFF_CONFIG);
        synchronized (messages) {
            long end = System.currentTimeMillis() + 10000;
            // Waits at most 10 seconds for both notifications; wait(100) releases the lock so the
            // observer can add, and the count is checked again after each wakeup.
            while (messages.size() < 2 && System.currentTimeMillis() < end) {
                messages.wait(100);
            }
        }
        assertEquals(Arrays.asList(new Object[] {LogManager.STARTED_ZIPPING, LogManager.FINISHED_ZIPPING}), messages);
        assertFalse(debugLog.exists());
        List after = zips();
        after.removeAll(before);
        assertEquals(1, after.size());
        new File(PathConstants.CSS_LOGS_CHAIN, (String) after.get(0)).delete();
    }
}
