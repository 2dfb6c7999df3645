/*
 * Builds a desktop child window whose layout, buttons, status bar and title are assembled at run
 * time through configuration calls, and which records the navigator node and table items the user
 * picked. Button clicks pass through two tables, from action command to operation name and from
 * operation name to a reflectively loaded handler, and end in actionPerformed. Field groups go
 * either into one scrollable grid-bag column or into named tabs, each tab with its own layout and
 * constraints. addTab replaces any center that is not a tabbed pane, and addFieldGroup without a
 * tab replaces a tabbed pane. Selection, locking and unlocking are run on the event dispatch
 * thread, frame events keep the navigator's tree selection in step with the window, and field
 * focus is tracked in a static field shared by all frames.
 */
package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.EngineUtilities;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.Translator;

/**
 * Implements the frame, action and focus callbacks itself, so it registers itself as listener on
 * its own frame, on buttons set up by setupActionItem and, when asked, on a button's field focus.
 */
public class UIInternalFrame
    extends JInternalFrame
    implements PnmWindowIfc, InternalFrameListener, Cloneable,
	       ActionListener, UIFocusGainedListener, Constants,
	       PnmApplicationIfc
{
    private static final long serialVersionUID = 1L;

    /** cache of buttons added to this window */
    private Hashtable buttonCache = new Hashtable();
    
    /** hash of operations that this window can action, hashed by
     * operation name (from config file) */
    private Hashtable operationNameToOperationHandlerMap = new Hashtable();

    /**
     * Maps an item's action command to its operation name; filled by setupActionItem and read
     * first in actionPerformed.
     */
    private Hashtable itemNameToOperationNameMap = new Hashtable();
    
    /**
     * Maps a handler class name to the one instance built for it, so items in this frame naming
     * the same class share that instance; failed loads are not stored and are retried on the next
     * request.
     */
    private Hashtable operationHandlerCache = new Hashtable();
    
    /** maps tab names to their panels */
    protected Hashtable windowTabCache = new Hashtable();

    /**
     * Maps a tab name to its translated title, because setEnabledTab must find the tab by its
     * title in the tabbed pane.
     */
    private Hashtable tabTitleCache = new Hashtable();
    
    /**
     * Set either by setCallbackObject or by setCloseEvent, which stores it together with the close
     * event name and attributes below.
     */
    protected Object m_callbackObject;
    
    protected String m_pnmCloseEvent;

    protected Object [] m_pnmCloseEventAttrs;

    /**
     * Groups added in either layout; the add and remove methods keep it in step with the panels.
     */
    protected Vector m_groupsInWindow = new Vector();
    
    /** the bottom status bar associated with this window */
    private UIStatusBar statusBar;

    /** the component displayed in the center of the window (i.e. tabbed
     * pane) except if FieldGroups are added directly to the window. */
    private Component centerComponent;

    /** the bottom gray panel containing the button panel and status bar */
    private JPanel bottomPanel;

    /** the button panel */
    private JPanel buttonPanel;
    
    /** ClassLoader to be used to load operation handler classes */
    private static ClassLoader m_cssclassloader = null;
    
    /**
     * Prefix of every window id and the source tag passed to each Audit call.
     */
    public static final String FILE = "UIInternalFrame";

    /** the title shown for this window */
    private String m_windowTitle;

    /** avaliable types of windows to default size and attributes */
    protected int m_windowType;

    /** used to track where focus currently is in the window and
     * throw events to interested listeners */
    protected static UIFocusLostListener m_currentFocus;

    /** the component which owns the focus */
    protected Component m_focusOwner;
    
    /** maps tabs to layout managers */
    protected Hashtable m_groupLayoutTable = new Hashtable();

    /** maps tabs to layout constraints */
    protected Hashtable m_groupConstraintsTable = new Hashtable();

    /**
     * Layout and constraints for groups added without a tab; they are created only when
     * addFieldGroup builds a new scroll pane and are reused for each later group.
     */
    private GridBagLayout m_gridbag;
    
    private GridBagConstraints m_cons;
    
    /** counter used to build unique window identifiers */
    private static int c_windowId = 0;

    /** unique identifier of this window instance for this session */
    protected String m_windowId;

    /** internal variables to hold transient state */
    public int m_currentContext = ContextManager.NO_CONTEXT;
    /**
     * Node name from the last nodeSelected call; null goes with NO_CONTEXT.
     */
    public String m_selectedNode = null;
    public Object m_selectedItem = null;
    public Object [] m_selectedItems = null;

    /** title variables the user can set to alter the default window title. */
    private String m_titleDomain;
    private String m_titleApplicationName;
    private String m_titleObject;
    private Vector m_titleFieldValueList;
    
    /**
     * Status text restored when the pointer leaves, presses or clicks an item that has a status
     * line; starts empty.
     */
    String m_nonTransientStatusMessage = "";
    
    /**
     * Installed as this frame's glass pane by the constructor; Locker and Unlocker toggle its
     * captured state.
     */
    private UIGlassPane m_glassPane = new UIGlassPane();
  
    /**
     * Written by Locker and Unlocker on the event dispatch thread; Selector reads it to show the
     * glass pane again after a selection.
     */
    private boolean m_isLocked;

    /**
     * Post-increment, so the first frame gets 0 and the id UIInternalFrame0; synchronized on the
     * class so frames built on different threads never draw the same number.
     */
    public synchronized static int getInternalId () {
    	return c_windowId ++;
    }
    
    /**
     * Static, so it governs handler loading in every frame; while null, registerOperationHandler
     * uses Class.forName.
     */
    public static void setCssClassLoader (ClassLoader p_cssloader)
    {
    	m_cssclassloader = p_cssloader;
    }
    /**
     * DO_NOTHING_ON_CLOSE below means the close button only fires internalFrameClosing, which
     * disposes the frame; bottomPanel sits south and later holds the button row at its north and
     * the status bar at its south.
     */
    public UIInternalFrame (String p_title)
    {
    	setGlassPane(m_glassPane);
    	
    	m_windowTitle = Translator.defaultTranslate(2,p_title);
		setTitle (m_windowTitle);

		m_windowId = FILE + getInternalId ();
		
		bottomPanel = new JPanel(new BorderLayout());
		getContentPane().add (bottomPanel, BorderLayout.SOUTH);

		setResizable (true);
		setMaximizable (true);
		setClosable (true);
		setIconifiable (true);
		addInternalFrameListener(this);
		setFrameIcon (UIConstants.DEFAULT_ICON);

	    setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

    }

    public UIInternalFrame (String p_title, int p_windowType)
    {
    	this (p_title);
    	m_windowType = p_windowType;
    }

    /**
     * Asks the navigator held in the main window's center to select the node last given to
     * nodeSelected; the cast requires that center to be a UINavigator.
     */
    private void setTreeSelection ()
    {
	    Audit.audit (101, FILE, "setTreeSelection: " + m_selectedNode);
	    
		UINavigator nav =
		    (UINavigator)EngineUtilities.
		    getMainApplicationWindow().getCenterComponent();

	    if (nav != null)
	    {
	       nav.setTreeSelection (m_selectedNode);
	    }
	    else
	    {
		    Audit.audit (101, FILE, "setTreeSelection: nav is null");
	    }
    }
    
    /** selects or deselects the frame on the event dispatch thread. */
    public void setSelected (boolean p_bFlag)
		throws PropertyVetoException
    {    
		Audit.audit (101, FILE,
				     "setSelected: " + m_windowTitle + " on/off=" + p_bFlag);
		
		// On the event dispatch thread the selection runs directly, so a veto reaches the caller;
		// from any other thread invokeAndWait blocks until it is done, and Selector.run logs a
		// veto instead of rethrowing it.
		Selector selector = new Selector (p_bFlag);
		if (SwingUtilities.isEventDispatchThread () == true)
	    {
			selector.select ();
	    }
		else
	    {
			try
		    {
				SwingUtilities.invokeAndWait (selector);
		    }
			catch (InterruptedException p_ie)
		    {
				Audit.error (FILE,
						     "InterruptedException caught while select()");
		    }
			catch (InvocationTargetException p_ite)
		    {
				Audit.error (FILE,
						     "InvocationTargetException caught while select()");
		    }
	    }
    }
    
    public void activateWindow ()
    {
		Audit.audit (101, FILE, "activateWindow: " + m_windowTitle);
		
		// Firing ACTIVATED by hand runs internalFrameActivated and so syncs the tree, even if the
		// setSelected call below then fires nothing because the frame is already selected.
		fireInternalFrameEvent (InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);
		try
		{
			setSelected (true);
		}
		catch (Exception e)
		{
			Audit.error (FILE, "setSelected() vetoed on " + getTitle ());
		}
    }

    /**
     * Like activateWindow, but without the forced ACTIVATED event.
     */
    public void bringToFront ()
    {
		Audit.audit (101, FILE, "bringToFront: " + m_windowTitle);
		try
		{
			setSelected (true);
		}
		catch (Exception e)
		{
			Audit.error (FILE,
					     "UIInternalFrame.setSelected(true) vetoed");
		}
    }
    
    public void lockWindow ()
    {
	    Audit.audit(102, FILE, "Locking the window - " + m_focusOwner);

	    // Runs the lock directly on the event dispatch thread, otherwise through invokeAndWait,
	    // which holds the caller until the glass pane is captured; interruption or a failure
	    // inside the lock is only logged.
	    Locker locker = new Locker();
		
		if (SwingUtilities.isEventDispatchThread() == true)
	    {
			locker.lock();
	    }
	    else
	    {
			try
		    {
		    	SwingUtilities.invokeAndWait(locker);
		    }
			catch (InterruptedException p_ie)
		    {
		    	Audit.error(FILE,
		    		"InterruptedException caught while lock()");
		    }
			catch (InvocationTargetException p_ite)
		    {
				Audit.error(FILE,
					"InvocationTargetException caught while lock()");
		    }
	    }
	}
    
    public void unlockWindow()
    {
	    Audit.audit(102, FILE, "Unlocking the window - " + m_focusOwner);
		
	    // Mirrors lockWindow; the unlock also hands focus back to the recorded focus owner.
	    Unlocker unlocker = new Unlocker();
		
    	if (SwingUtilities.isEventDispatchThread() == true)
	    {
			unlocker.unlock();
	    }
	    else
	    {
			try
		    {
		    	SwingUtilities.invokeAndWait(unlocker);
		    }
			catch (InterruptedException p_ie)
		    {
		    	Audit.error(FILE,
		    		"InterruptedException caught while unlock()");
		    }
			catch (InvocationTargetException p_ite)
		    {
				Audit.error(FILE,
					"InvocationTargetException caught while unlock()");
		    }
	    }
    }

    public boolean isLocked()
    {
    	return m_isLocked;
    }
       
   
    /**
     * Puts the frame on the desktop first, since showWindow only changes visibility, icon state
     * and selection of a frame that is already there.
     */
    public synchronized void manualShowWindow()
    {
	Audit.audit (101, FILE,
		     "manualShowWindow() called on " + getTitle ());

	addWindowToDesktop ();
	showWindow();
    }
    
    /** shows a possibly hidden window and gives it focus */
    public synchronized void showWindow ()
    {
	Audit.audit (101, FILE, "showWindow() called on " + getTitle ());
	
	try
	{
	    // Deiconify before selecting; any exception from these steps is logged as a veto, and
	    // focus is still requested below.
	    setVisible (true);
	    
	    if (isIcon())
	    {
		setIcon(false);
	    }
	    setSelected (true);
	}
	catch (Exception e)
	{
	    Audit.error (FILE, "UIInternalFrame.setSelected(true) vetoed");
	}

	if (m_focusOwner != null)
	{
	    m_focusOwner.requestFocus();
	}
	
	repaint();
    }
    
    public void hideWindow ()
    {
	// dispose also removes the frame from its desktop, so bringing it back needs manualShowWindow,
	// which re-adds it.
	dispose();
    }

    public void setWindowTitle ( String p_windowTitle)
    {
	m_windowTitle = Translator.defaultTranslate(2,p_windowTitle);
	setTitle(m_windowTitle);
    }
    
    public String getWindowTitle()
    {
	return m_windowTitle;
    }
    

    public int getWindowType ()
    {
	return (m_windowType);
    }

    /**
     * Returns the session-unique id rather than the title, so printing the frame in a log shows
     * the id.
     */
    public String toString ()
    {
	return m_windowId;
    }

    public void setWindowSize (Dimension p_dim)
    {
	setSize(p_dim);
    }

    public void centerWindow ()
    {
	// Example: if SCREEN_WIDTH were 1024 and the frame 400 wide, x is 512 - 200 = 312; the frame
	// must already have its size, or it is centered as if it were zero-sized.
	setLocation(UIConstants.SCREEN_WIDTH / 2 -
		    getSize().width / 2,
		    UIConstants.SCREEN_HEIGHT / 2 -
		    getSize().height / 2);		
    }
    
    /** inserts a custom component into the center of a windows layout.
     * first its removes any old component currently occupying the center
     * of this window */
    public void setCenterComponent (Object p_component)
    {
		if (centerComponent != null)
	    {
			removeCenterComponent();
	    }
		
		// Null installs a lowered, desktop-coloured placeholder panel without packing; anything
		// else is cast to JComponent, so other types throw ClassCastException, and the frame is
		// packed to it. Both go to the content pane's BorderLayout center, as add is called
		// without a constraint.
		if (p_component == null)
		{
		    centerComponent = new JPanel();
		    ((JPanel) centerComponent).setBorder(new BevelBorder(BevelBorder.LOWERED));
		    ((JPanel) centerComponent).setBackground(SystemColor.desktop);
	
		    getContentPane().add(centerComponent);
		}
		else
		{
		    centerComponent = (JComponent) p_component;
		    getContentPane().add (centerComponent);
		    pack ();
		}
    }

    public void removeComponent (Object p_component)
    {
	// Casts to JComponent and repacks; unlike removeCenterComponent it leaves centerComponent as
	// it was.
	getContentPane().remove( (JComponent) p_component);
	pack ();
    }
    public void removeCenterComponent ()
    {
	// validate runs even when there was nothing to remove.
	if (centerComponent != null)
	{
	    getContentPane().remove(centerComponent);
	    centerComponent = null;
	}
	validate ();
    }

    public Component getCenterComponent () {
	return centerComponent;
    }

    public void setCloseEvent (String p_eventName,
			       Object [] p_eventAttrs,
			       PnmActiveObject p_eventTarget)
    {
	m_pnmCloseEvent = p_eventName;
	m_pnmCloseEventAttrs = p_eventAttrs;
	m_callbackObject = p_eventTarget;
    }
    
    public void setWindowIcon (String p_icon)
    {
	Audit.audit (102, FILE, "Setting icon for window: " + p_icon);

	// When the image is not found the current icon, first UIConstants.DEFAULT_ICON, stays.
	ImageIcon icon = ImageFactory.getImage(p_icon);
	if (icon != null)
	{
	    setFrameIcon(icon);
	}
    }
    
    /**
     * Applies the mnemonic and, for menu items only, a Ctrl accelerator from the first character
     * of each string, then wires the item to its operation handler and an optional hover status
     * line.
     */
    private void setupActionItem (AbstractButton p_item,
		   	         	 String p_statusLine,
		   	         	 String p_mnemonic,
		   	         	 String p_accelerator,
				         String p_operationName,
				         String p_handlerClassName)
    {
	Audit.audit(102,
		    FILE,
		    "Setting up item " + p_item.getText() +
		    " , mnemonic:" + p_mnemonic + 
		    " , accelerator:" + p_accelerator +
		    " , operation class name:" + p_handlerClassName);
	
	if (p_mnemonic != null && !p_mnemonic.equals(""))
	{
	    p_item.setMnemonic(p_mnemonic.charAt(0));
	}
	if (p_accelerator != null && !p_accelerator.equals("") &&
	    p_item instanceof JMenuItem)
	{
	    ((JMenuItem)p_item).setAccelerator(KeyStroke.getKeyStroke(
			      								p_accelerator.charAt(0),
			      								ActionEvent.CTRL_MASK));																							
	}
	Object operationHandler = null;

	// This command is the key matched later in actionPerformed; two items with the same command
	// share one entry, and the last one set up decides the operation name.
	String actionCommand = p_item.getActionCommand();
	   
	// Both names must be non-empty; if they are but the class fails to load,
	// registerOperationHandler has already logged it and the item gets no listener, so its clicks
	// do nothing.
	if (p_handlerClassName != null && !p_handlerClassName.equals("") &&
	    p_operationName != null && !p_operationName.equals(""))
	{
	    operationHandler = registerOperationHandler(p_handlerClassName);
	    // The handler is stored by operation name, so a later item naming the same operation with
	    // another class replaces the handler for every item mapped to that operation.
	    if (operationHandler != null)
	    {
		// hook up the item to the operation name
		operationNameToOperationHandlerMap.put(p_operationName,
				operationHandler);
		itemNameToOperationNameMap.put(actionCommand, p_operationName);
		p_item.addActionListener(this);
	    }
	}
	else
	{
	    Audit.error(FILE, "Missing operation handler or operation name for " +
			p_item.getText() + ", no events will be sent from this item!");
	}

	// Entering shows the item's status text; clicking, pressing, releasing or leaving restores the
	// non-transient message, so the hover text does not outlive the pointer.
	if (p_statusLine != null)
	{
	    final String statusBarTextCopy = new String (p_statusLine);
	    // create a listener to set the new status bar text when
	    // hovering and to set it back to non-transient when leaving.
	    p_item.addMouseListener(new MouseAdapter()
	    {
		public void mouseClicked(MouseEvent p_me)
		{
		    updateStatusBar(m_nonTransientStatusMessage);
		}

		public void mouseEntered(MouseEvent p_me)
		{
		    updateStatusBar(statusBarTextCopy);
		}

		public void mouseExited(MouseEvent p_me)
		{
		    updateStatusBar(m_nonTransientStatusMessage);
		}

		public void mouseReleased(MouseEvent p_me) {
		    updateStatusBar(m_nonTransientStatusMessage);
		}

		public void mousePressed(MouseEvent p_me) {
		    updateStatusBar(m_nonTransientStatusMessage);
		}
	    });
	}
    }


    /**
     * Builds one handler per class name per frame through its no-argument constructor, using the
     * static class loader when one is set; a class that cannot be found, created or accessed is
     * logged and yields null, while an exception thrown by the constructor itself is not caught
     * here.
     */
    private Object registerOperationHandler(String p_className)
    {
	Object operationHandler = null;

	// see if we've loaded this handler before
	try
	{
	    operationHandler = operationHandlerCache.get(p_className);
	    if (operationHandler == null)
	    {
	        if (m_cssclassloader==null)
	        	operationHandler = Class.forName(p_className).newInstance();
	        else
	            operationHandler = m_cssclassloader.loadClass(p_className).newInstance();
		operationHandlerCache.put(p_className, operationHandler);
	    }
	}
	catch (ClassNotFoundException e)
	{
	    Audit.error(FILE,
			"Couldn't load handler: " + p_className);
	}
	catch (InstantiationException e)
	{
	    Audit.error(FILE,
			"Couldn't instantiate handler: " + p_className);
	}
	catch (IllegalAccessException e)
	{
	    Audit.error(FILE,
			"Couldn't access handler: " + p_className);
	}
	return operationHandler;
    }
    
    public void setCallbackObject (Object p_callbackObject)
    {
	m_callbackObject = p_callbackObject;
    }

    public Object getCallbackObject () {
	return m_callbackObject;
    }

    /* ================================================================== 

    PnmWindowIfc methods

    ================================================================== */
    
    public void addTab (String p_tabName, String p_tabTitle)
    {
	// A missing or non-tabbed center is replaced by a new JTabbedPane; an existing tabbed pane
	// keeps its tabs.
	boolean needColumns = false;

	if (centerComponent == null)
	{
	    needColumns = true;
	}
	else if (!(centerComponent instanceof JTabbedPane))
	{
	    Audit.audit(102,FILE,
		"addTab: Removing the center component to add a JTabbedPane ...");
	    removeCenterComponent();
	    needColumns = true;
	}
	
	if (needColumns)
	{
	    JTabbedPane pane = new JTabbedPane();
	    setCenterComponent(pane);
	}
	
	// Each tab gets its own layout and constraints, stored under its name for addFieldGroup: gridx
	// 0 with RELATIVE gridy places each group below the last, stretched to full width, anchored
	// top-left, with no extra height given to any row. Reusing a tab name overwrites these entries
	// while the earlier tab stays in the pane.
	GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        cons.insets = new Insets(5, 5, 5, 5);
        cons.gridx = 0;
        cons.gridy = GridBagConstraints.RELATIVE; 
        cons.weightx = 100.0f;
        cons.weighty = 0.0f;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.fill = GridBagConstraints.HORIZONTAL;

	m_groupLayoutTable.put(p_tabName, gridbag);
	m_groupConstraintsTable.put(p_tabName, cons);

        JPanel panel = new JPanel();
        panel.setLayout(gridbag);
        JScrollPane scroll = new JScrollPane(panel);
	
		((JTabbedPane)centerComponent).addTab(Translator
			.defaultTranslate(2,p_tabTitle),scroll);
	
		windowTabCache.put(p_tabName, panel);
		String translated_tabTitle = Translator.defaultTranslate(2,p_tabTitle);
		tabTitleCache.put(p_tabName, translated_tabTitle);
    }

    public void removeTab (String p_tabName)
    {
	// The pane holds the JScrollPane wrapping the panel, so the tab is found as the panel's
	// scroll-pane ancestor; the four tables drop the name only when that removal happens.
	JPanel tabPanel = (JPanel) windowTabCache.get(p_tabName);
	if (tabPanel != null)
	{
	    if (centerComponent instanceof JTabbedPane)
	    {
			((JTabbedPane)centerComponent).remove(
				SwingUtilities.getAncestorOfClass(JScrollPane.class, tabPanel));
			m_groupLayoutTable.remove(p_tabName);
			m_groupConstraintsTable.remove(p_tabName);
			windowTabCache.remove(p_tabName);
			tabTitleCache.remove(p_tabName);
	    }
	    else
	    {
			Audit.error (FILE, "removeTab: center panel is not a tabbed pane!");
	    }
	}
	else
	{
	    Audit.error (FILE, "cannot find tab: " + p_tabName + " to remove!");
	}
    }
	
	public void setEnabledTab (String p_tabName, boolean b)
	{
		// The tab is found by its cached translated title, so when two tabs share a title the
		// first is used; when the title is not found indexOfTab gives -1 and setEnabledAt throws.
		// Nothing happens when the center is not a tabbed pane.
		if (centerComponent instanceof JTabbedPane)
	    {
			((JTabbedPane)this.centerComponent).setEnabledAt(
				((JTabbedPane)centerComponent).indexOfTab(
					(String)tabTitleCache.get(p_tabName)), b);
	    }
	}
	
    public JPanel getTabByName (String p_tabname) {
	return ((JPanel)windowTabCache.get(p_tabname));
    }
    
    public void addFieldGroup (UIConfigGroup p_group)
    {
	boolean needColumns = false;

	Container cont = p_group.getContainer();

	// A tabbed center is thrown away, tabs and all, to make room; any other existing center is
	// taken to be the scroll pane built here, since it is cast to JScrollPane below.
	if (centerComponent == null)
	{
	    needColumns = true;
	}
	else
	{
	    // a tabbed pane is replaced by a fresh scrollable gridbag panel
	    if (centerComponent instanceof JTabbedPane)
	    {
	    	Audit.audit(102, FILE, "addFieldGroup - Removed center component to add Field Groups!");
	    	removeCenterComponent();
	    	needColumns = true;
	    }
	}
	
	if (needColumns)
	{
		m_gridbag = new GridBagLayout();
		m_cons = new GridBagConstraints();
    	m_cons.insets = new Insets(5, 5, 5, 5);
    	m_cons.gridx = 0;
    	m_cons.gridy = GridBagConstraints.RELATIVE; 
    	m_cons.weightx = 100.0f;
    	m_cons.weighty = 0.0f;
    	m_cons.anchor = GridBagConstraints.NORTHWEST;
    	m_cons.fill = GridBagConstraints.HORIZONTAL;

        JPanel panel = new JPanel(m_gridbag);

	    JScrollPane scrollpane = new JScrollPane(panel);
	    setCenterComponent(scrollpane);
	}

	// setConstraints stores a copy of m_cons, which lets the same object serve every group.
	m_gridbag.setConstraints(cont, m_cons);
	((Container)((JScrollPane)centerComponent).getViewport().getView()).add(cont);
	m_groupsInWindow.addElement(p_group);
    }
    /**
     * Logs and adds nothing when the tab or its layout entries are missing, and then the group is
     * not recorded in m_groupsInWindow either.
     */
    public void addFieldGroup (UIConfigGroup p_group, String p_tabName)
    {
	Container cont = p_group.getContainer();

	JPanel tabPanel = (JPanel) windowTabCache.get(p_tabName);
	if (tabPanel != null)
	{
	    GridBagLayout gb =
		(GridBagLayout)m_groupLayoutTable.get(p_tabName);
	    GridBagConstraints cons =
		(GridBagConstraints)m_groupConstraintsTable.get(p_tabName);

	    if ((gb != null) && (cons != null))
	    {
		gb.setConstraints(cont, cons);
		tabPanel.add(cont);
		m_groupsInWindow.addElement(p_group);
	    }
	    else
	    {
		Audit.error(FILE, "cannot get layout info for tab: " +
			    p_tabName + " in addFieldGroup!");
	    }
	}
	else
	{
	    Audit.error (FILE, "cannot find tab: " + p_tabName +
			 " to add Field Group!");
	}
    }

    public void removeFieldGroup (UIConfigGroup p_group)
    {
	// Container.remove and Vector.removeElement both ignore an element they do not hold, so
	// removing a group that was never added only passes the JScrollPane check.
	if (centerComponent != null &&
	    centerComponent instanceof JScrollPane)
	{
		((Container)((JScrollPane)centerComponent).getViewport().getView()).remove(
		p_group.getContainer());
	    m_groupsInWindow.removeElement(p_group);
	}
	else
	{
	    Audit.error (FILE, "removeFieldGroup: center panel not a JScrollPane!");
	}
    }

    public void removeFieldGroup (UIConfigGroup p_group, String p_tabName)
    {
	JPanel tabPanel = (JPanel) windowTabCache.get(p_tabName);
	if (tabPanel != null)
	{
	    tabPanel.remove(p_group.getContainer());
	    m_groupsInWindow.removeElement(p_group);
	}
	else
	{
	    Audit.error (FILE, "cannot find tab: " + p_tabName +
			 " to remove Field group!");
	}
    }

    public void addStatusBar ()
    {
	// A second call keeps the first bar.
	if (statusBar == null)
	{
	    statusBar = new UIStatusBar();
	    bottomPanel.add(statusBar, BorderLayout.SOUTH);
	}
    }
    
    public void addStatusBar (boolean hasContextDisplay)
    {
	if (statusBar == null)
	{
	    statusBar = new UIStatusBar (hasContextDisplay);
	    bottomPanel.add(statusBar, BorderLayout.SOUTH);
	}
    }
    
    /**
     * Only stores the bar; it is not placed in the window until showStatusBar is called.
     */
    public void addStatusBar (UIStatusBar p_statusBar)
    {
	statusBar = p_statusBar;
    }
    
    public void showStatusBar ()
    {
	if (statusBar != null)
	{
	    // Adding to the SOUTH slot again just puts the same bar back, so calling this while the
	    // bar is shown changes nothing visible.
	    bottomPanel.add(statusBar, BorderLayout.SOUTH);
	    validate ();
	}
	else
	{
	    Audit.error (FILE, "Attempted to show status bar - it doesn't exist!");
	}
    }

    public void hideStatusBar ()
    {
	if (statusBar != null)
	{
	    bottomPanel.remove(statusBar);
	    validate ();
	}
	else
	{
	    Audit.error (FILE, "Attempted to hide status bar - it doesn't exist!");
	}
    }
    
    public void updateStatusBar (String p_statusMsg)
    {
	if (statusBar != null)
	{
	    // The message is translated first, while clearStatusBar writes an empty string without
	    // translation.
	    statusBar.update(Translator.defaultTranslate(7,p_statusMsg));
	    statusBar.repaint();
	}
	else
	{
	    Audit.error (FILE, "Attempted to update status bar - it doesn't " +
			 "exist!  Message: " + p_statusMsg);
	}
    }

    public void clearStatusBar ()
    {
	if (statusBar != null)
	{
	    statusBar.update("");
	    statusBar.repaint();
	}
	else
	{
	    Audit.error (FILE, "Attempted to clear status bar - it doesn't exist!");
	}
    }

    public void updateStatusBarMode (String p_statusMsg)
    {
	if (statusBar != null)
	{
	    statusBar.updateMode(Translator.defaultTranslate(7,p_statusMsg));
	    statusBar.repaint();
	}
	else
	{
	    Audit.error (FILE, "Attempted to update status bar - it doesn't " +
			 "exist!  Message: " + p_statusMsg);
	}
    }

    public void clearStatusBarMode ()
    {
	if (statusBar != null)
	{
	    statusBar.updateMode("        ");
	    statusBar.repaint();
	}
	else
	{
	    Audit.error (FILE, "Attempted to clear status bar - it doesn't exist!");
	}
    }

    public UIStatusBar getStatusBar ()
    {
	return statusBar;
    }

    // --------------- BUTTON STUFF ---------------

    public UIButton addButton (String p_label,
		       String p_statusLine,
		       String p_operationName,
		       String p_handlerClassName)
    {
	// The button row is made on first use and sits north of the status bar inside bottomPanel.
	if (buttonPanel == null)
	{
	    buttonPanel = new JPanel();
	    buttonPanel.setLayout(new FlowLayout());
	    bottomPanel.add(buttonPanel, BorderLayout.NORTH);
	    bottomPanel.repaint();
	}

	UIButton button = new UIButton(p_label);
	
	// Buttons pass no mnemonic or accelerator.
	setupActionItem (button, p_statusLine, null, null, p_operationName,
	   		      		 p_handlerClassName);

	// Keyed by label, so a second button with the same label replaces the first in the cache while
	// both stay on screen, and enableButton or disableButton then reach only the newer one.
	buttonCache.put(p_label,button);
	buttonPanel.add(button);
	
	return button;
    }

    /** adds a button that also sends the given event to the target. */
    public UIButton addButton (String p_label,
			    String p_statusLine,
			    String p_ClassName,
			    String p_bEventName,
			    Object [] p_bEventAttrs,
			    boolean addedAsFocusListener,
			    PnmActiveObject p_target)
    {
	// The label is passed as the operation name as well.
	UIButton b = addButton (p_label, p_statusLine, p_label,
						p_ClassName);
	// The button keeps the target, event name and attributes; with addedAsFocusListener this frame
	// also hears of the button's focus through fieldFocusGained.
	b.setButtonEvent (p_target, p_bEventName, p_bEventAttrs);
	if (addedAsFocusListener == true)
	{
	    b.addUIFocusListener (this);
	}
	return b;
    }
    
    public void enableButton (String p_label)
    {
	updateActionItem (p_label, true, buttonCache);
    }
    
    public void disableButton (String p_label)
    {
	updateActionItem (p_label, false, buttonCache);
    }

    /**
     * Shared enable and disable by label; an unknown label is logged, not thrown.
     */
    private void updateActionItem (String p_label, boolean p_flag, Hashtable p_actionItemCache)
    {
	JComponent referenceItem = (JComponent)p_actionItemCache.get(p_label);
	
	// if we found the item, enable or disable it, otherwise log an error
	if (referenceItem != null)
	{
	    referenceItem.setEnabled(p_flag);
	}
	else
	{
	    Audit.error (FILE, "Couldn't find " + p_label +
			 " in lookup table while updating action item to " + p_flag);
	}
    }

    /**
     * m_currentFocus is static, so one focused field is tracked across all frames: a change
     * records the new field and component before telling the previous field, possibly in another
     * frame, that it lost focus. Repeating the current field does nothing, and a null field, as
     * sent by internalFrameDeactivated, clears the tracking and makes the given component the
     * focus owner.
     */
    public void fieldFocusGained (UIFocusLostListener p_field,
				  Component p_component)
    {
    	if (m_currentFocus != p_field)
	    {
			Audit.audit (102, FILE, "new field has focus in window");
			UIFocusLostListener tempF = m_currentFocus;
			m_focusOwner = p_component;
			m_currentFocus = p_field;
			if (tempF != null)
			{
			    tempF.fieldFocusLost ();
			}
	    }
    }

    public Object getFocusField ()
    {
    	return m_currentFocus;
    }
    
    /**
     * Two lookups: with a button "Save" set up for operation "save" and class H, the command
     * "Save" maps to "save", that maps to the H instance, and H.operationSelected("save", this)
     * runs. The stored handler must implement OperationHandlerIfc, or the cast throws.
     */
    public void actionPerformed (ActionEvent e)
    {
	Audit.audit(102,
		    FILE,
		    "Event received: " + e.getActionCommand());

	String actionTag = e.getActionCommand();
	String operationName = (String)itemNameToOperationNameMap.get(actionTag);
	if (operationName != null)
	{
	    OperationHandlerIfc handler = (OperationHandlerIfc)operationNameToOperationHandlerMap.get(operationName);
	    if (handler != null)
	    {
		handler.operationSelected(operationName, this);
	    }
	    else
	    {
		Audit.error(FILE, "No handler found for action: " + actionTag + ".");
	    }
	}
	else
	{
	    Audit.error(FILE, "No handler found for action: " + actionTag + ".");
	}
    }

    /** a node was selected in the tree */
    public void nodeSelected (String p_nodeName)
    {
	// A null node means NO_CONTEXT and any other node CLASS_CONTEXT; the node is stored while the
	// window is locked, and unlocking returns focus to the focus owner.
	synchronized (this)
	{
	if (p_nodeName == null)
	{
	    m_currentContext = ContextManager.NO_CONTEXT;
	}
	else
	{
	    m_currentContext = ContextManager.CLASS_CONTEXT;
	}
	}
	lockWindow ();
	synchronized (this)
	{
	m_selectedNode = p_nodeName;
	}
	unlockWindow ();
    }

    /** a single object was selected in the table */
    public synchronized void itemSelected (Object p_selectedItem)
    {
	// Items need a node first: in NO_CONTEXT the error is logged and the context is kept, yet the
	// item is still stored.
	if (m_currentContext == ContextManager.NO_CONTEXT)
	{
	    Audit.error (FILE, "Invalid context transition when calling itemSelected - no node selected!");
	}
	else
	{
	    m_currentContext = ContextManager.CLASS_WITH_SINGLE_ITEM_CONTEXT;
	}
	lockWindow ();
	m_selectedItem = p_selectedItem;
	unlockWindow ();
    }
    
    /** several objects were selected in the table */
    public synchronized void itemsSelected (Object [] p_selectedItems)
    {
	// Same rule as itemSelected, for several items; m_selectedItem from an earlier single
	// selection is left in place.
	if (m_currentContext == ContextManager.NO_CONTEXT)
	{
	    Audit.error (FILE, "Invalid context transition when calling itemsSelected - no node selected!");
	}
	else
	{
	    m_currentContext = ContextManager.CLASS_WITH_MULTIPLE_ITEM_CONTEXT;
	}
	lockWindow ();
	m_selectedItems = p_selectedItems;
	unlockWindow ();
    }
    
    public int getContext () { return m_currentContext; }

    public String getSelectedNode () { return m_selectedNode; }

    public Object getSelectedItem () { return m_selectedItem; }
    
    public Object [] getSelectedItems () { return m_selectedItems; }




    /* ================================================================== 

    InteralFrameListener methods

    ================================================================== */

    public void internalFrameClosed(InternalFrameEvent e)
    {
	Audit.audit (101, FILE, m_windowTitle + ": IF Closed");
    }
    
    /**
     * With DO_NOTHING_ON_CLOSE this is the close path: the frame is disposed, then the navigator's
     * tree selection is cleared if its selected node name equals this frame's current title.
     */
    public void internalFrameClosing(InternalFrameEvent e)
    {
	
	Audit.audit (101, FILE, m_windowTitle + ": IF Closing");
	hideWindow ();
	UINavigator nav =
	    (UINavigator)EngineUtilities.
	    getMainApplicationWindow().getCenterComponent();
	String selNode = nav.getSelectedNodeName ();
	if (selNode != null &&
	    selNode.equals(m_windowTitle))
	{
	    nav.clearTreeSelection ();
	}
    }
    
    /**
     * Clears the tree selection under the same title match as closing, but the frame stays on the
     * desktop.
     */
    public void internalFrameIconified(InternalFrameEvent e)
    {
	Audit.audit (101, FILE, m_windowTitle + ": IF Iconified");
	UINavigator nav =
	    (UINavigator)EngineUtilities.
	    getMainApplicationWindow().getCenterComponent();
	String selNode = nav.getSelectedNodeName ();
	if (selNode != null &&
	    selNode.equals(m_windowTitle))
	{
	    nav.clearTreeSelection ();
	}
    }
    
    /**
     * Fires ACTIVATED only when the frame is not already selected, then re-adds it to the desktop,
     * which adds and activates it only if the navigator reports it missing.
     */
    public void internalFrameDeiconified(InternalFrameEvent e)
    {
	Audit.audit (101, FILE, m_windowTitle + ": IF Deiconified");
	if (isSelected() == false)
	{
	    fireInternalFrameEvent (InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);
	}
	addWindowToDesktop ();
    }

    public void internalFrameOpened(InternalFrameEvent e)
    {
	Audit.audit (101, FILE, m_windowTitle + ": IF Opened");
    }
    
    public void internalFrameActivated(InternalFrameEvent e)
    {
	Audit.audit (101, FILE, m_windowTitle + ": IF Activated");
	// Keeps the navigator tree on the node this frame last recorded.
	setTreeSelection ();
    }
    
    public void internalFrameDeactivated(InternalFrameEvent e)
    {
	Audit.audit (101, FILE, m_windowTitle + ": IF Deactivated");
	// Deactivation drops the shared field focus with a null field and makes this frame the focus
	// owner that showWindow and unlock later ask for focus.
	fieldFocusGained (null, this);
    }

    /**
     * Fires DEACTIVATED only while selected and returns whether it was; the selected flag itself
     * is not changed.
     */
    public boolean deactiveInternalFrame ()
    {
	Audit.audit (101, FILE, m_windowTitle + ": Force a deactive frame event.");
	boolean ret = isSelected();
	if (ret == true)
	{
	    fireInternalFrameEvent (InternalFrameEvent.INTERNAL_FRAME_DEACTIVATED);
	}
	return ret;
    }
    /**
     * The navigator decides whether the frame is already on the desktop; if not, the frame is
     * added to the navigator's workspace, which must be a JDesktopPane, and activated, and any
     * failure is only audited.
     */
    public void addWindowToDesktop ()
    {
	Audit.audit (101, FILE, "Enter addWindowToDesktop");
		UINavigator nav =
			(UINavigator)EngineUtilities.
			getMainApplicationWindow().getCenterComponent();
	if (nav.checkForWindowInDesktop (this) == false)
		{
	    try
	    {
					((JDesktopPane)nav.getWorkspace()).add(this);
					activateWindow ();
	    }
			catch (Exception e)
		    {
				Audit.audit (101, FILE, "Exception in addWindowToDesktop: " + e);
		    }
		}
    }

    /**
     * Wraps a selection so it can run through invokeAndWait; select calls JInternalFrame's own
     * setSelected through UIInternalFrame.super, since the overridden one would route back into
     * this class. After selecting, a locked frame shows its glass pane again.
     */
    private class Selector implements Runnable
    {
		private boolean m_bFlag;
		
		public Selector (boolean p_bFlag)
	    {
		Audit.audit (102, FILE, "Enter Selector(): p_bFlag = " + p_bFlag);
		m_bFlag = p_bFlag;
		Audit.audit (102, FILE, "Exit Selector()");
	    }

		public void run ()
	    {
		Audit.audit (102, FILE, "Enter run()");
		try
		    {
			select ();
		    }
		catch (PropertyVetoException p_pve)
		    {
			Audit.error (FILE, "PropertyVetoException caught while select()");
		    }
		Audit.audit (102, FILE, "Exit run()");
	    }
		
		public void select () throws PropertyVetoException
	    {
		Audit.audit (102, FILE, "Enter select()");
				UIInternalFrame.super.setSelected(m_bFlag);
				if (isLocked() == true)
		{
			m_glassPane.setVisible(true);
		}
		Audit.audit (102, FILE, "Exit select()");
	    }
    }
    
    /**
     * Marks the frame locked and puts the glass pane into captured mode; run directly on the event
     * dispatch thread or as the Runnable given to invokeAndWait.
     */
    private class Locker implements Runnable
    {
		public void run ()
	    {
		Audit.audit (102, FILE, "Enter run()");
		lock();
		Audit.audit (102, FILE, "Exit run()");
	    }
		
		public void lock()
	    {
		Audit.audit (102, FILE, "Enter lock()");
				m_glassPane.setCaptured(true);
				m_isLocked = true;
		Audit.audit (102, FILE, "Exit lock()");
	    }
    }
    
    /**
     * Reverses Locker, then asks the last recorded focus owner to take focus again.
     */
    private class Unlocker implements Runnable
    {
		public void run ()
	    {
		Audit.audit (102, FILE, "Enter run()");
		unlock();
		Audit.audit (102, FILE, "Exit run()");
	    }
		
		public void unlock()
	    {
		Audit.audit (102, FILE, "Enter unlock()");
				m_glassPane.setCaptured(false);
				m_isLocked = false;
				if (m_focusOwner != null)
		{
					m_focusOwner.requestFocus();
		}
		Audit.audit (102, FILE, "Exit unlock()");
	    }
    }
    
    /**
     * Null arguments keep the part stored before, so callers can change a single part; the title
     * is then rebuilt from all parts.
     */
    public void setWindowTitle (String p_appName, String p_domain,
				String p_objectName, Vector p_fieldValueList)
    {
		if (p_domain != null)
	    {
				m_titleDomain = p_domain;
	    }
		if (p_objectName != null)
	    {
				m_titleObject = p_objectName;
	    }
		if (p_fieldValueList != null)
	    {
				m_titleFieldValueList = p_fieldValueList;
	    }
		if (p_appName != null)
	    {
				m_titleApplicationName = p_appName;
	    }
		refreshWindowTitle();
    }
    
    public void setApplicationNameInTitle (String p_name)
    {
		if (p_name != null)
	    {
				m_titleApplicationName = p_name;
				refreshWindowTitle();
	    }
    }
    
    public void setDomainInTitle (String p_name)
    {
		if (p_name != null)
	    {
				m_titleDomain = p_name;
				refreshWindowTitle ();
	    }
    }
    
    public void setObjectInTitle (String p_name)
    {
		if (p_name != null)
	    {
				m_titleObject = p_name;
				refreshWindowTitle ();
	    }
    }
    
    public void setFieldValuesInTitle (Vector p_names)
    {
		if (p_names != null)
	    {
				m_titleFieldValueList = p_names;
				refreshWindowTitle ();
	    }
    }

    /**
     * Rebuilds the title from scratch in the order domain, object, field list, application, joined
     * by " - " through addToTitle, replacing any title set by setWindowTitle(String). Example,
     * assuming the translations return their input: domain D, object Obj, list [name, a, id, 7]
     * and application App give "D - Obj - name: a, id: 7 - App"; with every part null the title
     * becomes null.
     */
    public void refreshWindowTitle()
    {
	m_windowTitle = null;
	Audit.audit (101, FILE, "Refresh window title called: " + m_titleDomain +
		     " - " + m_titleObject + " - " + m_titleApplicationName);

	if (m_titleDomain != null)
	{
	    addToTitle (m_titleDomain);
	}
	if (m_titleObject != null)
	{
	    addToTitle (Translator.defaultTranslate(4,m_titleObject));
	}
	if (m_titleFieldValueList != null)
	{
	    String nameValue = new String();

	    // the list holds alternating field names and values
	    boolean first = true;
	    // Each pass takes two elements, a name that is translated and a value, so the list needs
	    // an even length or the second nextElement throws NoSuchElementException; an empty list
	    // adds an empty part.
	    for (Enumeration e = m_titleFieldValueList.elements ();
		 e.hasMoreElements (); /**/)
	    {
		if (first == false)
		{
		    nameValue = nameValue + ", ";
		}
		first = false;
		nameValue = nameValue + Translator.defaultTranslate(3,(String)e.nextElement()) + ": " +
			(String)e.nextElement ();
	    }
	    addToTitle (nameValue);
	}
	if (m_titleApplicationName != null)
	{
	    addToTitle(Translator.defaultTranslate(2,m_titleApplicationName));
	}
	Audit.audit (101, FILE, "New window title: " + m_windowTitle);
	setTitle(m_windowTitle);
    }
    
    /**
     * Appends one part with a " - " separator but does not call setTitle; refreshWindowTitle does
     * that once at the end.
     */
    public void addToTitle ( String p_windowTitle)
    {
	if (m_windowTitle == null)
	{
	    m_windowTitle = p_windowTitle;
	}
	else
	{
	    m_windowTitle = m_windowTitle + " - " + p_windowTitle;
	}
	Audit.audit (101, FILE, "addToTitle called - updated title: " + m_windowTitle) ;
    }
	
	/**
	 * The hover listener built in setupActionItem reads this message when the pointer leaves,
	 * presses or clicks an item.
	 */
	public synchronized void setNonTransientStatusMessage(String p_message)
	{
		m_nonTransientStatusMessage = p_message;
	}
	
	public synchronized String getNonTransientStatusMessage()
	{
		return m_nonTransientStatusMessage;
	}

	/**
	* The following methods were necessary to implement PnmApplicationIfc 
	*/
	public void setExitHandler(String op, String className){}
	/**
	 * Each of these interface methods does nothing; the two with results return fixed values, true
	 * from setPulldownCheckBoxMenuItemState and null from getPopupMenu.
	 */
	public void showToolBar(){}
	public void hideToolBar(){}
	public void addToolBarItem(String itemName, String statusLine,
		String iconName, String toolTip, String operationName,
		String handlerClassName){}
	public void addToolBarSeparator(){}
	public void enableToolBarItem(String itemName){}
	public void disableToolBarItem(String itemName){}
	public void enableMenuItem(String itemName){}
	public void disableMenuItem(String itemName){}
	public void enableMenu(String itemName){}
	public void enablePulldownMenu(String itemName){}
	public void enablePopupMenu(String itemName){}
	public void disableMenu(String itemName){}
	public void disablePulldownMenu(String itemName){}
	public void disablePopupMenu(String itemName){}
	public JPopupMenu getPopupMenu(){return null;}
	public void enablePopupMenuItem(String itemName){}
	public void disablePopupMenuItem(String itemName){}
	public void addPulldownMenu(String menuName, String menuMnemonic){}
	public void addMenuItemSeparator(String menuCode){}
	public void addPulldownMenuItem(String menuCode, String menuTitle, String menuStatusLine, String menuMnemonic, String menuAccelerator, String operationName, String handlerClassName){}
	public boolean setPulldownCheckBoxMenuItemState(boolean p_state, String p_checkBoxName){    	
    	return true;
    }
	
	public void addPulldownCheckBoxMenuItem(String menuCode, String menuTitle, String menuStatusLine, 
	         String menuMnemonic, String menuAccelerator, String operationName, String handlerClassName){}
	public void addCascadePulldownMenuItem(String menuCode, String menuTitle, String menuStatusLine, String menuMnemonic, String menuAccelerator){}
	public void addPopupMenuItem(String menuCode, String menuItem, String menuStatusLine, String menuMnemonic, String menuAccelerator, String operationName,
		String handlerClassName){}
	public void addCascadePopupMenuItem(String menuCode, String menuItem, String menuStatusLine, String menuMnemonic, String menuAccelerator){}
	public void enableActionItem(String buttonName){}
	public void disableActionItem(String buttonName){}

}
