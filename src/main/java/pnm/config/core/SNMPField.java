/*
 * Keeps a class-wide registry of SNMP field descriptions, keyed only by the field OID, with a
 * name, table name, view name and integer syntax and access codes carried alongside. Objects are
 * built either fully by the six-argument constructor, or empty and then filled from a vector of
 * strings by setAttributes, and both paths put the object into the shared table. getByKeys and
 * getByName read that table, getInstances and getObjectCount walk or count it, and delete removes
 * from it.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class SNMPField implements Constants {

    protected static int class_level = 101;
    public static final String KEYLETTER = "snmpfield";

    public static final String FILE = "SNMPField.java";

    protected static Hashtable classInstancesTable = new Hashtable();
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    protected String snmp_field_oid;
    protected String snmp_field_name;
    protected String snmp_table_name;
    protected String snmp_view_name;
    protected int syntax;
    protected int access;


    public SNMPField() {
    }


    public SNMPField(String snmp_field_oid, String snmp_field_name, String snmp_table_name, String snmp_view_name, int syntax, int access) {
        this.snmp_field_oid = snmp_field_oid;
        this.snmp_field_name = snmp_field_name;
        this.snmp_table_name = snmp_table_name;
        this.snmp_view_name = snmp_view_name;
        this.syntax = syntax;
        this.access = access;

        // For an OID of "1.2.3" the key is "snmpfield_1.2.3", and getByKeys("1.2.3") rebuilds
        // exactly this string.
        this._key = KEYLETTER + "_"
                     + this.snmp_field_oid;

        // A second field with the same OID replaces the first in the table; the earlier object is
        // not marked dead and no longer appears in lookups.
        classInstancesTable.put(_key, this);
        Audit.audit(class_level, FILE,
                    "constructor" +
                    " - snmp_field_oid = " + this.snmp_field_oid);
    }

    public static SNMPField getByName(String __key) {
        return (SNMPField)classInstancesTable.get(__key);
    }

    public boolean getIsAlive() {
        return _isAlive;
    }

    public static void delete(Object obj) {
        String __key = obj.toString();
        SNMPField objDefinition = (SNMPField)classInstancesTable.get(__key);
        if (objDefinition != null) {
            objDefinition.delete();
        }
    }

    /**
     * Sets _isAlive to false before removing, so holders of an old reference can tell that it left
     * the registry.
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
        SNMPField.classInternalID = id;
    }

    /**
     * Counts only objects still in the table, not how many were ever built.
     */
    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    }

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    }

    public static SNMPField getByKeys(String snmp_field_oid) {
        String __key = KEYLETTER + "_" + snmp_field_oid;
        return (SNMPField)classInstancesTable.get(__key);
    }

    public String toString() {
        return _key;
    }

    public String get_snmp_field_oid() {
        return this.snmp_field_oid;
    }

    public String get_snmp_field_name() {
        return this.snmp_field_name;
    }

    /**
     * Name, table, view, syntax and access all have setters because none of them is part of the
     * key, so changing them leaves the table entry in place.
     */
    public void set_snmp_field_name(String new_value) {
        this.snmp_field_name = new_value;
    }

    public String get_snmp_table_name() {
        return this.snmp_table_name;
    }

    public void set_snmp_table_name(String new_value) {
        this.snmp_table_name = new_value;
    }

    public String get_snmp_view_name() {
        return this.snmp_view_name;
    }

    public void set_snmp_view_name(String new_value) {
        this.snmp_view_name = new_value;
    }

    public int get_syntax() {
        return this.syntax;
    }

    public void set_syntax(int new_value) {
        this.syntax = new_value;
    }

    public int get_access() {
        return this.access;
    }

    public void set_access(int new_value) {
        this.access = new_value;
    }


    public void setAttributes(Vector attr) {
        Audit.audit(class_level, FILE, "setAttributes called for SNMPField");
        if (attr == null || attr.isEmpty()) return;

        int i = 0;
        try {
            // Expects six strings in the order OID, name, table, view, syntax, access; a vector
            // with fewer elements stops at the first missing one and is logged as an error.
            this.snmp_field_oid = (String)attr.elementAt(i++);
            this.snmp_field_name = (String)attr.elementAt(i++);
            this.snmp_table_name = (String)attr.elementAt(i++);
            this.snmp_view_name = (String)attr.elementAt(i++);
            // Syntax and access are parsed as decimal integers; a non-numeric string throws
            // NumberFormatException, which is not caught here.
            syntax = Integer.parseInt((String)attr.elementAt(i++));
            access = Integer.parseInt((String)attr.elementAt(i++));

            // Registration happens only while no key exists, so a later call on a registered
            // object changes its fields but keeps its key.
            if (this._key == null) {
                this._key = KEYLETTER + "_"
                             + this.snmp_field_oid;

                SNMPField.classInstancesTable.put(this._key, this);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
        }
    }

};
