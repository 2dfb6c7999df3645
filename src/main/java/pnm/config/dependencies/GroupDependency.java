/*
 * Keeps group dependency records in one class-wide table, each tying a source value range on one
 * field to a dependent group name and a dependent group state. The key joins start, end,
 * field_name and dependent_group_name, so one field can drive the same group for several ranges.
 * Construction with arguments registers the instance immediately, setAttributes registers an
 * instance that has no key yet, and getByName, getByKeys and delete operate on the table.
 */
package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class GroupDependency implements Constants {
    // class attributes
    protected static int class_level=101;
    public static final String KEYLETTER="gdep";
    public static final String FILE="GroupDependency.java";
    /**
     * Kept separate from the tables of the other dependency classes, and the "gdep" prefix also
     * keeps its keys apart from theirs.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    // instance attributes
    protected String _key;
    protected boolean _isAlive=true;
    protected static int classInternalID=0;
    protected int source_start_value;
    protected int source_end_value;
    protected String field_name;
    protected String dependent_group_name;
    protected int dependent_group_state;

    // Constructors
    public GroupDependency() {
    } //noop constructor
    public GroupDependency(
            int source_start_value,
            int source_end_value,
            String field_name,
            String dependent_group_name,
            int dependent_group_state) {

        this.source_start_value = source_start_value;
        this.source_end_value = source_end_value;
        this.field_name = field_name;
        this.dependent_group_name = dependent_group_name;
        this.dependent_group_state = dependent_group_state;

        // Example: range 10 to 20 on "type" with group "extras" gives "gdep_10_20_type_extras".
        _key = KEYLETTER+ "_" + this.source_start_value + "_" + this.source_end_value + "_" + this.field_name + "_" + this.dependent_group_name;
        classInstancesTable.put(_key,this);
        Audit.audit(class_level, FILE,new StringBuffer().append("constructor - source_start_value = ").append(this.source_start_value).append(" source_end_value = ").append(this.source_end_value).append(" field_name = ").append(this.field_name).append(" dependent_group_name = ").append(this.dependent_group_name).toString());
    } //constructor

    public static GroupDependency getByName(String key) {
        return (GroupDependency) classInstancesTable.get(key);
    }

    public boolean getIsAlive() { return _isAlive; }

    /**
     * Does nothing when no record is stored under the key, so a second call with the same key has
     * no effect.
     */
    public static void delete(Object key) {
        String string_key = key.toString();
        GroupDependency anInstance =
                (GroupDependency) classInstancesTable.get(string_key);
        if (anInstance != null) {
            anInstance.delete();
        }
    } //delete static

    /**
     * The object can still be used after removal; only getIsAlive and the table reflect the
     * deletion.
     */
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
     * The arguments must match the stored range and names exactly; no search is made for a range
     * that contains a value.
     */
    public static GroupDependency getByKeys(int source_start_value, int source_end_value,String field_name,String dependent_group_name) {
        String key = KEYLETTER + "_" + source_start_value + "_" + source_end_value + "_" + field_name + "_" + dependent_group_name;
        return (GroupDependency) classInstancesTable.get(key);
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

    // dependent_group_name attribute
    public String get_dependent_group_name() {
        return dependent_group_name;
    }

    // dependent_group_state attribute
    public int get_dependent_group_state() {
        return dependent_group_state;
    }
    /**
     * The group state is not part of the key, so changing it keeps the record under the same key.
     */
    public void set_dependent_group_state(int dependent_group_state) {
        this.dependent_group_state = dependent_group_state;
    }

    /**
     * Expects five elements: start and end as decimal Strings, field_name, dependent_group_name,
     * and dependent_group_state as a decimal String.
     */
    public void setAttributes(Vector input) {
        Audit.audit(class_level,FILE,"setAttributes called for GroupDependency");
        // sets the attributes in the order in which they were declared
        int i=0;
        if (input == null || input.isEmpty()) {
            return;
        }
        try {
            source_start_value=Integer.parseInt((String)input.elementAt(i++));
            source_end_value=Integer.parseInt((String)input.elementAt(i++));
            field_name=(String)input.elementAt(i++);
            dependent_group_name=(String)input.elementAt(i++);
            // A non-numeric state throws NumberFormatException, which is not caught here, after
            // the range and names are already stored.
            dependent_group_state=Integer.parseInt((String)input.elementAt(i++));
            // Skipped when a key exists, so the table entry keeps the range and names the instance
            // was first registered with.
            if (_key==null) {
                _key=KEYLETTER+"_"+source_start_value+"_"+source_end_value+"_"+field_name+"_"+dependent_group_name;
                classInstancesTable.put(_key,this);
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // A three-element vector ends here with the range and field_name updated, while
            // dependent_group_name and the state keep their old values.
            Audit.error(FILE,"setAttributes called with incorrect number of parameters");
        }
        return;
    } // setAttributes

}
