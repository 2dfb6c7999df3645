/*
 * Keeps a class-wide registry of range records, each holding an integer id, an attribute type and
 * an integer default value, filed in a shared Hashtable under a key built from the id and type. An
 * object joins the registry through the three-argument constructor, or through the no-argument
 * constructor followed by setAttributes, and leaves it through either delete. getByKeys rebuilds
 * the same key from its parts to find an object again.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class RangeList implements Constants {

    protected static int class_level = 101;
    public static final String KEYLETTER = "rlist";

    public static final String FILE = "RangeList.java";

    protected static Hashtable classInstancesTable = new Hashtable();
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    protected int range_id;
    protected String attribute_type;
    protected int default_range_value;


    public RangeList() {
    }


    public RangeList(int range_id, String attribute_type, int default_range_value) {
        this.range_id = range_id;
        this.attribute_type = attribute_type;
        this.default_range_value = default_range_value;

        // For range_id 5 and attribute_type "speed" the key is "rlist_5_speed"; a null type
        // becomes the text "null" in the key.
        this._key = KEYLETTER + "_"
                     + this.range_id + "_"
                     + this.attribute_type;

        classInstancesTable.put(_key, this);
        Audit.audit(class_level, FILE,
                    "constructor" +
                    " - range_id = " + this.range_id +
                    " attribute_type = " + this.attribute_type);
    }

    public static RangeList getByName(String __key) {
        return (RangeList)classInstancesTable.get(__key);
    }

    public boolean getIsAlive() {
        return _isAlive;
    }

    /**
     * Looks up by obj.toString(), so either the object or its key string works; a key not in the
     * table is ignored.
     */
    public static void delete(Object obj) {
        String __key = obj.toString();
        RangeList objDefinition = (RangeList)classInstancesTable.get(__key);
        if (objDefinition != null) {
            objDefinition.delete();
        }
    }

    public void delete() {
        String __key = this.toString();
        _isAlive = false;
        classInstancesTable.remove(__key);
    }

    /**
     * Pre-increments, so the first call returns 1, and after setInternalID(7) the next call
     * returns 8.
     */
    public static synchronized Integer getInternalID() {
        return new Integer(++classInternalID);
    }

    public static synchronized void setInternalID(int id) {
        RangeList.classInternalID = id;
    }

    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    }

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    }

    public static RangeList getByKeys(int range_id, String attribute_type) {
        String __key = KEYLETTER + "_" + range_id + "_" + attribute_type;
        return (RangeList)classInstancesTable.get(__key);
    }

    public String toString() {
        return _key;
    }

    public int get_range_id() {
        return this.range_id;
    }

    public String get_attribute_type() {
        return this.attribute_type;
    }

    public int get_default_range_value() {
        return this.default_range_value;
    }

    public void set_default_range_value(int new_value) {
        this.default_range_value = new_value;
    }


    public void setAttributes(Vector attr) {
        Audit.audit(class_level, FILE, "setAttributes called for RangeList");
        if (attr == null || attr.isEmpty()) return;

        int i = 0;
        try {
            // Elements are read as strings in the order id, type, default. A non-numeric id or
            // default throws NumberFormatException out of the method, because only a short vector
            // is caught. Fields assigned before a failure keep their new values.
            range_id = Integer.parseInt((String)attr.elementAt(i++));
            this.attribute_type = (String)attr.elementAt(i++);
            default_range_value = Integer.parseInt((String)attr.elementAt(i++));

            // Only an object without a key is registered here, so one built by the full
            // constructor keeps the key it already has.
            if (this._key == null) {
                this._key = KEYLETTER + "_"
                             + this.range_id + "_"
                             + this.attribute_type;

                RangeList.classInstancesTable.put(this._key, this);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
        }
    }

};
