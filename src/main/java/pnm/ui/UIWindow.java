package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

public class UIWindow extends JFrame
                      implements ComponentListener, PnmWindowIfc, Cloneable, ActionListener, 
                                 UIFocusGainedListener, Constants,  PnmApplicationIfc {

    //++++++++++++++++++++++++++++++++++++
    // Member variables
    //++++++++++++++++++++++++++++++++++++
    private static final long serialVersionUID = 1L;

    // Menu and toolbar caches
    private Hashtable   pulldownMenuCache = new Hashtable(),
                        pulldownMenuItemCache = new Hashtable(),
                        popupMenuCache = new Hashtable(),
                        popupMenuItemCache = new Hashtable(),
                        toolBarButtonCache = new Hashtable(),
                        buttonCache = new Hashtable(),
                        operationNameToOperationHandlerMap = new Hashtable(),
                        itemNameToOperationNameMap = new Hashtable(),
                        operationHandlerCache = new Hashtable(),
                        tabTitleCache = new Hashtable();
    
    // Callback objects
    protected Object    m_callbackObject;
    protected String    m_pnmCloseEvent;
    protected Object[]  m_pnmCloseEventAttrs;

    // Component layout information
    protected Hashtable windowTabCache = new Hashtable();
    protected Vector m_groupsInWindow = new Vector();

    // Popup menu and toolbar
    private JPopupMenu popupMenu;
    private JToolBar toolBar;
    private UIGlassPane glassPane;
    private final Dimension toolBarButtonSize = new Dimension(25,25);

    // bottom panel
    private UIStatusBar statusBar;
    Component centerComponent;
    private JPanel bottomPanel;
    private JPanel buttonPanel;

    // class name and files name
    public final static String FILE = "UIWindow";

    private String  m_windowTitle;
    protected int     m_windowType;

    // primary window (only one primary window per application)
    protected static UIWindow m_primaryWindow = null;

    // to keep track of where the focus is so we can lock out the window
    protected UIFocusLostListener  m_currentFocus;
    protected Component            m_focusOwner;

    // Hastables related to the tabs of the Field Groups
    protected Hashtable m_groupLayoutTable = new Hashtable();
    protected Hashtable m_groupConstraintsTable = new Hashtable();

    private GridBagLayout       m_gridbag;
    private GridBagConstraints  m_cons;

    private static int c_windowId = 0;
    protected String m_windowId;
    public int m_currentContext = ContextManager.NO_CONTEXT;
    public String m_selectedNode = null;
    public Object m_selectedItem = null;
    public Object[] m_selectedItems = null;

    // Title elements
    private String m_titleDomain;
    private String m_titleApplicationName;
    private String m_titleObject;
    private Vector m_titleFieldValueList;
    private static String m_sTitlePrefix;

    String m_nonTransientStatusMessage = "";
    private Thread m_actionPerformThread = null;
    
    // To keep the CssClassloader
    private static ClassLoader m_cssclassloader = null;
    /**
     * These position fields and m_bIsComponentMoved are static, so all UIWindow instances share a
     * single move history even though the component handlers synchronize on each instance.
     */
    private static int m_iOldX;
    private static int m_iOldY;
    private static int m_iNewX;
    private static int m_iNewY;
    private static boolean m_bIsComponentMoved = false;

    //++++++++++++++++++++++++++++++++++++
    // Static methods
    //++++++++++++++++++++++++++++++++++++

    public static synchronized int getInternalId() {
        // Gives each window a different number from 0 upward for the id returned by toString.
        return c_windowId++;
    }

    //++++++++++++++++++++++++++++++++++++
    // Constructors
    //++++++++++++++++++++++++++++++++++++
    public UIWindow(String title) {
        // instantiate the window frame class, and
        //  translate the title
        super();

        m_windowTitle = Translator.defaultTranslate(2, title);
        setTitle(m_windowTitle);

        // add the component listener to respond to components moving and/or chaging size
        addComponentListener(this);

        // set up default content pane
        m_windowId = FILE + Integer.toString(getInternalId());
        bottomPanel = new JPanel(new BorderLayout());
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        // Builds the default bevelled center panel so that centerComponent is never null right
        // after construction.
        setCenterComponent(null);


        //Add an image
        ImageIcon icon = UIConstants.DEFAULT_ICON;
        Audit.audit(102, FILE, "Default image: " +  icon.getDescription());
        setIconImage(icon.getImage());


        // create a glass pane for this window
        glassPane = new UIGlassPane();
        setGlassPane(glassPane);

        // change the default behavior for closing the window
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    public UIWindow(String title, int type) {
        this(title);

        // set the window type
        m_windowType = type;
        // Type 6 marks the primary window; the static field keeps the most recently built one.
        if (m_windowType == 6) {
            m_primaryWindow = this;
        }
    }

    //++++++++++++++++++++++++++++++++++++
    // Public methods
    //++++++++++++++++++++++++++++++++++++
    // This method call the buildWindow to construct the window object
    public static PnmWindowIfc buildUIWindow(UIWindowDriverIfc windowDriver) {

        return windowDriver.buildWindow(null);
    }

    public UIWindow cloneUIWindow() {
        UIWindow cloneWindow = null;

        try {
            // Object.clone makes a shallow copy, so the copy shares its caches, panels and
            // listeners with this window. A null result means cloning failed.
            cloneWindow = (UIWindow)clone();
        } catch (CloneNotSupportedException ex) {
            // should never happen since this class supports the 'Clone' interface
            // but there is no harm in its being there
            Audit.error(FILE, "Can't clone this object!");
        } catch (Throwable e) {
            // ignore, whatever was cloned so far is returned
        }

        return cloneWindow;
    }

    // lock window - put up glass pane, and change cursor
    public void lockWindow() {

//      if the calling thread is the GUI thread - properly "EXECUTE" the lock
//      Runnable's rescheduled interface real issue is the case when window
//      is called as a result of the event on the GUI event queue. Only way
//      to 'EXECUTE' the lock properly in this case is immediately
        Locker locker = new Locker();

        // On the event dispatch thread the lock runs directly, because invokeAndWait called from
        // that thread throws an Error.
        if ( SwingUtilities.isEventDispatchThread() ) {
            locker.lock();
        } else {
            try {
                // Blocks the caller until the lock is in place; the InterruptedException is logged
                // and not passed on, and the interrupt flag is not restored.
                SwingUtilities.invokeAndWait(locker);       // if not in gui thread
            } catch (InterruptedException ie) {
                Audit.error(FILE, "InterruptedException caught while lock()");
            } catch (InvocationTargetException it) {
                Audit.error(FILE, "InvocationTargetException caught while lock()");
            }
        }
    }

    // unlock window - take glass pane down, and restore cursor
    public void unlockWindow() {
         Audit.audit(102, FILE, "Unlocking the window - " + m_focusOwner);

//      if the calling thread is the GUI thread - properly "EXECUTE" the unlock
//      Runnable's rescheduled interface real issue is the case when window
//      is called as a result of the event on the GUI event queue. Only way
//      to 'EXECUTE' the unlock properly in this case is immediately
        Unlocker unlocker = new Unlocker();

        // Same thread rule as lockWindow: run directly on the event dispatch thread, otherwise
        // wait for it.
        if ( SwingUtilities.isEventDispatchThread() ) {

            unlocker.unlock();
        } else {

            try {
                SwingUtilities.invokeAndWait(unlocker);     // if not in gui thread
            } catch (InterruptedException ie) {
                Audit.error(FILE, "InterruptedException caught while unlock()");
            } catch (InvocationTargetException it) {
                Audit.error(FILE, "InvocationTargetException caught while unlock()");
            }
        }
    }

    public void manualShowWindow() {
        showWindow();
    }

    // show the window
    public void showWindow() {
        setVisible(true);

        // if iconified - restore window, and then flip to the front
        if (getState() == Frame.ICONIFIED) {
            setState(Frame.NORMAL);
        }

        toFront();
        requestFocus();
    }

    // hide the window
    public void hideWindow() {
        setVisible(false);
    }

    // change the title of the window
    public void setWindowTitle(String title) {
        m_windowTitle = Translator.defaultTranslate(2, title);
        setTitle(m_windowTitle);
    }

    // return the title of this window
    public String getWindowTitle() {
        return m_windowTitle;
    }
    
    public int getWindowType() {
        return m_windowType;
    }

    // return the primary window
    public static UIWindow getPrimaryWindow() {
        return m_primaryWindow;
    }

    // return the id of the window
    public String toString() {
        return m_windowId;
    }

    // set the size of the window
    public void setWindowSize(Dimension size) {
        setSize(size);
    }

    // center the window
    public void centerWindow() {
        // Centers on the screen size held in UIConstants, using the current window size; a window
        // larger than the screen gets a negative origin.
        setLocation((UIConstants.SCREEN_WIDTH/2)-(getSize().width/2), (UIConstants.SCREEN_HEIGHT/2)-(getSize().height/2));
    }

    /**
     * set the default center component
     * @param comp if null a default bevelled panel is used,
     * otherwise the component is added and the window is packed
     */
    public void setCenterComponent(Object comp) {
        // The old center is always removed first, so the content pane never holds two center
        // components.
        if (centerComponent != null) {
            removeCenterComponent();
        }
        if (comp == null) {
            centerComponent = new JPanel();
            ((JPanel)centerComponent).setBorder(new BevelBorder(BevelBorder.LOWERED));
            ((JPanel)centerComponent).setBackground(SystemColor.desktop);

            // Added with no constraint, so BorderLayout places it in CENTER; bottomPanel stays in
            // SOUTH.
            getContentPane().add(centerComponent);
        } else {
            // Anything other than a JComponent throws ClassCastException. Only a supplied
            // component triggers pack(); the default panel keeps the current size.
            centerComponent = (JComponent)comp;
            getContentPane().add(centerComponent);
            pack();
        }
    }
    
    /**
     * remove any component from window
     * @param comp Object
     */
    public void removeComponent(Object comp) {
    	getContentPane().remove((JComponent) comp);
    	pack();
    }

    /**
     * remove the center component of the window
     */
    public void removeCenterComponent() {

        if (centerComponent != null) {
            getContentPane().remove(centerComponent);
            centerComponent = null;
        }

        validate();
    }

    public Component getCenterComponent() {
    	return centerComponent;
    }
    // set the name of the event that is generated when the user closes the window
    /**
     * @param eventName
     * @param eventArguments
     * @param callbackObject - the active object to which to distribute the event
     */
    public void setCloseEvent(String eventName, Object[] eventArguments, PnmActiveObject callbackObject) {

        m_pnmCloseEvent         = eventName;
        m_pnmCloseEventAttrs    = eventArguments;
        m_callbackObject        = callbackObject;

        // add the window listener
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent winEvent) {
                PnmEventDistributor.generateEvent(new PnmEvent(m_pnmCloseEvent, m_pnmCloseEventAttrs), 
                        (PnmActiveObject)m_callbackObject);
            }
        });
    }

    public void setWindowIcon(String  name){
        Audit.audit(102, FILE, "Setting icon for window: " + name);
        ImageIcon image = ImageFactory.getIcon(name);
        if(image != null)
    		setIconImage(image.getImage());
    }

    public void bringToFront(){
        // intentionally does nothing
    }

    // add a pulldown menu
    public void addPulldownMenu(String menuName, String mnemonic)  {

        // check to see if the menubar exists we must add it to the window if not
        if (((JFrame)this).getJMenuBar() == null) {
            ((JFrame)this).setJMenuBar(new JMenuBar());
        }
        JMenu menu = null;

        // check to see if the menu is already part of the system
        if ((menu = (JMenu)pulldownMenuCache.get(menuName)) == null) {
            // the menu is not part of the system create a new menu, add it to our caches
            //   and add it to the menubar

            // create the new menu, translate the name
            String menuLabel = Translator.defaultTranslate(1, menuName);
            menu = new JMenu(menuLabel);

            // setup the mnemonic key and disable the menu
            String val = Translator.defaultTranslate(1, mnemonic);
            if ((val != null) && (!val.equals(""))) {
                menu.setMnemonic(val.charAt(0));
            }
            // A new menu starts disabled and is enabled when its first item is added.
            menu.setEnabled(false);

            // add the menu to the cache
            pulldownMenuCache.put(menuName,menu);

            // add the menu to the menu bar
            ((JFrame)this).getJMenuBar().add(menu);
        }
    }

    // add a menu separator to a menu or popup menu
    // the menu name may be null, if so the separator is added to the popup menu
    public void addMenuItemSeparator(String menuName) {
        if (menuName != null) {
            JMenu menu = (JMenu)pulldownMenuCache.get(menuName);
            if (menu != null) {
                menu.addSeparator();
            } else {
                Audit.audit(102, FILE, "Couldn't find menu " + menuName);
            }
        } else {
            // popupMenu is created only by the popup adding methods; calling this first with a
            // null name throws NullPointerException.
            popupMenu.addSeparator();
        }
    }

    // add a pulldown menu item

    public void addPulldownMenuItem(String menuName,
                                    String itemName,
                                    String description,
                                    String mnemonic,
                                    String accelerator,
                                    String operationName,
                                    String handlerClass) {

        JMenu menu = null;
        JMenuItem menuItem = null;
        Audit.audit(102, FILE, "Adding menu item " + itemName + " to " + menuName);

        // look for the menu we are to add the item to
        menu = (JMenu)pulldownMenuCache.get(menuName);
        if (menu == null) {
            // could not find menu error out
            Audit.error(FILE, "Couldn't find menu " + menuName + " while adding " + itemName);
            return;
        }

        // create the menu item now
        String menuLabel = Translator.defaultTranslate(1, itemName);
        menuItem = new JMenuItem(menuLabel);

        // setup and add the operation handler
        setupActionItem(menuItem,
                        itemName,
                        Translator.defaultTranslate(7, description),
                        Translator.defaultTranslate(1, mnemonic),
                        Translator.defaultTranslate(1, accelerator),
                        operationName,
                        handlerClass);

        // add the item
        pulldownMenuItemCache.put(itemName, menuItem);
        menu.add(menuItem);
        menu.setEnabled(true);
    }

    // delete a menu item
    // returns true if the menu item was removed, false if the item wasn't found
    public boolean deleteMenuItem(String menuItemName, int menuType) {
        boolean              ret = false;
        JMenu menu = null;
        JMenuItem menuItem = null;
        Enumeration menus = null;
        boolean lastElementNull = false;

        Audit.audit(102, FILE, "Deleting menu item " + menuItemName);
        // 0 selects the pulldown menus and 1 the popup cascade menus; any other value returns
        // false without logging. Items added straight onto the popup menu are not in
        // popupMenuCache and cannot be found here.
        if (menuType == PnmWindowIfc.PULLDOWN) {
            menus = pulldownMenuCache.elements();
        } else if (menuType == PnmWindowIfc.POPUP) {
            menus = popupMenuCache.elements();
        } else {
            return ret;
        }

        while (menus.hasMoreElements() && ! ret) {
            menu = (JMenu)menus.nextElement();
            int menuCount = menu.getItemCount();

            for (int i=0; i<menuCount; i++) {
                menuItem = menu.getItem(i);

                // JMenu.getItem returns null for separators and other non-JMenuItem entries, which
                // is how separators are found here.
                if(menuItem == null){
                    lastElementNull = true;
                } else {
                    // get the action event of the menu item
                    if (menuItem.getActionCommand().equals(menuItemName)) {
                        menu.remove(i);
                        ret = true;

                        // remove(i) shifts the later entries down, so the count is read again
                        // before any further index checks.
                        menuCount = menu.getItemCount();
                        // if this menu item is surrounded by separators
                        //  then lets remove one of the separators so that we don't have two
                        //  right next to each other
                        if (i < menuCount && lastElementNull &&
                            menu.getItem(i) == null) {
                            menu.remove(i);
                            menuCount = menu.getItemCount();
                        }

                        // if the menu now ends with a separator, remove it
                        if (menuCount > 0 && menu.getItem(menuCount-1) == null) {
                            menu.remove(menuCount-1);
                            menuCount = menu.getItemCount();
                        }

                        // if the menu now starts with a separator, remove it
                        if (menuCount > 0 && menu.getItem(0) == null) {
                            menu.remove(0);
                        }
                        // Only the first match in the first menu that has one is removed; the
                        // outer loop stops once ret is true.
                        break;
                    }
                    lastElementNull = false;
                }
            }
        }

        // if the item was not removed properly output this
        if (! ret) {
            // menus is the Enumeration over the cache, so this message shows the enumeration
            // object rather than a menu name.
            Audit.audit(102, FILE, "Attempted to delete menu item "+ menuItemName + " from " + menus.toString() + " - it dosn't exist!");
        }
        return ret;
    }

    // set the state of a CheckBox Menu Item
    // returns true if the state is well set
    // returns false if it fails to set the state
    public boolean setPulldownCheckBoxMenuItemState(boolean bCheckBoxMenuState, String itemName) {
        JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)pulldownMenuItemCache.get(itemName);
        boolean ret = false;

        // get the object itself
        if ((menuItem instanceof JCheckBoxMenuItem) && (menuItem != null)) {
            menuItem.setState(bCheckBoxMenuState);
            Audit.audit(102, FILE,"Change the state of the check box menu item. New state: " + bCheckBoxMenuState);
            ret = true;
        } else {
            Audit.error(FILE,"setPulldownCheckBoxMenuItemState: This is not instance of checkBoxMenuItem!");
            ret = false;
        }
        return ret;
    }
    
    // add a pulldown checkbox menu item

    public void addPulldownCheckBoxMenuItem(String menuName,
                                    String itemName,
                                    String description,
                                    String mnemonic,
                                    String accelerator,
                                    String operationName,
                                    String handlerClass) {

        JMenu menu = null;
        JCheckBoxMenuItem menuItem = null;
        Audit.audit(102, FILE, "Adding checkbox menu item " + itemName + " to " + menuName);

        // look for the menu we are to add the item to
        menu = (JMenu)pulldownMenuCache.get(menuName);
        if (menu == null) {
            // could not find menu error out
            Audit.error(FILE, "Couldn't find menu " + menuName + " while adding " + itemName);
            return;
        }

        // create the menu item now
        String menuLabel = Translator.defaultTranslate(1, itemName);
        menuItem = new JCheckBoxMenuItem(menuLabel);

        // setup and add the operation handler
        setupActionItem(menuItem,
                        itemName,
                        Translator.defaultTranslate(7, description),
                        Translator.defaultTranslate(1, mnemonic),
                        Translator.defaultTranslate(1, accelerator),
                        operationName,
                        handlerClass);

        // Since a new checkbox item is added,
        // we set up the state
        menuItem.setState(true);

        // add the item
        pulldownMenuItemCache.put(itemName, menuItem);
        menu.add(menuItem);
        menu.setEnabled(true);
    }

    // add a pulldown menu cascade item
    public void addCascadePulldownMenuItem(String menuName,
                                           String cascadeItemName,
                                           String description,
                                           String mnemonic,
                                           String accelerator) {

        JMenuItem menuItem = null;
        JMenuItem cascadeItem = null;
        Audit.audit(102, FILE, "Adding cascade menu item " + cascadeItemName + " to " + menuName);

        // look for the menu we are to add the item to
        menuItem = (JMenuItem)pulldownMenuCache.get(menuName);
        if (menuItem == null) {
            // could not find menu error out
            Audit.error(FILE, "Couldn't find menu " + menuName + " while adding " + cascadeItemName);
            return;
        }

        // create the cascade menu now
        String menuLabel = Translator.defaultTranslate(1, cascadeItemName);
        cascadeItem = (JMenuItem)new JMenu(menuLabel);

        // setup the action item for the cascade
        setupActionItem(cascadeItem,
                        cascadeItemName,
                        Translator.defaultTranslate(7, description),
                        Translator.defaultTranslate(1, mnemonic),
                        null,
                        null,
                        null);

        // A cascade starts disabled and becomes enabled when something is added to it.
        cascadeItem.setEnabled(false);

        // add the item
        pulldownMenuCache.put(cascadeItemName, cascadeItem);
        ((JMenu)menuItem).add(cascadeItem);
        ((JMenu)menuItem).setEnabled(true);
    }

     /**
      * used to add a pop up menu  item
      * @param menuName
      * @param popupItemName
      * @param description
      * @param mnemonic
      * @param accelerator
      * @param operationName
      * @param handlerClass
      */
    public void addPopupMenuItem(String menuName,
                                 String popupItemName,
                                 String description,
                                 String mnemonic,
                                 String accelerator,
                                 String operationName,
                                 String handlerClass) {

        JMenuItem popupItem = null;

        JMenu menu = null;
        Audit.audit(102, FILE, "Adding popup menu item " + popupItemName + " to " + menuName);

        // create the popupmenu if we need to
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
        }

        // if the menuName is not null then we need to find the specified menu
        if (menuName != null) {
            // An unknown name leaves menu null, so the item goes on the top level of the popup
            // menu.
            menu = (JMenu)popupMenuCache.get(menuName);
        }

        // create the popup item now
        String popupItemLabel = Translator.defaultTranslate(1, popupItemName);
        popupItem = new JMenuItem(popupItemLabel);

        // setup the action item
        setupActionItem(popupItem,
                        popupItemName,
                        Translator.defaultTranslate(7, description),
                        Translator.defaultTranslate(1, mnemonic),
                        Translator.defaultTranslate(1, accelerator),
                        operationName,
                        handlerClass);

        // add the item
        popupMenuItemCache.put(popupItemName, popupItem);
        if (menu != null) {
            menu.add(popupItem);
            menu.setEnabled(true);
        } else {
            popupMenu.add(popupItem);
        }
    }

    public void addCascadePopupMenuItem(String menuName,
                                        String cascadeItemName,
                                        String description,
                                        String mnemonic,
                                        String accelerator) {

        JMenuItem menuItem = null;
        JMenuItem cascadeItem = null;
        Audit.audit(102, FILE, "Adding cascade popup menu item " + cascadeItemName + " to " + menuName);

        // create the popupmenu if we need to
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
        }

        // look for the menu we are to add the item to
        if (menuName != null) {
            // An unknown or null name puts the cascade on the top level of the popup menu.
            menuItem = (JMenuItem)popupMenuCache.get(menuName);
        }

        // create the cascade menu now
        String menuLabel = Translator.defaultTranslate(1, cascadeItemName);
        cascadeItem = (JMenuItem)new JMenu(menuLabel);

        // setup the action item for the cascade
        setupActionItem(cascadeItem,
                        cascadeItemName,
                        Translator.defaultTranslate(7, description),
                        Translator.defaultTranslate(1, mnemonic),
                        null,
                        null,
                        null);

        cascadeItem.setEnabled(false);

        // add the item
        popupMenuCache.put(cascadeItemName, cascadeItem);
        if (menuItem != null) {
            ((JMenu)menuItem).add(cascadeItem);
            ((JMenu)menuItem).setEnabled(true);
        } else {
            popupMenu.add(cascadeItem);
        }
    }

    // create a listener to watch the item to determine when to fire off event, this listener watches for
    //   mouse clicks on the item, and single-left clicks
    private void setupActionItem( AbstractButton item,  String name, String description, String mnemonic, String accelerator, String operationName, String handlerClass) {
        Audit.audit(102, FILE, "Setting up item " + item.getText() + " , untranslated name:" + name +
                                                " , mnemonic:" + mnemonic + " , accelerator:" + accelerator +
                                                " , operation class name:" + handlerClass);

        // Setup the menu item
        if ((mnemonic != null) && (!mnemonic.equals(""))) {
            // Only the first character of the translated mnemonic text is used.
            item.setMnemonic(mnemonic.charAt(0));
        }
        if ((accelerator != null) && (!accelerator.equals("")))
        {
            if(item instanceof JMenuItem)
                ((JMenuItem)item).setAccelerator(KeyStroke.getKeyStroke(accelerator.charAt(0), Event.CTRL_MASK));
        }

        item.setActionCommand(name);

        // Setup the handler class
        if ((handlerClass != null) && !handlerClass.equals("") &&
            (operationName != null) && !operationName.equals("")) {
            Object handler = registerOperationHandler(handlerClass);
            if (handler != null) {
                // Handlers are keyed by operation name, so a later item with the same operationName
                // replaces the handler for earlier items that share that key.
                operationNameToOperationHandlerMap.put(operationName, handler);
                itemNameToOperationNameMap.put(name,operationName);
                // Listen for events
                item.addActionListener(this);
            }
        } else {
            // no operation handler for this item, so no events for this item will ever fire
            Audit.audit(102, FILE, "Missing operation handler or operation name for "
                                                   + item.getText() + ", no events will be sent from this item!");
        }

        // Copy the status bar text for the mouse listener
        if (description != null) {
            // The copy is captured by the listener below so that each item keeps its own status
            // text.
            String newDescription = new String(description);
            // Add a mouse listener to do modal status bars.
            item.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent event) {
//                  If the user does a mouse click on the menu, then the status message
//                  will get back to the original non-transient status message
                    updateStatusBar(m_nonTransientStatusMessage);
                }
                public void mouseEntered(MouseEvent event) {
                    updateStatusBar(newDescription);
                }
                public void mouseExited(MouseEvent event) {
                    updateStatusBar(m_nonTransientStatusMessage);
                }
                public void mouseReleased(MouseEvent event) {
                    Audit.audit(102, "UIWindow", "Enter Mouse Release.");
                    // If the user does a mouse release on the menu, then the status message
                    // should go to the original non-transient status message

                    // Deselect all item in the internal frames.
                    if (centerComponent instanceof UINavigator) 
                    {
                        Component cNavigationComponent = ((UINavigator)centerComponent).getRightComponent();
                        if (cNavigationComponent instanceof JDesktopPane) 
                        {
                            JInternalFrame ifArray[] = ((JDesktopPane)cNavigationComponent).getAllFrames();
                            if (ifArray != null)
                            {
                                boolean success = false;
                                int iCount = 0;
                                while (iCount < ifArray.length && !success) 
                                {
                                    // Request to deactive the internal frame
                                    success = ((UIInternalFrame)ifArray[iCount]).deactiveInternalFrame();
                                    iCount++;
                                }
                            }
                        }
                    }
                    updateStatusBar(m_nonTransientStatusMessage);
                }
                public void mousePressed(MouseEvent event) {
                    updateStatusBar(m_nonTransientStatusMessage);
                }
            });
        }

    }

    // load up the handler
    private Object registerOperationHandler(String handlerClass) {

        Object result = null;

        try {
            // if the handler was cached then simply get it
            result = operationHandlerCache.get(handlerClass);

            // if the operation is not in the cache, then start building a new one
            if (result == null) {

                // load the operation handler, using the css class loader if one was set
                if (m_cssclassloader == null) {
                    // Needs a public no-argument constructor; on any failure the error is logged
                    // and null is returned, so the item gets no listener.
                    result = Class.forName(handlerClass).newInstance();
                } else {
                    result = m_cssclassloader.loadClass(handlerClass).newInstance();
                }

                // add the item into the operation cache
                operationHandlerCache.put(handlerClass, result);
            }

        }  catch (ClassNotFoundException cnfe) {
            Audit.error(FILE, "Couldn't load handler: " + handlerClass);

        } catch (InstantiationException la) {
            Audit.error(FILE, "Couldn't instantiate handler: " + handlerClass);

        } catch (IllegalAccessException ie) {
            Audit.error(FILE, "Couldn't access handler: " + handlerClass);
        }
        catch (Throwable e) {
            // ignore, the result so far is returned
        }
        return result;
    }


    // set the callback object for this window, the callback object is the active object
    //   that events we should be distributed to when an operation is selected
    public void setCallbackObject(Object callbackObject) {
        m_callbackObject = callbackObject;
    }

    public Object getCallbackObject() { return m_callbackObject; }

    // enable a pulldown menu item
    public void enableMenuItem(String menuItemName) {
        Audit.audit(102, FILE, "Enabling pulldown menu item: " + menuItemName);
        updateActionItem(menuItemName, true, pulldownMenuItemCache);
    }

    // disable a pulldown menu item
    public void disableMenuItem(String menuItemName) {
        Audit.audit(102, FILE, "Disabling pulldown menu item: " + menuItemName);
        updateActionItem(menuItemName, false, pulldownMenuItemCache);
    }

    // enable a pulldown and popup menu
    public void enableMenu(String pulldownMenuName) {
        enablePulldownMenu(pulldownMenuName);
        enablePopupMenu(pulldownMenuName);
    }
    
    public void enablePulldownMenu(String pulldownMenuName) {
        Audit.audit(102, FILE, "Enabling pulldown menu: " + pulldownMenuName);
        updateActionItem(pulldownMenuName, true, pulldownMenuCache);
    }
    public void enablePopupMenu(String popupMenuName) {
        Audit.audit(102, FILE, "Enabling popup menu: " + popupMenuName);
        updateActionItem(popupMenuName, true, popupMenuCache);
    }
    
    // disable a pulldown and popup menu
    public void disableMenu(String pulldownMenuName) {
        disablePulldownMenu(pulldownMenuName);
        disablePopupMenu(pulldownMenuName);
    }
    public void disablePulldownMenu(String pulldownMenuName) {
        Audit.audit(102, FILE, "Disabling pulldown menu: " + pulldownMenuName);
        updateActionItem(pulldownMenuName, false, pulldownMenuCache);
    }
    
    public void disablePopupMenu(String popupMenuName) {
        Audit.audit(102, FILE, "Disabling popup menu: " + popupMenuName);
        updateActionItem(popupMenuName, false, popupMenuCache);  
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }
    
    // enable a popup menu item
    public void enablePopupMenuItem(String menuItemName) {
        Audit.audit(102, FILE, "Enabling popupmenu item: " + menuItemName);
        updateActionItem(menuItemName, true, popupMenuItemCache);
    }

    // disable a popup menu item
    public void disablePopupMenuItem(String menuItemName) {
        Audit.audit(102, FILE, "Disabling popupmenu item: " + menuItemName);
        updateActionItem(menuItemName, false, popupMenuItemCache);
    }

    // show the tool bar
    public void showToolBar() {

        if (toolBar != null) {
            getContentPane().add(toolBar, BorderLayout.NORTH);
            validate();
        } else {
            Audit.error(FILE, "Attempted to show toolbar - it doesn't exist!");
        }
    }

    // hide the tool bar
    public void hideToolBar() {

        if (toolBar != null) {
            getContentPane().remove(toolBar);
            validate();
        } else {
            Audit.error(FILE, "Attempted to hide toolbar - it doesn't exist!");
        }
    }

    // add a toolbar item

    public void addToolBarItem(String toolBarItemName, String description, String icon, String toolTip, String operationName, String handlerClass) {
        JButton toolButton;

        // the first time this method is called lets create the toolbar
        if (toolBar == null) {
            toolBar = new JToolBar();

            // We do not want the toolbar move
            toolBar.setFloatable(false);
            
            // We do not want the toolbar border to be displayed
            toolBar.setBorderPainted(false);
            
            // The toolbar is added to NORTH the first time an item is added, so showToolBar is
            // only needed after hideToolBar.
            this.getContentPane().add(toolBar, BorderLayout.NORTH);
        }

        // instantiate the new toolbar button
        Audit.audit(102, FILE, "Adding toolbar item " + toolBarItemName);
        toolButton = new JButton(ImageFactory.getIcon(icon));

        // Set the icon to a specific size
        toolButton.setMaximumSize(toolBarButtonSize);
        toolButton.setPreferredSize(toolBarButtonSize);
        toolButton.setMinimumSize(toolBarButtonSize);
        
        toolButton.setToolTipText(Translator.defaultTranslate(6, toolTip));

        // add the item to the cache
        toolBarButtonCache.put(toolBarItemName, toolButton);

        // setup the listeners
        setupActionItem(toolButton,
                        toolBarItemName,
                        Translator.defaultTranslate(7, description),
                        null,
                        null,
                        operationName,
                        handlerClass);

        // add the item
        toolBar.add(toolButton);
        
    }

    // delete a toolbar item - check for the items existence first
    public boolean deleteToolBarItem(String toolBarItemName) {
        boolean ret = false;

        // check for the item to see if it exists or not
        if (toolBar == null) {
            Audit.error(FILE, "Attempted to delete item from toolbar that doesn't exist!");
        } else {

            // get the item from the toolbar, if the item was not null then lets remove it
            Audit.audit(102, FILE, "Deleting toolbar item "+toolBarItemName);
            JButton item = (JButton)toolBarButtonCache.get(toolBarItemName);
            if (item != null) {
                // loop through all the components of the toolbar, as soon as we find
                //  the cached button remove it and then set ret to true
                int componentCount = toolBar.getComponentCount();
                for (int i=0; i<componentCount; i++) {
                    Component component = toolBar.getComponent(i);
                    if (item == component) {
                        // Matches by identity against the cached button. The cache entry itself is
                        // kept, so enableToolBarItem can still change a button that was removed.
                        toolBar.remove(component);
                        ret = true;
                        break;
                    }

                }
            }

            // could not find the specified item, send out an error and return
            if (! ret) {
                Audit.error(FILE, "Attempted to delete item from toolbar - item doesn't exist!");
            }
            // update the UI after removing no need to repaint
            toolBar.updateUI();
        }

        return ret;
    }

    // add a separator to the toolbar
    public void addToolBarSeparator() {

        if (toolBar != null) {
            toolBar.addSeparator();
        } else {
            Audit.error(FILE, "Tried to add a separator to a toolbar that doesn't exist.");
        }
    }

    // enable a toolbar button
    public void enableToolBarItem(String toolBarItemName) {
        Audit.audit(102, FILE, "Enabling toolbar button: " + toolBarItemName);
        updateActionItem(toolBarItemName, true, toolBarButtonCache);
    }

    // disable a toolbar button
    public void disableToolBarItem(String toolBarItemName) {
        Audit.audit(102, FILE, "Disabling toolbar button: " + toolBarItemName);
        updateActionItem(toolBarItemName, false, toolBarButtonCache);
    }

    //-----------------------------------
    //  TABBED PANE
    //-----------------------------------

    public void addTab(String groupName, String tabTitle) {
        JPanel tabPanel;
        boolean newTabPane = false;

        if (centerComponent == null) {
            newTabPane = true;
        } else if ( !(centerComponent instanceof JTabbedPane)){
            Audit.audit(102, FILE, "addTab: Removing the center component " +
                                "to add a JTabbedPane ...");
            removeCenterComponent();
            newTabPane = true;
        }
        
        if (newTabPane) {
            JTabbedPane pane = new JTabbedPane();
            // setup part of the main panel
            setCenterComponent(pane);
        }


        // create the layout of the tab
        GridBagLayout grid = new GridBagLayout();

        GridBagConstraints c = new GridBagConstraints();

        // set some of the default constants
        c.insets = new Insets(5, 5, 5, 5);
        c.gridx = 0;
        // gridy -1 is GridBagConstraints.RELATIVE and gridx is 0, so each field group added goes
        // in column 0 on the row below the last one.
        c.gridy = -1;
        // With a non-zero weightx and weighty 0, the groups stretch across the width and stack at
        // the top.
        c.weightx = 100;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;

        // Add the layout to the layout cache table
        m_groupLayoutTable.put(groupName, grid);
        m_groupConstraintsTable.put(groupName, c);

        // Add the panel to the tab
        tabPanel = new JPanel();
        tabPanel.setLayout(grid);
        JScrollPane scrollPane = new JScrollPane(tabPanel);

        ((JTabbedPane)centerComponent).addTab(Translator.defaultTranslate(2, tabTitle), scrollPane);
        // The cache holds the inner panel, not the scroll pane that is the real tab; removeTab
        // looks up the enclosing scroll pane to remove the tab.
        windowTabCache.put(groupName, tabPanel);

        // store the translated label so the tab index can be found by its title
        String translatedLabel = Translator.defaultTranslate(2, tabTitle);

        // insert the title that was passed down, into the cache
        tabTitleCache.put(groupName, translatedLabel);
    }

    // remove the specified tab if it exists
    public void removeTab(String groupName) {
        // get the tabpanel and the title for the tabpanel
        JPanel tabPanel = (JPanel)windowTabCache.get(groupName);

        if (tabPanel != null) {
            if (centerComponent instanceof JTabbedPane) {
                // the tab component is the scroll pane that wraps the panel
                ((JTabbedPane)centerComponent).remove(SwingUtilities.getAncestorOfClass(JScrollPane.class, tabPanel));

                // remove the panel from our cache
                m_groupLayoutTable.remove(groupName);
                m_groupConstraintsTable.remove(groupName);

                // remove the entry from the cache
                windowTabCache.remove(groupName);

                // remove the title from the cache
                tabTitleCache.remove(groupName);
            } else {
                Audit.error(FILE, "removeTab: center panel is not a tabbed pane!");
            }
        } else {
            Audit.error(FILE, "cannot find tab: " + groupName + " to remove!");
        }
    }

    public void setEnabledTab (String groupName, boolean flag) {
        if (centerComponent instanceof JTabbedPane) {
            JTabbedPane tabPane = (JTabbedPane)centerComponent;
            // If the title is not in the cache, or no tab has that title, indexOfTab returns -1
            // and setEnabledAt throws IndexOutOfBoundsException. Two tabs with the same translated
            // title always resolve to the first one.
            int i = tabPane.indexOfTab((String)tabTitleCache.get(groupName));
            tabPane.setEnabledAt(i, flag);
        }
    }
    public JPanel getTabByName (String groupName) {
        return (JPanel)windowTabCache.get(groupName);
    }

    //-----------------------------------
    //  FIELD GROUPS
    //-----------------------------------

    // add a field group to the center component
    // the center component needs to be a JScrollPane
    // if we are adding a group and the center component is not a scroll pane - update it
    public void addFieldGroup(UIConfigGroup groupItem) {
        boolean needToUpdate = false;
        Container group = groupItem.getContainer();
    	
        if (centerComponent == null) {
            needToUpdate = true;
        } else if (centerComponent instanceof JTabbedPane ||
                !(centerComponent instanceof JScrollPane)) {
            Audit.audit(102, FILE, "addFieldGroup - Removed center component to add Field Groups!");
            removeCenterComponent();
            needToUpdate = true;
        }
        
        // m_gridbag and m_cons are set only here. If the center was set to a JScrollPane by other
        // means, they are null on the first call and setConstraints throws NullPointerException.
        if (needToUpdate) {
            // set up GridBagLayout
            m_gridbag = new GridBagLayout();
            m_cons = new GridBagConstraints();

            m_cons.insets = new Insets(5, 5, 5, 5);
            m_cons.gridx = 0;
            m_cons.gridy = -1;
            m_cons.weightx = 100;
            m_cons.weighty = 0.0;
            m_cons.anchor = GridBagConstraints.NORTHWEST;
            m_cons.fill = GridBagConstraints.HORIZONTAL;

            JPanel mainPanel = new JPanel(m_gridbag);

            setCenterComponent(new JScrollPane(mainPanel)); 
        }


        // Add the component to the layout manager
        m_gridbag.setConstraints(group, m_cons);
        ((Container)((JScrollPane)centerComponent).getViewport().getView()).add(group);


        // Add the field group to the cache of feild groups

        m_groupsInWindow.addElement(groupItem);

    }

    // add a field group to one of the tab panes
    public void addFieldGroup(UIConfigGroup groupItem, String groupName) {

        Container group = groupItem.getContainer();
        JPanel tabPanel = (JPanel)windowTabCache.get(groupName);

        if (tabPanel != null) {
            GridBagLayout grid = (GridBagLayout)m_groupLayoutTable.get(groupName);
            GridBagConstraints constraints = (GridBagConstraints)m_groupConstraintsTable.get(groupName);

            if ((grid != null) && (constraints != null)) {
                grid.setConstraints(group, constraints);
                tabPanel.add(group);

                // Save the field group in the cache of the feild groups
                m_groupsInWindow.addElement(groupItem);
            } else {
                Audit.error(FILE, "cannot get layout info for tab: " + groupName + " in addFieldGroup!");
            }
        } else {
            Audit.error(FILE, "cannot find tab: " + groupName + " to add Field Group!");
        }
    }

    // remove the specified field group
    public void removeFieldGroup(UIConfigGroup groupItem) {
        if ((centerComponent != null) && (centerComponent instanceof JScrollPane)) {
            // the field groups live in the view of the scroll pane
            Component view = ((JScrollPane)centerComponent).getViewport().getView();
            if (view instanceof Container) {
                ((Container)view).remove(groupItem.getContainer());
            }
            // Remove the field group from the cache of the feild groups
            m_groupsInWindow.removeElement(groupItem);
        } else {
            Audit.error(FILE, "removeFieldGroup: center panel not a JScrollPane!");
        }
    }

    // remove the specified field group
    public void removeFieldGroup(UIConfigGroup groupItem, String tabName) {
        JPanel tabPanel = (JPanel)windowTabCache.get(tabName);

        if (tabPanel != null) {
            tabPanel.remove(groupItem.getContainer());

            // Remove the field group frm the cache of the feild groups
            m_groupsInWindow.removeElement(groupItem);
        } else {
            Audit.error(FILE, "cannot find tab: " + tabName + " to remove Field group!");

        }
    }

    //-----------------------------------
    //  STATUS BAR
    //-----------------------------------

    public void addStatusBar() {
        if (statusBar == null) {
            statusBar = new UIStatusBar();
            // Only created once; later calls keep the existing bar, including its mode panel
            // setting.
            bottomPanel.add(statusBar, BorderLayout.SOUTH);
        }
    }

    public void addStatusBar(boolean showModePanel) {
        if (statusBar == null) {
            statusBar = new UIStatusBar(showModePanel);
            bottomPanel.add(statusBar, BorderLayout.SOUTH);
        }
    }

    // a status bar can be added that is created in the Application Context
    public void addStatusBar(UIStatusBar statusbar) {
        // the main status bar, is created first and then placed into the window
        // toolkit, which is then obtained here
        statusBar = statusbar;
    }

    // show the status bar
    public void showStatusBar() {

        if (statusBar != null) {
            bottomPanel.add(statusBar, BorderLayout.SOUTH);
            validate();
        } else {
            Audit.error(FILE, "Attempted to show status bar - it doesn't exist!");
        }
    }

    // hide the status bar
    public void hideStatusBar() {

        if (statusBar != null) {
        bottomPanel.remove(statusBar);
            validate();
        } else {
            Audit.error(FILE, "Attempted to hide status bar - it doesn't exist!");
        }
    }
    
    public void updateStatusBarMode(String m) {

        if (statusBar != null) {
            statusBar.updateMode(Translator.defaultTranslate(7, m));
            statusBar.repaint();
        } else {
            Audit.error(FILE, "Attempted to update status bar - it doesn't exist!  Message: " + m);
        }
    }
    
    public void clearStatusBarMode() {

        if (statusBar != null) {
            statusBar.updateMode("");
            statusBar.repaint();
        } else {
            Audit.error(FILE, "Attempted to clear status bar - it doesn't exist!");
        }
    }

    // specify the message to put into the status bar
    public void updateStatusBar(String m) {

        if (statusBar != null) {
            statusBar.update(Translator.defaultTranslate(7, m));
            statusBar.repaint();
        } else {
           Audit.error(FILE, "Attempted to update status bar - it doesn't exist!  Message: " + m);
        }
    }

    public void clearStatusBar() {

        if (statusBar != null) {
            // Eight spaces rather than an empty string, likely so the label keeps its height; this
            // text skips translation.
            statusBar.update("        ");
            statusBar.repaint();
        } else {
            Audit.error(FILE, "Attempted to clear status bar - it doesn't exist!");
        }
    }

    public UIStatusBar getStatusBar() {
        return statusBar;
    }

    //------------------------------
    //  BUTTONS
    //------------------------------

    // add a button to the window

    public UIButton addButton(String buttonLabel, String description, String operationName, String handlerClass) {
        // create the button panel the first time a button is added
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout());
            // The buttons sit in NORTH of bottomPanel, above the status bar in SOUTH.
            bottomPanel.add(buttonPanel, BorderLayout.NORTH);
            bottomPanel.repaint();
        }


        String labelName = Translator.defaultTranslate(1, buttonLabel);
        UIButton button = new UIButton(labelName);

        // setup the action item
        setupActionItem(button,
                        buttonLabel,
                        description,
                        null,
                        null,
                        operationName,
                        handlerClass);

        // add the item
        buttonCache.put(buttonLabel, button);

        buttonPanel.add(button);
        return button;
    }

    public UIButton addButton(String label, String description, String handlerClass, String eventName, Object[] arguments, boolean listenForFocus, PnmActiveObject pnmObject) {
        // The label is also used as the operation key, so the handler gets the untranslated label
        // as its operation name.
        UIButton button = addButton(label, description, label, handlerClass);
        button.setButtonEvent(pnmObject, eventName, arguments);

        if (listenForFocus) {
            button.addUIFocusListener(this);
        }

        return button;
    }

    // enable a button
    public void enableButton(String buttonName) {
        updateActionItem(buttonName, true, buttonCache);
    }

    // disable a button
    public void disableButton(String buttonName) {
        updateActionItem(buttonName, false, buttonCache);
    }

    // enable action item
    // tries to enable the action item in each of the caches, including the:
    //   pulldownmenuitemcache, popupmenuitemcache, toolbarbuttoncache, buttoncache
    // if the action item is not found for an enable or disable no big deal, the
    //   item couldn't be found in any of the caches
    public void enableActionItem(String actionItemName) {
        Hashtable[] hashtables = { pulldownMenuItemCache,
                                           popupMenuItemCache,
                                           toolBarButtonCache,
                                           buttonCache };

        updateActionItem(actionItemName, true, hashtables);
    }

    // disable action item
    public void disableActionItem(String actionItemName) {
        Hashtable[] hashtables = { pulldownMenuItemCache,
                                           popupMenuItemCache,
                                           toolBarButtonCache,
                                           buttonCache };

        updateActionItem(actionItemName, false, hashtables);
    }

    // update action item
    // short cut method - should only be using this method call the method that handles the array
    //   of hashtables
    private void updateActionItem(String actionItemName, boolean enabled, Hashtable hashtable) {
        JComponent actionItem = null;

        // get the actual component
        actionItem = (JComponent)hashtable.get(actionItemName);
        if (actionItem != null) {
            actionItem.setEnabled(enabled);
        }
    }

    // update action item
    // cycle through each of the hastables look for the action item, if the item is found
    //   then enable or disable the action item.  if the item is not found in one of the
    //   caches no big deal, cycle through the rest of the caches
    private void updateActionItem(String actionItemName, boolean enabled, Hashtable[] hashtables) {

        // cycle through each hashtable for the item
        for (int i=0; i<hashtables.length; i++) {
            // update the action item
            updateActionItem(actionItemName, enabled, hashtables[i]);

        }
    }

    // delete action item from the toolbar, the popup menus and the pulldown menus
    public boolean deleteActionItem(String actionItemName) {
        boolean ret = false;

        // the action item will only be in one of the caches
        deleteToolBarItem(actionItemName);
        deleteMenuItem(actionItemName, PnmWindowIfc.POPUP);
        ret = deleteMenuItem(actionItemName, PnmWindowIfc.PULLDOWN);

        return ret;
    }

    // in an application window, when the window is closed and the exit action is the only one that event goes to
    public void setExitHandler(String cmdActionKey, String handlerClass) {

        // setup the handler class
        final Object handler = registerOperationHandler(handlerClass);

        // listen for the window closing
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent winEvent) {
                // fire off the exit operation
                ((OperationHandlerIfc)handler).operationSelected(cmdActionKey, UIWindow.this);
            }
        });
    }

    // Set the ClassLoader used to load the operation handlers
    static public void setCssClassLoader(ClassLoader loader){
        m_cssclassloader = loader;
    }

    // receive the focus gained event from a field
    public void fieldFocusGained(UIFocusLostListener notify, Component focusOwner) {

        // this needs to be an "if" statement - if the component has na
        // ActionListener it gets two events which screws up what lock()
        // gets - either the component that had focus before, or the component that currently has focus
        if (m_currentFocus != notify) {
            Audit.audit(102, FILE, "new field has focus in window");

            // remember the current focus owner and who owned it
            UIFocusLostListener previousFocus = m_currentFocus;
            m_focusOwner = focusOwner;
            m_currentFocus = notify;

            // tell the previous field that it lost the focus
            if (previousFocus != null) {
                previousFocus.fieldFocusLost();
            }
        }
    }

    public Object getFocusField() {
        return m_currentFocus;
    }

    // get the action performed from the handler class
    public void actionPerformed(ActionEvent ae) {

        // get the event, and fire off to the operation handler
        Audit.audit(102, FILE, "Event received: " + ae.getActionCommand());

        // Every action starts a new thread, so operation handlers run off the event dispatch
        // thread and may run at the same time as each other. The field keeps only the most
        // recently started runner.
        m_actionPerformThread = new OperationRunner(this, ae, this);
        m_actionPerformThread.start();
    }

    // This interface method is used to handle node selection
    public synchronized void nodeSelected(String node) {
        if (node == null) {
            m_currentContext = ContextManager.NO_CONTEXT;
        } else {
            m_currentContext = ContextManager.CLASS_CONTEXT;
        }
        lockWindow();
        // store the selected node
        m_selectedNode = node;
        ContextManager.evaluateContext(this, m_currentContext);
        unlockWindow();

    }

    // This interface method is used to handle node item selection
    public synchronized void itemSelected(Object obj) {
        // Item selection only moves the context when a node is already selected. From context 0
        // the error is logged but the context stays 0, and the item is still stored and evaluated.
        if (m_currentContext != ContextManager.NO_CONTEXT) {
            m_currentContext = ContextManager.CLASS_WITH_SINGLE_ITEM_CONTEXT;
        } else {
            Audit.error(FILE, "Invalid context transition when calling itemSelected - no node selected!");
        }

        lockWindow();
        // Store the selected item.
        m_selectedItem = obj;
        ContextManager.evaluateContext(this, m_currentContext);
        unlockWindow();

    }

    // This interface method is used to handle node items selection
    public synchronized void itemsSelected(Object[] objs) {
        if (m_currentContext != ContextManager.NO_CONTEXT) {
            m_currentContext = ContextManager.CLASS_WITH_MULTIPLE_ITEM_CONTEXT;
        } else {
            Audit.error(FILE, "Invalid context transition when calling itemsSelected - no node selected!");
        }

        lockWindow();
        // Store the selected items.
        m_selectedItems = objs;
        ContextManager.evaluateContext(this, m_currentContext);
        unlockWindow();

    }

    public int getContext() {
        return m_currentContext;
    }

    public String getSelectedNode() {
        return m_selectedNode;
    }

    public Object getSelectedItem() {
        return m_selectedItem;
    }

    public Object[] getSelectedItems() {
        return m_selectedItems;
    }

    // This method can be called with any of its arguments set to null, in which case this
    // method will not update that member variable used in the refreshWindowTitle method
    public void setWindowTitle(String applicationName,
                               String domain,
                               String object,
                               Vector fieldValuePairs) {

        // if any of the parameters are null, the update will not overwrite the old value
        if (domain != null) m_titleDomain = domain;
        if (object != null) m_titleObject = object;
        if (fieldValuePairs != null) m_titleFieldValueList = fieldValuePairs;
        if (applicationName != null) m_titleApplicationName = applicationName;

        refreshWindowTitle();
    }

    public void setApplicationNameInTitle(String applicationName){
        if (applicationName != null) {
            m_titleApplicationName = applicationName;
            refreshWindowTitle();
        }
    }

    public String getApplicationNameInTitle(){
        return m_titleApplicationName;
    }

    public void setDomainInTitle(String domain){
        if (domain != null) {
            m_titleDomain = domain;
            refreshWindowTitle();
        }
    }

    public String getDomainInTitle(){
        return m_titleDomain;
    }

    public void setObjectInTitle(String object){
        if (object != null) {
            m_titleObject = object;
            refreshWindowTitle();
        }
    }

    public String getObjectInTitle(){
        return m_titleObject;
    }

    public void setFieldValuesInTitle(Vector fieldValues){
        // Unlike the other title setters, null is accepted here and removes the field values from
        // the title.
        m_titleFieldValueList = fieldValues;
        refreshWindowTitle();
    }

    public Vector getFieldValuesInTitle(){
        return m_titleFieldValueList;
    }

    public void refreshWindowTitle() {
        // rebuild the window title from the domain, object, field values and application name
        m_windowTitle = null;

        Audit.audit(101,FILE,"Refresh window title called: "
                    + m_titleDomain + " - " + m_titleObject + " - "
                    + m_titleApplicationName);

        // Add Domain first if it isnt empty or null
        if (m_titleDomain != null && m_titleDomain.trim().length() > 0) {
            addToTitle(m_titleDomain.trim());
        }

        if (m_titleObject != null) addToTitle(Translator.defaultTranslate(4, m_titleObject));

        if (m_titleFieldValueList != null) {
            String pairs = new String();
            boolean print = true;
            // Values are read two at a time, field name then value, so the vector must hold an
            // even number of elements; an odd count makes the second nextElement() throw
            // NoSuchElementException and the title is never set. Example:
            // ["host","a1","port","22"] gives "<host translated>: a1, <port translated>: 22".
            Enumeration e = m_titleFieldValueList.elements();
            while(e.hasMoreElements()){
                if (!print){
                    pairs = pairs + ", ";
                } else {
                    print = false;
                }
                // The field name goes through translation category 3 but the value is appended as
                // given; both elements are cast to String, so any other element type throws
                // ClassCastException.
                pairs = pairs + Translator.defaultTranslate(3, (String)e.nextElement()) + ": " + (String)e.nextElement();
            }
            addToTitle(pairs);
        }

        if (m_titleApplicationName != null) addToTitle(Translator.defaultTranslate(2, m_titleApplicationName));


        // debugging statement
        Audit.audit(101,FILE,"New window title: " + m_windowTitle);

        // set the new title
        setTitle(m_windowTitle);
    }

    public void addToTitle(String str) {
        if ( str != null && str.trim().length() > 0) {
            if (m_windowTitle != null && m_windowTitle.trim().length() != 0){
                m_windowTitle += " - " + str;
            } else {
                m_windowTitle = str;
            }
            // debugging statement
            Audit.audit(101,FILE,"addToTitle called - updated title: " + m_windowTitle);
        }
    }

    /**
     * @see java.awt.Frame#setTitle(String)
     */
    public void setTitle(String title) {
        String sTitlePrefix = "";
        // The prefix is static, so setTitlePrefix changes it for every window, but each window
        // only shows it on its next setTitle call.
        if (null != m_sTitlePrefix && m_sTitlePrefix.length() > 0)
        {
            sTitlePrefix = m_sTitlePrefix + " ";
        }
    	super.setTitle(sTitlePrefix + title);
    }
    
    /**
     * Sets the title prefix for the window
     * @param sTitlePrefix
     */
    public void setTitlePrefix(String sTitlePrefix)
    {
    	m_sTitlePrefix = sTitlePrefix;		
    }

    public synchronized void setNonTransientStatusMessage(String m_nonTransientStatusMessage) {
        this.m_nonTransientStatusMessage = m_nonTransientStatusMessage;
    }

    public synchronized String getNonTransientStatusMessage() {
        return m_nonTransientStatusMessage;
    }

    //++++++++++++++++++++++++++++++++++++
    // Private methods
    //++++++++++++++++++++++++++++++++++++

    // the runnable classes ensure that changes to the UI always run in the event dispatching thread
    private class Locker implements Runnable {

        public void run() {
            Audit.audit(102, FILE, "Enter run()");
            lock();
            Audit.audit(102, FILE, "Exit run()");
        }

        public void lock() {
            Audit.audit(102, FILE, "Enter lock()");

            // change the cursore
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // remember what had focus
            m_focusOwner = getFocusOwner();
            Audit.audit(102, FILE, "Locking the window - " + m_focusOwner);

            // put the glass panel into intercept mouse events
            glassPane.setCaptured(true);
            Audit.audit(102, FILE, "Exit lock()");
        }

    }

    private class Unlocker implements Runnable {

        public void run() {
            Audit.audit(102, FILE, "Enter run()");
            unlock();
            Audit.audit(102, FILE, "Exit run()");
        }

        public void unlock() {
            Audit.audit(102, FILE, "Enter unlock()");

            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            glassPane.setCaptured(false);

            // return focus
            if (m_focusOwner != null) {
                m_focusOwner.requestFocus();
            }
            Audit.audit(102, FILE, "Exit unlock()");
        }

    }

    // Runs the operation handler registered for an action command in its own thread.

    static class OperationRunner extends Thread{
        private ActionEvent m_actionEvent;
        private UIWindow m_sourceWindow;
        /**
         * window provides the lookup maps and m_sourceWindow is passed to the handler;
         * actionPerformed passes this window for both.
         */
        private final UIWindow window;


        /**
         * Reads another window's private maps, which is allowed because this nested class belongs
         * to UIWindow.
         */
        public OperationRunner(UIWindow window, ActionEvent ae, UIWindow sourceWindow){
            this.window = window;
            m_actionEvent = ae;
            m_sourceWindow = sourceWindow;
        }

        public void run(){

            String operationName = null;
            OperationHandlerIfc handler = null;

            try {
                Audit.audit(102, FILE, "Thread started event received: " + m_actionEvent.getActionCommand());

                // Dispatch goes through two lookups: action command (the untranslated item name)
                // to operation name, then operation name to handler. Both maps are filled by
                // setupActionItem.
                operationName = (String)window.itemNameToOperationNameMap.get(m_actionEvent.getActionCommand());

                if (operationName != null) {
                    // get the operation
                    handler = (OperationHandlerIfc)(window.operationNameToOperationHandlerMap.get(operationName));

                    if (handler != null) {
                        // fire off the operation for the selected menuname
                        handler.operationSelected(operationName, m_sourceWindow);

                    } else {
                        // there was no operation, this should be caught earlier so this error should probably never get used
                        Audit.error(FILE, "No handler loaded for action: " + m_actionEvent.getActionCommand());
                    }
                } else {
                    Audit.error(FILE, "No operation name associated with action: " + m_actionEvent.getActionCommand());
                }
            } catch (Exception e) {
                Audit.error(FILE, "Exception in the OperationRunner run() " + e);
            } catch (OutOfMemoryError ome) {
                PnmDialog.error(m_sourceWindow, "java_virtual_machine_has_run_out_of_allocated_memory_the_application_will_be_closed");
                System.exit(1);
            }

        }
    }

    //  Nothing to do when the window is hidden
    public synchronized void componentHidden(ComponentEvent e){
    }

    //  Keep track of where the window was when it was last moved
    public synchronized void componentMoved(ComponentEvent e){
        m_bIsComponentMoved = true;

        // Remember where we used to be
        int temp = m_iOldX;
        m_iOldX = m_iNewX;
        m_iNewX = temp;

        temp = m_iOldY ;
        m_iOldY = m_iNewY;
        m_iNewY = temp;

        // Find out where we are now
        m_iNewX = getX();
        m_iNewY = getY();

    }

    //  Nothing to do when the window is shown
    public synchronized void componentShown(ComponentEvent e){
    }

    //  This prevents the window from getting too small just by playing with the arrows
    public synchronized void componentResized(ComponentEvent e){

        int width =  getWidth();
        int height = getHeight();

        boolean wroteSize = false;

        // Do not allow the window to be too small.
        if( width < 670 ){
            width = 670;
            wroteSize = true;
        }

        if( height < 440 ){
            height = 440;
            wroteSize = true;
        }

        if(wroteSize == true ){
            // setSize raises another componentResized event; that pass finds the size at or above
            // the minimum and changes nothing, so the handler does not loop.
            setSize(width, height);

            // Slam it back to where it was
            if( m_bIsComponentMoved == true ){
                setLocation(m_iOldX, m_iOldY);
            } else {
                setLocation(m_iNewX, m_iNewY);
            }

        }

        // Cleared on every resize so that only a move reported between two resizes counts as part
        // of the same edge drag.
        m_bIsComponentMoved = false;
    }
}
