package pnm.ui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * This class listens for focus events and shows in the status bar the
 * message registered for the component which gained the focus.
 */
public class UIStatusBarListener implements FocusListener, Constants {

	/**
	 * Instance variables
	 */
	private UIStatusBar m_statusBar;
	
	/**
	 * Vector holding component/message pairs.
         * m_statusMessages[0] = Components, [1] = Messages.
         */
	private Vector[] m_statusMessages;
	
	/**
	 * Constructor.
	 */
	public UIStatusBarListener(UIStatusBar g_statusBar) {
		
		// partial class initialization
		m_statusBar = g_statusBar;
		// The two vectors are parallel: index i in one matches index i in the other, so they must
		// be grown together.
		m_statusMessages = new Vector[2];
		
		// create the vectors which will be used to store the status messages and components
		m_statusMessages[0] = new Vector();
		m_statusMessages[1] = new Vector();
	}
	
	public void registerComponent(Component g_component, String g_msg) {
		
		Audit.audit(10, toString(), "Enter registerComponent() arguments: g_component = " + g_component + ", g_msg = " + g_msg);
		
		// make this listener listen for focus gained events on the component
		g_component.addFocusListener(this);
		
		// add the component and message to the vector
		m_statusMessages[0].addElement(g_component);
		m_statusMessages[1].addElement(g_msg);
		
		Audit.audit(10, toString(), "Exit registerComponent()");
	}
	
	public void updateComponent(Component g_component, String g_msg) {
		
		Audit.audit(10, toString(), "Enter updateComponent() arguments: g_component = " + g_component + ", g_msg = " + g_msg);
		
		// update the message for this component
		boolean b_found = false;
		for (int i = 0; i < m_statusMessages[0].size(); i++) {
            // Identity comparison, so only the very same component instance matches.
            if (g_component == m_statusMessages[0].elementAt(i)) {
            	m_statusMessages[1].set(i, g_msg);
            	b_found = true;
            	break;
            } 
		}
		
		// register as a new component if not already registered
		if (!b_found) {
			registerComponent(g_component, g_msg);
		}
		
		Audit.audit(10, toString(), "Exit updateComponent()");
		
		//  force status bar to update, do this by "re-gaining" focus of component
		focusGained(new FocusEvent(g_component, 1));
	}
	
	public void focusGained(FocusEvent g_event) {
		
		Audit.audit(10, toString(), "Enter focusGained() arguments: g_event = " + g_event);
		
		// lookup message corresponding to component which has obtained focus
		for (int i = 0; i < m_statusMessages[0].size(); i++) {
			
			// check to see if the component has the focus
			if (g_event.getSource() == m_statusMessages[0].elementAt(i)) {
				
				// component has focus, store its message in the status bar
				m_statusBar.update((String)m_statusMessages[1].elementAt(i));
			}
		}
		
		Audit.audit(10, toString(), "Exit focusGained()");
	}
	
	public void focusLost(FocusEvent g_event) {
		
		Audit.audit(10, toString(), "Enter focusLost() arguments: g_event = " + g_event);
		
		// empty the status bar
		m_statusBar.update("");
		
		Audit.audit(10, toString(), "Exit focusLost()");
	}
}
