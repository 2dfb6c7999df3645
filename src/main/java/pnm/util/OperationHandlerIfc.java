package pnm.util;

/**
 * Handles the operations chosen from menus, tool bars and fields. Handlers are created by
 * reflection, so an implementer needs a public no-argument constructor.
 */
public interface OperationHandlerIfc {

    /**
     * Called with the operation name and the object it came from (a window or a
     * PnmApplicationIfc).
     */
    public void operationSelected(String operationName, Object source);
}
