package pnm.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The state table of an active object and delivery of events through PnmEventDistributor.
 */
public class PnmActiveObjectTest {

    /** Two states; "go" is ignored when busy, "done" is illegal when idle. */
    static class Machine extends PnmActiveObject {
        final List entered = new ArrayList();
        /** Counts the states entered; the object's own monitor is the one its thread waits on */
        final CountDownLatch entering = new CountDownLatch(2);
        Machine() {
            setFSM(new String[][] {
                {"Idle", "go", "Busy"},
                {"Busy", "done", "Idle"},
                {"Busy", "go", "I"},
                {"Idle", "done", "C"}});
        }
        protected void setState(String newState, Object[] attributeValues) {
            setCurrentState(newState);
            entered.add(newState);
            entering.countDown();
        }
    }

    @Test
    public void transitionTable() {
        Machine m = new Machine();
        assertEquals("Idle", m.getCurrentState());

        m.receiveEvent(new PnmEvent("done", null));      // C: illegal
        m.receiveEvent(new PnmEvent("unknown", null));   // no row: illegal
        assertEquals("Idle", m.getCurrentState());

        m.receiveEvent(new PnmEvent("go", null));
        m.receiveEvent(new PnmEvent("go", null));        // I: ignored
        assertEquals("Busy", m.getCurrentState());
        m.receiveEvent(new PnmEvent("done", null));
        assertEquals("[Busy, Idle]", m.entered.toString());
    }

    @Test
    public void distributorDeliversToObjectThread() throws InterruptedException {
        Machine m = new Machine();
        m._thread = new Thread(m);
        m._thread.start();

        PnmEventDistributor.generateEvent(new PnmEvent("go", null), m);
        PnmEventDistributor.generateEvent(new PnmEvent("done", null), m);
        m.entering.await(5, TimeUnit.SECONDS);
        assertEquals("[Busy, Idle]", m.entered.toString());
        m.stopFSM();
    }
}
