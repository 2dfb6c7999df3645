package pnm.ui;

import java.awt.Component;

import pnm.util.Translator;

/**
 * Class to add unmodifiable labels to configPanels.
 *
 */
public class UILabelField extends UIConfigField 
	implements UIComponentIfc {
	
	private static final String FILE = "UILabelField" ;

	private UILabel m_label ;

	/**
	 * UILabelField constructor method
	 *
	 * @param label
	 * @param showIndicator label shows field indicators
	 * @param description label information
	 */
	public UILabelField(String label, boolean showIndicator, String description) {
		// Field is never editable or validated; only showIndicator comes from the caller.
		super(label, false, false, showIndicator) ;
		m_label = new UILabel(
			Translator.defaultTranslate(3, description)) ;
	}

	/**
	 * UIComponentIfc interface implementation
	 */
	public Component getComponent() {
		return m_label ;
	}
	public void setState(boolean state) {
	}
	public Object getValue() {
		String value = m_label.getText() ;
		// An empty label reads as null, the same value setValue(null) stores as empty text.
		if (value.equals("")) value = null ;
		return value ;
	}
	public void clear() {
	}
	public void setValue(Object value) {
		// A value that is not a String fails the cast with ClassCastException.
		setValue((String)value) ;
	}
	public void setValue(String description) {
		String val = "" ;
		if (description == null) val = "" ;
		else val = Translator.defaultTranslate(3, description) ;
		m_label.setText(val) ;
	}
}
