package pnm.ui.progressindicator;

/**
 * One step of a ProgressIndicator: its description, its number of sub-steps and the actions run
 * around each step and sub-step change.
 */
public interface ProgressIndicatorStep {

    /**
     * @return the number of sub-steps, shown as the panel's maximum sub-step
     */
    public int getSubStepsCount();

    /**
     * @return the description shown for the step
     */
    public String getDescription();

    /**
     * Called with the new sub-step index (0 on entering the step) before the panel is refreshed.
     */
    public void preAction(int coreSubStep);

    /**
     * Called with the current sub-step index after the panel is refreshed.
     */
    public void postAction(int coreSubStep);
}
