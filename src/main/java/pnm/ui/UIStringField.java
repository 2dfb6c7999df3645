package pnm.ui;

import pnm.util.Translator;

/**
 * Text field holding a string with a maximum length and an optional set
 * of disallowed characters.
 */
public class UIStringField extends UITextField {

	/**
	 * Instance variables
	 */
	private int m_maxLength;
	private String m_disallowChars;
	
	/**
	 * Constant: refers to this file
	 */
	private static final String FILE = "UIStringField";
		
	/**
	 * Constructor.
	 */
	public UIStringField(
		String label, 
		boolean editable, 
		boolean doValidation, 
		boolean showIndicator, 
		int presentation,
 		String startupValue,
		int maxLength,
		String disallowCharSet) {
		
		// call superclass constructor
		super(label, editable, doValidation, showIndicator, startupValue, 8, presentation);
		
		// partial initialization
		m_maxLength = maxLength;
		if (disallowCharSet != null) {
			// The key is looked up to get the disallowed characters; a null key allows every
			// character.
			m_disallowChars = Translator.defaultTranslate(3, disallowCharSet);
		} else {
			m_disallowChars = null;
		}
	}
	
	//////////////////////////////////////////////////////////////
	/////                                                    /////
	/////                    UIStringField class methods     /////
	/////                                                    /////
	//////////////////////////////////////////////////////////////
	
	/**
	 * Checks the entire string for validity.
	 * The string is invalid if the length is more than the maximum allowed.
	 * @param g_value string to check for validity.
	 * return true if string is valid else false.
	 */
	public boolean isValidString(String g_value) {
		// Length is in UTF-16 chars; a null value throws.
		if (g_value.length() > m_maxLength) {
			return false;
		}
		return true;
	}
	
	/**
	 * Determines if the character is valid i.e. does the character follow
	 * acceptable formatting requirements.
	 * @param g_character character to check for validity.
	 * return true if character is valid else false.
	 */
	public boolean isValidChar(char g_character) {

		// Check for invalid characters
		if (m_disallowChars == null) {
			return true;
		}
		else if (m_disallowChars.indexOf(g_character) < 0) {
			return true;
		}
		return false;
	}
}
