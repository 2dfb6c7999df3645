package pnm.sample;

import pnm.config.configwindow.FieldValidatorIfc;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;

/**
 * Field validator of the sample bundle (deviceName, sysName): a name is one word of at most
 * 32 letters, digits, '-', '_' or '.'.
 */
public class NameValidator implements FieldValidatorIfc {

    public Object[] validate(XWindow window, XField field, String newValue) {
        // Null, empty and names over 32 characters fail. Slot 1 holds the message code even when
        // the name passes.
        boolean valid = (newValue != null) && newValue.matches("[A-Za-z0-9._-]{1,32}");
        return new Object[] {Boolean.valueOf(valid), "name_must_be_one_word"};
    }
}
