package pnm.ui;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * Extended JLabel class with requestFocusEnabled false, not focus
 * traversable, and using UIToolTip for its tooltips
 */
public class UILabel extends JLabel {
	/**
	 * UILabel constructor method
	 *
	 * @param text
	 */
	public UILabel(String text) {
		super(text) ;
		// Clicking the label does not move focus to it.
		setRequestFocusEnabled(false) ;
	}

	/**
	 * UILabel constructor method
	 *
	 * @param text
	 * @param icon
	 * @param horizontalAlignment
	 */
	public UILabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment) ;
		setRequestFocusEnabled(false) ;
	}

	/**
	 * UILabel constructor method
	 *
	 * @param text
	 * @param horizontalAlignment
	 */
	public UILabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment) ;
		setRequestFocusEnabled(false) ;
	}

	/**
	 * Labels are always skipped during focus traversal.
	 */
	public boolean isFocusTraversable() {
		return false ;
	}

	public JToolTip createToolTip() {
		// Tooltips use UIToolTip instead of the standard tooltip.
		UIToolTip tip = new UIToolTip();
		tip.setComponent(this) ;
		return tip ;
	}
}
