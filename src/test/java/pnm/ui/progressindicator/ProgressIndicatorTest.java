/*
 * Drives a ProgressIndicator and checks what reaches its panel and steps. The step bar's "n /
 * total" text, the sub-step bar's value and maximum, the step description labels and a step's pre
 * and post actions are all checked as steps and sub-steps are pushed. The status text and OK
 * button are checked through in-progress, error and done states. Closing the indicator before its
 * queued show has run must leave the dialog hidden. The panel and dialog are read from the
 * indicator's fields, and bars and labels are found by walking the component tree.
 */
package pnm.ui.progressindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Steps and status of the progress dialog's panel, driven through ProgressIndicator. Needs a
 * display (DISPLAY).
 */
public class ProgressIndicatorTest {

    /** A step that records its pre and post actions. */
    static class RecordingStep extends ProgressIndicatorDefaultStep {
        /**
         * Holds "pre" or "post" plus the sub-step index, in call order, so the test can compare
         * the exact sequence.
         */
        final List calls = new ArrayList();
        RecordingStep(String description, int subSteps) {
            super(description, subSteps);
        }
        public void preAction(int subStep) {
            calls.add("pre" + subStep);
        }
        public void postAction(int subStep) {
            calls.add("post" + subStep);
        }
    }

    /**
     * Walks depth first and adds every component of the type, including ones nested in inner
     * containers. Tree order is why the first test can take the first JProgressBar as the step bar
     * and the second as the sub-step bar.
     */
    private static void collect(Container c, Class type, List found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }

    private static List components(Container c, Class type) {
        List found = new ArrayList();
        collect(c, type, found);
        return found;
    }

    /**
     * True when any JLabel anywhere under c has exactly this text.
     */
    private static boolean showsText(Container c, String text) {
        for (Object label : components(c, JLabel.class)) {
            if (text.equals(((JLabel) label).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void stepsAndSubStepsReachPanelAndStepActions() {
        // The empty braces make an anonymous subclass; each test builds its own indicator, so no
        // state is shared between tests.
        ProgressIndicator indicator = new ProgressIndicator("Create zip file") {};
        RecordingStep first = new RecordingStep("first file", 4);
        indicator.addOperationStep(first);
        indicator.addOperationStep("second file", 2);
        ProgressIndicatorPanel panel = indicator.m_panProgressIndicator;
        List bars = components(panel, JProgressBar.class);
        JProgressBar stepBar = (JProgressBar) bars.get(0);
        JProgressBar subStepBar = (JProgressBar) bars.get(1);

        // After one step push and one sub-step push, the first step's actions ran for sub-steps 0
        // and 1, giving pre0, post0, pre1, post1. The sub-step bar then stands at 1 of the first
        // step's 4.
        indicator.pushProgressStep();
        indicator.pushProgressSubStep();
        assertEquals(Arrays.asList("pre0", "post0", "pre1", "post1"), first.calls);
        assertEquals("1 / 2", stepBar.getString());
        assertEquals(1, subStepBar.getValue());
        assertEquals(4, subStepBar.getMaximum());
        assertTrue(showsText(panel, "first file"));

        // Moving to the second step runs none of the first step's actions, since the list stays at
        // 4 calls. The sub-step bar restarts at 0 with the second step's maximum of 2.
        indicator.pushProgressStep();
        assertEquals(4, first.calls.size());
        assertEquals("2 / 2", stepBar.getString());
        assertEquals(0, subStepBar.getValue());
        assertEquals(2, subStepBar.getMaximum());
        assertTrue(showsText(panel, "second file"));
    }

    @Test
    public void errorsMarkOperationFailedAndCollect() {
        ProgressIndicator indicator = new ProgressIndicator("Create zip file") {};
        ProgressIndicatorPanel panel = indicator.m_panProgressIndicator;
        assertTrue(showsText(panel, "Create zip file"));

        // While the operation is in progress, OK stays disabled.
        indicator.setOperationStatusInProgress("Zipping");
        assertFalse(panel.isOkEnabled());
        assertEquals("Zipping", panel.getOperationStatus());

        // An error enables OK and replaces the in-progress text.
        indicator.dispatchError("first error");
        assertTrue(panel.isOkEnabled());
        assertEquals("first error", panel.getOperationStatus());
        // Sending the same error again adds nothing, while a new one is appended after a blank
        // line, giving "first error\n\nsecond error".
        indicator.dispatchError("first error");
        indicator.dispatchError("second error");
        assertEquals("first error\n\nsecond error", panel.getOperationStatus());

        indicator.setOperationStatusDone("Done");
        assertEquals("Done", panel.getOperationStatus());
    }

    @Test
    public void operationEndingBeforeTheQueuedShowLeavesNoDialog() throws Exception {
        // The show is requested on the event thread and the operation closes in the same event,
        // before the queued show can run.
        final ProgressIndicator indicator = new ProgressIndicator("Create zip file") {};
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    indicator.showProgressIndicator(null);
                    indicator.setOperationStatusInProgress("Zipping");
                    indicator.closeProgressIndicator();
                }
            });
            // the queued show has run when this empty event is handled
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            assertFalse(indicator.m_dlgProgressIndicator.isVisible());
        } finally {
            // Disposing in finally releases the dialog's window even when the assertion fails.
            indicator.m_dlgProgressIndicator.dispose();
        }
    }
}
