package pnm.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import pnm.util.PnmActiveObject;

/**
 * The PnmWindowIfc provides the methods necessary for various implementations of
 * GUI window.
 */
public interface PnmWindowIfc {

    // pulldown menu type
    public static final int PULLDOWN = 0;
    // popup menu type
    public static final int POPUP = 1;

    /**
     * Freezes window during long-running user-driven (e.g., modal dialog
     * creation) or daemon-interrupt driven calculations.
     */
    void lockWindow();

    /**
     * Thaws window after its focus was frozen.
     */
    void unlockWindow();

    /**
     * Displays/packs window to current size.
     */
    void showWindow();

    /**
     * Shows the window when manually creating windows
     */
    void manualShowWindow();

    /**
     * Hides current window.
     */
    void hideWindow();

    /**
     * Changes the window title. Use this to assign a title before actually
     * showing the window.
     */
    void setWindowTitle(String title);

    /**
     * Returns the window title.
     */
    String getWindowTitle();

    /**
     * Return the window type
     */
    int getWindowType();

    /**
     * Resets window size.
     */
    void setWindowSize(Dimension size);

    /**
     * Centers window relative to current screen.
     */
    void centerWindow();

    /**
     * Add center panel object to window for single panel windows.
     */
    void setCenterComponent(Object component);

    /**
     * Remove a component from the window
     */
    void removeComponent(Object component);

    /**
     * Remove the center panel component for a single panel window
     */
    void removeCenterComponent();

    /**
     * Return the center component
     */
    Component getCenterComponent();

    /**
     * Sets the GUI of the eventhandler for the window. Arguments are supplied
     * in a list to pass various parameters with no internal parsing required.
     */
    void setCloseEvent(String eventName, Object[] eventArgs,
            PnmActiveObject callbackObj);

    /**
     * Sets the window icon by a string that references an icon resource.
     */
    void setWindowIcon(String iconname);

    /**
     * Bring the window to the front, make visible
     */
    void bringToFront();

    /**
     * Add a pulldown menu to the window in question.
     */
    void addPulldownMenu(String menuName, String mnemonic);

    /**
     * Adds a separator to the pulldown menus for the window.
     */
    void addMenuItemSeparator(String menuName);

    /**
     * Add a pulldown menu item to one of the window's menus.
     */
    void addPulldownMenuItem(String menuName, String menuItemName,
            String statusLine, String mnemonic,
            String accelerator, String operationName, String handlerClassName);

    /**
     * Set the state of a pulldown Checkbox menu item.
     */
    boolean setPulldownCheckBoxMenuItemState(boolean state, String menuItemName);

    /**
     * Add a pulldown Checkbox menu item to one of the window's menus.
     */
    void addPulldownCheckBoxMenuItem(String menuName, String menuItemName,
            String statusLine, String mnemonic,
            String accelerator, String operationName, String handlerClassName);

    /**
     * Add a cascade pulldown menu item to one of the window's menus.
     */
    void addCascadePulldownMenuItem(String menuName, String menuItemName,
            String statusLine, String mnemonic, String accelerator);

    /**
     * Add popup menu item to the window in question.
     */
    void addPopupMenuItem(String menuName, String menuItemName,
            String statusLine, String mnemonic,
            String accelerator, String operationName, String handlerClassName);

    /**
     * Add a cascade popup menu item to one of the window's menus.
     */
    void addCascadePopupMenuItem(String menuName, String menuItemName,
            String statusLine, String mnemonic, String accelerator);

    /**
     * Register an object to receive callback by handleEvent
     */
    void setCallbackObject(Object callbackObj);

    /**
     * Return listener for callback
     */
    Object getCallbackObject();

    /**
     * Enable a ui menu item.
     */
    void enableMenuItem(String menuItemName);

    /**
     * Disable a ui menu item.
     */
    void disableMenuItem(String menuItemName);

    /**
     * Enables both pulldown and popup menus with specified name
     */
    void enableMenu(String menuName);

    /**
     * Enable pulldown menu
     */
    void enablePulldownMenu(String menuName);

    /**
     * Enable popup menu
     */
    void enablePopupMenu(String menuName);

    /**
     * Disables both pulldown and popup menus with specified name
     */
    void disableMenu(String menuName);

    /**
     * Disables pulldown menu with specified name
     */
    void disablePulldownMenu(String menuName);

    /**
     * Disables popup menu with specified name
     */
    void disablePopupMenu(String menuName);

    /**
     * Get the (current) pop-up menu for a particular window
     */
    JPopupMenu getPopupMenu();

    /**
     * Enable popup menu items by name
     */
    void enablePopupMenuItem(String menuName);

    /**
     * Disable popup menu items by name
     */
    void disablePopupMenuItem(String menuName);

    /**
     * Enable action items by name
     */
    void enableActionItem(String actionName);

    /**
     * Disable action items by name
     */
    void disableActionItem(String actionName);

    /**
     * Show the tool bar
     */
    void showToolBar();

    /**
     * Hide the tool bar
     */
    void hideToolBar();

    /**
     * Adds a tool bar item
     * @param cmdName    commandName string for this expression
     *
     * @param statusLine status bar text of the item
     *
     * @param iconName   icon of the item
     *
     * @param toolTip    help text
     *
     * @param operationName    operation name the handler receives
     *
     * @param handlerClassName classname of the operation handler
     *
     */
    void addToolBarItem(String cmdName, String statusLine, String iconName,
            String toolTip, String operationName, String handlerClassName);

    /**
     * Adds a separator to a tool bar
     */
    void addToolBarSeparator();

    /**
     * Enables a tool bar item
     */
    void enableToolBarItem(String name);

    /**
     * Disables a tool bar item
     */
    void disableToolBarItem(String name);

    /**
     * Add a tab page
     */
    void addTab(String tabName, String tabLabel);

    /**
     * Remove a tab page
     */
    void removeTab(String tabName);

    /**
     * Enable or disable a tab page
     */
    void setEnabledTab(String tabName, boolean enable);

    /**
     * Return the panel of a tab page
     */
    JPanel getTabByName(String tabName);

    /**
     * Add a field group to the window
     */
    void addFieldGroup(UIConfigGroup fieldGroup);

    /**
     * Add a field group to a particular tab page
     */
    void addFieldGroup(UIConfigGroup fieldGroup, String tabName);

    /**
     * Remove a fieldgroup from the window
     */
    void removeFieldGroup(UIConfigGroup fieldGroup);

    /**
     * Remove a fieldgroup from a particular tab page
     */
    void removeFieldGroup(UIConfigGroup fieldGroup, String tabName);

    /**
     * Adds a default status bar to the window
     */
    void addStatusBar();

    /**
     * Adds a status bar to the window, if the boolean is true, then the
     * bar is always displayed, if false the status bar is displayed only
     * when needed.
     */
    void addStatusBar(boolean permanent);

    /**
     * Adds an previously constructed status bar to the window
     */
    void addStatusBar(UIStatusBar statusBar);

    /**
     * Show the status bar
     */
    void showStatusBar();

    /**
     * Hide the status bar
     */
    void hideStatusBar();

    /**
     * Updates the message in the status bar
     */
    void updateStatusBar(String message);

    /**
     * Clears the message in the status bar
     */
    void clearStatusBar();

    /**
     * Updates the message in the status bar mode field
     */
    void updateStatusBarMode(String message);

    /**
     * Clears the message in the status bar mode field
     */
    void clearStatusBarMode();

    /**
     * Access to window's status bar component
     */
    UIStatusBar getStatusBar();

    /**
     * Add a button to the window
     */
    UIButton addButton(String buttonLabel, String statusLine, String operationName,
            String handlerClassName);

    /**
     * Add a button to the window
     */
    UIButton addButton(String buttonLabel, String statusLine, String handlerClassName,
            String eventName, Object[] eventArgs, boolean listenForFocus,
            PnmActiveObject callbackObj);

    /**
     * Enable a button by name
     */
    void enableButton(String uiName);

    /**
     * Disable a button by name
     */
    void disableButton(String uiName);

    /**
     * Sets the exit handler for the window.
     */
    void setExitHandler(String className, String methodName);

    /**
     * Return the component with focus
     */
    Object getFocusField();

    /**
     * Set window title from its parts and the selected field values
     */

    void setWindowTitle(String emsName, String domainName, String appName,
            Vector vector);

    /**
     * Sets the application name in the title bar
     */

    void setApplicationNameInTitle(String applicationName);


    /**
     * Sets the domain for the title bar
     */
    void setDomainInTitle(String domainName);


    /**
     * Method to set the title bar based on the window contents
     * Used mainly to display resource selected in Browser Viewer.
     */
    void setObjectInTitle(String objValue);

    /**
     * Sets the field values of the selected resource in the title bar.
     */
    void setFieldValuesInTitle(Vector formattedValues);

    /**
     * Method to update the title bar of this window to make sure
     * it is consistent with the current contents of the window
     */
    void refreshWindowTitle();

    /**
     * Adds text to the end of the current title
     */
    void addToTitle(String titleString);
}
