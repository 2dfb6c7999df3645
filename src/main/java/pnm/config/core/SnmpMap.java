/*
 * Keeps a class-wide registry that links an attribute of an object type and version to an SNMP
 * field OID, with a data owner recorded on each link. The key joins the type name, version,
 * attribute name and OID, so the same attribute may map to several OIDs and each pair is its own
 * entry. Entries arrive through the five-argument constructor or through setAttributes after the
 * empty constructor. They are found with getByKeys or getByName and removed with delete.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class SnmpMap implements Constants {

    protected static int class_level = 101;
    public static final String KEYLETTER = "attrsnmpmap";

    public static final String FILE = "SnmpMap.java";

    protected static Hashtable classInstancesTable = new Hashtable();
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    protected String object_type_name;
    protected String version;
    protected String attribute_name;
    protected String snmp_field_oid;
    protected String data_owner;


    public SnmpMap() {
    }


    public SnmpMap(String object_type_name, String version, String attribute_name, String snmp_field_oid, String data_owner) {
        this.object_type_name = object_type_name;
        this.version = version;
        this.attribute_name = attribute_name;
        this.snmp_field_oid = snmp_field_oid;
        this.data_owner = data_owner;

        // For "router", "2", "speed" and "1.2.3" the key is "attrsnmpmap_router_2_speed_1.2.3";
        // getByKeys rebuilds this string from the same four values.
        this._key = KEYLETTER + "_"
                     + this.object_type_name + "_"
                     + this.version + "_"
                     + this.attribute_name + "_"
                     + this.snmp_field_oid;

        classInstancesTable.put(_key, this);
        Audit.audit(class_level, FILE,
                    "constructor" +
                    " - object_type_name = " + this.object_type_name +
                    " version = " + this.version +
                    " attribute_name = " + this.attribute_name +
                    " snmp_field_oid = " + this.snmp_field_oid);
    }

    /**
     * Takes the complete key string as returned by toString, whereas getByKeys builds it from the
     * four parts.
     */
    public static SnmpMap getByName(String __key) {
        return (SnmpMap)classInstancesTable.get(__key);
    }

    public boolean getIsAlive() {
        return _isAlive;
    }

    /**
     * Accepts any object whose toString equals a key, including the key string itself; nothing
     * happens when no entry matches.
     */
    public static void delete(Object obj) {
        String __key = obj.toString();
        SnmpMap objDefinition = (SnmpMap)classInstancesTable.get(__key);
        if (objDefinition != null) {
            objDefinition.delete();
        }
    }

    /**
     * Clears _isAlive and removes the entry under the current key; the object's fields are left as
     * they were.
     */
    public void delete() {
        String __key = this.toString();
        _isAlive = false;
        classInstancesTable.remove(__key);
    }

    public static synchronized Integer getInternalID() {
        return new Integer(++classInternalID);
    }

    public static synchronized void setInternalID(int id) {
        SnmpMap.classInternalID = id;
    }

    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    }

    /**
     * Enumerates the values currently in the table, in an order set by the Hashtable and not by
     * insertion.
     */
    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    }

    public static SnmpMap getByKeys(String object_type_name, String version, String attribute_name, String snmp_field_oid) {
        String __key = KEYLETTER + "_" + object_type_name + "_" + version + "_" + attribute_name + "_" + snmp_field_oid;
        return (SnmpMap)classInstancesTable.get(__key);
    }

    public String toString() {
        return _key;
    }

    public String get_object_type_name() {
        return this.object_type_name;
    }

    public String get_version() {
        return this.version;
    }

    public String get_attribute_name() {
        return this.attribute_name;
    }

    public String get_snmp_field_oid() {
        return this.snmp_field_oid;
    }

    public String get_data_owner() {
        return this.data_owner;
    }

    /**
     * data_owner is the only field with a setter and is not in the key, so updating it does not
     * move the entry.
     */
    public void set_data_owner(String new_value) {
        this.data_owner = new_value;
    }


    public void setAttributes(Vector attr) {
        Audit.audit(class_level, FILE, "setAttributes called for SnmpMap");
        if (attr == null || attr.isEmpty()) return;

        int i = 0;
        try {
            // Five strings are read in the order type name, version, attribute name, OID, data
            // owner, with no numeric parsing, so only a short vector can fail and that failure is
            // logged.
            this.object_type_name = (String)attr.elementAt(i++);
            this.version = (String)attr.elementAt(i++);
            this.attribute_name = (String)attr.elementAt(i++);
            this.snmp_field_oid = (String)attr.elementAt(i++);
            this.data_owner = (String)attr.elementAt(i++);

            // Only an object without a key is registered, so calling this on an object built by
            // the full constructor overwrites its fields but keeps its original key.
            if (this._key == null) {
                this._key = KEYLETTER + "_"
                             + this.object_type_name + "_"
                             + this.version + "_"
                             + this.attribute_name + "_"
                             + this.snmp_field_oid;

                SnmpMap.classInstancesTable.put(this._key, this);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
        }
    }

};
