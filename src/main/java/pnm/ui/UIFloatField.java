package pnm.ui;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * An extended UITextField. This class adds float validation to
 * UITextField class.
 *
 * @see UITextField
 */
public class UIFloatField extends UITextField 
	implements Constants {

	private static final String FILE = "UIFloatField" ;

	protected static final char DECIMAL_POINT = '.' ;
	protected static final char SIGN = '-' ;
	/**
	 * Upper limit on the whole text, sign and decimal point included.
	 */
	protected static final int MAX_LENGTH = 30 ;

	private int m_maxIntLength ;
	private double m_maxValue ;
	private int m_precision ;
	private String m_allowedCharacter ;

	public UIFloatField(String label, boolean editable, 
		boolean doValidation, boolean showIndicator, int precision,
		String startupValue, String allowedChar, double maxValue, double minValue) {
		super(label, editable, doValidation, showIndicator, startupValue, 6) ;
		m_maxValue = maxValue ;
		m_precision = precision ;
		m_allowedCharacter = allowedChar ;
		// Digit count of the integer part of maxValue, e.g. 999.5 gives 3; used only to limit
		// length when extra characters are allowed.
		m_maxIntLength = Integer.toString(new Double(maxValue).intValue()).length() ;
		Audit.audit(102, FILE,
			"Float field created, max=" + m_maxValue) ;
	}

	/**
	 * Overriden methods from UITextField. Allow user
	 * to type digits, digit separator ('.'), sign ('-') and the
	 * allowed characters.
	 * <p>
	 * @param ch character to check for validation
	 * @return boolean return true is proper, false otherwise
	 */
	public boolean isValidChar(char ch) {
		return (Character.isDigit(ch) || ch == SIGN || ch == DECIMAL_POINT ||
			(m_allowedCharacter != null && m_allowedCharacter.indexOf(ch) >= 0)) ;
	}

	/**
	 * Overriden methods from UITextField. Check for maxValue, precision and
	 * MAX_LENGTH
	 * <p>
	 * @param str the string to digit in numeric keypad
	 * @return boolean return true is proper, false otherwise
	 */
	public boolean isValidString(String str) {
		boolean result = false ;
		int maxStrLen = MAX_LENGTH ;

		// Maximum length of the integer part
		int maxLen = 0 ;
		if (str.indexOf(SIGN) != -1) {
			// There is a minus sign in this str, so inc. maxLen
			maxLen = m_maxIntLength + 1 ;
		}
		else maxLen = m_maxIntLength ;

		if (m_allowedCharacter == null) {
			// If not allowing symbols (label, keyword...), convert field to
			// Double and check value
			if (str.length() == 1 && str.equals("-")) {
				// A lone minus sign is accepted so the user can type a negative number one key at
				// a time.
				result = true ;
			}
			else {
				try {
					double val = Double.valueOf(str).doubleValue() ;
					// Only an upper bound is checked, so any negative value passes the value test.
					if (val <= m_maxValue && str.length() <= maxStrLen) {
						// Accept str only if there aren't more than the specified
						// precision
						int precision = str.indexOf(DECIMAL_POINT) ;
						if (precision >= 0) {
							// The substring starts at the point, so it may hold precision digits
							// plus one, e.g. precision 2 accepts "1.25" but not "1.255".
							if (str.substring(precision).length() <= m_precision + 1) {
								result = true ;
							}
						}
						else result = true ;
					}
				}
				catch (NumberFormatException e) {
					// NumberFormatException indicates an invalid float.
					Audit.audit(14, FILE, 
						"Number format exception " + e) ;
				}
			}
		}
		else {
			if (str.length() <= maxStrLen) {
				// There are symbols used in this field. Accept string
				// if its integer part is not longer than maxLen
				int precision = str.indexOf(DECIMAL_POINT) ;
				if (precision >= 0) {
					if (str.substring(precision).length() <= m_precision + 1 &&
					precision <= maxLen) {
						result = true ;
					}
				}
				else if (str.length() <= maxLen) result = true ;
			}
		}
		return result ;
	}

	public void setValue(Double value) {
		m_validValue = value.toString() ;
		m_textField.setText(m_validValue) ;
	}

	public void setValue(double value) {
		m_validValue = Double.toString(value) ;
		m_textField.setText(m_validValue) ;
	}
}
