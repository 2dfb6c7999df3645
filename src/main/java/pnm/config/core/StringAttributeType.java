/*
 * Keeps a class-wide registry of string attribute types, keyed by the type name, each holding a
 * minimum and maximum length and a set of disallowed characters. Objects are registered either by
 * the four-argument constructor or by setAttributes on an empty object, and are found again
 * through getByKeys or getByName. delete marks an object as not alive and drops it from the table.
 * A synchronized counter supplies sequence numbers that are unrelated to the keys.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class StringAttributeType implements Constants {

    protected static int class_level = 101;
    public static final String KEYLETTER = "sattrtype";

    public static final String FILE = "StringAttributeType.java";

    protected static Hashtable classInstancesTable = new Hashtable();
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    protected String attribute_type;
    protected int min_length;
    protected int max_length;
    protected String disallow_char_set;


    public StringAttributeType() {
    }


    public StringAttributeType(String attribute_type, int min_length, int max_length, String disallow_char_set) {
        this.attribute_type = attribute_type;
        this.min_length = min_length;
        this.max_length = max_length;
        this.disallow_char_set = disallow_char_set;

        // For attribute_type "name" the key is "sattrtype_name"; constructing another object with
        // that type replaces the earlier entry.
        this._key = KEYLETTER + "_"
                     + this.attribute_type;

        classInstancesTable.put(_key, this);
        Audit.audit(class_level, FILE,
                    "constructor" +
                    " - attribute_type = " + this.attribute_type);
    }

    public static StringAttributeType getByName(String __key) {
        return (StringAttributeType)classInstancesTable.get(__key);
    }

    public boolean getIsAlive() {
        return _isAlive;
    }

    public static void delete(Object obj) {
        String __key = obj.toString();
        StringAttributeType objDefinition = (StringAttributeType)classInstancesTable.get(__key);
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
     * Pre-increments under the class lock, so concurrent callers get distinct numbers; the first
     * call returns 1, and after setInternalID(10) the next returns 11.
     */
    public static synchronized Integer getInternalID() {
        return new Integer(++classInternalID);
    }

    public static synchronized void setInternalID(int id) {
        StringAttributeType.classInternalID = id;
    }

    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    }

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    }

    public static StringAttributeType getByKeys(String attribute_type) {
        String __key = KEYLETTER + "_" + attribute_type;
        return (StringAttributeType)classInstancesTable.get(__key);
    }

    public String toString() {
        return _key;
    }

    public String get_attribute_type() {
        return this.attribute_type;
    }

    public int get_min_length() {
        return this.min_length;
    }

    /**
     * The length and character-set setters store values as given; they are not part of the key, so
     * the entry stays where it is.
     */
    public void set_min_length(int new_value) {
        this.min_length = new_value;
    }

    public int get_max_length() {
        return this.max_length;
    }

    public void set_max_length(int new_value) {
        this.max_length = new_value;
    }

    public String get_disallow_char_set() {
        return this.disallow_char_set;
    }

    public void set_disallow_char_set(String new_value) {
        this.disallow_char_set = new_value;
    }


    public void setAttributes(Vector attr) {
        Audit.audit(class_level, FILE, "setAttributes called for StringAttributeType");
        if (attr == null || attr.isEmpty()) return;

        int i = 0;
        try {
            // Expects four strings in the order type, minimum length, maximum length, disallowed
            // characters; a short vector is logged as an error after the earlier fields are
            // already set.
            this.attribute_type = (String)attr.elementAt(i++);
            // Lengths are parsed as decimal integers; a non-numeric string throws
            // NumberFormatException, which is not caught here.
            min_length = Integer.parseInt((String)attr.elementAt(i++));
            max_length = Integer.parseInt((String)attr.elementAt(i++));
            this.disallow_char_set = (String)attr.elementAt(i++);

            // Registration happens only while no key exists, so an object from the full
            // constructor keeps its first key.
            if (this._key == null) {
                this._key = KEYLETTER + "_"
                             + this.attribute_type;

                StringAttributeType.classInstancesTable.put(this._key, this);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
        }
    }

};
