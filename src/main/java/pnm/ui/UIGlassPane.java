package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pnm.util.Audit;

/**
 * A glasspane is a special panel which can be used to block mouse events
 * to objects behind it, and capture key events. This instrument will be 
 * used to lock windows.
 */
public class UIGlassPane extends JPanel implements  
	MouseListener {

	private final String FILE = "UIGlassPane" ;
	/**
	 * Wait cursor shown while captured; the default cursor is restored on release.
	 */
	private final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR) ;
	private final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR) ;
	private final ImageIcon c_hourglassIcon = new ImageIcon(
		UIConstants.IMAGES_DIR + "hourglass.gif") ;
	private JLabel m_hourglass ;

	public UIGlassPane() {
		setLayout(new BorderLayout() ) ;
		setOpaque(false) ;
		setCursor(defaultCursor) ;
		// The empty key listener makes the pane take key events while it has focus, so they are
		// swallowed rather than reaching the window behind it.
		addKeyListener( new KeyListener() {
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		}) ;
		// A mouse listener on the pane makes it take mouse events, so components beneath it get no
		// clicks while it is visible.
		addMouseListener(this) ;
	}


	/**
	 * Capture/release key and mouse events. When capturing, the pane is
	 * shown, grabs the focus and shows the wait cursor; when releasing,
	 * it is hidden and the default cursor is restored.
	 */
	public void setCaptured(boolean capture) { 
        Audit.audit(101, FILE, 
			"setCaptured called - locking window? " + capture) ;
		setVisible(capture) ;
		if (capture) {
			validate() ;
			// Taking focus and making itself the next focusable component keeps keyboard focus
			// from moving to components under the pane.
			grabFocus() ;
			setNextFocusableComponent(this) ;
			setCursor(waitCursor) ;
			Audit.audit(101, FILE, "Focus grabbed.") ;
		}
		else {
			setCursor(defaultCursor) ;
			setNextFocusableComponent(null) ;
		}
		repaint() ;
    }


	/**
	 * MouseListener implementation. A mouse press activates the
	 * internal frame holding this pane.
	 */
	public void mouseClicked(MouseEvent evt) {}

	public void mouseEntered(MouseEvent evt) {}

	public void mouseExited(MouseEvent evt) {}

	public void mousePressed(MouseEvent evt) {
		// The root pane's parent is the frame that holds it; only a UIInternalFrame is brought to
		// the front.
		Container root = getRootPane().getParent() ;
		if (root instanceof UIInternalFrame) 
			((UIInternalFrame)root).activateWindow() ;
	}

	public void mouseReleased(MouseEvent evt) {}
}
