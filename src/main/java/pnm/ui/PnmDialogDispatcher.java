package pnm.ui;

/**
 * Takes over the messages of PnmDialog while it is registered with PnmDialog.setDispatcher.
 * The messages are already translated.
 */
public interface PnmDialogDispatcher {

    /**
     * Messages arrive already translated; implementations show them as given.
     */
    public void dispatchError(String message);

    public void dispatchInfo(String message);

    public void dispatchWarning(String message);
}
