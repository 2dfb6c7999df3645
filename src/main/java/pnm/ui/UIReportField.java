package pnm.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

/**
* <code>UIReportField</code> is the UI field for a report config item. It
* combines a search field with an include check box and, for most data types,
* an order-by check box.
*/
public class UIReportField extends UIConfigField implements Constants, ActionListener {
	private static final String FILE = "UIReportField";

	private UIConfigField m_searchField = null;
	private UIConfigField m_includeField = null;
	private UIConfigField m_orderByField = null;
	private JCheckBox m_orderByComponent = null;
	private Vector m_additionalComponents = null;
	private boolean m_isKey = false;
	private Object m_orderByCallback = null;

	/*
	 * public constructor for UIReportField
	 */	

	public UIReportField(int dataType, String label, boolean editable,
														boolean required, int radix,
														double min, double max,
														int precision, int uiStyle,
														int maxLength,
														boolean isKey,
														boolean searchable,
														boolean included ) {
		// The report field shows no indicator, so showIndicator is passed as false.
		super(label, editable, required, false);

		if (searchable) {
			m_searchField = new UISearchField(dataType, null, 
														editable, required,
														radix,
														min, max, precision, uiStyle,
														maxLength);
		}
		else {
			// A non-searchable field shows an empty read-only label in place of search input.
			m_searchField = new UILabelField(null, false, "");
		}
		m_isKey = isKey;

		// include field
		m_includeField = new UICheckField(null, !m_isKey, false, false);
		// The check field stores 1 for checked and 0 for unchecked; isIncluded reads the same
		// encoding.
		m_includeField.setItems(null, null, included?new Integer(1):new Integer(0));
		addAdditionalComponents((UIComponentIfc)m_includeField);

		// Data type 2 has no order-by box, so m_orderByField and m_orderByComponent stay null for
		// it and every use must check for null.
		if (dataType != 2) {
			m_orderByField = new UICheckField(null, editable, false, false);
			// The cast assumes UICheckField's component is a JCheckBox.
			m_orderByComponent = (JCheckBox)(m_orderByField.getComponent());
			m_orderByComponent.addActionListener(this);
			m_orderByField.setItems(null, null, new Integer(0));
			// The box text is used as the order label and starts empty; setOrderLabel fills it
			// later.
			m_orderByComponent.setText("");
			addAdditionalComponents((UIComponentIfc)m_orderByField);
		}
	}

	public Component getComponent() {
		return(m_searchField.getComponent());
	}
		
	protected void addAdditionalComponents(UIComponentIfc component) {
		if (m_additionalComponents == null) {
			m_additionalComponents = new Vector();
		}
		m_additionalComponents.addElement(component);
	}
	public Vector getAdditionalComponents() {
		return(m_additionalComponents);
	}

	/**
	* addUIFocusListener method does nothing
	*/

	public void addUIFocusListener(UIFocusGainedListener listener) {
		return;
	}
	/**
	* getValue method gets the value from search field in report
	*/

	public Object getValue() {
		return m_searchField.getValue();
	}
	/**
	* overrides setState, to pass changes to sub-fields of a UIReportField
	* @param state	- boolean, true = enabled, false = disabled
	*/

	public void setState(boolean state) {
		m_searchField.setState(state);
		// Keeps a key column's include box read-only whatever state is requested.
		m_includeField.setEditable(m_isKey?false:state);
		if (m_orderByField != null) {
			m_orderByField.setEditable(state);
		}
	}

	public void setItems(Vector labels, Vector values, Integer initialValue) {
		// pass call on to searchField, if it is a UISearchField
		// since that class itself may decide to pass the setItems on to its
		// subfield
		if (m_searchField instanceof UISearchField) 
			m_searchField.setItems(labels, values, initialValue);
		else
			Audit.error(FILE, "setItems called for non-searchable reports field!");
	}

	public void clear() {
		//clear the search and check fields, and set item order label to empty string
		m_searchField.clear();	
		m_includeField.clear();
		if (m_orderByField != null) {
			m_orderByField.clear();
			m_orderByComponent.setText("");
		}	
	}

	/**
	* isIncluded method is used to check whether the include checkbox is selected 
	* or not
	* @return boolean   	- true if include checkbox is selected
	*						- false if not selected
	*/	
	public boolean isIncluded() {
		// Assumes the include field always holds an Integer, as set in the constructor.
		return (((Integer)m_includeField.getValue()).intValue() == 1); 
	}

	public void setOrderLabel(String label) {
		if (m_orderByComponent != null) {
			m_orderByComponent.setText(label == null ? "" : label);
		}
		else {
			Audit.error(FILE, "setOrderLabel called when no order-by!");
		}
	}

	public void setOrderByCallback(Object callback, Object windowId) {
		m_orderByCallback = callback;
		m_windowId = windowId;
	}

	/*
	 * actionPerformed - implement ActionListener interface
	 */

	public void actionPerformed(ActionEvent e) {
		Audit.audit(103, FILE, e.toString());
		if (m_orderByCallback != null) {
			// The window is locked before the event is sent; unlocking is left to whoever handles
			// the event.
			if (m_windowId != null) PnmWindow.lock(m_windowId);
			Audit.audit(102, FILE, "Report Order By Field Value Changed");
			// The event carries the window id, this field, and 1 or 0 for whether the order-by box
			// is now checked.
			PnmEventDistributor.generateEvent(
				new PnmEvent("reps10__user_order_click",
										new Object[] { m_windowId, this,
											new Integer(m_orderByComponent.isSelected()?1:0)			// isSelected
										}
				),
				(PnmActiveObject)m_orderByCallback);
		}
	}
}
