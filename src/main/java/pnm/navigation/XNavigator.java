package pnm.navigation;

import java.awt.Component;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.configwindow.XWindow;
import pnm.config.misc.Constants;
import pnm.config.search.XResultContainer;
import pnm.config.search.XSearcher;
import pnm.ui.ContextManager;
import pnm.ui.PnmDialog;
import pnm.ui.PnmTable;
import pnm.ui.PnmWindow;
import pnm.ui.PnmWindowIfc;
import pnm.ui.UIInternalFrame;
import pnm.ui.UINavigator;
import pnm.ui.UIWindowXMLDriver;
import pnm.util.Audit;
import pnm.util.Database;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmXMLHandler;
import pnm.util.path.PathConstants;

public class XNavigator extends Navigator implements Constants, PnmApplicationIfc {

    /**
     * System property naming the properties file that Creation loads.
     */
    public static final String PROPERTY_FILE = "global.propertyfile";
    public static final String FILE = "XNavigator";

    // m_UINavigator is the UI for this object
    private UINavigator m_UINavigator = null;
    private String m_selectedNode;
    private Object m_selectedItem;
    private Object[] m_selectedItems;
    private Hashtable m_bundlesLoaded = new Hashtable();
    /**
     * Static, so shared by every navigator instance.
     */
    static Hashtable workspaceComponentByNodeName = new Hashtable();
    /**
     * Caches one result container per node name, so reselecting a node reuses its table instead of
     * querying again.
     */
    private Hashtable m_nodeToResultContainerTable = new Hashtable();

    /**
     * Constructor for XNavigator.
     */
    public XNavigator() {
        Creation();
    }

    /**
     * Loads properties, then window data, then builds the window. Each step runs only if the
     * previous one succeeded. Any failure shows an error, shuts down the database, and exits the
     * JVM with -1.
     */
    public void Creation() {

        Audit.audit(101, FILE, "Entering creation state.");

        // create the UIWinwowXMLDriver
        UIWindowXMLDriver ui_driver = new UIWindowXMLDriver();
        boolean properties_loaded = false;
        // read properties file
        properties_loaded = UIWindowXMLDriver.loadPropertiesFile(System.getProperty(PROPERTY_FILE));

        if (properties_loaded) {
            // load the data for the window
            properties_loaded = ui_driver.loadData(null);
        }

        if (properties_loaded) {
            // build the window
            navigator_id = ui_driver.buildWindow(null);
            ((PnmWindowIfc) navigator_id).setApplicationNameInTitle(System.getProperty("APPNAME"));
            ((PnmWindowIfc) navigator_id).setDomainInTitle(System.getProperty("ZONEALIAS"));
            Audit.audit(
                101,
                FILE,
                "XNavigator.Creation(): "
                    + "app name: "
                    + System.getProperty("APPNAME")
                    + ", "
                    + "zone alias: "
                    + System.getProperty("ZONEALIAS"));

            //get the UINavigator
            Component workspace = ((PnmWindowIfc) navigator_id).getCenterComponent();
            // When the center component is not a UINavigator, m_UINavigator stays null. Later
            // calls such as UpdateWorkspace then dereference null.
            if (workspace instanceof UINavigator) {
                m_UINavigator = (UINavigator) workspace;
                // The window is registered before this navigator, so both receive tree and table
                // selections.
                m_UINavigator.addSelectionListener((PnmApplicationIfc) navigator_id);
                m_UINavigator.addSelectionListener(this);
            } else {
                m_UINavigator = null;
            }
        } else {
            PnmDialog.error(null, "fatal_main_appln_cannot_load_properties_file");
            Database.shutdown();
            System.exit(-1);
        }

        //assume no change in context yet (0 = no node selected)
        current_context = ContextManager.NO_CONTEXT;

        // Applies the context-0 operations while the window is locked.
        InitializeOperations();

    } //Creation

    public void InitializeOperations() {
        ((PnmWindowIfc) navigator_id).lockWindow();
        ContextManager.evaluateContext((PnmWindowIfc) navigator_id, current_context);
        ((PnmWindowIfc) navigator_id).unlockWindow();
    }

    public void Idle() {
    }

    /**
     * Updates the workspace for the node that was selected
     */
    public void UpdateWorkspace() {

        // Throws NullPointerException if global.managertype is unset. Element managers get an
        // XWindow per node, and other managers get a result table.
        if (System.getProperty("global.managertype").equals("element")) {

            int windowCreated = 0;
            XWindow ourwindow = null;

            // check the XWindow list to see if we need to open a window for this node
            Enumeration windows = XWindow.getInstances();
            // Stops at the first XWindow whose name equals the selected node.
            while (windows.hasMoreElements() && (windowCreated == 0)) {
                ourwindow = (XWindow) windows.nextElement();
                if (ourwindow.get_window_name().equals(m_selectedNode)) {
                    Audit.audit(
                        class_level,
                        FILE,
                        "Found an XWindow instance " + "for " + m_selectedNode);
                    windowCreated = 1;
                }
            }

            if (windowCreated == 0) {
                ourwindow =
                    new XWindow(
                        3,
                        1,
                        m_selectedNode,
                        this,
                        null,
                        null,
                        null,
                        null,
                        null,
                        XSearcher.getByKeys(Constants.INT_TRUE));
                Audit.audit(class_level, FILE, "Created " + "window for " + m_selectedNode);
                // A new window is added as a selection listener once, when it is created. A reused
                // window is not added again.
                m_UINavigator.addSelectionListener((PnmApplicationIfc) ourwindow.get_window_id());
            }

            Audit.audit(
                class_level,
                FILE,
                "Updating workspace "
                    + "- node selected: "
                    + m_selectedNode
                    + ", "
                    + "window: "
                    + ((UIInternalFrame) ourwindow.get_window_id()).getTitle());

            // bring up the window
            m_UINavigator.updateWorkspace(((UIInternalFrame) ourwindow.get_window_id()));
            ((PnmWindowIfc) navigator_id).unlockWindow();
        }
        // otherwise show the node's result table in the workspace
        else {

            XResultContainer rc = (XResultContainer) m_nodeToResultContainerTable.get(m_selectedNode);
            Object obj_to_pass = null;

            if (rc == null) { // have not instantiated a result container for node
                // The search SQL is computed before the container exists because it is needed in
                // the execute event below.
                String sql_string = XSearcher.getSearchSqlFor(null, m_selectedNode, null, null);
                Vector ui_fields = XSearcher.getUIFieldsFor(m_selectedNode);

                rc =
                    new XResultContainer(
                        XResultContainer.getInternalID(),
                        this,
                        m_selectedNode,
                        2,
                        navigator_id,
                        ui_fields,
                        true);

                // The table is shown at once. The query runs through the event, and in this branch
                // the window is not unlocked here.
                obj_to_pass = rc.getTable();

                Audit.audit(
                    101,
                    FILE,
                    "created result container for  " + m_selectedNode);

                // ask the result container to execute the sql
                Object[] rescontargs = new Object[4];
                rescontargs[0] = navigator_id;
                rescontargs[1] = sql_string;
                rescontargs[2] = XSearcher.getDBFieldsFor(m_selectedNode);
                rescontargs[3] = XSearcher.getCountSqlFor(m_selectedNode);
                PnmEventDistributor.generateEvent(
                    new PnmEvent("rescont3__execute_sql", rescontargs),
                    rc);
                // add it to our table
                m_nodeToResultContainerTable.put(m_selectedNode, rc);

            } else {
                // get the table
                obj_to_pass = UINavigator.getComponentByNode(m_selectedNode);

                // make sure no items are selected
                PnmTable.clearSelection(obj_to_pass);

                // make sure number of items is set properly
                PnmWindow.updateItemCount(navigator_id, rc.getM_NumRows(), rc.getM_TotalNumOfItems());

                ((PnmWindowIfc) navigator_id).unlockWindow();
            }

            // bring up the table
            m_UINavigator.updateWorkspace(obj_to_pass);
        }
    }

    /**
     * Called when a tree node is selected; loads its object bundle if needed
     * and updates the workspace.
     */
    public synchronized void nodeSelected(String name) {
        // Context values used here: 0 = no node, 1 = node, 2 = several items, 3 = one item.
        // Selecting a node always resets the context to CLASS_CONTEXT and clears any item selection.
        current_context = ContextManager.CLASS_CONTEXT;
        m_selectedItem = null;
        m_selectedItems = null;
        ((PnmWindowIfc) navigator_id).lockWindow();

        // remember the selected node
        m_selectedNode = name;

        // check to see if we have already loaded the config bundle for this node
        if (m_bundlesLoaded.get(name) != null) {
            UpdateWorkspace();
        } else {
            String path =
                PathConstants.CSS_TEMPDIR_CHAIN.toString()
                    + System.getProperty("pnm.config.metaobjs", "./config.prop");

            String bundleDir =
                PathConstants.CSS_TEMPDIR_CHAIN.toString()
                    + System.getProperty("pnm.objectbundlesdir", ".");

            String bundleSuffix = System.getProperty("pnm.objectbundlesuffix", ".xml");

            // The bundle file is bundleDir/<node name><suffix>, for example ./Routers.xml with the
            // defaults. Its entries are applied through the "setAttributes" methods.
            boolean retVal =
                PnmXMLHandler.readMetaData(
                    path,
                    "setAttributes",
                    bundleDir + File.separator + name + bundleSuffix);
            if (retVal) {
                m_bundlesLoaded.put(name, Boolean.TRUE);
                UpdateWorkspace();
            } else {
                // put up a dialog
                PnmDialog.error(navigator_id, "Cannot_Load_Object_Information");

                // clear out workspace
                m_UINavigator.updateWorkspace(null);

                // make sure the number of items is not set
                PnmWindow.updateItemCount(navigator_id, 0, 0);
                ((PnmWindowIfc) navigator_id).unlockWindow();
            }
        }
    }

    /**
     * Called when a single table item is selected.
     */
    public synchronized void itemSelected(Object obj) {
        m_selectedItem = obj;
        // Item selection is only valid after a node is selected. The item is stored even when the
        // transition is rejected.
        if (current_context != ContextManager.NO_CONTEXT) {
            current_context = ContextManager.CLASS_WITH_SINGLE_ITEM_CONTEXT;
        } else {
            Audit.error("XNavigator", "Invalid context transition when calling itemSelected - no node selected!");
        }
    }

    /**
     * Called when several table items are selected.
     */
    public synchronized void itemsSelected(Object[] objs) {
        m_selectedItems = objs;
        // Same rule as itemSelected. The array is stored as given.
        if (current_context != ContextManager.NO_CONTEXT) {
            current_context = ContextManager.CLASS_WITH_MULTIPLE_ITEM_CONTEXT;
        } else {
            Audit.error("XNavigator", "Invalid context transition when calling itemsSelected - no node selected!");
        }
    }

    /**
     * @return int
     */
    public int getContext() {
        return current_context;
    }

    /**
     * Method getSelectedNode.
     * @return String
     */
    public String getSelectedNode() {
        return m_selectedNode;
    }

    /**
     * Method getSelectedItem.
     * @return Object
     */
    public Object getSelectedItem() {
        return m_selectedItem;
    }

    /**
     * Method getSelectedItems.
     * @return Object[]
     */
    public Object[] getSelectedItems() {
        return m_selectedItems;
    }
    /**
     * Returns null for a node that has not yet been shown in table mode.
     */
    public Object getResultContainer(String nodeName) {
        return m_nodeToResultContainerTable.get(nodeName);
    }
}
