package pnm.util;

/**
 * An application that follows the selection made in the navigation tree and in result tables:
 * the selected node, one selected item or several selected items. The navigator, the main window
 * and the internal frames implement it; ContextManager reads the selection back from it.
 */
public interface PnmApplicationIfc {

    /**
     * Called when a tree node is selected, with the untranslated node name.
     */
    public void nodeSelected(String node);

    /**
     * Called when one item is selected, with its description (a pnm.ui.ItemSelected).
     */
    public void itemSelected(Object item);

    /**
     * Called when several items are selected, with one description per item.
     */
    public void itemsSelected(Object[] items);

    /**
     * @return the untranslated name of the selected node
     */
    public String getSelectedNode();

    /**
     * @return the selected item, or null
     */
    public Object getSelectedItem();

    /**
     * @return the selected items, or null
     */
    public Object[] getSelectedItems();
}
