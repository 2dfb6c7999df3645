package pnm.ui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

/**
 *  Base class for config field components <p>
 *
 */
public
class UIConfigField implements Constants, UIConfigFieldIfc, FocusListener, UIFocusLostListener
{
	private static final String FILE = "UIConfigField";
	/**
	 * Shared counter guarded by the synchronized getId, so fields built on different threads get
	 * distinct ids.
	 */
	private static int c_id = 0;
	private static synchronized int getId()
	{
		return c_id++;
	}

	protected static Toolkit c_toolkit = Toolkit.getDefaultToolkit();

	private UILabel m_label = null;
	private String m_id;
	protected Object m_windowId;	// Reference to the window
	protected boolean m_isEditable, m_isEnabled, m_doValidation, m_showIndicator; // enable control variables

	protected PnmActiveObject m_callbackObject = null;
	protected Object m_operationHandler = null;	// operation handler
	protected PnmApplicationIfc m_applicationInterface = null; // application interface
	protected String m_enterEvent	= null;		// event on how enter key is handled
	protected boolean m_forceValueChanged = false;	// Is this an updated field we want to generate a fake value changed event for?

	private Vector m_controlledButtons = null;	// Buttons that this field manipulates when it has focus
	protected Vector m_focusListeners = null;	// Listeners for focus changing
	protected String m_statusBarText = null;	// Text to set the status bar to when this field gains focus
	

	/**
	 *  Config field constructor <p>
	 *
	 *@param  label          Label for field
	 *@param  isEditable     Is field initially editable
	 *@param  doValidation   Is validation to be performed for this field
	 *@param  showIndicator  Display field indicators (error indicators, update indicators, etc.)
	 */
	public
		UIConfigField(String label, boolean isEditable, boolean doValidation, boolean showIndicator)
	{
		// by default enabled is always true
		m_isEnabled = true;

		m_isEditable = isEditable;
		m_doValidation = doValidation;
		m_showIndicator = showIndicator;

		if(label != null) {
			String translatedLabel = Translator.defaultTranslate(3, label);

			if(m_showIndicator) {
				// Labels of fields that show indicators start with indicator 0.
				m_label = new UILabel(translatedLabel, UIConfigGroup.getIndicator(0), 0);
			}
			else {
				m_label = new UILabel(translatedLabel);
			}
			m_label.setVerticalTextPosition(m_label.CENTER);

			// Status bar text for this field, if a translation for it is supplied
			m_statusBarText = Translator.defaultTranslate(7, label);
			// defaultTranslate returns its input when no status bar text exists, so an equal
			// result means none is configured.
			if(m_statusBarText.equals(label)) m_statusBarText = null;	// no status bar text supplied
		}

		// For example, the fourth field created gets "UIConfigField3". Only toString uses this id.
		m_id = "UIConfigField" + Integer.toString(UIConfigField.getId());

	}

	/**
	 * toString - returns UIConfigField<unique ID> (i.e UIConfigField3)
	 */
	public
	String toString() 
	{
		return m_id;
	}

	/**
	 * Sets the help text for the field's label tool tip <P>
	 */
	public void
	setHelpText(String helpText)
	{
		if (m_label != null) {
			helpText = Translator.defaultTranslate(6, helpText);

			m_label.setToolTipText(helpText);
		}
	}


	/**
	 *  Gets the call back object for this field <p>
	 *
	 *@return    The PnmActiveObject value
	 */
	public PnmActiveObject
    getCallbackObject()
	{
		return m_callbackObject;
	}

	/**
	 *  Sets the call back object for this field <p>
	 *
	 *@param  callbackObject                The new callback object
	 *@param  windowId                      The new callback object window id
	 */
	public void
    setCallbackObject(PnmActiveObject callbackObject, Object windowId)
	{
		m_callbackObject = callbackObject;
		m_windowId = windowId;
	}

	/**
	 *  Sets the enter event for this field <p>
	 *
	 *@param  enterEvent  The new enter event
	 */
	public void
    setEnterEvent(String enterEvent)
	{
		m_enterEvent = enterEvent;
	}


	/**
	 *  Gets the operation handler for this field <p>
	 *
	 *@return    The operation handler
	 */
	public Object
    getOperationHandler()
	{
		return m_operationHandler;
	}

	/**
	 *  Sets the operation handler for this field <p>
	 *
	 *@param  handler                   The new operation handler
	 *@param  windowId                  The new operation handler window id
	 */
	public void
    setOperationHandler(Object handler, Object windowId)
	{
		m_operationHandler = handler;
		m_windowId = windowId;
	}


	/**
	 * Get the application interface object of this field's operation handler
	 *
	 * @return    The application interface object
	 */
	public PnmApplicationIfc getApplicationInterface() {
		return m_applicationInterface;
	}

	/**
	 * Set the application interface object of this field's operation handler
	 *
	 * @param applicationInterface                           The new application interface object
	 */
	public void setApplicationInterface(PnmApplicationIfc applicationInterface) {
		m_applicationInterface = applicationInterface;
	}

	/**
	 * Attaches a button that is to be attached to this field when the field gains focus. This
	 * button will be disabled if this field loses focus. <p>
	 */
	public void
	attachControlledButton(UIButton uiControlledButton)
	{
		if(m_controlledButtons == null) {
			m_controlledButtons = new Vector();
		}
		m_controlledButtons.addElement(uiControlledButton);

		// Watch to make sure we don't get the button getting focus
		uiControlledButton.ignoreFocusEvents();
	}

	
	/*
	 * DEFAULT IMPLEMENTATIONS FOR SUBCLASSES TO OVERRIDE
	 */

	/**
	 *  Sets the value for the field <p>
	 *
	 *@param  value  Value for the field
	 */
	public void
		setValue(Object value)
	{
	}


	/**
	 *  Gets the value for the field <p>
	 *
	 *@return    Value of the field
	 */
	public Object
		getValue()
	{
		return null;
	}


	/**
	 *  Sets the value for the field <p>
	 *
	 *@param  value  Value for the field
	 */
	public void
		setValue(String value)
	{
	}


	/**
	 *  Clears the field (i.e. set the text area to an empty string)<p>
	 *
	 */
	public void
		clear()
	{
	}


	/**
	 *  Sets the state of the field <p>
	 *
	 *@param  state  State of the fields
	 */
	public void
		setState(boolean state)
	{
	}


	/**
	 *  Sets the items for the field <p>
	 *
	 *@param  labels        Vector of labels
	 *@param  values        Vector of values
	 *@param  initialValue  Initial value
	 */
	public void
		setItems(Vector labels, Vector values, Integer initialValue)
	{
	}


	/**
	 *  Sets the items for the field where item list is from the database <p>
	 *
	 *@param  labels        Vector of labels
	 *@param  values        Vector of values
	 *@param  initialValue  Initial value
	 *@param  enumListId    EnumList identifier
	 */
	public void
		setItems(Vector labels, Vector values, Integer initialValue, int enumListId)
	{
	}


	/**
	 *  Pushes items onto a list <p>
	 *
	 *@param  label  Label to push
	 *@param  value  Value to push
	 */
	public void
		pushItem(String label, Object value)
	{
	}


	/**
	 *  Pops items from a list <p>
	 *
	 *@return    Value popped from the list
	 */
	public Object
		popItem()
	{
		return null;
	}


	/**
	 *  Sets the value attribute of the field <p>
	 *
	 *@param  value  The new value value
	 */
	public void
		setValue(Integer value)
	{
	}


	/**
	 *  Clears items from the field <p>
	 */
	public void
		clearItems()
	{
	}


	/**
	 *  Gets the label for the field <p>
	 *
	 *@return    The label component
	 */
	public Component
		getLabel()
	{
		return m_label;
	}


	/**
	 *  Gets the Component for the config field <p>
	 *
	 *@return    The Component value
	 */
	public Component
		getComponent()
	{
		return null;
	}


	/**
	 *  Gets vector of additional components (for compound fields) <p>
	 *
	 *@return    The AdditionalComponents value
	 */
	public Vector
		getAdditionalComponents()
	{
		return null;
	}


	/**
	 *  Generate an enter event to pass to call back object <p>
	 */
	protected void
		generateEnterEvent()
	{
		if(m_callbackObject != null && m_enterEvent != null) {
			Audit.audit(102, FILE, "Generating enter event");

			PnmEventDistributor.generateEvent(new PnmEvent(m_enterEvent, null), m_callbackObject);
		}
	}


	/**
	 *  Generate a value changed event to pass to call back object <p>
	 */
	protected void
		generateValueChanged(Object value)
	{
		if(m_callbackObject != null) {
			
			// Lock down the associated window as we are going to generate an event
			if(m_windowId != null && m_windowId instanceof PnmWindowIfc) {
				PnmWindowIfc window = (PnmWindowIfc) m_windowId;
				window.lockWindow();
			}
			
			Audit.audit(102, FILE, "Generating value changed event");

			Object[] eventParm = new Object[1];

			eventParm[0] = value;

			// The event carries the new value as its single parameter.
			PnmEventDistributor.generateEvent(new PnmEvent("fld2__value_change", eventParm), m_callbackObject);
		}
	}


	/**
	 *  Sets the state/color indicator of the field <p>
	 *
	 *@param  indicator  State indicator for the field
	 */
	public void
		setIndicator(int indicator)
	{
		// Without indicators every call is ignored, including invalid values.
		if(m_showIndicator) {
			switch(indicator) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					if(m_label != null) {
						final ImageIcon oIndicator = UIConfigGroup.getIndicator(indicator);
						// Swing components are changed only on the event dispatch thread. Off that
						// thread the update is queued, so the icon may change after this method
						// returns.
						if (true == SwingUtilities.isEventDispatchThread()) { // already on AWT QUEUE
							m_label.setIcon(oIndicator);
						}
						else {
							SwingUtilities.invokeLater(new Runnable() { // run on AWT Event Thread only
								public void run(){
									m_label.setIcon(oIndicator);
								}
							});
						}
					}
					else {
						Audit.audit(103, FILE, "setIndicator() called when no label was set.");
					}
					break;
				default:
					Audit.error(FILE, "Invalid indicator type " + Integer.toString(indicator));
					break;
			}
		}
	}

	
	/* ------------------------------------- Focus Management --------------------------------- */

	/**
	 *	Request focus for this field, recording whether a value changed event should be forced
	 * for it (forceValueChanged)
	 */
	public void
	requestFocus(boolean forceValueChanged)
	{
		m_forceValueChanged = forceValueChanged;
		// The force flag is stored before focus is requested, so a focus handler that runs during
		// the request already sees it.
		getComponent().requestFocus();
	}
	
	
	/**
	 * Hook a focus listener to our component so that we can process focus events. <p>
	 * Using this code we will listen to focus events for any and all components attached to this
	 * field (i.e. if you have a flow field you have multiple components attached to the one config field)
	 * so once any of them get focus you get the event. After that you will be listening to ALL the 
	 * components for losing focus.
	 * 
	 * IMPORTANT NOTE - You ONLY need to do this it you want to track focus gain events, if you are just interested
	 * in focus lost events then you can skip this step
	 */
	public void
	addUIFocusListener(UIFocusGainedListener gainedListener)
	{
		// Register that we want the base field to listen to focus gained events
		if(m_focusListeners == null) {
			getComponent().addFocusListener(this);
			Vector additionalComponents = getAdditionalComponents();
			if(additionalComponents != null) {
				for(Enumeration e = additionalComponents.elements(); e.hasMoreElements();) {
					UIComponentIfc uiComp = (UIComponentIfc)e.nextElement();
					// Every additional component must implement UIComponentIfc, or this cast
					// fails.
					uiComp.getComponent().addFocusListener(this);
				}
			}
				
			// Create the list of listeners
			m_focusListeners = new Vector();
		}

		m_focusListeners.addElement(gainedListener);
	}
	
	/**
	 *	Field has lost focus - this can be called by the parent container (i.e. UIExternalHandler)
	 */
	public void
	fieldFocusLost()
	{
		// Controlled buttons are disabled and keep the callback object that was set when they were
		// last enabled.
		setControlledButtons(false);
	}
	
	/**
	 * Enables this field's controlled buttons if the flag is TRUE - it will disable the buttons if the flag is FALSE
	 */
	public void
	setControlledButtons(boolean enable)
	{
		if(m_controlledButtons != null) {

			for(Enumeration e = m_controlledButtons.elements(); e.hasMoreElements();) {
				UIButton uiControlledButton = (UIButton)e.nextElement();

				if(uiControlledButton != null) {
						System.out.println("get here x");
				}
				else {
						System.out.println("get here y");
				}

				// When activating, point the button at this field's callback object
				if(enable) {
					// Each enable re-targets the shared button at this field's callback object, so
					// one button can serve several fields.
					uiControlledButton.setButtonEvent(new Object[] {m_callbackObject});
				}
				uiControlledButton.setEnabled(enable);
			}
		}
	}

	
	/* -------------- Event Handling - includes focus events (gain/lost) ---------------- */
	
	/**
	 *	Capture the events here - if we are in an element window then clear the tidbit help and status bar fields
	 */
	public void
	focusLost(FocusEvent e) 
	{
		// Status bar clearing happens only when the system property global.managertype is
		// "element"; otherwise losing focus does nothing.
		String managerType = System.getProperty("global.managertype");
		if("element".equals(managerType)) {
			// Clear the tidBit/help line and also of course the status bar field
			UIWindow.getPrimaryWindow().setNonTransientStatusMessage("");
			UIWindow.getPrimaryWindow().clearStatusBar();
		}
	}

	/**
	 * Tells the focus listeners that the field gained focus, activates the controlled buttons,
	 * notifies the operation handler and shows the field's status bar text.
	 */
	public void
	focusGained(FocusEvent e) 
	{
		// Generate the focus gained events - should be easy as they should all be in the Vector
		Audit.audit(103, FILE, "Field gained focus - telling all listeners");

		if(m_focusListeners != null) {
			for(Enumeration en = m_focusListeners.elements(); en.hasMoreElements();) {
				UIFocusGainedListener listener = (UIFocusGainedListener)en.nextElement();
				// Listeners run before the controlled buttons are enabled and before the operation
				// handler is called.
				listener.fieldFocusGained(this,this.getComponent());
			}
		}

		// Can now activate the buttons to make sure they get pushed OK
		setControlledButtons(true);

		// Some fields do operations when they gain focus
		if(m_operationHandler != null) {
			((OperationHandlerIfc) m_operationHandler).operationSelected("test", m_applicationInterface);
		}

		// If there is status bar text for this field when we can set it now
		if(m_statusBarText != null) {
			// The message is set as the persistent status text and also shown at once.
			UIWindow.getPrimaryWindow().setNonTransientStatusMessage(m_statusBarText);
			UIWindow.getPrimaryWindow().updateStatusBar(m_statusBarText);	// The status will be changing
		}

	}

	/**
	 * Set whether the field is editable or not. This will do its thing even if it is not enabled.
	 * It will also propagate this command to any additional components.
	 * @param editable                        Is the field editable
	 */
	public void
	setEditable(boolean editable) 
	{
		m_isEditable = editable;
		Vector v = getAdditionalComponents();

		if(v != null) {
			// Editable is pushed down only to additional components that are UIConfigField
			// instances; others are skipped.
			for(int counter = 0, vlen = v.size(); counter < vlen; counter++) {
				Object o = v.elementAt(counter);

				if(o instanceof UIConfigField) {
					((UIConfigField) o).setEditable(editable);
				}
			}
		}

		// The component is active only when the field is both enabled and editable; each setter
		// reapplies the combined state.
		setState(m_isEnabled && m_isEditable);
	}


	/**
	 * Set whether the field is enabled or not. This will take editable into consideration if set.
	 * @param enable                          Is the field enabled
	 */
	public void
	setEnabled(boolean enable) 
	{
		m_isEnabled = enable;
		setState(m_isEnabled && m_isEditable);
	}
	
	
}
