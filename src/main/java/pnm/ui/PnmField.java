package pnm.ui;

import java.util.Vector;

import pnm.config.configwindow.Field;
import pnm.config.configwindow.XField;
import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;

/**
 * Public abstracted interface to the UI field classes. The field handle is the UIConfigField
 * itself; the parent handle is the UIConfigGroup the field is added to. A parent that is not a
 * group (the row id of a table cell) gets a field that is not placed anywhere.
 */
public class PnmField implements Constants {
    private static final String FILE = "PnmField";

    /** ui_style of an enum field shown as a combo box */
    public static final int UI_STYLE_COMBO = 2;
    /** ui_style of an enum field shown as radio buttons */
    public static final int UI_STYLE_RADIO = 3;
    /** ui_style of an enum field shown as a check box */
    public static final int UI_STYLE_CHECK = 4;
    /** ui_style of an integer or range field with a slider beside its text field */
    public static final int UI_STYLE_SLIDER = 5;
    /** ui_style of a string field shown as a multi-line text area */
    public static final int UI_STYLE_TEXT_AREA = 6;

    /**
     * Create an integer (or range) field. Max and min are DB values; the field checks UI values,
     * so they are converted with the operand and operator. Operator 2 (UI = DB / operand) gives
     * a float field.
     */
    public static synchronized Object createIntField(Object parent, String label,
            boolean editable, boolean doValidation, boolean showIndicator, int uiPresentation,
            String currentValue, String allowedChar, int maxValue, int minValue, int uiStyle,
            boolean hasValuesGroup, String helpCode, int operand, int operator,
            double increment) {

        UITextField field;
        double max = toUIValue(maxValue, operand, operator);
        double min = toUIValue(minValue, operand, operator);
        boolean slider = (uiStyle == UI_STYLE_SLIDER);
        // Operand 0 means no conversion. Dividing (operator 2) can give fractions, and a
        // multiplying slider also needs a float field. Example: max 1000, operand 10, operator 2
        // gives max 100.0, precision 1.
        boolean isFloat = (operand != 0) && (operator == 2 || (slider && operator == 1));

        if (isFloat) {
            int precision = (operator == 2) ? getPrecision(operand) : 0;
            field = new UIFloatField(label, editable, doValidation, showIndicator, precision,
                    currentValue, allowedChar, max, min);
        } else {
            // UIIntField takes max before min; UISearchField takes min first. The int casts
            // saturate: DB max 100000 times operand 100 gives 1e10, which becomes 2147483647.
            field = new UIIntField(label, editable, doValidation, showIndicator,
                    (uiPresentation == 2) ? 16 : 10, currentValue, allowedChar, (int)max,
                    (int)min);
        }

        if (slider) {
            double initial = min;
            try {
                // Clamped into the slider range: "150" with min 0 and max 100 starts at 100. A
                // null or unparsable value throws and leaves the minimum.
                initial = Math.min(max, Math.max(min, Double.parseDouble(currentValue)));
            } catch (Exception e) {
                Audit.audit(102, FILE, "createIntField - slider starts at its minimum");
            }
            if (isFloat) {
                field.addAdditionalComponents(new UISliderField(label, editable, min, max,
                        initial, field, operand, operator, increment));
            } else {
                // The int slider gets the increment truncated, so 2.5 steps by 2.
                field.addAdditionalComponents(new UISliderField(label, editable, (int)min,
                        (int)max, (int)initial, field, (int)increment));
            }
        }
        return addField(parent, field, hasValuesGroup, helpCode);
    }

    /**
     * Create a string field, or a text area for the text area style. The presentation is the
     * text field's (3 password, 4 lower case, 5 upper case).
     */
    public static synchronized Object createStringField(Object parent, String label,
            boolean editable, boolean doValidation, boolean showIndicator, int uiPresentation,
            String currentValue, int maxLength, String disallowCharSet, int uiStyle,
            boolean hasValuesGroup, String helpCode) {

        UIConfigField field;

        if (uiStyle == UI_STYLE_TEXT_AREA) {
            field = new UITextArea(label, editable, doValidation, showIndicator, currentValue,
                    maxLength);
        } else {
            field = new UIStringField(label, editable, doValidation, showIndicator,
                    uiPresentation, currentValue, maxLength, disallowCharSet);
        }
        return addField(parent, field, hasValuesGroup, helpCode);
    }

    /**
     * Create an enum field: combo box, radio buttons or check box by ui style. Its items are set
     * later by setEnumFieldItems.
     */
    public static synchronized Object createEnumField(Object parent, int uiStyle, String label,
            boolean editable, boolean doValidation, boolean showIndicator, String helpCode) {

        UIConfigField field;

        switch (uiStyle) {
        case UI_STYLE_RADIO:
            field = new UIRadioField(label, editable, doValidation, showIndicator);
            break;
        case UI_STYLE_CHECK:
            field = new UICheckField(label, editable, doValidation, showIndicator);
            break;
        case UI_STYLE_COMBO:
            field = new UIComboField(label, editable, doValidation, showIndicator);
            break;
        default:
            // An unknown style still yields a usable field instead of null.
            Audit.error(FILE, "createEnumField - unsupported uiStyle " + uiStyle + ", combo used");
            field = new UIComboField(label, editable, doValidation, showIndicator);
            break;
        }
        return addField(parent, field, false, helpCode);
    }

    /**
     * Create a button field; the label is the button text, the handler class the
     * AbstractConfigButtonAppln run when it is pressed.
     */
    public static synchronized Object createButtonField(Object parent, String label,
            String fieldType, String handlerClass, boolean editable, String helpCode) {

        return addField(parent, new UIButtonField(fieldType, editable, label, handlerClass),
                false, helpCode);
    }

    /**
     * Create a search field. Min and max are DB values and are converted like those of
     * createIntField; operator 2 gives float sub-fields. The radix is 10, or 16 for hex.
     */
    public static synchronized Object createSearchField(Object parent, int dataType,
            String label, boolean editable, boolean required, int radix, int minValue,
            int maxValue, int uiStyle, int maxLength, int operator, int operand,
            double increment) {

        // Only operator 2 gives float sub-fields here; a slider style does not. Note that this
        // method's parameters put operator before operand, unlike toUIValue.
        int precision = (operand != 0 && operator == 2) ? getPrecision(operand) : 0;

        return addField(parent, new UISearchField(dataType, label, editable, required, radix,
                toUIValue(minValue, operand, operator), toUIValue(maxValue, operand, operator),
                precision, uiStyle, maxLength), false, null);
    }

    /**
     * Adds the values button when asked, sets the help text and places the field in its group
     */
    private static Object addField(Object parent, UIConfigField field, boolean hasValuesGroup,
            String helpCode) {

        if (hasValuesGroup) {
            // Only text fields can carry the values button; setValuesInfo needs the same type.
            // Other fields are created without it.
            if (field instanceof UITextField) {
                ((UITextField)field).addAdditionalComponents(new UIButton("..."));
            } else {
                Audit.error(FILE, "addField - no values button for " + field);
            }
        }
        if (helpCode != null) {
            field.setHelpText(helpCode);
        }
        // A field whose parent is not a group, such as a table cell, is returned unplaced.
        if (parent instanceof UIConfigGroup) {
            ((UIConfigGroup)parent).addField(field);
        } else {
            Audit.audit(102, FILE, "addField - " + field + " not placed in a group");
        }
        return field;
    }

    /**
     * Converts a DB value to a UI value as Convert.dbValToUIVal does
     */
    private static double toUIValue(int dbValue, int operand, int operator) {
        double value = dbValue;

        // Operand 0 leaves the value unchanged, so division by zero never happens. Example: DB
        // 250, operand 10, operator 2 gives 25.0; operator 3 gives 240; operator 4 gives 260.
        // Other operators leave it unchanged.
        if (operand != 0) {
            if (operator == 2) {
                value = (double)dbValue / (double)operand;
            } else if (operator == 1) {
                value = (double)dbValue * (double)operand;
            } else if (operator == 3) {
                value = dbValue - operand;
            } else if (operator == 4) {
                value = dbValue + operand;
            }
        }
        return value;
    }

    /**
     * Number of decimals of 1 / operand (10 gives 1, 100 gives 2, 4 gives 2), at most 6
     */
    private static int getPrecision(int operand) {
        int precision = 0;
        double step = 1.0 / operand;

        // Stops at 6 decimals for operands such as 3, whose reciprocal never ends; operand 1 gives
        // 0. The tolerance absorbs rounding from the repeated multiplication.
        while (precision < 6 && Math.abs(step - Math.rint(step)) > 1e-9) {
            step *= 10;
            precision++;
        }
        return precision;
    }

    /**
     * Set the labels and values of an enum field (or of the enum part of a search field)
     */
    public static synchronized void setEnumFieldItems(Object fieldObj, Vector labels,
            Vector values, Integer initialValue) {
        if (fieldObj instanceof UIConfigField) {
            ((UIConfigField)fieldObj).setItems(labels, values, initialValue);
        } else {
            Audit.error(FILE, "setEnumFieldItems - Bad object type!");
        }
    }

    /**
     * Set the value of a field
     */
    public static synchronized void setValue(Object fieldObj, String value) {
        if (fieldObj instanceof UIConfigField) {
            ((UIConfigField)fieldObj).setValue(value);
        } else {
            Audit.error(FILE, "setValue - Bad object type!");
        }
    }

    /**
     * Get the value of a field
     */
    public static synchronized Object getValue(Object fieldObj) {
        Object value = null;

        if (fieldObj instanceof UIConfigField) {
            // Null is returned both for a wrong object type and for a field with no value.
            value = ((UIConfigField)fieldObj).getValue();
        } else {
            Audit.error(FILE, "getValue - Bad object type!");
        }
        return value;
    }

    /**
     * Clear a field
     */
    public static synchronized void clear(Object fieldObj) {
        if (fieldObj instanceof UIConfigField) {
            ((UIConfigField)fieldObj).clear();
        } else {
            Audit.error(FILE, "clear - Bad object type!");
        }
    }

    /**
     * Set the indicator shown on the field label (0 to 4, see UIConfigGroup.getIndicator)
     */
    public static synchronized void setIndicator(Object fieldObj, int indicator) {
        if (fieldObj instanceof UIConfigField) {
            ((UIConfigField)fieldObj).setIndicator(indicator);
        } else {
            Audit.error(FILE, "setIndicator - Bad object type!");
        }
    }

    /**
     * Make a field editable or read-only
     */
    public static synchronized void setEditable(Object fieldObj, boolean editable) {
        // A field the licence does not cover stays read-only, whatever its dependencies ask
        Field field = Field.getByKeys(fieldObj);
        // Checked before the table branch so table cells are kept read-only as well; the licence
        // can only lower editability, never raise it.
        if (field instanceof XField && ((XField)field).getDisabledByLicense()) {
            editable = false;
        }
        // A table cell's component only edits the cells of its column; the cell itself is made
        // editable or read-only in its table
        if (field != null && field.get_is_in_a_table() == 1) {
            ((UIConfigTable)field.get_table_id()).setEditable(editable, field.get_row_id(), field.get_column_id());
        } else if (fieldObj instanceof UIConfigField) {
            ((UIConfigField)fieldObj).setEditable(editable);
        } else {
            Audit.error(FILE, "setEditable - Bad object type!");
        }
    }

    /**
     * Give a field the focus; forceValueChanged makes it report its value when it loses it
     */
    public static synchronized void requestFocus(Object fieldObj, boolean forceValueChanged) {
        if (fieldObj instanceof UIConfigField) {
            ((UIConfigField)fieldObj).requestFocus(forceValueChanged);
        } else {
            Audit.error(FILE, "requestFocus - Bad object type!");
        }
    }

    /**
     * Set the object told of the field's value changes, and the window holding the field
     */
    public static synchronized void setCallbackObject(Object fieldObj,
            PnmActiveObject callbackObj, Object windowId) {
        if (fieldObj instanceof UIConfigField) {
            ((UIConfigField)fieldObj).setCallbackObject(callbackObj, windowId);
        } else {
            Audit.error(FILE, "setCallbackObject - Bad object type!");
        }
    }

    /**
     * Set the event the values button ("...") of a field sends to the caller
     */
    public static synchronized void setValuesInfo(Object fieldObj, Object caller,
            String eventName, Object[] args) {
        if (fieldObj instanceof UITextField) {
            ((UITextField)fieldObj).setButtonInfo(caller, eventName, args);
        } else {
            Audit.error(FILE, "setValuesInfo - Bad object type!");
        }
    }

    /**
     * Set the object told of value changes of one cell of a configuration table
     */
    public static synchronized void setTableCellCallbackObject(Object tableObj,
            Object callbackObj, Object rowId, int column) {
        if (tableObj instanceof UIConfigTable) {
            ((UIConfigTable)tableObj).setCallbackObject(callbackObj, rowId, column);
        } else {
            Audit.error(FILE, "setTableCellCallbackObject - Bad object type!");
        }
    }

    /**
     * Set the value of one cell of a configuration table
     */
    public static synchronized void setTableCellValue(Object tableObj, Object rowId,
            int column, String value) {
        if (tableObj instanceof UIConfigTable) {
            ((UIConfigTable)tableObj).setValueAt(value, rowId, column);
            ((UIConfigTable)tableObj).repaint();
        } else {
            Audit.error(FILE, "setTableCellValue - Bad object type!");
        }
    }
}
