/*
 * Checks that a window's menu items are switched on or off as its selection context changes, using
 * metadata objects built in the test and deleted after it. Each item gets a menu entry and an
 * ActionItem naming an operation, and usually an OperationCommand carrying a security class; a
 * tree node, its valid operations and per-context permissions then decide which items apply. The
 * test puts the window in class context on the node, selects one row and then several, and reads
 * each item's enabled flag from the first menu.
 */
package pnm.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.junit.After;
import org.junit.Test;

import pnm.navigation.ActionItem;
import pnm.navigation.ContextPermission;
import pnm.navigation.OperationCommand;
import pnm.navigation.TreeNode;
import pnm.navigation.ValidOperations;

/**
 * Menu items enabled and disabled by ContextManager as a window's selection changes, for the
 * rules decided before the security layer is asked. Needs a display (DISPLAY).
 */
public class ContextManagerTest {

    /**
     * VIEW becomes pnm.viewname in the test, and together with NODE keys the ValidOperations rows
     * created there.
     */
    private static final String VIEW = "cmtest_view";
    private static final String NODE = "cmtest_node";

    /**
     * Every metadata object made through keep, in creation order, so removeMetadata can delete
     * each one after the test.
     */
    private final List created = new ArrayList();

    /**
     * Returns its argument so an object can be created and registered in one expression.
     */
    private Object keep(Object metadata) {
        created.add(metadata);
        return metadata;
    }

    @After
    public void removeMetadata() {
        // Runs after each test, failing ones included, so the next test does not find this test's
        // items, node or permissions.
        for (Object o : created) {
            if (o instanceof ActionItem) ((ActionItem) o).delete();
            if (o instanceof OperationCommand) ((OperationCommand) o).delete();
            if (o instanceof ContextPermission) ((ContextPermission) o).delete();
            if (o instanceof ValidOperations) ((ValidOperations) o).delete();
            if (o instanceof TreeNode) ((TreeNode) o).delete();
        }
    }

    /** An item on the window's menu, run by the operation of the same name. */
    private void item(UIWindow w, String name, int securityClass, boolean command) {
        w.addPulldownMenuItem("File", name, null, null, null, name, null);
        keep(new ActionItem(name, name));
        // Without an OperationCommand the item has no security class at all, which is the case
        // cmtest_nocommand covers.
        if (command) {
            keep(new OperationCommand(name, null, null, securityClass));
        }
    }

    /**
     * Searches the first menu, File, by item text and throws on an unknown name, so a misspelt
     * name cannot pass as a disabled item.
     */
    private static boolean enabled(UIWindow w, String name) {
        JMenu menu = w.getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (name.equals(menu.getItem(i).getText())) {
                return menu.getItem(i).isEnabled();
            }
        }
        throw new IllegalArgumentException(name);
    }

    @Test
    public void itemsFollowCommandsNodesContextsAndSelectedItems() {
        System.setProperty("pnm.viewname", VIEW);
        UIWindow w = new UIWindow("cmtest", 1);
        w.addPulldownMenu("File", null);
        // Each item covers one rule: no security, no command, bypass, an operation not valid on
        // NODE, a valid operation with no context permission, and Delete, which is valid and
        // permitted in both item contexts.
        item(w, "cmtest_free", ContextManager.NO_SECURITY, true);
        item(w, "cmtest_nocommand", 0, false);
        item(w, "cmtest_bypass", ContextManager.BYPASS_SECURITY, true);
        item(w, "cmtest_notvalid", ContextManager.UPDATE_SECURITY, true);
        item(w, "cmtest_nocontext", ContextManager.UPDATE_SECURITY, true);
        item(w, "Delete", ContextManager.DELETE_SECURITY, true);
        keep(new TreeNode(NODE, 0, null, 1));
        keep(new ValidOperations(VIEW, NODE, "cmtest_nocontext"));
        keep(new ValidOperations(VIEW, NODE, "Delete"));
        keep(new ContextPermission(ContextManager.CLASS_WITH_SINGLE_ITEM_CONTEXT, "Delete"));
        keep(new ContextPermission(ContextManager.CLASS_WITH_MULTIPLE_ITEM_CONTEXT, "Delete"));
        // Both start disabled; the assertions show cmtest_free switched back on while
        // cmtest_bypass is left as it was.
        w.disableActionItem("cmtest_free");
        w.disableActionItem("cmtest_bypass");

        // one row selected whose security group is unknown
        w.m_currentContext = ContextManager.CLASS_CONTEXT;
        // Context and node are set on the fields directly, so no tree or table is needed.
        w.m_selectedNode = NODE;
        ItemSelected row = new ItemSelected("cmtest_class", null);
        w.itemSelected(row);
        assertEquals(ContextManager.CLASS_WITH_SINGLE_ITEM_CONTEXT, w.getContext());
        assertEquals(true, enabled(w, "cmtest_free"));
        assertEquals(false, enabled(w, "cmtest_nocommand"));
        assertEquals(false, enabled(w, "cmtest_bypass"));     // left as it was
        assertEquals(false, enabled(w, "cmtest_notvalid"));
        assertEquals(false, enabled(w, "cmtest_nocontext"));
        assertEquals(false, enabled(w, "Delete"));

        // several rows on a node without "Select All": Delete stays off
        w.itemsSelected(new Object[] { row });
        // The multiple-item context follows from calling itemsSelected, not from the array's
        // length, since only one row is passed.
        assertEquals(ContextManager.CLASS_WITH_MULTIPLE_ITEM_CONTEXT, w.getContext());
        assertEquals(false, enabled(w, "Delete"));
        assertEquals(true, enabled(w, "cmtest_free"));
    }
}
