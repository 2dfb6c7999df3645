/*
 * Keeps computation dependency records in one class-wide table, each linking a field name and a
 * dependent field name to a computation class string and a field list string. The full
 * constructor, or setAttributes on an instance with no key yet, builds the key
 * "cmpdep_<field_name>_<dependent_field_name>" and registers the object. getByName and getByKeys
 * read the table, and delete removes entries.
 */
package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ComputationDependency implements Constants {
    // class attributes
    protected static int class_level=101;
    public static final String KEYLETTER="cmpdep";
    public static final String FILE="ComputationDependency.java";
    /**
     * Shared by all instances. Registering a second object under an existing key replaces the
     * earlier entry, while the replaced object keeps _isAlive set to true.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    // instance attributes
    protected String _key;
    protected boolean _isAlive=true;
    protected static int classInternalID=0;
    protected String field_name;
    protected String dependent_field_name;
    protected String computation_class;
    protected String field_list;

    // Constructors
    public ComputationDependency() {
    } //noop constructor
    public ComputationDependency(
            String field_name,
            String dependent_field_name,
            String computation_class,
            String field_list) {

        this.field_name = field_name;
        this.dependent_field_name = dependent_field_name;
        this.computation_class = computation_class;
        this.field_list = field_list;

        // Example: "rate" and "total" give "cmpdep_rate_total". Underscores inside names are not
        // escaped, so "a_b" with "c" and "a" with "b_c" both produce "cmpdep_a_b_c".
        _key = KEYLETTER+ "_" + this.field_name + "_" + this.dependent_field_name;
        classInstancesTable.put(_key,this);
        Audit.audit(class_level, FILE,new StringBuffer().append("constructor - field_name = ").append(this.field_name).append(" dependent_field_name = ").append(this.dependent_field_name).toString());
    } //constructor

    public static ComputationDependency getByName(String key) {
        return (ComputationDependency) classInstancesTable.get(key);
    }

    public boolean getIsAlive() { return _isAlive; }

    public static void delete(Object key) {
        String string_key = key.toString();
        ComputationDependency anInstance =
                (ComputationDependency) classInstancesTable.get(string_key);
        if (anInstance != null) {
            anInstance.delete();
        }
    } //delete static

    /**
     * Removes the entry stored under the current key, not one rebuilt from the present field
     * values, and sets _isAlive to false.
     */
    public void delete() {
        String string_key=this.toString();
        _isAlive=false;
        classInstancesTable.remove(string_key);
    }

    /**
     * Pre-increments under the class lock, so the first call returns 1 and, after
     * setInternalID(5), the next call returns 6.
     */
    public static synchronized Integer getInternalID() {
        classInternalID++; //0 becomes 1 on first access
        return new Integer(classInternalID);
    } //getInternalID

    public static synchronized void setInternalID(int value) {
        classInternalID=value;
    } //setInternalID


    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    } //getObjectCount

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    } //getInstances

    public static ComputationDependency getByKeys(String field_name,String dependent_field_name) {
        String key = KEYLETTER + "_" + field_name + "_" + dependent_field_name;
        return (ComputationDependency) classInstancesTable.get(key);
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

    // computation_class attribute
    public String get_computation_class() {
        return computation_class;
    }
    public void set_computation_class(String computation_class) {
        this.computation_class = computation_class;
    }

    // field_list attribute
    public String get_field_list() {
        return field_list;
    }
    public void set_field_list(String field_list) {
        this.field_list = field_list;
    }

    /**
     * Reads positions 0 to 3 as field_name, dependent_field_name, computation_class and
     * field_list, and each element must be a String. Null or empty input changes nothing.
     */
    public void setAttributes(Vector input) {
        Audit.audit(class_level,FILE,"setAttributes called for ComputationDependency");
        // sets the attributes in the order in which they were declared
        int i=0;
        if (input == null || input.isEmpty()) {
            return;
        }
        try {
            field_name=(String)input.elementAt(i++);
            dependent_field_name=(String)input.elementAt(i++);
            computation_class=(String)input.elementAt(i++);
            field_list=(String)input.elementAt(i++);
            // Only an instance with no key is registered here. An instance that already has a key
            // keeps it, so getByKeys with newly set names will not find it.
            if (_key==null) {
                _key=KEYLETTER+"_"+field_name+"_"+dependent_field_name;
                classInstancesTable.put(_key,this);
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // Given three elements, the first three fields are already overwritten when
            // elementAt(3) throws. field_list keeps its previous value and no key is assigned.
            Audit.error(FILE,"setAttributes called with incorrect number of parameters");
        }
        return;
    } // setAttributes

}
