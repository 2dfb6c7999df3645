package pnm.ui;

import javax.swing.JToolTip;

/**
 * Tooltip drawn by UIToolTipUI: the tip text wrapped over several lines.
 * Each tooltip has its own UI object, because UIToolTipUI keeps the wrapped
 * lines of its tip.
 */
public class UIToolTip extends JToolTip {

	/**
	 * UIToolTip constructor method
	 */
	public UIToolTip() {
		super() ;
	}

	/**
	 * Installs the wrapping tooltip UI instead of the look-and-feel's own.
	 * Called by the constructor and on a look-and-feel change.
	 */
	public void updateUI() {
		// A new UIToolTipUI is created on every call. Without this override, JToolTip would
		// install the look-and-feel's tooltip UI and the text would not be wrapped.
		setUI(new UIToolTipUI()) ;
	}
}
