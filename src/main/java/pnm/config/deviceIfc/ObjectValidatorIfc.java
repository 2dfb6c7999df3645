package pnm.config.deviceIfc;

/**
 * This Interface describes the validate method of the classes named by the ValidateOnRead and
 * ValidateOnWrite metadata entries.
 */
public interface ObjectValidatorIfc {

    /**
     * Validates the values read from or about to be written to the device.
     *
     * @return true when the values are valid
     */

    public  boolean validate(Object [] results);
}
