package pnm.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.Translator;

/**
 * <code>UISearchField</code> provides the functionality for search field based
 *					fields in the system. The search field displays a field based on
 *					data type and allows the user to enter or select the search
 *					criteria. 
 */

public class UISearchField extends UIConfigField implements Constants, ActionListener {
	private static final String FILE = "UISearchField";
			
	private JComboBox m_criteriaType;
	private UIConfigField m_firstField = null;
	private UIConfigField m_rangeSeparator = null;
	private UIConfigField m_secondField = null;
	private JPanel m_panel;
	private	int		m_dataType;
	private SearchCriteria m_currentValue;		// current value of component
	private Integer m_criteriaTypeValue;
	private GridBagLayout	m_bag;
	private GridBagConstraints m_cons;
	private Vector m_criteriaLabels;
	private Vector m_criteriaValues;
	
	public UISearchField(int dataType, String label, boolean editable,
					boolean required, int radix, double min, double max,
					int precision, int uiStyle, int maxLength) {
		// The search field itself is never marked required; required is passed on to the input
		// subfields.
		super(label, editable, false, false);
		// Cleared for data type 2 only, which then gets no criteria combo box and keeps
		// m_criteriaType null.
		boolean added = true;
		
		m_dataType = dataType;
		
		if (dataType == 4) {
			// String Search Field
			// search string value
			m_firstField = new UIStringField(null, true, required, false, 1, null, maxLength, "\"'");
		}
		else if (dataType == 1 ||	dataType == 3) {
			if (precision == 0 ) {
				// min and max are cast to int, so fractional bounds are truncated when precision
				// is 0.
				m_firstField = new UIIntField(null, true, required, false,
											radix, null, null, (int)max, (int)min);
				m_rangeSeparator = new UILabelField(null, false, " - ");
				m_secondField = new UIIntField(null, true, required, false, 
											radix, null, null, (int)max, (int)min);
			}
			else {
				m_firstField = new UIFloatField(null, true, required, false,
											precision, null, null, max, min);
				m_rangeSeparator = new UILabelField(null, false, "-");
				m_secondField = new UIFloatField(null, true, required, false, 
											precision, null, null, max, min);
			}
			// only the main field is editable for a range search.
			// the second field is editable only if the criteria type is range
			m_secondField.setEditable(false);
		}
		else if (dataType == 2 ) {
			added = false;
			if (uiStyle == PnmField.UI_STYLE_RADIO) {
				m_firstField = new UIRadioField(null, true, required, false);
			}
			else if (uiStyle == PnmField.UI_STYLE_COMBO) {
				m_firstField = new UIComboField(null, true, required, false);
			}
			else if (uiStyle == PnmField.UI_STYLE_CHECK) {
				m_firstField = new UIComboField(null, true, required, false);
			}
			else {
				Audit.error(FILE, "constructor - unsupported uiStyle: " + uiStyle);
			}
		}
		else {
			// For an unsupported data type m_firstField stays null, and the panel layout below
			// will then fail on getComponent.
			Audit.error(FILE, "constructor - unsupported data type: " + dataType);
		}

		// create the criteria type field
		if (added) {
			String itemName;

			m_criteriaType = new JComboBox();
			m_criteriaType.setEnabled(editable);
			// add criteria types
			m_criteriaLabels = new Vector();
			m_criteriaValues = new Vector();
			// Numeric types (1 and 3) get only Matches, Excluding and Range; other types get the
			// four text criteria first.
			if (m_dataType != 1 && m_dataType != 3) {
				itemName = Translator.defaultTranslate(3, "Contains");
				m_criteriaLabels.addElement(itemName);
				m_criteriaValues.addElement(new Integer(0));
				m_criteriaType.addItem(itemName);
				itemName = Translator.defaultTranslate(3, "Starts_With");
				m_criteriaLabels.addElement(itemName);
				// m_criteriaValues must stay in the same order as the combo items, because
				// actionPerformed maps the selected index to a value through it.
				m_criteriaValues.addElement(new Integer(1));
				m_criteriaType.addItem(itemName);
				itemName =Translator.defaultTranslate(3, "Ends_With");
				m_criteriaLabels.addElement(itemName);
				m_criteriaValues.addElement(new Integer(2));
				m_criteriaType.addItem(itemName);
				itemName =Translator.defaultTranslate(3, "Wild_Card");
				m_criteriaLabels.addElement(itemName);
				m_criteriaValues.addElement(new Integer(4));
				m_criteriaType.addItem(itemName);
			}
			itemName = Translator.defaultTranslate(3,"Matches");
			m_criteriaLabels.addElement(itemName);
			m_criteriaValues.addElement(new Integer(3));
			m_criteriaType.addItem(itemName);
			itemName = Translator.defaultTranslate(3, "Excluding");
			m_criteriaLabels.addElement(itemName);
			m_criteriaValues.addElement(new Integer(5));
			m_criteriaType.addItem(itemName);
			if (m_dataType == 1 || m_dataType == 3) {
				itemName =Translator.defaultTranslate(3, "Range");
				m_criteriaLabels.addElement(itemName);
				m_criteriaValues.addElement(new Integer(6));
				m_criteriaType.addItem(itemName);
				// Index 0 is Matches here, so the stored value is 3 to agree with the combo box.
				m_criteriaType.setSelectedIndex(0);
				m_criteriaTypeValue = new Integer(3);
			}
			else {
				m_criteriaType.setSelectedIndex(0);
				// Index 0 is Contains here, which is value 0.
				m_criteriaTypeValue = new Integer(0);
			}
			// The listener is added after the initial selection so that setup does not fire a
			// criteria change.
			m_criteriaType.addActionListener(this);
		}
		// create the subpanel for search field
		m_bag = new GridBagLayout();
		m_panel = new JPanel(m_bag);
		m_cons = new GridBagConstraints();
		m_cons.insets = new Insets(1, 3, 1, 3);
		m_cons.anchor = GridBagConstraints.WEST;

		m_cons.gridx = 0;
		m_cons.weightx = 0;
		m_cons.fill = GridBagConstraints.NONE;

		// add items to panel;
		if (dataType == 2) {
			// bool field get 100% width, but no labels
			m_cons.weightx = 100;
			m_cons.fill = GridBagConstraints.HORIZONTAL;
			m_bag.setConstraints(m_firstField.getComponent(), m_cons);
			m_panel.add(m_firstField.getComponent());
		}
		else {
			// criteria type is fixed width
			m_bag.setConstraints(m_criteriaType, m_cons);
			m_panel.add(m_criteriaType);
	
			// first field gets a variable amount of width
			m_cons.gridx++;
			m_cons.weightx = 100;
			m_cons.fill = GridBagConstraints.HORIZONTAL;
			m_bag.setConstraints(m_firstField.getComponent(), m_cons);
			m_panel.add(m_firstField.getComponent());

			if (m_secondField != null) {
				// range separator is fixed width, second field fills out remaining width
				m_cons.gridx++;
				m_cons.weightx = 0;
				m_cons.fill = GridBagConstraints.NONE;
				m_bag.setConstraints(m_rangeSeparator.getComponent(), m_cons);
				m_panel.add(m_rangeSeparator.getComponent());
				m_cons.gridx++;
				m_cons.weightx = 100;
				m_cons.fill = GridBagConstraints.HORIZONTAL;
				m_bag.setConstraints(m_secondField.getComponent(), m_cons);
				m_panel.add(m_secondField.getComponent());
			}
		}
	}
		/*
		methods to implement UIConfigFieldIfc interface
	*/

	public Component getComponent()
	{
		return(m_panel);
	}
	public void addUIFocusListener(UIFocusGainedListener listener)
	{
		return;
	}

	/**
	* overrides setState, to pass changes to sub-fields of a UISearchField
	* @param state	- boolean, true = enabled, false = disabled
	*/
	
	public void setState(boolean state) {
		if (m_criteriaType != null) {
			m_criteriaType.setEnabled(state);
		}
		if (m_firstField != null) {
			m_firstField.setEditable(state);
		}
		if (m_secondField != null) {
			if (	state
				&&	m_criteriaTypeValue.intValue() == 6) {
				m_secondField.setEditable(state);
			}
			else {
				m_secondField.setEditable(false);
			}
		}
	}

	/**
	* setItems - set the up items for enumerated types. SearchField only
	*					supports enumerated types if they are in the form of bool (0/1)
	*					values. So this method is used in those cases to set up the
	*					UI for that type. In all other cases it only logs an error.
	*
	* @param labels - labels for this field
	* @param values - values for this field
	* @param initialValue - initial value for this field
	*/

	public void setItems(Vector labels, Vector values, Integer initialValue) {
		// pass call on to subfield, if it is a UIEnumField
		if (m_firstField instanceof UIEnumField) 
			m_firstField.setItems(labels, values, initialValue);
		else
			Audit.error(FILE, "setItems called for non-enum type field!");
	}
	/**
	 * getValue - returns the current search criteria of the user interface.
	 * @return - SearchCriteria holding the criteria type and the entered values.
	 */

	public Object getValue() {
		
		if (m_currentValue == null) {
			// A single SearchCriteria is created lazily and reused, so each call updates and
			// returns the same object.
			m_currentValue = new SearchCriteria();
			m_currentValue.setDataType(m_dataType);
		}

		// get criteria info
		if (m_dataType == 2) {
			// update criteria to be the proper values for a boolean field
			m_currentValue.setCriteriaType(3);
			m_currentValue.setFirstValue(m_firstField.getValue());
			m_currentValue.setSecondValue(null);
		}
		else {
			// update criteria based on user interactions with the UI field
			m_currentValue.setCriteriaType(m_criteriaTypeValue);
			m_currentValue.setFirstValue(m_firstField.getValue());

			// get second value for range types if available
			if (m_secondField != null) {
				// For numeric types the second value is read whatever the criterion is; a
				// non-range criterion has already cleared it to null.
				m_currentValue.setSecondValue(m_secondField.getValue());
			}
			else {
				m_currentValue.setSecondValue(null);
			}
		}
		return(m_currentValue);
	}

	/**
	 * clear - clears the field and removes the displayed value.
	 */

	public void clear() {
		if (m_criteriaType != null) {
			// Selecting index 0 also fires actionPerformed, which resets the criterion value and
			// the second field.
			m_criteriaType.setSelectedIndex(0);
		}
		if (m_firstField != null) {
			m_firstField.clear();
		}
		if (m_secondField != null) {
			m_secondField.clear();
		}
	}

	public void setCaseSensitive(boolean caseSensitive) {
		if (m_criteriaType != null && m_dataType == 4 ) {
			// For strings, disabling case sensitivity also locks the criterion, so only Contains
			// can be used.
			m_criteriaType.setEnabled(caseSensitive);
			if (caseSensitive == false) {
				// select the first entry, which is always the criteriaType for "Contains"
				m_criteriaType.setSelectedIndex(0);
			}
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		Audit.audit(103, FILE, e.toString());
		// handle changes of status
		if (cmd.equals("comboBoxChanged")) {
			// criteriaType changed
			m_criteriaTypeValue = (Integer)m_criteriaValues.elementAt(m_criteriaType.getSelectedIndex());

			if (m_secondField != null) {
				if (m_criteriaTypeValue.intValue() == 6 ) {
					m_secondField.setEditable(true);
				}
				else {
					// remove old value and disable field
					m_secondField.setEditable(false);
					// Clearing the old upper bound keeps a stale range value out of later getValue
					// results.
					m_secondField.setValue((String)null);
				}
			}
		}
	}
}
