/*
 * Keeps database value dependency records in one class-wide table, each linking a field name and a
 * dependent field name to a dependent field state, an SQL string and a source criteria fields
 * string. Keys take the form "dbvdep_<field_name>_<dependent_field_name>". The full constructor
 * registers the instance at once, while a no-argument instance is registered only once
 * setAttributes assigns its key. getByName and getByKeys look records up, and the static or
 * instance delete drops them and clears _isAlive.
 */
package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class DbValueDependency implements Constants {
    // class attributes
    protected static int class_level=101;
    public static final String KEYLETTER="dbvdep";
    public static final String FILE="DbValueDependency.java";
    /**
     * Each dependency class has its own static table, so the same two names can be registered here
     * and in ComputationDependency without clashing.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    // instance attributes
    protected String _key;
    protected boolean _isAlive=true;
    protected static int classInternalID=0;
    protected String field_name;
    protected String dependent_field_name;
    protected int dependent_field_state;
    protected String dependent_value_SQL;
    protected String source_criteria_fields;

    // Constructors
    public DbValueDependency() {
    } //noop constructor
    public DbValueDependency(
            String field_name,
            String dependent_field_name,
            int dependent_field_state,
            String dependent_value_SQL,
            String source_criteria_fields) {

        this.field_name = field_name;
        this.dependent_field_name = dependent_field_name;
        this.dependent_field_state = dependent_field_state;
        this.dependent_value_SQL = dependent_value_SQL;
        this.source_criteria_fields = source_criteria_fields;

        // Example: "zip" and "city" give "dbvdep_zip_city". A null name is appended as "null",
        // giving for example "dbvdep_null_city".
        _key = KEYLETTER+ "_" + this.field_name + "_" + this.dependent_field_name;
        classInstancesTable.put(_key,this);
        Audit.audit(class_level, FILE,new StringBuffer().append("constructor - field_name = ").append(this.field_name).append(" dependent_field_name = ").append(this.dependent_field_name).toString());
    } //constructor

    public static DbValueDependency getByName(String key) {
        return (DbValueDependency) classInstancesTable.get(key);
    }

    public boolean getIsAlive() { return _isAlive; }

    /**
     * Looks up by key.toString(), so any object whose string form matches a stored key works. An
     * unknown key is silently ignored.
     */
    public static void delete(Object key) {
        String string_key = key.toString();
        DbValueDependency anInstance =
                (DbValueDependency) classInstancesTable.get(string_key);
        if (anInstance != null) {
            anInstance.delete();
        }
    } //delete static

    public void delete() {
        String string_key=this.toString();
        _isAlive=false;
        classInstancesTable.remove(string_key);
    }

    public static synchronized Integer getInternalID() {
        classInternalID++; //0 becomes 1 on first access
        return new Integer(classInternalID);
    } //getInternalID

    public static synchronized void setInternalID(int value) {
        classInternalID=value;
    } //setInternalID


    /**
     * Counts registered entries only, so instances without a key and replaced duplicates are not
     * included.
     */
    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    } //getObjectCount

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    } //getInstances

    /**
     * Returns null when no record was registered under exactly this pair of names.
     */
    public static DbValueDependency getByKeys(String field_name,String dependent_field_name) {
        String key = KEYLETTER + "_" + field_name + "_" + dependent_field_name;
        return (DbValueDependency) classInstancesTable.get(key);
    }

    public String toString() {
        return _key;
    }

    // field_name attribute
    public String get_field_name() {
        return field_name;
    }

    // dependent_field_name attribute
    public String get_dependent_field_name() {
        return dependent_field_name;
    }

    // dependent_field_state attribute
    public int get_dependent_field_state() {
        return dependent_field_state;
    }
    /**
     * These setters change only fields outside the key, so they never affect the table entry.
     */
    public void set_dependent_field_state(int dependent_field_state) {
        this.dependent_field_state = dependent_field_state;
    }

    // dependent_value_SQL attribute
    public String get_dependent_value_SQL() {
        return dependent_value_SQL;
    }
    public void set_dependent_value_SQL(String dependent_value_SQL) {
        this.dependent_value_SQL = dependent_value_SQL;
    }

    // source_criteria_fields attribute
    public String get_source_criteria_fields() {
        return source_criteria_fields;
    }
    public void set_source_criteria_fields(String source_criteria_fields) {
        this.source_criteria_fields = source_criteria_fields;
    }

    /**
     * Expects five elements in order: field_name, dependent_field_name, dependent_field_state as a
     * decimal string, dependent_value_SQL and source_criteria_fields.
     */
    public void setAttributes(Vector input) {
        Audit.audit(class_level,FILE,"setAttributes called for DbValueDependency");
        // sets the attributes in the order in which they were declared
        int i=0;
        if (input == null || input.isEmpty()) {
            return;
        }
        try {
            field_name=(String)input.elementAt(i++);
            dependent_field_name=(String)input.elementAt(i++);
            // Integer.parseInt throws NumberFormatException on text such as "x" or on null. It is
            // not caught here, so it leaves the method with the two names already overwritten and
            // no key assigned.
            dependent_field_state=Integer.parseInt((String)input.elementAt(i++));
            dependent_value_SQL=(String)input.elementAt(i++);
            source_criteria_fields=(String)input.elementAt(i++);
            if (_key==null) {
                _key=KEYLETTER+"_"+field_name+"_"+dependent_field_name;
                classInstancesTable.put(_key,this);
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // A four-element vector ends here after four fields are set, and
            // source_criteria_fields keeps its old value.
            Audit.error(FILE,"setAttributes called with incorrect number of parameters");
        }
        return;
    } // setAttributes

}
