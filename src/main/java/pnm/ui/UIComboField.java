package pnm.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;
import pnm.util.Translator;

/**
 *  Provides a combo box for selecting a choice from a list of them. Typically
 *  used for a data field that has a list of associated values.
 *
 */
public class
UIComboField extends UIEnumField implements ActionListener
{
    private final static String FILE = "UIComboField";
    private JComboBox m_comboField;

    /**
     *  Create UIComboField with the specified properties <p>
     *
     *@param  label          Label for the combo field
     *@param  editable       Is the combo field initially editable
     *@param  doValidation   Does the combo field perform validation
     *@param  showIndicator  Does the combo field label show field indicators
     */
    public
    UIComboField(String label, boolean editable, boolean doValidation, boolean showIndicator)
    {
        super(label,editable, doValidation, showIndicator);

        m_currentValue = null;
        m_comboField = new JComboBox();
        m_comboField.setEnabled(editable);
        m_comboField.addActionListener(this);
    }

    /**
     *  Gets the Component for the combo field <p>
     *
     *@return    The Component value
     */
    public Component
    getComponent()
    {
        return m_comboField;
    }

    /**
     *  Sets the state of the combo field <p>
     *
     *@param  enabled  Is the combo field enabled
     */
    public void
    setState(boolean enabled)
    {
        m_comboField.setEnabled(enabled);
    }

    /**
     *  Sets the items in the combo box for an enumeration list <p>
     *
     *@param  labels        Vector of labels
     *@param  values        Vector of values
     *@param  initialValue  Initial value
     */
    public void
    setItems(Vector labels, Vector values, Integer initialValue, int enumListId)
    {
        m_enumListId = enumListId;
        setItems(labels, values, initialValue);
    }

    /**
     *  Sets the items in the combo box <p>
     *
     *@param  labels        Vector of labels
     *@param  values        Vector of values
     *@param  initialValue  Initial value
     */
    public void
    setItems(Vector labels, Vector values, Integer initialValue)
    {
        // Detached while the list is rebuilt, because addItem on an empty box selects the first
        // entry and would fire actionPerformed against stale m_itemValues.
        m_comboField.removeActionListener(this);

        clearItems();

        if(m_itemLabels != null) {
            m_itemLabels.removeAllElements();
        }
        else {
            m_itemLabels = new Vector();
        }

        // Copied so that later changes to the caller's vector do not shift the value-to-index
        // mapping. Labels and values are matched by position, so both vectors need the same length
        // and order.
        m_itemValues = (Vector) values.clone();

        for(Enumeration e = labels.elements(); e.hasMoreElements(); ) {
            String label = (String) e.nextElement();

            // Labels are stored and shown translated, so getValueFor needs the translated label,
            // not the raw one.
            label = Translator.defaultTranslate(3, label);

            m_itemLabels.addElement(label);
            m_comboField.addItem(label);
        }

        m_comboField.addActionListener(this);

        // Called after the listener is reattached, but setValue detaches it itself while
        // selecting, so this does not fire a value changed event.
        setValue(initialValue);
        m_initialValue = initialValue;
    }

    /**
     *  Clears the items from the combo box <p>
     */
    public void
    clearItems()
    {
        // The item count check avoids calling removeAllItems on an empty box.
        if(m_comboField.getItemCount() > 0) {
            m_comboField.removeAllItems();
        }
    }

    /**
     *  Sets the combo box to the entry whose value equals the specified value
     *  (a null value matches a null entry). An error is logged if no entry matches. <p>
     *
     *@param  initialValue   Value to set the combo box to
     */
    public void
    setValue(Integer initialValue)
    {
		boolean valueFound = false;

        Audit.audit(102, FILE, "Setting combo box to " + initialValue);
        int index = 0;
		Enumeration e;
        // Throws NullPointerException if setItems has not run yet, because m_itemValues is still
        // null.
        for(e = m_itemValues.elements(); e.hasMoreElements(); ) {
            Integer value = (Integer) e.nextElement();

	        // Null matches only a null entry; otherwise equals compares Integer values, not
	        // references.
	        if( (initialValue == null && value == null) || (initialValue != null && initialValue.equals(value)) ) {
            	// Detached so that a programmatic selection does not look like a user change and
            	// raise a value changed event.
            	m_comboField.removeActionListener(this);
            	m_comboField.setSelectedIndex(index);
            	m_comboField.addActionListener(this);

            	m_currentValue = value;

				valueFound = true;
				break;
	        }
            index++;
        }

		// When nothing matches, the selection and m_currentValue keep their previous state.
		if(!valueFound) {
			Audit.error(FILE, "Couldn't find value being set for radio button, " + initialValue);
		}

    }

    /**
     *  Gets the label from the label list for the given value <p>
     *
     *@param  value  Value for which to find a label
     *@return        Label associated with the given value
     */
    public String
    getLabelFor(Integer value)
    {
        String returnObj = null;

        if(m_itemValues != null) {
            // indexOf uses equals and returns the first match, so with duplicate values the label
            // of the earliest entry is returned.
            int index = m_itemValues.indexOf(value);

            if(index != -1) {
                returnObj = (String)m_itemLabels.elementAt(index);
            }
        }
        return returnObj;
    }

    /**
     *  Gets the value from the value list for the given label <p>
     *
     *@param  label  Label for which to find a value
     *@return        Value associated with the given label
     */
    public Integer
    getValueFor(String label)
    {
        Integer returnObj = null;

        if(m_itemLabels != null) {
            int index = m_itemLabels.indexOf(label);

            if(index != -1) {
                returnObj = (Integer)m_itemValues.elementAt(index);
            }
        }

        return returnObj;
    }

    /**
     *  Event handling for this object <p>
     *
     *@param  event  Action event
     */
    public void
    actionPerformed(ActionEvent event)
    {
        String cmd = event.getActionCommand();

        Audit.audit(103, FILE, event.toString());

        if(cmd.equals("comboBoxChanged")) {
            // Relies on combo index i matching m_itemValues index i. A selected index of -1 would
            // throw here.
            m_currentValue = (Integer) m_itemValues.elementAt(m_comboField.getSelectedIndex());

            // The handler receives the fixed operation name "test", the same name sent on focus
            // gain.
            if(m_operationHandler != null) {
                ((OperationHandlerIfc) m_operationHandler).operationSelected("test", m_applicationInterface);
            }

            generateValueChanged(m_currentValue);
        }
    }
}
