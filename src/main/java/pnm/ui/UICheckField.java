package pnm.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;

import pnm.config.misc.Constants;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmLogger;

/**
 *   Provides a way for a user to edit a value by manipulating a check box. <p>
 */
public class
UICheckField extends UIEnumField implements ActionListener, UIComponentIfc
{
    /**
     * The logger's class is resolved lazily through uiCheckFieldClass and loadClass, so the lookup
     * runs once and later reads reuse the cached Class.
     */
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(
    	UICheckField.uiCheckFieldClass == null ? (UICheckField.uiCheckFieldClass = loadClass("pnm.ui.UICheckField")) : UICheckField.uiCheckFieldClass
	);
 
    /*
     * Member Variables
     */
    private JCheckBox m_checkBox;
    /**
     * Maps Constants.INT_FALSE and INT_TRUE to the unchecked and checked values; stays empty until
     * setItems receives exactly two values.
     */
    private HashMap m_mapValues = new HashMap();

    /**
     *  Create a UICheckField object with the specified label, editable, validation and indicator settings <p>
     *
     *@param  label          Label for the field
     *@param  editable       Should the field be initially editable
     *@param  doValidation   Should values be validated
     *@param  showIndicator  Should the label show field indicators
     */
    public
    UICheckField(String label, boolean editable, boolean doValidation, boolean showIndicator)
    {
        super(label,editable, doValidation, showIndicator);
        LOG.enter("UICheckField",new Object[] {label,Boolean.toString(editable),Boolean.toString(doValidation),Boolean.toString(showIndicator)} );
		// No value is held until setItems or setValue supplies one.
		m_currentValue = null;

        m_checkBox = new JCheckBox();
        m_checkBox.setEnabled(editable);
        // Clicks reach actionPerformed, which records the new value and raises the value changed
        // event.
        m_checkBox.addActionListener(this);

        LOG.exit("UICheckField");
    }

    /**
     *  Getter function <p>
     *
     *@return    The Component value
     */
    public
    Component getComponent()
    {
        LOG.enter("getComponent");
        LOG.exit("getComponent",m_checkBox);
        return m_checkBox;
    }

    /**
     *  Sets the state attribute of the UICheckField object <p>
     *
     *@param  enabled  The new state value
     */
    public void
    setState(boolean enabled)
    {
        LOG.enter("setState",new Object[] {Boolean.toString(enabled)});
        m_checkBox.setEnabled(enabled);
        LOG.exit("setState");
    }

    /**
     *  Setting the items for this field is a bit weird here.
     *  Although we're passing in a Vector for the values, all we're
     *  really interested in here is the true and false values. <p>
	 *
	 *  Note that after doing a setItems the values that we have are the positive and negative values for the label passed in
	 *
     *@param  labels        Vector of labels
     *@param  values        Vector of values - the first is the false value, the second the true value
     *@param  initialValue  Initial value
     *@param  enumListId    EnumList identifier
     */
    public void
    setItems(Vector labels, Vector values, Integer initialValue, int enumListId)
    {
        LOG.enter("setItems",new Object[] {labels,values,initialValue,Integer.toString(enumListId)});
        m_enumListId = enumListId;
        setItems(labels, values, initialValue);
        LOG.exit("setItems");
    }

    /**
     *  Setting the items for this field is a bit weird here.
     *  Although we're passing in a Vector for the values, all we're
     *  really interested in here is the true and false values. <p>
	 *
	 *  Note that after doing a setItems the values that we have are the positive and negative values for the label passed in
	 *
     *@param  labels        Vector of labels
     *@param  values        Vector of values - the first is the false value, the second the true value
     *@param  initialValue  Initial value
     */
    public void
    setItems(Vector labels, Vector values, Integer initialValue)
    {
        LOG.enter("setItems",new Object[] {labels,values,initialValue});

        // Only a two-element vector is accepted: index 0 is the unchecked value, index 1 the
        // checked one. Any other size leaves the previous mapping in place and only logs an error.
        if(2 == values.size()) {
            m_mapValues.put(Constants.INT_FALSE,values.get(0));
            m_mapValues.put(Constants.INT_TRUE,values.get(1));
        }
        else {
            LOG.error("setItems - wrong values vector size");
        }
        // Runs before m_initialValue is recorded, so the initial value goes through the same
        // true/false mapping as any later value.
        setValue(initialValue);
        m_initialValue = initialValue;
        LOG.exit("setItems");
    }

	/**
	 *	Set the value - note that this takes the value parameter and works out if it is the TRUE or FALSE value and sets the
	 * check box to be true or false <p>
	 *
	 *	A null value is logged as an error and otherwise ignored.
	 */
	public void
	setValue(Integer currentValue) 
	{
        LOG.enter("setValue",new Object[] {currentValue});
		if(currentValue != null) {
			Integer falseValue = (Integer)m_mapValues.get(INT_FALSE);
			// Any value other than the mapped false value checks the box, including a value that
			// matches neither entry. With an empty map falseValue is null, so every non-null value
			// checks the box.
			m_checkBox.setSelected(!currentValue.equals(falseValue));
			// The raw argument is stored as given, not replaced by the mapped true value.
			m_currentValue = currentValue;
		}
		else {
		    // A null value leaves both the box and m_currentValue unchanged.
		    LOG.error("Setting non-search enum to null");
		}
	}

    /**
     *  Returns the value for the state of the given check box in this check field <p>
     *
     *@param  box          Check box for which to get a value
     *@return              Value for the check box passed in
     */
    public Object
    getValueFor(JCheckBox box)
    {
        LOG.enter("getValueFor",new Object[] {box});

        Object value;
        if(true == box.isSelected()) {
            // Returns null when setItems has not stored a two-entry mapping.
            value = m_mapValues.get(INT_TRUE);
        }
        else {
            value = m_mapValues.get(INT_FALSE);
        }
        LOG.exit("getValueFor",value);
        return value;
    }

    /**
     *  Gets the value for the given key <p>
     *
     *@param  key          key for which value is required
     *@return              Value for the key passed in
     */
    public Integer
    getValue(Integer key)
    {
        LOG.enter("getValue",new Object[] {key} );
        // The key is INT_TRUE or INT_FALSE, not a field value; any other key returns null.
        Integer value = (Integer)m_mapValues.get(key);
        LOG.exit("getValue",value);
        return value;
    }

    /**
     *  Listener for events from the check box <p>
     *
     *@param  event  Action event
     */
    public void
    actionPerformed(ActionEvent event)
    {
        LOG.enter("actionPerformed",new Object[] {event} );
        Integer falseValue = (Integer)m_mapValues.get(INT_FALSE);
        Integer trueValue = (Integer)m_mapValues.get(INT_TRUE);
        // The stored value follows the box state, so an unmapped value passed to setValue is
        // replaced by the mapped true or false value after a click.
        m_currentValue = (m_checkBox.isSelected() ? trueValue : falseValue);

        if(m_operationHandler != null) {
            ((OperationHandlerIfc) m_operationHandler).operationSelected("checkBoxSelect", m_applicationInterface);
        }
        // Fired after the operation handler so the handler sees the new m_currentValue first.
        generateValueChanged(m_currentValue);
        LOG.exit("actionPerformed");
    }

    static Class uiCheckFieldClass;
    static Class loadClass(String className) {
    	try {
    		return Class.forName(className);
    	}
    	catch(ClassNotFoundException e) {
    		// Converted to an Error so the lookup can run inside a static initializer without a
    		// checked exception.
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

}
