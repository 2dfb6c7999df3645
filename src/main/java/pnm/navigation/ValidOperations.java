package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Implements the 'valid operations' pnm domain object.
 * 
 */

public class ValidOperations implements Constants {

    /** used for debugging. It is not final. */
    protected static int class_level = 101;

    /** Used for trace messages */
    public static final String KEYLETTER = "validops";
    public static final String FILE = "ValidOperations.java";

    // Table storing instances of this class, keyed by the primary key.
    protected static Hashtable classInstancesTable = new Hashtable();
    /**
     * Key "validops_<view>_<node>_<operation>", for example "validops_main_Routers_delete". All
     * three fields form the primary key.
     */
    protected String _key;
    protected boolean _isAlive = true; // assume alive unless deleted
    protected static int classInternalID = 0;

    /**
     *  Primary key pnm attribute - view that should be able to invoke this operation.
     */
    protected String view_name;

    /**
     *  Primary key pnm attribute - node on which thi operation is valid.
     */
    protected String node_name;

    /**
     *  Primary key pnm attribute - name of operation. Must be one of pnm operations.
     */
    protected String operation_name;

    /**
     * Constructor for new object.
     */
    public ValidOperations() {
        ;
    }

    /**
     * Constructor used for n-m inserts (created using predefined values).
     */
    public ValidOperations(
        String view_name,
        String node_name,
        String operation_name) {
        this.view_name = view_name;
        this.node_name = node_name;
        this.operation_name = operation_name;
        // Null fields appear as "null" in the key. Underscores inside field values can make two
        // different triples produce the same key.
        _key =
            new StringBuffer()
                .append("validops" + "_")
                .append(this.view_name)
                .append("_")
                .append(this.node_name)
                .append("_")
                .append(this.operation_name)
                .toString();
        // A duplicate triple replaces the earlier instance in the table. The earlier instance
        // still reports _isAlive true.
        classInstancesTable.put(_key, this);
        Audit.audit(
            class_level,
            this.FILE,
            new StringBuffer()
                .append("constructor - view_name = ")
                .append(this.view_name)
                .append(
                    " "
                        + "node_name = ")
                .append(this.node_name)
                .append(
                    " "
                        + "operation_name = "
                        + this.operation_name)
                .toString());
    }

    /**
     * Get object by primary key.
     * 
     * @param key - the key of the object to be returned
     */
    public static ValidOperations getByName(String key) {
        // Expects the full prefixed three-part key.
        return (ValidOperations) classInstancesTable.get(key);

    }

    /**
     * Returns false once the object has been deleted. Default value is true.
     */
    public boolean getIsAlive() {
        return this._isAlive;
    }

    /**
     * Delete method. Passed an Object rather than a ValidOperations so can be used in
     * contexts where casting to a ValidOperations would not be appropriate.
     * 
     */
    public static void delete(Object key) {
        // A null argument throws NullPointerException. An unknown key is silently ignored.
        String keyStr = key.toString();
        ValidOperations todie = (ValidOperations) classInstancesTable.get(keyStr);
        if (todie != null) {
            todie.delete();
        }
    }

    /**
     * Delete method. Done this way to permit the caller to possibly hold
     * ValidOperations objects and have reason to believe that they may actually
     * exist after having been passed to this delete method.
     */
    public void delete() {
        // Only the table entry and the flag change; field values remain readable.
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
     *  @param view_name
     *  @param node_name
     *  @param operation_name
     */
    public static ValidOperations getByKeys(
        String view_name,
        String node_name,
        String operation_name) {
        // The format must match the constructor and setAttributes, or lookups miss.
        String keyStr =
            new StringBuffer()
                .append("validops" + "_")
                .append(view_name)
                .append("_")
                .append(node_name)
                .append("_")
                .append(operation_name)
                .toString();
        return (ValidOperations) classInstancesTable.get(keyStr);
    }

    /**
     * From Object: return a string representing the object.
     */
    public String toString() {
        return _key;
    }

    /**
     * Method: get_view_name
     @return the view_name
     */
    public String get_view_name() {
        return view_name;
    }

    /**
     * Method: get_node_name
     @return the node_name
     */
    public String get_node_name() {
        return node_name;
    }

    /**
     * Method: get_operation_name
     @return the operation_name
     */
    public String get_operation_name() {
        return operation_name;
    }

    /**
     * SetAttributes method.
     *  @param attributes
     */
    public void setAttributes(Vector attributes) {
        Audit.audit(class_level, FILE, "setAttributes called for ValidOperations");
        // Order: view, node, operation. Extra elements are ignored.
        int i = 0;
        // do nothing if there are no attributes
        if (attributes == null || attributes.isEmpty())
            return;

        try {
            view_name = (String) attributes.elementAt(i++);
            node_name = (String) attributes.elementAt(i++);
            operation_name = (String) attributes.elementAt(i++);

            // The key is set on the first call only. Later calls do not rekey the instance.
            if (_key == null) {
                _key =
                    new StringBuffer()
                        .append("validops" + "_")
                        .append(view_name)
                        .append("_")
                        .append(node_name)
                        .append("_")
                        .append(operation_name)
                        .toString();
                classInstancesTable.put(_key, this);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
        }
    }
}
