package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Implements the 'tree node' pnm domain object.
 * 
 */

public class TreeNode implements Constants {

    /** used for debugging. It is not final. */
    protected static int class_level = 101;

    /** Used for trace messages */
    public static final String KEYLETTER = "treenode";
    public static final String FILE = "TreeNode.java";

    // Table storing instances of this class, keyed by the primary key.
    protected static Hashtable classInstancesTable = new Hashtable();
    /**
     * Key "treenode_<node_name>", for example node "Routers" gives "treenode_Routers". It is both
     * the table key and the toString value.
     */
    protected String _key;
    protected boolean _isAlive = true; // assume alive unless deleted
    protected static int classInternalID = 0;

    /**
     *  Primary key pnm attribute - name of this node.
     */
    protected String node_name;

    /**
     *  UI Object Data pnm attribute - is this object a parent node (i.e., is it a component name or an object category).
     */
    protected int is_parent_node;

    /**
     *  Node Relationship pnm attribute - next node that is related to this node by this relationship. One-To-Many.
     */
    protected String next_node_name;

    /**
     *  UI object category pnm attribute - an integer used to facilitate processing by the tree control.
     */
    protected int object_category;

    /**
     * Constructor for new object.
     */
    public TreeNode() {
        ;
    }

    /**
     * Constructor used for n-m inserts (created using predefined values).
     */
    public TreeNode(
        String node_name,
        int is_parent_node,
        String next_node_name,
        int object_category) {
        this.node_name = node_name;
        this.is_parent_node = is_parent_node;
        this.next_node_name = next_node_name;
        this.object_category = object_category;
        // A null node_name yields the key "treenode_null".
        _key =
            new StringBuffer()
                .append("treenode" + "_")
                .append(this.node_name)
                .toString();
        // This instance replaces any earlier one with the same node name in the table. The
        // displaced one still reports _isAlive true.
        classInstancesTable.put(_key, this);
        Audit.audit(
            class_level,
            this.FILE,
            new StringBuffer()
                .append("constructor - node_name = " + this.node_name)
                .toString());
    }

    /**
     * Get object by primary key.
     * 
     * @param key - the key of the object to be returned
     */
    public static TreeNode getByName(String key) {
        // The argument must include the "treenode_" prefix. Use getByKeys(node_name) to look up by
        // bare name.
        return (TreeNode) classInstancesTable.get(key);

    }

    /**
     * Returns false once the object has been deleted. Default value is true.
     */
    public boolean getIsAlive() {
        return this._isAlive;
    }

    /**
     * Delete method. Passed an Object rather than a TreeNode so can be used in
     * contexts where casting to a TreeNode would not be appropriate.
     * 
     */
    public static void delete(Object key) {
        // Any object whose toString equals the key works here. A null argument throws
        // NullPointerException.
        String keyStr = key.toString();
        TreeNode todie = (TreeNode) classInstancesTable.get(keyStr);
        if (todie != null) {
            todie.delete();
        }
    }

    /**
     * Delete method. Done this way to permit the caller to possibly hold
     * TreeNode objects and have reason to believe that they may actually
     * exist after having been passed to this delete method.
     */
    public void delete() {
        // The flag is cleared so callers still holding the reference can see that it was deleted.
        String deletedKey = this.toString();
        this._isAlive = false;
        classInstancesTable.remove(deletedKey);
    }

    /**
     * Create sequential, unique internal id.
     */
    public static synchronized Integer getInternalID() {
        // Pre-increment: the first id returned is 1.
        return new Integer(++classInternalID);
    }

    /**
     * Method: setInternalID
     * @param last_id - id to be used
     */
    public static synchronized void setInternalID(int last_id) {
        classInternalID = last_id;
    }

    /**
     * How many instances are there of this type of object?
     * 
     */
    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    }

    /**
     * Get an Enumeration of all of the instances of this class.
     * 
     * 
     */
    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    }

    /**
     * GetByKeys method.
     *  @param node_name
     */
    public static TreeNode getByKeys(String node_name) {
        // The format must match the constructor and setAttributes exactly.
        String keyStr =
            new StringBuffer()
                .append("treenode" + "_")
                .append(node_name)
                .toString();
        return (TreeNode) classInstancesTable.get(keyStr);
    }

    /**
     * From Object: return a string representing the object.
     */
    public String toString() {
        return _key;
    }

    /**
     * Method: get_node_name
     @return the node_name
     */
    public String get_node_name() {
        return node_name;
    }

    /**
     * Method: get_is_parent_node
     @return the is_parent_node
     */
    public int get_is_parent_node() {
        return is_parent_node;
    }

    /**
     * Method: set_is_parent_node
     *  @param is_parent_node
     */
    public void set_is_parent_node(int is_parent_node) {
        this.is_parent_node = is_parent_node;
    }

    /**
     * Method: get_next_node_name
     @return the next_node_name
     */
    public String get_next_node_name() {
        return next_node_name;
    }

    /**
     * Method: set_next_node_name
     *  @param next_node_name
     */
    public void set_next_node_name(String next_node_name) {
        this.next_node_name = next_node_name;
    }

    /**
     * Method: get_object_category
     @return the object_category
     */
    public int get_object_category() {
        return object_category;
    }

    /**
     * Method: set_object_category
     *  @param object_category
     */
    public void set_object_category(int object_category) {
        this.object_category = object_category;
    }

    /**
     * SetAttributes method.
     *  @param attributes
     */
    public void setAttributes(Vector attributes) {
        Audit.audit(class_level, FILE, "setAttributes called for TreeNode");
        // Order: node name, is_parent_node as a decimal string, next node name, object_category as
        // a decimal string.
        int i = 0;
        // do nothing if there are no attributes
        if (attributes == null || attributes.isEmpty())
            return;

        try {
            node_name = (String) attributes.elementAt(i++);
            // NumberFormatException is not caught. node_name is already overwritten when it
            // propagates.
            is_parent_node = Integer.parseInt((String) attributes.elementAt(i++));
            next_node_name = (String) attributes.elementAt(i++);
            object_category = Integer.parseInt((String) attributes.elementAt(i++));

            // The key is set only once. Changing node_name later does not move the table entry.
            if (_key == null) {
                _key =
                    new StringBuffer()
                        .append("treenode" + "_")
                        .append(node_name)
                        .toString();
                classInstancesTable.put(_key, this);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
        }
    }
}
