/*
 * Wraps a word-wrapping, three-row JTextArea as a config field that reports trimmed text, blocks a
 * fixed set of characters and limits length while typing. When validation is on, keyPressed saves
 * the text and caret, keyTyped rejects single characters, and keyReleased checks the whole text
 * and restores the saved state on failure. m_validValue holds the last committed value: setValue
 * and clear reset it without notifying anyone, while fieldFocusLost compares it with the trimmed
 * text and, if they differ, updates it and fires the change notifications.
 */
package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;

public class UITextArea extends UIConfigField implements KeyListener
{	
	private	static final String FILE = "UITextArea";

	private	static final int	COLUMNS = 10;

	protected JTextArea m_textArea;

	/**
	 * Last committed value, null when the area is empty; fieldFocusLost compares the current text
	 * against it to decide whether a change is reported.
	 */
	protected String m_validValue = null;

	/**
	 * Text and caret saved in keyPressed, restored by keyReleased when the edited text fails a
	 * check.
	 */
	private String m_oldValue = null;

	private int m_oldCaretPosition;
	/**
	 * keyReleased accepts text only while its length stays strictly below this limit, so a limit
	 * of 10 allows at most 9 characters.
	 */
	private int m_maxLength;

	private String m_disallowedChars = "|@_\"?'%*";

	public UITextArea(String label, 
					 boolean editable, 
					 boolean doValidation, 
					 boolean showIndicator,
					 String startupValue,
					 int maxLength)
	{
		super(label, editable, doValidation, showIndicator);
		m_maxLength = maxLength;

		m_textArea = new JTextArea( 3, COLUMNS);
		m_textArea.setLineWrap( true);
		m_textArea.setWrapStyleWord( true);
		m_textArea.setMargin( new Insets( 0, 5, 0, 0));
		m_textArea.setDisabledTextColor(Color.black);
		setState( editable);
		
		// Key checks are attached only when validation was requested; without them any text can be
		// entered.
		if (m_doValidation)
			m_textArea.addKeyListener( this);
		// setValue also sets m_validValue, so the starting text is not reported as a change on the
		// first focus loss.
		setValue( startupValue);
	}


	public Component getComponent()
	{
		return m_textArea;
	}

	public Object getValue()
	{
		String value;
		String returnValue = m_textArea.getText();

		// Empty text maps to null, but whitespace-only text maps to an empty string, e.g. "   "
		// gives "" rather than null.
		if( returnValue.length() == 0)
			value = null;
		else
			value = returnValue.trim();
	
		return value;
	}

	public void setState( boolean enabled)
	{
		m_textArea.setEnabled( enabled);
		m_textArea.setBackground( enabled ? Color.white : Color.lightGray);
	}

	public void fieldFocusLost()
	{
		// trim off the text and then reset field with the trimmed text
		String oldValue = m_textArea.getText().trim();
		// Writing the trimmed text back first means getValue below returns null for
		// whitespace-only input.
		m_textArea.setText( oldValue);
		m_textArea.setCaretPosition(oldValue.length());
		super.fieldFocusLost();

		// there are three potential cases which might activate
		// the value changed condition
		String currentValue = (String) getValue();
		// 1, the field was blank but now has a value in it
		if ((m_validValue == null && currentValue != null)
			// 2, the field has a value now, but was blank before
			|| (m_validValue != null && currentValue == null)
			// 3, the new value doesn't match the stored value
			|| (m_validValue != null && !(m_validValue.equals(currentValue))))
		{
			m_validValue = currentValue;
			if (m_operationHandler != null)
				((OperationHandlerIfc)m_operationHandler).operationSelected(
									"valuechange", m_applicationInterface);

			generateValueChanged (  m_validValue);
		}
	}


	public void clear()
	{
		m_textArea.setText("");

		m_textArea.setCaretPosition(0);
		m_validValue = null;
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

		m_textArea.setText( value);
		m_textArea.setCaretPosition(value.length());
	}
	


	public void keyPressed( KeyEvent event)
	{
		m_oldValue        = m_textArea.getText();
		m_oldCaretPosition = m_textArea.getCaretPosition();
	}

	public void keyTyped( KeyEvent event)
	{
		char ch = event.getKeyChar();
		Audit.audit( 103, "UITextArea", "Get Called");
		Audit.audit( 103, "UITextArea", "The typed char is: " + ch);

		// Control keys such as backspace always pass; a printable character passes only if allowed
		// and the caret before the key is low enough, e.g. with a limit of 10 a caret at 8 accepts
		// and a caret at 9 rejects.
		if( Character.isISOControl( ch) || ( isValidChar( ch) && (m_oldCaretPosition + 1) < m_maxLength))
			return;

		Audit.audit( 103, "UITextArea", "Invalid character entered (typed) " + ch);

		// Consuming the event keeps the character out of the document.
		event.consume();
		c_toolkit.beep();
		return;
	} // end keyTyped( KeyEvent)

	public void keyReleased( KeyEvent event)
	{
		// Unchanged text, such as after arrow keys, and empty text skip all checks.
		String newValue = m_textArea.getText();

		// verify no new value was added
		if( newValue.equals( m_oldValue) || newValue.length() <= 0)
			return;

		// Check if the new text still fits the maximum length
		if( newValue.length() < m_maxLength)
		{
			// verify the characters are valid
			for( int i = 0 ; i < newValue.length() ; i++)
			{
				// Scanning the whole text catches characters that reached it without passing
				// keyTyped, such as pasted ones.
				if( isValidChar( newValue.charAt( i)))
					continue;
 
				Audit.audit( 103, "UITextArea", "Invalid character entered (released) " + newValue.charAt(i));

				c_toolkit.beep();
				m_textArea.setText( m_oldValue);
				m_textArea.setCaretPosition( m_oldCaretPosition);
				return;
			}
			return;
		}

		// Reached when the length is at or above m_maxLength; the whole edit is undone, not
		// truncated.
		Audit.audit( 103, "UITextArea", "Invalid string entered (released) " + newValue);

		c_toolkit.beep();
		m_textArea.setText( m_oldValue);
		m_textArea.setCaretPosition( m_oldCaretPosition);
		return;
	} // end keyReleased( KeyEvent)

	protected boolean isValidChar( char character)
	{
		// indexOf gives -1 when the character is not in the blocked set, so only those listed
		// characters are rejected.
		if( m_disallowedChars.indexOf( character) < 0)
			return true;
		return false;
	}

	/**
	 * Accepts every string; nothing in this class calls it.
	 */
	protected boolean isValidString( String message)
	{
		return true;
	}

} // end class UITextArea
