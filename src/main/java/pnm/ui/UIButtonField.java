package pnm.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import pnm.config.misc.AbstractConfigButtonAppln;
import pnm.util.Audit;
import pnm.util.Translator;

/**  Creates a UI button which can be used on the configuration screens.

 */

public class UIButtonField extends UIConfigField implements ActionListener
{
  /** The name of the file to be used in any audit messages. */

  private static final String FILE = "UIButtonField";
  /** For loading additional CSS packages */
  private static ClassLoader m_cssclassloader = null; // static
   /** The button which get created */
  private JButton m_button;
  /** A reference to the application belonging to this button, which contains in case of the
     * button press the handling code. */
  private AbstractConfigButtonAppln m_buttonAppln;

  /** Creates the button and instantiates its handler class. */
  public UIButtonField(String configValue, boolean editable, String buttonDesc, String buttonHandler)
  {
    // The configValue argument is not stored or used by this constructor.
    super(null, editable, false, true);
    m_button = new JButton(Translator.defaultTranslate(1,buttonDesc));
     // find out the class of the ButtonHandler
    try
    {
      Class clazz = null;
      Object o = null;
      // A class loader set through setCssClassLoader applies to every later button; until then
      // Class.forName is used.
      if (m_cssclassloader == null)
      {
        clazz = Class.forName(buttonHandler);
      }
      else
      {
        clazz = m_cssclassloader.loadClass(buttonHandler);
      }
      o = clazz.newInstance();
      if (o instanceof AbstractConfigButtonAppln)
      {
        m_buttonAppln =  (AbstractConfigButtonAppln)o;
        // The button responds to presses only when the handler loaded and is an
        // AbstractConfigButtonAppln; otherwise it is shown but does nothing.
        m_button.addActionListener(this);
      }
      else
      Audit.error(FILE,"buttonHandler: " + buttonHandler +" must be an instance of AbstractConfigButtonAppln");
    }
    catch(Exception e)
    {
      Audit.error(FILE,"buttonHandler: " + buttonHandler +" cannot be instantiated. Reason: " + e.getMessage());
    }


    // Like UIButton, the size is the label length in characters.
    m_button.setSize(new Dimension(m_button.getText().length(), 1));
  }
  
  /** Use that method during package creation to pass some additional information
   * to the entire package, like: the ClassLoader
   */
  static public void setCssClassLoader(ClassLoader cl)
  {
    // Static, so it affects all UIButtonField instances created afterwards.
    m_cssclassloader = cl;
  }
  public Component getComponent()
  {
    return m_button;
  }
  /** Saves an identifer for the parent window. */

  public void setParentWindow(Object windowId)
  {
    m_windowId = windowId;
  }
  public Object getParentWindow()
  {
    return m_windowId;
  }
  public void setState(boolean state)
  {
    m_button.setEnabled(state);
  }
  /** This is the ActionListener method called when a button is pressed */

  public void actionPerformed(ActionEvent ae)
  {
    Audit.audit(102,FILE,"actionPerformed on Config Button");
    if (m_buttonAppln != null)
    {
      // is the parent window stored?
      if (m_windowId != null)
      {
         m_buttonAppln.configButtonPressed(m_windowId);
      }
    }
  }

  /** Sets the tooltip of the button */
  public void setHelpText(String tipText)
  {
    String tip = Translator.defaultTranslate(6, tipText);
    Audit.audit(102, FILE, "set tooltip for this button:"+tip);
    if(m_button != null)
    {
      m_button.setToolTipText(tip);
    }
    else
    {
        Audit.audit(102,FILE,"button does not exist");
    }
  }
  
}
