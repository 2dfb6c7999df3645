package pnm.config.configwindow;

/**
 * This Interface describes the validate method of a field's special validation class.
 */
public interface FieldValidatorIfc {

    /**
     * Validates the new value of a field. The window gives access to the other fields.
     *
     * The returned array holds a Boolean in slot 0, true when the value passed, and in slot 1
     * the message code shown when it did not.
     */

    public  Object [] validate(XWindow window, XField field, String newValue);
}
