package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Implements the 'toolbar item' pnm domain object.
 * 
 */

public class ToolbarItem implements Constants {

    /** used for debugging. It is not final. */
    protected static int class_level = 101;

    /** Used for trace messages */
    public static final String KEYLETTER = "toolbaritem";
    public static final String FILE = "ToolbarItem.java";

    // Table storing instances of this class, keyed by the primary key.
    protected static Hashtable classInstancesTable = new Hashtable();
    /**
     * Composite key "toolbaritem_<view_name>_<action_item_name>", for example view "main" and
     * action "open" give "toolbaritem_main_open". It is the table key and the toString value, and
     * it stays null until a constructor or setAttributes sets it.
     */
    protected String _key;
    protected boolean _isAlive = true; // assume alive unless deleted
    protected static int classInternalID = 0;

    /**
     *  Primary key pnm attribute - view that this icon should be mapped to. Part of two field primary key.
     */
    protected String view_name;

    /**
     *  Primary key pnm attribute - which action/operation should be represented by this icon. Part of two field primary key.
     */
    protected String action_item_name;

    /**
     *  UI object icon pnm attribute - icon to be used on toolbar button.
     */
    protected String icon;

    /**
     *  UI help code pnm attribute - help code to be used to describe this button's function.
     */
    protected String help_code;

    /**
     *  UI data pnm attribute - add a separator after this many items have been added in the set of toolbutton items. Set to one (1) if sep. needed, zero (0) otherwise.
     */
    protected int add_separator_after_item;

    /**
     *  UI data pnm attribute - lowest level component being pointed to in the domain.
     */
    protected String next_item_name;

    /**
     * Constructor for new object.
     */
    public ToolbarItem() {
        ;
    }

    /**
     * Constructor used for n-m inserts (created using predefined values).
     */
    public ToolbarItem(
        String view_name,
        String action_item_name,
        String icon,
        String help_code,
        int add_separator_after_item,
        String next_item_name) {
        this.view_name = view_name;
        this.action_item_name = action_item_name;
        this.icon = icon;
        this.help_code = help_code;
        this.add_separator_after_item = add_separator_after_item;
        this.next_item_name = next_item_name;
        // Both primary key fields go into the key, and a null field is appended as the text
        // "null". Because the separator is an underscore, view "a_b" with action "c" and view "a"
        // with action "b_c" give the same key.
        _key =
            new StringBuffer()
                .append("toolbaritem" + "_")
                .append(this.view_name)
                .append("_")
                .append(this.action_item_name)
                .toString();
        // Each instance registers itself in the class-wide table. A second instance with the same
        // key replaces the first in the table, but the first keeps _isAlive true.
        classInstancesTable.put(_key, this);
        Audit.audit(
            class_level,
            this.FILE,
            new StringBuffer()
                .append("constructor - view_name = ")
                .append(this.view_name)
                .append(
                    " "
                        + "action_item_name = "
                        + this.action_item_name)
                .toString());
    }

    /**
     * Get object by primary key.
     * 
     * @param key - the key of the object to be returned
     */
    public static ToolbarItem getByName(String key) {
        // The argument must be the full composite key, not a view name. Use getByKeys to build the
        // key from its fields. A null key makes Hashtable throw NullPointerException.
        return (ToolbarItem) classInstancesTable.get(key);

    }

    /**
     * Returns false once the object has been deleted. Default value is true.
     */
    public boolean getIsAlive() {
        return this._isAlive;
    }

    /**
     * Delete method. Passed an Object rather than a ToolbarItem so can be used in
     * contexts where casting to a ToolbarItem would not be appropriate.
     * 
     */
    public static void delete(Object key) {
        // toString lets any object whose string form is the key be passed, including an instance
        // itself. A null argument throws NullPointerException.
        String keyStr = key.toString();
        ToolbarItem todie = (ToolbarItem) classInstancesTable.get(keyStr);
        if (todie != null) {
            todie.delete();
        }
    }

    /**
     * Delete method. Done this way to permit the caller to possibly hold
     * ToolbarItem objects and have reason to believe that they may actually
     * exist after having been passed to this delete method.
     */
    public void delete() {
        // Holders of this object can check getIsAlive after the delete. Removal is by _key, so it
        // only works if _key was set.
        String deletedKey = this.toString();
        this._isAlive = false;
        classInstancesTable.remove(deletedKey);
    }

    /**
     * Create sequential, unique internal id.
     */
    public static synchronized Integer getInternalID() {
        // The counter is pre-incremented, so from 0 the first id returned is 1. This counter is
        // separate from the other domain classes' counters.
        return new Integer(++classInternalID);
    }

    /**
     * Method: setInternalID
     * @param last_id - id to be used
     */
    public static synchronized void setInternalID(int last_id) {
        // After this call, the next getInternalID returns last_id + 1.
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
        // The enumeration walks the live table in no defined order.
        return classInstancesTable.elements();
    }

    /**
     * GetByKeys method.
     *  @param view_name
     *  @param action_item_name
     */
    public static ToolbarItem getByKeys(String view_name, String action_item_name) {
        // This must build exactly the same string as the constructor and setAttributes, or the
        // lookup finds nothing.
        String keyStr =
            new StringBuffer()
                .append("toolbaritem" + "_")
                .append(view_name)
                .append("_")
                .append(action_item_name)
                .toString();
        return (ToolbarItem) classInstancesTable.get(keyStr);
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
     * Method: get_action_item_name
     @return the action_item_name
     */
    public String get_action_item_name() {
        return action_item_name;
    }

    /**
     * Method: get_icon
     @return the icon
     */
    public String get_icon() {
        return icon;
    }

    /**
     * Method: set_icon
     *  @param icon
     */
    public void set_icon(String icon) {
        this.icon = icon;
    }

    /**
     * Method: get_help_code
     @return the help_code
     */
    public String get_help_code() {
        return help_code;
    }

    /**
     * Method: set_help_code
     *  @param help_code
     */
    public void set_help_code(String help_code) {
        this.help_code = help_code;
    }

    /**
     * Method: get_add_separator_after_item
     @return the add_separator_after_item
     */
    public int get_add_separator_after_item() {
        return add_separator_after_item;
    }

    /**
     * Method: set_add_separator_after_item
     *  @param add_separator_after_item
     */
    public void set_add_separator_after_item(int add_separator_after_item) {
        this.add_separator_after_item = add_separator_after_item;
    }

    /**
     * Method: get_next_item_name
     @return the next_item_name
     */
    public String get_next_item_name() {
        return next_item_name;
    }

    /**
     * Method: set_next_item_name
     *  @param next_item_name
     */
    public void set_next_item_name(String next_item_name) {
        this.next_item_name = next_item_name;
    }

    /**
     * SetAttributes method.
     *  @param attributes
     */
    public void setAttributes(Vector attributes) {
        Audit.audit(class_level, FILE, "setAttributes called for ToolbarItem");
        // Attributes are positional: view, action, icon, help code, separator count as a decimal
        // string, next item.
        int i = 0;
        // do nothing if there are no attributes
        if (attributes == null || attributes.isEmpty())
            return;

        try {
            view_name = (String) attributes.elementAt(i++);
            action_item_name = (String) attributes.elementAt(i++);
            icon = (String) attributes.elementAt(i++);
            help_code = (String) attributes.elementAt(i++);
            // A non-numeric string throws NumberFormatException, which is not caught here. It
            // propagates with the earlier fields already overwritten.
            add_separator_after_item = Integer.parseInt((String) attributes.elementAt(i++));
            next_item_name = (String) attributes.elementAt(i++);

            // The key is fixed the first time only. Later calls change view_name and
            // action_item_name without rekeying, so the table entry and toString keep the old
            // values.
            if (_key == null) {
                _key =
                    new StringBuffer()
                        .append("toolbaritem" + "_")
                        .append(view_name)
                        .append("_")
                        .append(action_item_name)
                        .toString();
                classInstancesTable.put(_key, this);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
        }
    }
}
