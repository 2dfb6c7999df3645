package pnm.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import pnm.util.Audit;
import pnm.util.Translator;

/**
* <code>UIRadioField</code> is a radio-button based UI object to display
* a set of enumerated choices
*/

public class UIRadioField extends UIEnumField implements ActionListener {
	private static final String FILE = "UIRadioField";
	private ButtonGroup m_bgroup;
	private JPanel m_panel;
	private ButtonModel m_selectedItem;

	/*
	 * UIRadioButton - simple wrapper class for JRadioButton to store the value
	 */
	public static class UIRadioButton extends JRadioButton {

		private Integer m_value;
		private final UIRadioField owner;

		public UIRadioButton(UIRadioField parent, String label, Integer v) {
			super(label);
			owner = parent;
			m_value = v;
		}

		public Integer getValue() {
			return m_value;
		}
	}

	/**
	* public UIRadioField constructor
	* @param label	- label for this field
	* @param editable - true if user can edit this field
	* @param doValidation - true if validation is to be performed for this field
	* @param showIndicator - true if the label shows field indicators
	*/
	public UIRadioField(String label, boolean editable, boolean doValidation,
										boolean showIndicator) {
		super(label, editable, doValidation, showIndicator);
		m_selectedItem = null;
		m_bgroup = new ButtonGroup();
		m_panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	}
	/**
	* getComponent
	* @return Component if successful otherwise null
	*/
	public Component getComponent()
	{
		return(m_panel);
	}
	/**
	* getSelectedButton - get the button currently selected
	* @return the selected button; the last button if none are selected,
	*			or null if there are no buttons
	*/
	public UIRadioButton getSelectedButton() {
		// Returns the first selected button when the loop breaks; if none is selected the loop
		// runs out and the last button enumerated is returned, so a non-null result does not prove
		// a selection exists.
		UIRadioButton button = null;
		Enumeration elements;

		if (m_bgroup != null) {
			elements = m_bgroup.getElements();
			while (elements.hasMoreElements()) {
				// The cast assumes every button in the group is a UIRadioButton, which holds only
				// while setItems is the sole way buttons are added.
				button = (UIRadioButton) elements.nextElement();
				if (button.isSelected()) {
					break;
				}
			}
		}
		return button;
	}
	/**
	* setItems - set the up items for radio button
	*
	* @param labels - labels for this field
	* @param values - values for this field
	* @param initialValue - initial value for this field
	*/

	public void setItems(Vector labels, Vector values, Integer initialValue) {
		Enumeration labelsEnum, valuesEnum;
		AbstractButton button;
		UIRadioButton rButton;
		Integer value;
		String label;

		// drop buttons left over from a previous call
		clearItems();
		// Cloned so later pushItem/popItem calls change only this field's copy and not the
		// caller's vector.
		m_itemValues = (Vector) values.clone();
		labelsEnum = labels.elements();
		valuesEnum = values.elements();
		// Labels drive the loop and values are read in step, so values must hold at least as many
		// entries as labels; a shorter values vector makes nextElement throw.
		while (labelsEnum.hasMoreElements()) {
			label = Translator.defaultTranslate(3, (String) labelsEnum.nextElement());
			value = (Integer) valuesEnum.nextElement();
			button = new UIRadioButton(this, label, value);
			m_bgroup.add(button);
			// A new button is usable only when the field is both editable and enabled.
			button.setEnabled(m_isEditable && m_isEnabled);
			m_panel.add(button);
			button.addActionListener(this);
			// Focus listeners go on new buttons only once addUIFocusListener has created the
			// listener vector; before that, addUIFocusListener attaches them itself.
			if (m_focusListeners != null) {
				button.addFocusListener(this);
			}
		}
		// setValue runs before m_initialValue is assigned, and it records the selected model so
		// the selection it makes does not fire a value change.
		setValue(initialValue);
		m_initialValue = initialValue;
	}
	public void pushItem(String label, Object value) {
		// Only the value list changes; no button is added, so buttons and values fall out of step
		// until popItem restores them.
		m_itemValues.insertElementAt(value, 0);
	}
	public Object popItem() {
		Object returnValue = m_itemValues.elementAt(0);

		m_itemValues.removeElementAt(0);
		return returnValue;
	}
	/**
	*  clearItems - removes the existing buttons from the button group, so that the
	*							setItems method in here can be used to change the available choices
	*/
	public void clearItems() {
		// The buttons are removed from a copy of the group's list (removing while walking the live
		// list skips every other button), and from m_panel.
		Enumeration buttons = java.util.Collections.enumeration(java.util.Collections.list(m_bgroup.getElements()));
		while (buttons.hasMoreElements()) {
			m_bgroup.remove((AbstractButton)buttons.nextElement());
		}
		m_panel.removeAll();
	}
	public void setState(boolean state) {
		Enumeration items;

		items = m_bgroup.getElements();
		while (items.hasMoreElements()) {
			((AbstractButton) items.nextElement()).setEnabled(state);
		}
	}
	public void setValue(Integer value)
	{
		Integer itemValue;
		AbstractButton button;
		boolean found = false;
		Enumeration buttons = m_bgroup.getElements();
		// Values and buttons are paired by position, so the nth value is taken to belong to the
		// nth button in group order.
		Enumeration values = m_itemValues.elements();

			Audit.audit(102, FILE, "Setting radio button to " + value);
			while (values.hasMoreElements()) {
				itemValue = (Integer) values.nextElement();
				// With more values than buttons, each extra value is logged and skipped rather
				// than ending the loop.
				if (!buttons.hasMoreElements()) {
					Audit.error(FILE, "Cannot find button for value being set");
					continue;
				}
				button = (AbstractButton) buttons.nextElement();
				if (	(value == null && itemValue == null)
					||	(value != null && value.equals(itemValue)) ) {
					button.setSelected(true);
					m_selectedItem = button.getModel();	// so actionPerformed ignores this selection
					m_currentValue = value;
					found = true;
					break;
				}
		}
		if (!found) {
			Audit.error(FILE, "Couldn't find value being set for radio button, " + value);
		}
	}
	/**
	* requestFocus - set the focus into the UI item
	* @param processCallbacks - true/false - if true, process the callbacks associated with the
	*					field when it gets re-focussed by user.
	*/

	public void requestFocus(boolean processCallbacks) {
		UIRadioButton button;

		// Records whether callbacks should run when the user focuses the field again.
		m_forceValueChanged = processCallbacks;
		button = getSelectedButton();
		if (button != null) {
			button.requestFocus();
		}
		else {
			Audit.error(FILE, "Cannot find selected button in requestFocus");
		}
	}
	public void addUIFocusListener(UIFocusGainedListener listener) {
		// Focus listeners are attached to the existing buttons once, on the first registration
		// only.
		if (m_focusListeners == null) {
			Enumeration buttons;
			buttons = m_bgroup.getElements();
			while (buttons.hasMoreElements()) ((AbstractButton)(buttons.nextElement())).addFocusListener(this);
			m_focusListeners = new Vector();
		}
		m_focusListeners.addElement(listener);
	}
	/*
		methods to implement ActionListener interface
	*/
	public void actionPerformed(ActionEvent e)
	{
		UIRadioButton button;
		Integer value = null;
		Audit.audit(103, FILE, e.toString());
		ButtonModel selectedButton = m_bgroup.getSelection();
		// ignore the event if the selected button hasn't actually changed
		if (selectedButton == m_selectedItem) {
			return;
		}
		m_selectedItem = selectedButton;
		button = getSelectedButton();
		if (button != null) {
			// m_currentValue is updated before listeners are told, so they see the new value.
			m_currentValue = button.getValue();
			generateValueChanged(m_currentValue);
		}
		else {
			Audit.error(FILE, "Cannot find selected button in button list");
		}
	}
}
