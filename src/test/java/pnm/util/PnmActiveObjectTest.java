package pnm.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The state table of an active object.
 */
public class PnmActiveObjectTest {

    /** Two states; "go" is ignored when busy, "done" is illegal when idle. */
    static class Machine extends PnmActiveObject {
        final List entered = new ArrayList();
        Machine() {
            // Rows are state, event, next state. The next state "I" ignores the event and "C"
            // makes it illegal; neither changes the state. An event with no row is illegal too.
            setFSM(new String[][] {
                {"Idle", "go", "Busy"},
                {"Busy", "done", "Idle"},
                {"Busy", "go", "I"},
                {"Idle", "done", "C"}});
        }
        /**
         * Records every state entered. The initial Idle is never recorded, so entered lists only
         * the transitions.
         */
        protected void setState(String newState, Object[] attributeValues) {
            setCurrentState(newState);
            entered.add(newState);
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
}
