package pnm.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.Translator;

/**
 * The panel of one field group of a window: a titled border with the group label, and one row
 * per field holding the field's label, its component and its additional components (slider,
 * values button). It is also the source of the indicator icons shown on the field labels.
 */
public class UIConfigGroup implements Constants {
	private static final String FILE = "UIConfigGroup";

	/**
	 * Image files of the indicators 1 to 4: modified, error, new row, error on a new row.
	 * Indicator 0 (clear) is UIConstants.CLEAR_ICON.
	 */
	private static final String[] INDICATOR_IMAGES = { null, "indicator_modified.gif",
		"indicator_error.gif", "indicator_new.gif", "indicator_new_error.gif" };

	private JPanel m_panel;
	private GridBagLayout m_bag;
	private GridBagConstraints m_cons;
	private Vector m_fields = new Vector();	// fields of this group, in the order added
	private UIFocusGainedListener m_focusListener = null;	// told when a field gains focus

	/**
	 * Creates the panel of a group
	 *
	 * @param groupLabel     label code of the group, shown as the border title (may be null)
	 */
	public UIConfigGroup(String groupLabel) {
		m_bag = new GridBagLayout();
		m_panel = new JPanel(m_bag);
		if (groupLabel != null) {
			m_panel.setBorder(BorderFactory.createTitledBorder(
					Translator.defaultTranslate(3, groupLabel)));
		}
		m_cons = new GridBagConstraints();
		m_cons.insets = new Insets(2, 5, 2, 5);
		m_cons.anchor = GridBagConstraints.WEST;
		// Starts at -1 so that the increment in addField puts the first field on row 0.
		m_cons.gridy = -1;
	}

	/**
	 * Returns the indicator icon: 0 clear, 1 modified, 2 error, 3 new row, 4 error on a new row
	 */
	public static ImageIcon getIndicator(int indicator) {
		ImageIcon icon = UIConstants.CLEAR_ICON;

		// 1 to 4 index the image table. 0 gives the clear icon without a log. Anything else,
		// negative or 5 and up, is logged and also gets the clear icon.
		if (indicator > 0 && indicator < INDICATOR_IMAGES.length) {
			icon = ImageFactory.getIcon(INDICATOR_IMAGES[indicator]);
		} else if (indicator != 0) {
			Audit.error(FILE, "getIndicator - Invalid indicator " + indicator);
		}
		return icon;
	}

	/**
	 * The panel to place in the window
	 */
	public Container getContainer() {
		return m_panel;
	}

	/**
	 * Sets the listener (the window) told when a field of this group gains focus; it is passed
	 * to every field added afterwards.
	 */
	public void setFocusListener(UIFocusGainedListener focusListener) {
		m_focusListener = focusListener;
	}

	/**
	 * Adds a field on a new row: its label, its component and each of its additional
	 * components. A slider is shown between its minimum and maximum labels.
	 */
	public void addField(UIConfigField field) {
		m_cons.gridy++;
		m_cons.gridx = 0;
		// m_cons is shared by every row and keeps the settings of the last component added, so
		// weight and fill are reset at the start of each row.
		m_cons.weightx = 0;
		m_cons.fill = GridBagConstraints.NONE;
		if (field.getLabel() != null) {
			m_panel.add(field.getLabel(), m_cons);
		}

		m_cons.gridx = 1;
		// Only the component column takes extra width. It stretches when the panel widens, while
		// labels and buttons keep their preferred size.
		m_cons.weightx = 100;
		m_cons.fill = GridBagConstraints.HORIZONTAL;
		m_panel.add(field.getComponent(), m_cons);

		// Additional components must not stretch; each addComponent moves one column right on the
		// same row.
		m_cons.weightx = 0;
		m_cons.fill = GridBagConstraints.NONE;
		Vector v = field.getAdditionalComponents();
		if (v != null) {
			for (Enumeration e = v.elements(); e.hasMoreElements();) {
				UIComponentIfc comp = (UIComponentIfc)e.nextElement();
				if (comp instanceof UISliderField) {
					// A slider takes three columns (minimum label, slider, maximum label). With a
					// slider and then a values button, these fill columns 2 to 4 and the button
					// lands in 5.
					addComponent(new JLabel(((UISliderField)comp).getMinLabel()));
					addComponent(comp.getComponent());
					addComponent(new JLabel(((UISliderField)comp).getMaxLabel()));
				} else {
					addComponent(comp.getComponent());
				}
			}
		}

		// Only fields added after setFocusListener get the listener; earlier fields are not
		// updated.
		if (m_focusListener != null) {
			field.addUIFocusListener(m_focusListener);
		}
		m_fields.addElement(field);
	}

	/**
	 * Adds a component in the next column of the current row
	 */
	private void addComponent(Component comp) {
		m_cons.gridx++;
		m_panel.add(comp, m_cons);
	}

	/**
	 * Makes every field of the group editable or read-only
	 */
	public void setEditable(boolean editable) {
		for (Enumeration e = m_fields.elements(); e.hasMoreElements();) {
			((UIConfigField)e.nextElement()).setEditable(editable);
		}
	}

	/**
	 * Enables or disables every field of the group; a field's own editable state is kept
	 */
	public void setEnabled(boolean enabled) {
		for (Enumeration e = m_fields.elements(); e.hasMoreElements();) {
			((UIConfigField)e.nextElement()).setEnabled(enabled);
		}
	}
}
