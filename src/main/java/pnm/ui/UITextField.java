/*
 * Wraps a JTextField, or a JPasswordField for presentation 3, as a config field that can carry an
 * attached slider and button which follow its enabled state and value. Both constructors end in
 * setComponentProperties, which registers this object for Enter, focus and, when validating, key
 * events, then sets the starting value. Typing is checked per character in keyTyped and over the
 * whole text in keyReleased, rolling back to the last accepted text and caret. Losing focus trims
 * the text and, when it differs from m_validValue or a forced change is pending, commits it,
 * updates the slider and fires the change notifications.
 */
package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;

public class UITextField extends UIConfigField
                         implements Constants,
									ActionListener,
									KeyListener,
									FocusListener
{	
	private	static final String FILE = "UITextField";

	protected JTextField m_textField;

	/**
	 * Last committed value, null when empty; with a slider attached it holds the slider's scaled
	 * value after a focus loss rather than the typed text.
	 */
	protected String m_validValue = null;

	/**
	 * Rollback target for keyReleased: set on focus gain, by setValue and clear, and after each
	 * accepted keystroke.
	 */
	private String m_oldValue = null;

	private int m_oldCaretPosition;
	/**
	 * 3 selects a password field and 4 or 5 change the case of typed letters; the first
	 * constructor leaves it at 0, so input is unchanged.
	 */
	private int m_presentation;
	/**
	 * Every component passed to addAdditionalComponents, in order; null until the first one is
	 * added.
	 */
	protected Vector m_additionalComponent = null;
	/**
	 * Only the most recently added slider and button are kept for syncing; adding a second one
	 * replaces the first.
	 */
	private UISliderField m_sliderField = null;
	private UIButton m_buttonAttached = null;

	public UITextField( String label, 
					   boolean editable, 
					   boolean doValidation, 
					   boolean showIndicator,
					   String startupValue,
					   int columns)
	{

		super( label, editable, doValidation, showIndicator);

		m_textField = new JTextField();

		// The field is created first because setComponentProperties configures it.
		setComponentProperties (editable, columns, startupValue);
	}

	public UITextField( String label, 
					   boolean editable, 
					   boolean doValidation, 
					   boolean showIndicator,
					   String startupValue,
					   int columns,
					   int presentation)
	{
		super( label, editable, doValidation, showIndicator);

		// presentation 3 masks the input as a password
		if (presentation == 3)
			m_textField = new JPasswordField();
		else 
			m_textField = new JTextField();

		this.m_presentation = presentation;
		this.m_presentation = presentation;

		setComponentProperties (editable, columns, startupValue);
	}

	public void setComponentProperties (boolean enabled, int columns, String startUpValue)
	{
		m_textField.setMargin( new Insets( 0, 1, 0, 0));
		m_textField.setColumns(columns);
		m_textField.setDisabledTextColor(Color.black);
		setState( enabled);

		m_textField.addActionListener(this);
		m_textField.addFocusListener(this);

		if (m_doValidation) m_textField.addKeyListener( this);
		// Going through setValue commits the starting text, so it does not count as a change on
		// the first focus loss.
		setValue( startUpValue);
	}

	public Component getComponent()
	{
		return m_textField;
	}

	public Vector getAdditionalComponents()
	{
		return m_additionalComponent;
	}

	/**
	 * Any component is stored in the list; sliders and buttons are also remembered so state and
	 * value changes reach them.
	 */
	public void addAdditionalComponents (UIComponentIfc comp)
	{
		if (m_additionalComponent == null)
			m_additionalComponent = new Vector();
		m_additionalComponent.addElement(comp);

		if (comp instanceof UISliderField)
			m_sliderField = (UISliderField)comp;
		else if (comp instanceof UIButton)
			m_buttonAttached = (UIButton) comp;
	}

	/**
	 * caller must be a PnmActiveObject or the cast throws ClassCastException; with no button
	 * attached the call only logs an error.
	 */
	public void setButtonInfo(Object caller, String eventName, Object[] args)
	{
		if (m_buttonAttached != null)
			m_buttonAttached.setButtonEvent((PnmActiveObject)caller, eventName, args);
		else
			Audit.error("UITextField","setButtonInfo called when no button attached!");

	}

	public Object getValue()
	{
		String value;
		String returnValue = m_textField.getText();

		// As in the text area, whitespace-only text yields "" rather than null.
		if( returnValue.length() == 0)
			value = null;
		else
			value = returnValue.trim();
	
		return value;
	}

	public void setState( boolean enabled)
	{
		m_textField.setEnabled( enabled);
		// The attached slider and button are switched together with the field so they cannot be
		// used while it is disabled.
		if (m_sliderField != null) m_sliderField.setEnabled(enabled);
		if (m_buttonAttached != null) m_buttonAttached.setEnabled(enabled);
		m_textField.setBackground( enabled ? Color.white : Color.lightGray);
	}

	public void focusGained(FocusEvent ev)
	{
		super.focusGained(ev);
        Audit.audit(103, "UITextField","Enter focusGained...");
        // Saving the baseline here means a rejected edit reverts to the text present when focus
        // arrived or after the last accepted key.
        m_oldValue = m_textField.getText();
        m_oldCaretPosition = m_textField.getCaretPosition();
	}

	public void fieldFocusLost()
	{
		// trim off the text and then reset field with the trimmed text
		String oldValue = m_textField.getText().trim();
		m_textField.setText( oldValue);
		m_textField.setCaretPosition(oldValue.length());
		super.fieldFocusLost();

		// there are three potential cases which might activate
		// the value changed condition
		String currentValue = (String) getValue();

		// 0, if the forceValueChanged is forcefully set to true
		if (m_forceValueChanged
			// 1, the field was blank but now has a value in it
			|| (m_validValue == null && currentValue != null)
			// 2, the field has a value now, but was blank before
			|| (m_validValue != null && currentValue == null)
			// 3, the new value doesn't match the stored value
			|| (m_validValue != null && !(m_validValue.equals(currentValue))))
		{
			// Resetting the flag makes a forced change fire only once.
			m_forceValueChanged = false;
			m_validValue = currentValue;

		    // need to take care of the slider field. If it exists, its value
		    // needs to be changed. The value of the slider object needs to be 
		    // used as the value change will be generated.
		    if (m_sliderField != null)
		    {
			    m_sliderField.setValue(currentValue);  // sets value and scales it properly
			    m_validValue = m_sliderField.getScaledValue(); 
		    }

			if (m_operationHandler != null)
				((OperationHandlerIfc)m_operationHandler).operationSelected(
									"valueChange", m_applicationInterface);

			// The value reported is m_validValue, which is the slider's scaled value when a slider
			// exists.
			generateValueChanged(m_validValue);
		}

	}

	public void clear()
	{
		m_textField.setText("");
		// Resetting the rollback text keeps keyReleased from restoring the text that was just
		// cleared.
		m_oldValue = "";
		m_textField.setCaretPosition(0);
		m_validValue = null;
		if (m_sliderField != null) m_sliderField.setValue((String)null);
	}

	public void setValue( Object value)
	{
		setValue( (String) value);
	}

	public void setValue( String value)
	{
		if( value == null)
		{
			value = "";
			m_validValue = null;
		}
		else
		{
			m_validValue = value;
		}

		m_textField.setText( value);
		// The rollback baseline and the slider follow the new text; m_validValue keeps the raw
		// string until a focus loss replaces it with the scaled value.
		m_oldValue = value;
		if (m_sliderField != null) m_sliderField.setValue(value);
		m_textField.setCaretPosition(value.length());
	}
	

	// invoked when enter is pressed in the text field
	public void actionPerformed(ActionEvent ev)
	{
		Audit.audit(103, "UITextField", "Enter pressed on text field");
		if (m_sliderField != null)
		{
			// Enter updates the slider but leaves m_validValue alone, so a later focus loss still
			// reports the edit.
			m_sliderField.setValue((String) getValue());
		}
		if (m_callbackObject != null)
		{
			// Only the callback is notified here; the operation handler is notified only from
			// fieldFocusLost.
			generateValueChanged(getValue());
		}
	}

	/**
	 * Left empty because focusGained and accepted keyReleased calls keep the rollback baseline.
	 */
	public void keyPressed( KeyEvent event)
	{
	}

	public void keyTyped( KeyEvent event)
	{
		char ch = event.getKeyChar();
		
		// presentation 4 forces lowercase, 5 forces uppercase
		if (m_presentation == 4)
		{
			ch = Character.toLowerCase(ch);
			// setKeyChar changes the character that reaches the document, so "a" typed in
			// presentation 5 is inserted as "A".
			event.setKeyChar(ch);
		}
		else if (m_presentation == 5)
		{
			ch = Character.toUpperCase(ch);
			event.setKeyChar(ch);
		}

		// The case-converted character is the one that gets validated.
		if( Character.isISOControl( ch) || isValidChar(ch))
			return;

		Audit.audit(103, "UITextField", "Invalid character entered (typed) " + ch);
		
		event.consume();
		c_toolkit.beep();
		return;
	} // end keyTyped( KeyEvent)

	public void keyReleased( KeyEvent event)
	{
		String newValue = m_textField.getText();
		// The caret is read now so it can become the new baseline if the text passes.
		int newCaretPosition = m_textField.getCaretPosition();

		// verify a new value was added
		if( newValue.equals( m_oldValue) || newValue.length() <= 0)
			return;
	
		// verify the characters are valid
		for( int i = 0 ; i < newValue.length() ; i++)
		{
			// Checks the full text so characters that skipped keyTyped are caught too.
			if( isValidChar( newValue.charAt( i)))
				continue;

			Audit.audit(103, "UITextField", "Invalid character entered (released) " + newValue.charAt(i));

			c_toolkit.beep();
			m_textField.setText( m_oldValue);
			m_textField.setCaretPosition( m_oldCaretPosition);
			return;
		}

		// Check if string is proper string
		if( !isValidString( newValue))
		{
			Audit.audit(103, "UITextField", "Invalid string entered (released) " + newValue);

			c_toolkit.beep();
			m_textField.setText( m_oldValue);
			m_textField.setCaretPosition( m_oldCaretPosition);
			return;
		}
			
		// save state information
		m_oldValue = newValue;
		// Advancing the baseline after each accepted key means a later rejection undoes only that
		// later edit.
		m_oldCaretPosition = newCaretPosition;
		return;
	} // end keyReleased( KeyEvent)

	/**
	 * Accepts every character, so with this method the checks in keyTyped and keyReleased reject
	 * nothing.
	 */
	public boolean isValidChar( char character)
	{
		return true;
	}

	public boolean isValidString( String message)
	{
		return true;
	}


	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (m_sliderField != null) m_sliderField.setEnabled(enabled);
		if (m_buttonAttached != null) m_buttonAttached.setEnabled(enabled);
		// The field becomes editable only while both the enabled and editable flags hold, so a
		// read-only field stays grey even when enabled.
		setState(m_isEnabled && m_isEditable);
	}
}
