/*
 * Keeps an enumerated field's value as an Integer with current and initial copies. Object and
 * String values are parsed and passed to setValue(Integer), which is empty in this class; clear
 * resends m_initialValue through that overload. On focus loss a pending forced change is reported
 * once with the current value.
 */
package pnm.ui;

import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class UIEnumField extends UIConfigField implements Constants {

  private static final String FILE = "UIEnumField";
  
  protected Vector m_itemValues;
  protected Vector m_itemLabels;
  protected Integer m_currentValue;
  protected Integer m_initialValue;
  protected int m_enumListId = -1;

  public UIEnumField(String label, boolean editable, boolean doValidation, boolean showIndicator) {
    super(label, editable, doValidation, showIndicator);
  }

    public Object getValue() {
        return m_currentValue;
    }

    public void clear() {
        setValue(m_initialValue);
    }
    
    public int getEnumListId() {
      return m_enumListId;
    }
    
  public void setValue(Integer value) {
  }

    public void setValue(Object value) {
      // A non-String value throws ClassCastException here, outside the try below.
      setValue((String) value);
  }

  public void setValue(String value) {
    try {
      setValue(Integer.valueOf(value));
    } catch (Exception e) {
      Audit.error(FILE, "setValue - " + e.getMessage());
    }
  }
  
    public void fieldFocusLost() {
        super.fieldFocusLost();
        if (m_forceValueChanged) {
            m_forceValueChanged = false;
            generateValueChanged(m_currentValue);
        }
    }
}
