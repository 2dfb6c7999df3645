/*
 * Keeps enumeration dependency records in one class-wide table, each tying a source value range on
 * one field to a dependent field, with an enum id, a keep_old_value number and a dependent field
 * state. The key joins both range bounds and both names, so the same field pair can hold several
 * records for different ranges. The full constructor registers the instance at once, setAttributes
 * registers an instance that has no key yet, and getByName, getByKeys and delete all work on that
 * table.
 */
package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class EnumDependency implements Constants {
    // class attributes
    protected static int class_level=101;
    public static final String KEYLETTER="edep";
    public static final String FILE="EnumDependency.java";
    protected static Hashtable classInstancesTable = new Hashtable();

    // instance attributes
    protected String _key;
    protected boolean _isAlive=true;
    protected static int classInternalID=0;
    /**
     * Forms the key together with source_end_value, field_name and dependent_field_name. None of
     * these four has a setter, so they change only through setAttributes.
     */
    protected int source_start_value;
    protected int source_end_value;
    protected String field_name;
    protected String dependent_field_name;
    protected int enum_id;
    protected int keep_old_value;
    protected int dependent_field_state;

    // Constructors
    public EnumDependency() {
    } //noop constructor
    public EnumDependency(
            int source_start_value,
            int source_end_value,
            String field_name,
            String dependent_field_name,
            int enum_id,
            int keep_old_value,
            int dependent_field_state) {

        this.source_start_value = source_start_value;
        this.source_end_value = source_end_value;
        this.field_name = field_name;
        this.dependent_field_name = dependent_field_name;
        this.enum_id = enum_id;
        this.keep_old_value = keep_old_value;
        this.dependent_field_state = dependent_field_state;

        // Example: range 1 to 5 on "status" with dependent "color" gives "edep_1_5_status_color".
        // A negative start such as -1 appears as "edep_-1_5_status_color".
        _key = KEYLETTER+ "_" + this.source_start_value + "_" + this.source_end_value + "_" + this.field_name + "_" + this.dependent_field_name;
        classInstancesTable.put(_key,this);
        Audit.audit(class_level, FILE,new StringBuffer().append("constructor - source_start_value = ").append(this.source_start_value).append(" source_end_value = ").append(this.source_end_value).append(" field_name = ").append(this.field_name).append(" dependent_field_name = ").append(this.dependent_field_name).toString());
    } //constructor

    public static EnumDependency getByName(String key) {
        return (EnumDependency) classInstancesTable.get(key);
    }

    public boolean getIsAlive() { return _isAlive; }

    /**
     * Resolves the key to an instance first, so that the instance's own delete marks it dead as
     * well as removing it from the table.
     */
    public static void delete(Object key) {
        String string_key = key.toString();
        EnumDependency anInstance =
                (EnumDependency) classInstancesTable.get(string_key);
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


    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    } //getObjectCount

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    } //getInstances

    /**
     * Appends the integer bounds in decimal exactly as the constructor does, so a lookup for
     * (1,5,...) never matches a record stored for (1,6,...).
     */
    public static EnumDependency getByKeys(int source_start_value,int source_end_value,String field_name,String dependent_field_name) {
        String key = KEYLETTER + "_" + source_start_value + "_" + source_end_value + "_" + field_name + "_" + dependent_field_name;
        return (EnumDependency) classInstancesTable.get(key);
    }

    public String toString() {
        return _key;
    }

    // source_start_value attribute
    public int get_source_start_value() {
        return source_start_value;
    }

    // source_end_value attribute
    public int get_source_end_value() {
        return source_end_value;
    }

    // field_name attribute
    public String get_field_name() {
        return field_name;
    }

    // dependent_field_name attribute
    public String get_dependent_field_name() {
        return dependent_field_name;
    }

    // enum_id attribute
    public int get_enum_id() {
        return enum_id;
    }
    /**
     * enum_id, keep_old_value and dependent_field_state sit outside the key, so these setters
     * leave the table entry as it is.
     */
    public void set_enum_id(int enum_id) {
        this.enum_id = enum_id;
    }

    // keep_old_value attribute
    public int get_keep_old_value() {
        return keep_old_value;
    }
    public void set_keep_old_value(int keep_old_value) {
        this.keep_old_value = keep_old_value;
    }

    // dependent_field_state attribute
    public int get_dependent_field_state() {
        return dependent_field_state;
    }
    public void set_dependent_field_state(int dependent_field_state) {
        this.dependent_field_state = dependent_field_state;
    }

    /**
     * Expects seven elements: start, end, field_name, dependent_field_name, enum_id,
     * keep_old_value and dependent_field_state. Every integer must be given as a decimal String.
     */
    public void setAttributes(Vector input) {
        Audit.audit(class_level,FILE,"setAttributes called for EnumDependency");
        // sets the attributes in the order in which they were declared
        int i=0;
        if (input == null || input.isEmpty()) {
            return;
        }
        try {
            // A non-numeric first element throws NumberFormatException, which is not caught, so
            // every field stays unchanged.
            source_start_value=Integer.parseInt((String)input.elementAt(i++));
            source_end_value=Integer.parseInt((String)input.elementAt(i++));
            field_name=(String)input.elementAt(i++);
            dependent_field_name=(String)input.elementAt(i++);
            // Reached only after both bounds and both names are stored. A failed parse from here
            // on leaves the key fields updated, but an instance with no key still gets none.
            enum_id=Integer.parseInt((String)input.elementAt(i++));
            keep_old_value=Integer.parseInt((String)input.elementAt(i++));
            dependent_field_state=Integer.parseInt((String)input.elementAt(i++));
            // An instance that already has a key is not re-registered. getByKeys with the new
            // range then returns null, while getByName with the old key still finds it.
            if (_key==null) {
                _key=KEYLETTER+"_"+source_start_value+"_"+source_end_value+"_"+field_name+"_"+dependent_field_name;
                classInstancesTable.put(_key,this);
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // For a five-element vector, the range, the names and enum_id are set, while
            // keep_old_value and dependent_field_state keep their old values.
            Audit.error(FILE,"setAttributes called with incorrect number of parameters");
        }
        return;
    } // setAttributes

}
