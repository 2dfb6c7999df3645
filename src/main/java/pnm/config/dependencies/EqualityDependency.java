/*
 * Keeps equality dependency records in one class-wide table keyed
 * "eqldep_<field_name>_<dependent_field_name>", each pairing a field name with a dependent field
 * name and a dependent field state. The full constructor registers the instance at once, and a
 * no-argument instance is registered by setAttributes. Lookups go through getByName or getByKeys,
 * and removal goes through delete, which also clears _isAlive.
 */
package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class EqualityDependency implements Constants {
    // class attributes
    protected static int class_level=101;
    public static final String KEYLETTER="eqldep";
    public static final String FILE="EqualityDependency.java";
    protected static Hashtable classInstancesTable = new Hashtable();

    // instance attributes
    protected String _key;
    /**
     * Set to false only by delete. Code that still holds an object can check getIsAlive to tell
     * whether it has been removed from the table.
     */
    protected boolean _isAlive=true;
    protected static int classInternalID=0;
    protected String field_name;
    protected String dependent_field_name;
    protected int dependent_field_state;

    // Constructors
    public EqualityDependency() {
    } //noop constructor
    public EqualityDependency(
            String field_name,
            String dependent_field_name,
            int dependent_field_state) {

        this.field_name = field_name;
        this.dependent_field_name = dependent_field_name;
        this.dependent_field_state = dependent_field_state;

        // Example: "a" and "b" give "eqldep_a_b", the same string that getByKeys("a", "b") builds.
        _key = KEYLETTER+ "_" + this.field_name + "_" + this.dependent_field_name;
        // A constructor call with a pair already present replaces the stored instance, so
        // getByKeys then returns the newer object.
        classInstancesTable.put(_key,this);
        Audit.audit(class_level, FILE,new StringBuffer().append("constructor - field_name = ").append(this.field_name).append(" dependent_field_name = ").append(this.dependent_field_name).toString());
    } //constructor

    public static EqualityDependency getByName(String key) {
        return (EqualityDependency) classInstancesTable.get(key);
    }

    public boolean getIsAlive() { return _isAlive; }

    public static void delete(Object key) {
        String string_key = key.toString();
        EqualityDependency anInstance =
                (EqualityDependency) classInstancesTable.get(string_key);
        if (anInstance != null) {
            anInstance.delete();
        }
    } //delete static

    public void delete() {
        String string_key=this.toString();
        _isAlive=false;
        classInstancesTable.remove(string_key);
    }

    /**
     * The counter is shared across all EqualityDependency objects and kept apart from the counters
     * of the other dependency classes.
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

    /**
     * The enumeration yields instances only, not keys; call toString on each one to get its key.
     */
    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    } //getInstances

    public static EqualityDependency getByKeys(String field_name,String dependent_field_name) {
        String key = KEYLETTER + "_" + field_name + "_" + dependent_field_name;
        return (EqualityDependency) classInstancesTable.get(key);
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
    public void set_dependent_field_state(int dependent_field_state) {
        this.dependent_field_state = dependent_field_state;
    }

    /**
     * Expects three elements: field_name, dependent_field_name, and the state as a decimal String,
     * for example "2".
     */
    public void setAttributes(Vector input) {
        Audit.audit(class_level,FILE,"setAttributes called for EqualityDependency");
        // sets the attributes in the order in which they were declared
        int i=0;
        if (input == null || input.isEmpty()) {
            return;
        }
        try {
            field_name=(String)input.elementAt(i++);
            dependent_field_name=(String)input.elementAt(i++);
            // A non-numeric state throws NumberFormatException, which is not caught here, so the
            // method exits after both names are overwritten.
            dependent_field_state=Integer.parseInt((String)input.elementAt(i++));
            // Registration happens only after all three values are read, so a short or failed
            // input never registers the instance.
            if (_key==null) {
                _key=KEYLETTER+"_"+field_name+"_"+dependent_field_name;
                classInstancesTable.put(_key,this);
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            Audit.error(FILE,"setAttributes called with incorrect number of parameters");
        }
        return;
    } // setAttributes

}
