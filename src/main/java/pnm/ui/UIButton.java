package pnm.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;

import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

/** UIButton is a class that abstracts the creation and generation of a
  * JButton in a PnmObject's GUI.
  */

public class UIButton extends JButton implements ActionListener,FocusListener,UIFocusLostListener,UIComponentIfc
{
  /** The name of the file to be used in any audit messages. */

  private static final String FILE = "UIButton";

  /** An integer used to assign each button an unique ID. */

  private static int c_id = 0;

  /** An integer representing the unique ID for this particular field. */

  private int m_id = 0;

  /** Vector for focus listeners */

  private Vector m_focusListeners = null;

  /** A reference to the PnmEvent object to be generated when this button is pressed. */

  private PnmEvent m_event;

  /** A reference to the name of the PnmEvent object to be generated when this button is pressed.
    * This variable is necessary to keep track of the event name, since we have to have the PnmEvent
    * objects for generating the events, this is only used to store the name of the event that the
    * PnmEvent is named by. */

  private String m_eventName;

  /** A reference to the PnmEvent object's positional array values that are to be associated with this
    * button. */

  private Object[] m_eventAttrs;

  /** A reference to the PnmActiveObject that receives this event when it is generated. */

  private PnmActiveObject m_eventDestination;

  /** Initializes the button's ID, and sets the size of the button to match its label. */

  public UIButton(String text)
  {
    super(Translator.defaultTranslate(1,text));
    // Ids come from a shared synchronized counter, so each button gets a distinct number in
    // creation order.
    m_id = getId();
    addActionListener(this);
    // The size is the label's character count, not pixels, and uses the untranslated text.
    setSize(new Dimension(text.length(), 1));
  }

  public static synchronized int getId() { return c_id++; }

  /** Returns a String object representing the ID for this particular button. */

  public String toString() { return Integer.toString(m_id); }

  /** Sets the array of Objects that represent the PnmEvent's positional attributes. */

  public void setButtonEvent(Object[] tempValues)
  {
    m_eventAttrs = tempValues;
    // Without an event name, the attributes are only stored and no event is built until a name is
    // set.
    if(m_eventName != null) m_event = new PnmEvent(m_eventName, m_eventAttrs);
  }

  /** Sets the PnmEvent that will be generated if this button is pressed. */

  public void setButtonEvent(PnmEvent incoming)
  {
    m_event = incoming;
    m_eventName = m_event.getEventName();
    m_eventAttrs = m_event.getAttributeValues();
  }

  /** Sets the PnmEvent that will be generated if this button is pressed. */

  public void setButtonEvent(PnmActiveObject destination, String eventName, Object[] attribValues)
  {
    m_eventName = eventName;
    m_eventAttrs = attribValues;
    m_eventDestination = destination;
    m_event = new PnmEvent(eventName, attribValues);
  }

  /** Set the PnmEvent that will be generated if this button is pressed. */

  public void setButtonEvent(PnmActiveObject destination, PnmEvent event)
  {
    m_eventDestination = destination;
    m_event = event;
    m_eventName = m_event.getEventName();
    m_eventAttrs = m_event.getAttributeValues();
  }

  /** ActionListener method called whenever the button is pressed. This function generates
    * the PnmEvent associated with the button. */

  public void actionPerformed(ActionEvent event)
  {
    // Pressing does nothing but audit unless an event name has been set through one of the
    // setButtonEvent methods. The focus listeners are told first, so the field the button takes
    // the focus from commits its value before the event, even when a quick click ends before
    // the focus has moved.
    if (m_focusListeners != null) focusGained(null);
    if(m_eventName != null) PnmEventDistributor.generateEvent(m_event, m_eventDestination);
    else
    {
      Audit.audit(102, FILE, "No event defined for button - " + this);
    }
  }

  /** Adds a new UIFocusGainedListener */

  public void addUIFocusListener(UIFocusGainedListener listener)
  {
    // The button registers itself as a focus listener only once, when the first listener is added.
    if (m_focusListeners == null)
    {
      // First listener registered, so register as a FocusListener
      // Anyone can then register to listen to focusGained w/o having to be a FocusListener
      addFocusListener(this);
      m_focusListeners = new Vector();
    }

    m_focusListeners.addElement(listener);
  }

  /** Removes FocusListeners from this component */

  public void ignoreFocusEvents()
  {
    // The listener vector is kept, so a later addUIFocusListener adds to it without registering
    // again and focus events stay off.
    if (m_focusListeners != null) removeFocusListener(this);
  }

  /** FocusListener method that is called whenever the field receives focus. Notifies all
    * interested parties that focus has been gained */
  
  public void focusGained(FocusEvent fe)
  {
    Enumeration elements = m_focusListeners.elements();
    while (elements.hasMoreElements())
    {
      UIFocusGainedListener listener = (UIFocusGainedListener)elements.nextElement();
      // The button is passed as both arguments of fieldFocusGained.
      listener.fieldFocusGained(this, this);
    }
  }
  
  public void fieldFocusLost()
  {
    // nothing to do here
  }
  
  /** FocusListener method that is called whenever the field loses focus. This function does
    * nothing at this point. */

  public void focusLost(FocusEvent fe)
  {
    // nothing to do here
  }

  public Component getComponent()
  {
    return this;
  }
}
