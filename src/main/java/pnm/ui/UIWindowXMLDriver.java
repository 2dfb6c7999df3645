package pnm.ui;

import java.io.File;
import java.util.Vector;

import pnm.navigation.ActionItem;
import pnm.navigation.CascadeMenuItem;
import pnm.navigation.ConfigTree;
import pnm.navigation.ConfigView;
import pnm.navigation.LeafNode;
import pnm.navigation.MenuItem;
import pnm.navigation.OperationCommand;
import pnm.navigation.ParentNode;
import pnm.navigation.PopupMenu;
import pnm.navigation.PulldownMenu;
import pnm.navigation.ToolbarItem;
import pnm.navigation.TreeNode;
import pnm.util.Audit;
import pnm.util.EngineUtilities;
import pnm.util.EngineUtilitiesException;

/**
 * Builds the main application window from the navigation metadata of the view named by the
 * pnm.viewname property: pulldown menus, popup menu, toolbar, the navigation tree and the status
 * bar. Menu, popup and toolbar items are registered under their action item names, which is what
 * ContextManager enables and disables.
 */
public class UIWindowXMLDriver implements UIWindowDriverIfc {
    private static final String FILE = "UIWindowXMLDriver";

    /**
     * Type of the primary (main application) window, see UIWindow(String, int).
     */
    private static final int PRIMARY_WINDOW_TYPE = 6;

    public UIWindowXMLDriver() {
    }

    /**
     * Loads the properties file into the system properties.
     * @param propertyFile full path of the properties file
     * @return false if the path is null or the file is missing or unreadable
     */
    public static boolean loadPropertiesFile(String propertyFile) {
        // The existence check comes first so a missing path is logged. A read failure inside
        // EngineUtilities returns false with no log here.
        if (propertyFile == null || !new File(propertyFile).exists()) {
            Audit.error(FILE, "Cannot find properties file " + propertyFile);
            return false;
        }
        try {
            EngineUtilities.loadPropertiesFile(propertyFile);
            return true;
        } catch (EngineUtilitiesException e) {
            return false;
        }
    }

    /**
     * Loads the navigation metadata named by pnm.navigation.metadata with the tag map
     * pnm.navigation.metaobjs, both relative to the temporary directory.
     * @return true when the view named by pnm.viewname exists afterwards
     */
    public boolean loadData(Vector argsVec) {
        try {
            // Component metadata is loaded on every call. View metadata is loaded only while the
            // named view is still unknown, so a second call does not reload it.
            EngineUtilities.loadComponentMetadata(System.getProperty("pnm.navigation.metadata"),
                                                  System.getProperty("pnm.navigation.metaobjs"));
            if (ConfigView.getByKeys(System.getProperty("pnm.viewname")) == null) {
                EngineUtilities.loadViewMetadata();
            }
        } catch (EngineUtilitiesException e) {
            Audit.error(FILE, "Cannot load navigation metadata: " + e.getMessage());
            return false;
        }
        // Checked again after loading, because the view metadata need not contain the view named
        // by pnm.viewname.
        if (ConfigView.getByKeys(System.getProperty("pnm.viewname")) == null) {
            Audit.error(FILE, "No view " + System.getProperty("pnm.viewname") + " in the navigation metadata");
            return false;
        }
        return true;
    }

    /**
     * Builds the primary window of the view: menus, popup menu, toolbar, navigation tree and
     * status bar. The window is not shown.
     */
    public PnmWindowIfc buildWindow(Vector argsVec) {
        // Precondition: loadData has returned true, so the named view exists.
        ConfigView view = ConfigView.getByKeys(System.getProperty("pnm.viewname"));

        UIWindow window = new UIWindow(view.get_presentation_name(), PRIMARY_WINDOW_TYPE);
        window.setWindowIcon(view.get_application_icon_name());
        window.setApplicationNameInTitle(view.get_presentation_name());

        // The popup menu has to be built before navigator.setContainer below.
        buildPulldownMenus(window);
        buildPopupMenus(window);
        buildToolbarItems(window);

        UINavigator navigator = new UINavigator();
        ConfigTree tree = ConfigTree.getByKeys(view.get_starting_tree_name());
        // Trees form a chain through next_tree_name, and the loop ends when a name finds no tree.
        // All trees share one navigator at the root level, in chain order.
        while (tree != null) {
            addNodes(navigator, null, tree.get_starting_node_name());
            tree = ConfigTree.getByKeys(tree.get_next_tree_name());
        }
        // the navigator copies the popup menu here, so the popup is built first
        navigator.setContainer(window);
        window.setCenterComponent(navigator);
        window.addStatusBar(true);

        Audit.audit(101, FILE, "Built main window for view " + view.get_view_name());
        return window;
    }

    /**
     * Adds the pulldown menus of the current view, starting at the view's first menu.
     */
    public static void buildPulldownMenus(PnmWindowIfc window) {
        ConfigView view = ConfigView.getByKeys(System.getProperty("pnm.viewname"));
        if (view == null) {
            Audit.error(FILE, "buildPulldownMenus - no view " + System.getProperty("pnm.viewname"));
            return;
        }

        // Menus form a chain within the view, and the loop ends when a name finds no menu. A chain
        // that names an earlier menu again never ends.
        PulldownMenu menu = PulldownMenu.getByKeys(view.get_view_name(), view.get_starting_pulldown_menu());
        while (menu != null) {
            window.addPulldownMenu(menu.get_menu_name(), menu.get_mnemonic());
            // false sends the items to this pulldown menu rather than the popup.
            addMenuItems(window, menu.get_menu_name(), menu.get_starting_menu_item(), false);
            menu = PulldownMenu.getByKeys(view.get_view_name(), menu.get_next_menu_name());
        }
    }

    /**
     * Adds the popup menu of the current view.
     */
    public static void buildPopupMenus(PnmWindowIfc window) {
        // The popup is looked up by the view name alone. A view without a popup gets no popup
        // items, and nothing is logged.
        PopupMenu popup = PopupMenu.getByKeys(System.getProperty("pnm.viewname"));
        if (popup != null) {
            addMenuItems(window, null, popup.get_starting_menu_item(), true);
        }
    }

    /**
     * Adds the toolbar items of the current view, starting at the view's first toolbar item.
     */
    public static void buildToolbarItems(PnmWindowIfc window) {
        ConfigView view = ConfigView.getByKeys(System.getProperty("pnm.viewname"));
        if (view == null) {
            Audit.error(FILE, "buildToolbarItems - no view " + System.getProperty("pnm.viewname"));
            return;
        }

        ToolbarItem item = ToolbarItem.getByKeys(view.get_view_name(), view.get_starting_toolbar_item());
        while (item != null) {
            String name = item.get_action_item_name();
            // Operation and handler are null when no action item or operation command has the
            // name; they are passed on as null.
            String operation = getOperationName(name);
            window.addToolBarItem(name, item.get_help_code(), item.get_icon(), item.get_help_code(),
                                  operation, getHandlerClass(operation));
            // Only the value 1 adds a separator; any other value adds none.
            if (item.get_add_separator_after_item() == 1) {
                window.addToolBarSeparator();
            }
            item = ToolbarItem.getByKeys(view.get_view_name(), item.get_next_item_name());
        }
    }

    /**
     * Adds the chain of menu items that starts at firstItem to a pulldown menu, or to the popup
     * menu when popup is true (menuName null means its top level). Cascades recurse into their
     * own chains.
     */
    private static void addMenuItems(PnmWindowIfc window, String menuName, String firstItem, boolean popup) {
        MenuItem item = MenuItem.getByKeys(firstItem);
        while (item != null) {
            String name = item.get_menu_item_name();
            // A cascade item creates a submenu named after the item. The recursion below then
            // fills it, using that name as its menuName.
            if (item.get_is_cascade() == 1) {
                if (popup) {
                    window.addCascadePopupMenuItem(menuName, name, item.get_help_code(),
                                                   item.get_mnemonic(), item.get_accelerator());
                } else {
                    window.addCascadePulldownMenuItem(menuName, name, item.get_help_code(),
                                                      item.get_mnemonic(), item.get_accelerator());
                }
                CascadeMenuItem cascade = CascadeMenuItem.getByKeys(name);
                // A cascade without CascadeMenuItem metadata stays an empty submenu, and nothing
                // is logged.
                if (cascade != null) {
                    addMenuItems(window, name, cascade.get_starting_menu_item(), popup);
                }
            } else {
                String operation = getOperationName(name);
                String handler = getHandlerClass(operation);
                // Popup items are never check boxes; the checkbox flag is read for pulldown menus
                // only.
                if (popup) {
                    window.addPopupMenuItem(menuName, name, item.get_help_code(), item.get_mnemonic(),
                                            item.get_accelerator(), operation, handler);
                } else if (item.get_is_checkbox() == 1) {
                    window.addPulldownCheckBoxMenuItem(menuName, name, item.get_help_code(),
                                                       item.get_mnemonic(), item.get_accelerator(),
                                                       operation, handler);
                } else {
                    window.addPulldownMenuItem(menuName, name, item.get_help_code(), item.get_mnemonic(),
                                               item.get_accelerator(), operation, handler);
                }
            }
            // The separator goes into menuName, so inside a cascade it lands in the submenu and
            // not in the enclosing menu.
            if (item.get_add_separator_after_item() == 1) {
                window.addMenuItemSeparator(menuName);
            }
            // Like the other chains, this ends only when a name finds no item, so a repeated name
            // loops forever.
            item = MenuItem.getByKeys(item.get_next_menu_item());
        }
    }

    /**
     * Adds nodeName and its following siblings under parentName (null for the root); parent
     * nodes bring their children.
     */
    private static void addNodes(UINavigator navigator, String parentName, String nodeName) {
        TreeNode node = TreeNode.getByKeys(nodeName);
        while (node != null) {
            String name = node.get_node_name();
            // A parent's whole subtree is added before its next sibling, so children always follow
            // the node they hang under.
            if (node.get_is_parent_node() == 1) {
                ParentNode parent = ParentNode.getByKeys(name);
                if (parent != null) {
                    navigator.addNodeToParent(parentName, name, parent.get_collapsed_icon_name(),
                                              parent.get_expanded_icon_name(),
                                              parent.get_collapsed_icon_name());
                    addNodes(navigator, name, parent.get_starting_node_name());
                } else {
                    Audit.error(FILE, "No parent node metadata for " + name);
                }
            } else {
                LeafNode leaf = LeafNode.getByKeys(name);
                // A leaf without LeafNode metadata is still added, with a null icon.
                navigator.addNodeToParent(parentName, name, leaf != null ? leaf.get_icon_name() : null,
                                          null, null);
            }
            node = TreeNode.getByKeys(node.get_next_node_name());
        }
    }

    private static String getOperationName(String actionItemName) {
        ActionItem action = ActionItem.getByKeys(actionItemName);
        return action != null ? action.get_operation_name() : null;
    }

    private static String getHandlerClass(String operationName) {
        OperationCommand command = OperationCommand.getByKeys(operationName);
        return command != null ? command.get_operation_class_name() : null;
    }
}
