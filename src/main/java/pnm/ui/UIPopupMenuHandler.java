package pnm.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import pnm.util.Audit;

/**
 * This class handles PopupMenu's constructed by the UINavigator and other UI
 * components. The class is used as a MouseEvent listener for each component to
 * which a PopupMenu should be associated with. The PopupMenu will only appear
 * in response to MouseEvent's fired from the right mouse button.
 * 
 */
public class UIPopupMenuHandler extends MouseAdapter
{
	public static final String FILE = "UIPopupMenuHandler";

	/**
	 * @param menu the popup menu to show
	 */
	public UIPopupMenuHandler(JPopupMenu menu)
	{
		super();
		m_popupMenu = menu;
	}

	private JPopupMenu m_popupMenu;

	/**
	 * @param e
	 */
	public void mouseClicked(MouseEvent e)
	{
		// If this is the right mouse button, then
		// show the popup menu.
		if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
		{
			placePopupMenu(e);
		}
	}

	/**
	 * @param e
	 */
	public void mouseReleased(MouseEvent e)
	{
		// If this is the right mouse button, then
		// show the popup menu.
		if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
		{
			placePopupMenu(e);
		}
	}

	/**
	 * Extra gap in pixels left below the menu when it is moved up from the bottom edge of the
	 * screen.
	 */
	private static final int verticalPad = 30;

	/**
	 * Since the standard Swing PopupMenu actually appears out of bounds on the
	 * screen when called into action, we place the menu inside the bounds.
	 * 
	 * @param e
	 * 		MouseEvent that caused this menu to appear.
	 */
	private void placePopupMenu(MouseEvent e)
	{
		if (m_popupMenu != null)
		{
			// Display the menu.
			m_popupMenu.show(e.getComponent(), e.getX(), e.getY());
	
			// Get the coordinates of where the menu was placed.
			// NOTE: Only AFTER the menu has been shown, will we actually
			// know whether or not they have been put out of bounds.
			Point location = m_popupMenu.getLocationOnScreen();
	
			int menuX = location.x;
			int menuY = location.y;
			int menuHeight = m_popupMenu.getHeight();
			int menuWidth = m_popupMenu.getWidth();
	
			// Pad the vertical whitespace on the bottom of the screen
			// so that we don't pointlessly traverse the menu down to the
			// menu item
			// we are interested in.
	
			// If the menu is currently off the screen to the right
			if ((menuX + menuWidth) > UIConstants.SCREEN_WIDTH)
			{
				// Set the X coord to the far right of the screen, minus
				// the width
				// of the menu.
				Audit.audit(102, FILE,
						"Popup menu is out of bounds horizontally, adjusting.");
				m_popupMenu.setLocation(UIConstants.SCREEN_WIDTH
						- menuWidth, menuY);
				// The corrected x is read back so that a following vertical move does not restore
				// the old horizontal position.
				menuX = m_popupMenu.getLocationOnScreen().x;
			}
			// If the menu is currently off the screen to the bottom
			if ((menuY + menuHeight) > UIConstants.SCREEN_HEIGHT)
			{
				// Set the Y coord to the bottom of the screen, minus the
				// height of the menu.
				Audit.audit(102, FILE,
						"Popup menu is out of bounds vertically, adjusting.");
				// Example: with a 768-high screen, a 300-high menu at y=600 is moved to
				// y=768-300-30=438.
				m_popupMenu.setLocation(menuX, UIConstants.SCREEN_HEIGHT
						- menuHeight
						- verticalPad);
			}
		}
	}
}
