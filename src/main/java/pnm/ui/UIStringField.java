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
		String g_oid, 
		boolean g_useOID, 
		boolean g_rw, 
		boolean g_mandatory, 
		int g_size,
 		String g_tooltip,
		int g_maxSize,
		String DISALLOWED_CHARS_VALUE_KEY) {
		
		// call superclass constructor
		super(g_oid, g_useOID, g_rw, g_mandatory, g_tooltip, 8, g_size);
		
		// partial initialization
		m_maxLength = g_maxSize;
		if (DISALLOWED_CHARS_VALUE_KEY != null) {
			// The key is looked up to get the disallowed characters; a null key allows every
			// character.
			m_disallowChars = Translator.defaultTranslate(3, DISALLOWED_CHARS_VALUE_KEY);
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
