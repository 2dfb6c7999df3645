package pnm.config.configwindow;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import pnm.config.misc.DB;
import pnm.util.PnmActiveObject;

/**
 * An XDBRequest query sends one event per row, then its done event, to the window that asked.
 */
public class XDBRequestTest
{
    @BeforeClass
    public static void connect()
    {
        DB.initDatabase(System.getProperty("pnm.db.url", "jdbc:interbase://localhost/var/lib/firebird/3.0/data/pnm.fdb"),
                        System.getProperty("pnm.db.user", "PNM"),
                        System.getProperty("pnm.db.password", "pnm"));
    }

    /** Records the rows and the end of the query, on its own thread */
    static class Window extends PnmActiveObject
    {
        Vector rows = new Vector();

        Window()
        {
            setFSM(new String[][] {{"reading", "row", "reading"}, {"reading", "done", "done"}, {"reading", "failed", "failed"}});
            _thread = new Thread(this);
            _thread.start();
        }

        /** Counted down at the end of the query; not the window's own monitor, which its thread waits on */
        CountDownLatch end = new CountDownLatch(1);

        protected void setState(String state, Object[] attributes)
        {
            setCurrentState(state);
            if (state.equals("reading"))
                rows.addElement(attributes[2]);
            else
                end.countDown();
        }
    }

    @Test
    public void queryDeliversRowsThenDone() throws Exception
    {
        Window window = new Window();
        new XDBRequest(window, "SELECT NAME, STR_VALUE FROM DB_VALUES WHERE INT_VALUE IN (?, ?) ORDER BY NAME",
                       new Vector(Arrays.asList("NAME", "STR_VALUE")), new Vector(Arrays.asList(Integer.valueOf(1), Integer.valueOf(2))),
                       XDBRequest.QUERY, new Object[] {"token"}, "row", "failed", "done", 0);
        window.end.await(10, TimeUnit.SECONDS);
        assertEquals("done", window.getCurrentState());
        assertEquals(Arrays.asList(Arrays.asList("alpha", "first"), Arrays.asList("beta", null)), window.rows);
        window.stopFSM();
    }
}
