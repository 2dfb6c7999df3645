package pnm.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.core.AttributeType;
import pnm.config.misc.Constants;
import pnm.config.misc.Convert;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.Translator;

/**
 * Public abstracted interface to UI class library
 *
 */
public class PnmWindow implements Constants {
    private static final String FILE = "PnmWindow";

    // Keep a list of windows that have various tab pages
    private static Hashtable m_tabList = new Hashtable();

    /**
     * Create window by name, icon and type
     */
    public static synchronized Object create(String name, String iconName,
            int type) {

        Container window = null;

        // The "element" manager type gets an internal frame and any other value gets a top-level
        // UIWindow; both are used through PnmWindowIfc from here on.
        if (System.getProperty("global.managertype").equals("element")) {
            window = new UIInternalFrame(name, type);
        } else {
            window = new UIWindow(name, type);
        }
        ((PnmWindowIfc)window).setApplicationNameInTitle(System.getProperty("APPNAME"));
        ((PnmWindowIfc)window).setDomainInTitle(System.getProperty("ZONEALIAS"));
        if (iconName != null) {
            ((PnmWindowIfc)window).setWindowIcon(iconName);
        }
        return window;
    }

    /**
     * Create window by name, icon, title, and type
     */

    public static synchronized Object createFindWindow(String name,
            String iconName, String title, int windowType) {

        UIFindWindow window;
        window = new UIFindWindow(name, title, windowType);
        window.setApplicationNameInTitle(System.getProperty("APPNAME"));
        window.setDomainInTitle(System.getProperty("ZONEALIAS"));
        if (iconName != null) {
            window.setWindowIcon(iconName);
        }
        return(window);
    }

    /**
     * Set window mode, field labels are configurable
     */
    public static synchronized void setWindowMode(Object winObj, int mode) {

        if (winObj instanceof PnmWindowIfc) {
            String label = null;
            // Modes outside 1 to 4 leave the label null, so the status bar mode is left unchanged.
            switch (mode) {
            case 1:
                label = Translator.defaultTranslate(1, "New");
                break;
            case 2:
                label = Translator.defaultTranslate(1, "Clone");
                break;
            case 3:
                label = Translator.defaultTranslate(1, "Update");
                break;
            case 4:
                label = Translator.defaultTranslate(1, "UpdateAll");
                break;
            }
            if (label != null) {
                ((PnmWindowIfc)winObj).updateStatusBarMode(label);
            }
        } else {
            Audit.error(FILE, "setWindowMode - Bad object type!");
        }
    }

    /**
     * The close event specifies the callback that will occur on window close
     */
    public static synchronized void setCloseEvent(Object winObj, String guiName,
            Object[] args, PnmActiveObject callbackObj) {
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).setCloseEvent(guiName, args, callbackObj);
        } else {
            Audit.error(FILE, "setCloseEvent - Bad object type!");
        }
    }

    /**
     * Removes the window, call this method in response to an event to remove the
     * window.
     */
    public static synchronized void dispose(Object winObj) {
        // Only UIWindow can be disposed here; an internal frame is logged as a bad type.
        if (winObj instanceof UIWindow) {
            ((UIWindow)winObj).dispose();
        } else {
            Audit.error(FILE, "dispose - Bad object type!");
        }
    }

    /**
     * Shows the window manually
     */
    public static synchronized void manualShow(Object winObj) {
        Audit.audit(101, FILE, "Enter PnmWindow.manualShow()");
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).manualShowWindow();
        } else {
            Audit.error(FILE, "manualShow - Bad object type!");
        }
    }

    /**
     * Shows the window
     */
    public static synchronized void show(Object winObj) {
        Audit.audit(101, FILE, "Enter PnmWindow.show()");
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).showWindow();
        } else {
            Audit.error(FILE, "show - Bad object type!");
        }
    }

    /**
     * Add a tab and save a reference to this tabName and window in the table
     */
    public static synchronized void addTab(String name, String label,
            Object winObj) {
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).addTab(name, label);
            // Tabs are keyed by name alone, so adding a tab whose name is already present replaces
            // the window stored for that name.
            m_tabList.put(name, winObj);
        }
        else {
            Audit.error(FILE, "addTab - Bad object type!");
        }
    }

    /**
     * Remove a tab and its reference in the table
     */
    public static synchronized void removeTab(String name, Object winObj) {
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).removeTab(name);
            // The entry is removed by name only, whichever window it was stored for.
            m_tabList.remove(name);
        }
        else {
            Audit.error(FILE, "removeTab - Bad object type!");
        }
    }

    /**
     * Return the window that contains a particular tab
     */
    public static synchronized Object getWindowByTabName(String tabName) {
        Object o = null;

        // On an empty table this returns null without a lookup; otherwise it returns null for a
        // name that was never added.
        if (!m_tabList.isEmpty()) {
            o = m_tabList.get(tabName);
        }
        return o;
    }

    /**
     * Add a field group to the window
     */
    public static synchronized Object addFieldGroup(Object winObj,
            String groupLabel) {
        UIConfigGroup fieldGroup = null;

        if (winObj instanceof PnmWindowIfc) {
            fieldGroup = new UIConfigGroup(groupLabel);
            // Precondition: the window must also implement UIFocusGainedListener, or this cast
            // throws ClassCastException.
            fieldGroup.setFocusListener((UIFocusGainedListener)
                    winObj);
            ((PnmWindowIfc)winObj).addFieldGroup(fieldGroup);
        } else {
            Audit.error(FILE, "addUIFieldGroup - Bad object type");
        }
        return fieldGroup;
    }

    /**
     * Add a field group to the window in a particular tab page
     */
    public static synchronized Object addFieldGroup(Object winObj,
            String groupLabel, String tabName) {

        UIConfigGroup fieldGroup = null;

        if (winObj instanceof PnmWindowIfc) {
            fieldGroup = new UIConfigGroup(groupLabel);
            // Same precondition as the untabbed overload: the window must implement
            // UIFocusGainedListener.
            fieldGroup.setFocusListener((UIFocusGainedListener)
                    winObj);
            ((PnmWindowIfc)winObj).addFieldGroup(fieldGroup, tabName);
        } else {
            Audit.error(FILE, "addUIFieldGroup - Bad object type");
        }
        return fieldGroup;
    }

    /**
     * Remove fieldgroup from window
     * @param fieldGroup     UIConfigGroup
     * @param tabName        Tab page name
     * @param winObj         Window object
     */
    public static synchronized void removeFieldGroup(Object fieldGroup,
            String tabName, Object winObj) {

        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).removeFieldGroup((UIConfigGroup)fieldGroup,
                    tabName);
        } else {
            Audit.error(FILE, "removeFieldGroup - Bad object type!");
        }
    }

    /*
     * This method should be called from within a method which processes
     * Focus gained events, e.g., from an attribute reference button.
     */
    public static synchronized Object getFieldInFocus(Object winObj) {
        Object obj = null;

        if (winObj instanceof PnmWindowIfc) {
            obj = ((PnmWindowIfc)winObj).getFocusField();
        } else {
            Audit.error(FILE, "getFieldInFocus - Bad object type!");
        }
        return obj;
    }

    /**
     * Add a ui button to the window
     */
    public static synchronized void addButton(Object winObj,
            String buttonLabel, String eventName, Object[] eventArgs,
            boolean listenForFocus, PnmActiveObject callbackObj) {
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).addButton(buttonLabel, null, null,
                    eventName, eventArgs, listenForFocus, callbackObj);
        }
        else {
            Audit.error(FILE, "addButton - Bad object type!");
        }
    }

    /**
     * Locks the window, for a plain frame an hour glass cursor is set
     */
    public static synchronized void lock(Object winObj) {
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).lockWindow();
        } else if (winObj instanceof JFrame) {
            ((JFrame)winObj).setCursor(new Cursor(Cursor.WAIT_CURSOR));
            ((JFrame)winObj).setEnabled(false);
        } else {
            Audit.error(FILE, "lockWindow - Bad object type");
        }
    }

    /**
     * Unlocks the window
     */
    public static synchronized void unlock(Object winObj) {
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).unlockWindow();
        } else if (winObj instanceof JFrame) {
            ((JFrame)winObj).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            ((JFrame)winObj).setEnabled(true);
        } else {
            Audit.error(FILE, "unlockWindow - Bad object type");
        }
    }

    /**
     * Sets the window to its preferred size, limited by the screen size
     */
    public static synchronized void setToPreferredSize(Object winObj) {
        if (winObj instanceof PnmWindowIfc) {
            Dimension size = ((Component)winObj).getPreferredSize();
            int width = size.width;
            int height = size.height;
            if (width > UIConstants.SCREEN_WIDTH) {
                width = UIConstants.SCREEN_WIDTH;
            }
            // Narrow down the vertical window to a reasonable size if too big
            if (height > ((UIConstants.SCREEN_HEIGHT * 2) / 3)) {
                height = (UIConstants.SCREEN_HEIGHT * 2) / 3;
            }
            size.setSize(width, height);
            ((PnmWindowIfc)winObj).setWindowSize(size);
        } else {
            Audit.error(FILE, "setToPreferredSize - Bad object type");
        }
    }

    /**
     * Hide the window
     */
    public static synchronized void hide(Object winObj) {
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).hideWindow();
        } else {
            Audit.error(FILE, "hideWindow - Bad object type");
        }
    }

    public static synchronized void setCallbackObject(Object winObj,
            Object callbackObj) {
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).setCallbackObject(callbackObj);
        } else {
            Audit.error(FILE, "setCallbackObject - Bad object type!");
        }
    }

    /**
     * Adds a result table to a find window, other windows are ignored
     */
    public static synchronized void addResultTable(Object tableObj,Object winObj)
    {
        // A window that is not a find window is skipped silently; only objects that are not
        // windows at all are logged.
        if (winObj instanceof UIFindWindow) {
            ((UIFindWindow)winObj).addResultTable((UITable)tableObj);
        }
        else if (!(winObj instanceof PnmWindowIfc)) {
            Audit.error(FILE, "addResultTable - Bad object type!");
        }
    }

    /**
     * Hides the result table of a find window, other windows are ignored
     */
    public static synchronized void hideResultTable(Object winObj) {

        if (winObj instanceof UIFindWindow) {
            ((UIFindWindow)winObj).hideResultTable();
        }
        else if (!(winObj instanceof PnmWindowIfc)) {
            Audit.error(FILE, "hideResultTable - Bad object type!");
        }
    }

    /**
     * Shows the result table of a find window, other windows are ignored
     */
    public static synchronized void showResultTable(Object winObj) {
        if (winObj instanceof UIFindWindow) {
            ((UIFindWindow)winObj).showResultTable();
        }
        else if (!(winObj instanceof PnmWindowIfc)) {
            Audit.error(FILE, "showResultTable - Bad object type!");
        }
    }

    /**
     * Set the name of the node which has been selected
     * in the Browse Viewer.
     */
    public static synchronized void setNodeSelected(Object appObj,
            String nodeValue) {
        if (appObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)appObj).setFieldValuesInTitle(null);
            ((PnmWindowIfc)appObj).setObjectInTitle(nodeValue);
        }
        // The error is logged whenever the object is not an application, even if the title was
        // already updated above.
        if (appObj instanceof PnmApplicationIfc) {
            ((PnmApplicationIfc)appObj).nodeSelected(nodeValue);
        }
        else {
            Audit.error(FILE, "setNodeSelected - Bad object type!");
        }
    }

    /**
     * Set the object which has been selected in the Browse Viewer.
     */
    public static synchronized void setItemSelected(Object appObj,
            Object itemObj) {

        if (appObj instanceof PnmWindowIfc) { // set the field results in window title
            if (itemObj instanceof ItemSelected) { // need the key values
                ((PnmWindowIfc)appObj).setObjectInTitle (
                        ((ItemSelected)itemObj).getClassName());
                // The key values alternate as name, value, name, value. Each loop pass reads two
                // elements, so an odd-length vector throws NoSuchElementException.
                Vector values = ((ItemSelected)itemObj).getKeyValues();
                String tableStr = ((ItemSelected)itemObj).getKeyDBTable();
                // Need two things to proceed, a list of values and the table name.
                if (values != null && tableStr != null) {
                    Enumeration enumeration = values.elements();
                    Vector formattedValues = new Vector();
                    while (enumeration.hasMoreElements()) {
                        String fieldName = (String) enumeration.nextElement();
                        String value = (String) enumeration.nextElement();
                        if (fieldName != null && value != null) {
                            ConfigurationFields field = ConfigurationFields.getByKeys(fieldName);
                            // Only fields from the selected row's own table are kept, and of those
                            // only the ones with display flag 1.
                            if (field != null &&
                                    tableStr.equals(field.get_db_table_name())) {
                                if (field.get_display() == 1) {
                                    String formattedValue = value;
                                    String attributeType = field.get_attribute_type();
                                    int dataType = AttributeType.getByKeys(attributeType).get_data_type();
                                    // Values of data types other than 4 and 7 are converted to their UI value
                                    if (dataType != 4 && dataType != 7) {
                                        // Precondition: the value must be numeric here, or
                                        // Integer.parseInt throws NumberFormatException.
                                        formattedValue = Convert.dbValToUIVal(attributeType, Integer.parseInt(value));
                                    }
                                    // The result alternates label code and value. For example, the
                                    // pair ("name", "7") becomes (label code of name, UI value of
                                    // 7).
                                    formattedValues.addElement(field.get_field_label_code());
                                    formattedValues.addElement(formattedValue);
                                }
                            }
                        }
                    }
                    ((PnmWindowIfc)appObj).setFieldValuesInTitle(formattedValues);
                }
            }
            else {
                Audit.error(FILE, "object not ItemSelected in setItemSelected");
            }
        }
        // The title update above and this notification are independent checks. A window that is
        // not a PnmApplicationIfc still gets the error below even after its title was set.
        if (appObj instanceof PnmApplicationIfc) {
            if (itemObj instanceof ItemSelected) { // need the key values
                ((PnmApplicationIfc)appObj).itemSelected(itemObj);
            }
        }
        else {
            Audit.error(FILE, "setItemSelected - Bad object type!");
        }
    }

    /**
     * Set the objects which have been selected in the Browse Viewer.
     */

    public static synchronized void setItemsSelected(Object appObj,
            Object itemObj) {
        if (appObj instanceof PnmWindowIfc) { // set the field results in window title
            if (itemObj instanceof ItemSelected) { // need the key values
                ((PnmWindowIfc)appObj).setObjectInTitle (
                        ((ItemSelected)itemObj).getClassName());
                Vector values = ((ItemSelected)itemObj).getKeyValues();
                // Need a list of values.
                if (values != null) {
                    Enumeration enumeration = values.elements();
                    Vector formattedValues = new Vector();
                    while (enumeration.hasMoreElements()) {
                        String fieldName = (String)enumeration.nextElement();
                        // Unlike setItemSelected, values may be any object and are formatted
                        // through toString. There is no table or display filter, so every known
                        // field is shown.
                        Object fieldValue = enumeration.nextElement();
                        if (fieldName != null && fieldValue != null) {
                            ConfigurationFields field = ConfigurationFields.getByKeys(fieldName);
                            if (field != null) {
                                String formattedValue = fieldValue.toString();
                                String attributeType = field.get_attribute_type();
                                int dataType = AttributeType.getByKeys(attributeType).get_data_type();
                                // Values of data types other than 4 and 7 are converted to their UI value
                                if (dataType != 4 && dataType != 7) {
                                    formattedValue = Convert.dbValToUIVal(attributeType, Integer.parseInt(fieldValue.toString()));
                                }
                                formattedValues.addElement(field.get_field_label_code());
                                formattedValues.addElement(formattedValue);
                            }
                        }
                    }
                    ((PnmWindowIfc)appObj).setFieldValuesInTitle(formattedValues);
                }
            }
            else {
                Audit.error(FILE, "object not ItemSelected in setItemSelected");
            }
        }
        if (appObj instanceof PnmApplicationIfc) {

            if (itemObj instanceof ItemSelected) { // need the key values
                // The single selected item is wrapped in a one-element array for the multi-select
                // callback.
                Object[] args = new Object[1];
                args[0] = itemObj;
                ((PnmApplicationIfc)appObj).itemsSelected(args);
            }
        }
        else {
            Audit.error(FILE, "setItemsSelected - Bad object type!");
        }
    }

    /**
     * Builds the pulldown menus, popup menus and toolbar items for this window.
     */
    public static synchronized void buildMenus(Object winObj) {
        if (winObj instanceof PnmWindowIfc) {
            UIWindowXMLDriver.buildPulldownMenus((PnmWindowIfc)winObj);
            UIWindowXMLDriver.buildPopupMenus((PnmWindowIfc)winObj);
            UIWindowXMLDriver.buildToolbarItems((PnmWindowIfc)winObj);
        } else {
            Audit.error(FILE, "buildMenus - Bad object type!");
        }
    }

    /**
     * Adds a status bar, only UIWindow instances get one
     */
    public static synchronized void addStatusBar(Object winObj,
            boolean isPermanent) {
        if (winObj instanceof PnmWindowIfc) {
            // Windows that are not UIWindow, such as internal frames, silently get no status bar.
            if (winObj instanceof UIWindow) {
                ((PnmWindowIfc)winObj).addStatusBar(isPermanent);
            }
        }
        else {
            Audit.error(FILE, "addStatusBar - Bad object type!");
        }
    }

    public static synchronized void addStatusBar(Object winObj) {
        // The default status bar is not permanent.
        addStatusBar(winObj, false);

    }

    /**
     * Updates the status bar with a string showing the number of item shown
     */
    public static synchronized void updateItemCount(Object winObj,
            int itemsShown, int totalItems) {
        if (winObj instanceof UIWindow) {
            String itemCountLabel = null;
            Object callbackObject = null;

            // For example, 20 of 150 gives "20 of 150 shown", while 150 of 150 gives "150
            // objects". Both words pass through the translator.
            if (totalItems > itemsShown) {
                itemCountLabel = new StringBuffer()
                    .append(itemsShown)
                    .append(" ")
                    .append(Translator.defaultTranslate(7, "of"))
                    .append(" ")
                    .append(totalItems)
                    .append(" ")
                    .append(Translator.defaultTranslate(7, "shown"))
                    .toString();
            }
            else {
                itemCountLabel = new StringBuffer()
                    .append(itemsShown)
                    .append(" ")
                    .append(Translator.defaultTranslate(7, "objects"))
                    .toString();
            }
            ((UIWindow)winObj).setNonTransientStatusMessage(itemCountLabel);
            ((UIWindow)winObj).updateStatusBar(itemCountLabel);
        }
        else {
            Audit.error(FILE, "updateItemCount - Bad object type!");
        }
    }


    /**
     * Clears the status bar
     */
    public static synchronized void clearStatusBar(Object winObj) {
        if (winObj instanceof PnmWindowIfc) {
            ((PnmWindowIfc)winObj).clearStatusBar();
        }
        else {
            Audit.error(FILE, "clearStatusBar - Bad object type!");
        }
    }
}
