/*
 * Keeps multi-value dependency records in one class-wide table keyed
 * "multidep_<dependency_spec_name>_<field_name>", each attaching a start value and an end value to
 * a field within a named dependency spec. Unlike GroupDependency and EnumDependency, the bounds
 * here are outside the key. Each spec and field pair therefore holds one record, and its range can
 * be changed in place through the setters. setAttributes fills a no-argument instance and
 * registers it if it has no key yet.
 */
package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class MultiValueDependency implements Constants {
    // class attributes
    protected static int class_level=101;
    public static final String KEYLETTER="multidep";
    public static final String FILE="MultiValueDependency.java";
    protected static Hashtable classInstancesTable = new Hashtable();

    // instance attributes
    protected String _key;
    protected boolean _isAlive=true;
    protected static int classInternalID=0;
    protected String dependency_spec_name;
    protected String field_name;
    protected int start_value;
    protected int end_value;

    // Constructors
    public MultiValueDependency() {
    } //noop constructor
    public MultiValueDependency(
            String dependency_spec_name,
            String field_name,
            int start_value,
            int end_value) {

        this.dependency_spec_name = dependency_spec_name;
        this.field_name = field_name;
        this.start_value = start_value;
        this.end_value = end_value;

        // Example: spec "colors" with field "paint" gives "multidep_colors_paint". A second
        // constructor call for that pair replaces the first in the table.
        _key = KEYLETTER+ "_" + this.dependency_spec_name + "_" + this.field_name;
        classInstancesTable.put(_key,this);
        Audit.audit(class_level, FILE,new StringBuffer().append("constructor - dependency_spec_name = ").append(this.dependency_spec_name).append(" field_name = ").append(this.field_name).toString());
    } //constructor

    public static MultiValueDependency getByName(String key) {
        return (MultiValueDependency) classInstancesTable.get(key);
    }

    public boolean getIsAlive() { return _isAlive; }

    /**
     * Converts the key with toString, so passing the instance itself deletes it by its own key.
     */
    public static void delete(Object key) {
        String string_key = key.toString();
        MultiValueDependency anInstance =
                (MultiValueDependency) classInstancesTable.get(string_key);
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
     * Counts keyed entries in the table, so replaced duplicates and unregistered no-argument
     * instances are not included.
     */
    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    } //getObjectCount

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    } //getInstances

    public static MultiValueDependency getByKeys(String dependency_spec_name,String field_name) {
        String key = KEYLETTER + "_" + dependency_spec_name + "_" + field_name;
        return (MultiValueDependency) classInstancesTable.get(key);
    }

    public String toString() {
        return _key;
    }

    // dependency_spec_name attribute
    public String get_dependency_spec_name() {
        return dependency_spec_name;
    }

    // field_name attribute
    public String get_field_name() {
        return field_name;
    }

    // start_value attribute
    public int get_start_value() {
        return start_value;
    }
    /**
     * Changing the bounds leaves the key and the table entry as they are.
     */
    public void set_start_value(int start_value) {
        this.start_value = start_value;
    }

    // end_value attribute
    public int get_end_value() {
        return end_value;
    }
    public void set_end_value(int end_value) {
        this.end_value = end_value;
    }

    /**
     * Expects four elements: dependency_spec_name and field_name, then start_value and end_value
     * as decimal Strings.
     */
    public void setAttributes(Vector input) {
        Audit.audit(class_level,FILE,"setAttributes called for MultiValueDependency");
        // sets the attributes in the order in which they were declared
        int i=0;
        if (input == null || input.isEmpty()) {
            return;
        }
        try {
            dependency_spec_name=(String)input.elementAt(i++);
            field_name=(String)input.elementAt(i++);
            // If a bound is not numeric, NumberFormatException leaves the method uncaught after
            // the spec and field names are overwritten.
            start_value=Integer.parseInt((String)input.elementAt(i++));
            end_value=Integer.parseInt((String)input.elementAt(i++));
            // An instance with no key is registered once all four values are read, while one that
            // already has a key keeps its earlier key.
            if (_key==null) {
                _key=KEYLETTER+"_"+dependency_spec_name+"_"+field_name;
                classInstancesTable.put(_key,this);
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // With three elements, start_value is already set when elementAt(3) throws; end_value
            // stays as before and no key is assigned.
            Audit.error(FILE,"setAttributes called with incorrect number of parameters");
        }
        return;
    } // setAttributes

}
