package pnm.ui;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.IntegerFormat;
import pnm.util.Translator;

/**
 * An extended UITextField. This class adds int validation to
 * UITextField class.
 *
 * @see UITextField
 */
public class UIIntField extends UITextField 
	implements Constants {

	private static final String FILE = "UIIntField" ;
	protected static final char SIGN = '-' ;
	protected static final int MAX_LENGTH = 20 ;

	private int m_maxValue ;
	private int m_minValue ;
	private int m_radix ;
	/**
	 * Base-10 fields keep 20 characters; other radixes use the digit count of maxValue in that
	 * radix.
	 */
	private int m_maxLength = MAX_LENGTH ;
	private String m_allowedCharacter ;

	public UIIntField(String label, boolean editable, boolean doValidation,
		boolean showIndicator, int radix, String startupValue, String allowedChar,
		int maxValue, int minValue) {
		super(label, editable, doValidation, showIndicator, startupValue, 6) ;
		m_maxValue = maxValue ;
		m_minValue = minValue ;
		m_radix = radix ;
		// Translate the allowed characters when given
		if (allowedChar != null) {
			m_allowedCharacter = Translator.defaultTranslate(3,
				allowedChar) ;
		}
		else m_allowedCharacter = null ;
		// Correct as needed the max length
		if (m_radix != 10) {
			// For example maxValue 255 in radix 16 gives "ff", so the length limit is 2.
			m_maxLength = Integer.toString(m_maxValue, m_radix).length();
		}
	}

	/**
	 * Overriden methods from UITextField. Allow user 
	 * to type digits and 'a' to 'f' (it depends on param radix).
	 * EXCEPTION: if radix is 10, allow using a sign char (since ints in a
	 * numeric field can be negative).
	 * <p>
	 * @param ch character to check for validation
	 * @return boolean return true is proper, false otherwise
	 */
	public boolean isValidChar(char ch) {
		// Character.digit takes letters for digits above 9 in the given radix; a minus sign is
		// allowed only in base 10.
		return (Character.digit(ch, m_radix) >= 0 || 
			(m_radix == 10 && ch == SIGN) ||
			(m_allowedCharacter != null 
			&& m_allowedCharacter.indexOf(ch) >= 0)) ;
	}

	/**
	 * Overriden methods from UITextField. Check for maxValue
	 * and the maximum length
	 * <p>
	 * @param str the string to digit in numeric keypad
	 * @return boolean return true is proper, false otherwise
	 */
	public boolean isValidString(String str) {
		boolean result = false ;

		// Maximum length of the string
		int maxLen = 0 ;
		if (str.indexOf(SIGN) != -1) {
			// There is a minus sign in this str, so inc. maxLen
			maxLen = m_maxLength + 1 ;
		}
		else maxLen = m_maxLength ;

		if (m_allowedCharacter == null) {
			// If not allowing symbols (label, keyword...), convert field to
			// int and check value
			if (str.length() == 1 && str.equals("-")) {
				// A lone minus sign is accepted so a negative number can be typed one key at a
				// time.
				result = true ;
			}
			else {
				try {
					// Negative values pass the max value check
					int tmp = Integer.parseInt(str, m_radix) ;
					// Negative values skip the upper bound, and minValue is not checked here, so
					// only the length limits them.
					if ((tmp <= m_maxValue || tmp < 0) && str.length() <= maxLen) {
						result = true ;
					}
				}
				catch (NumberFormatException e) {
					// NumberFormatException indicates an invalid integer.
					Audit.audit(14, FILE, 
						"Number format exception " + e) ;
				}
			}
		}
		else {
			// There are symbols used in this field. Accept string
			// if it is not longer than the decimal max value
			if (str.length() <= Integer.toString(m_maxValue).length()) {
				result = true ;
			}
		}
		return result ;
	}

	public void setValue(Integer integerVal) {
		setValue(integerVal.intValue()) ;
	}

	public void setValue(int intVal) {
		m_validValue = Integer.toString(intVal, m_radix) ;
		if (m_radix != 10)
			m_validValue = IntegerFormat.addLeadingZeros(m_validValue, m_maxLength) ;
		m_textField.setText(m_validValue) ;
	}
}
