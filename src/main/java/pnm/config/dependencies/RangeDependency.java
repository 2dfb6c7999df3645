package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Class to model a range dependency
 */
public class RangeDependency implements Constants {

	/**
	 * Every instance registers itself in the static table and stays there until delete() is
	 * called.
	 */
	protected static int class_level = 101;
    public static final String KEYLETTER = "rdep";
    public static final String FILE = "RangeDependency.java";
    /**
     * Keyed by "rdep_" plus start, end, field name and dependent field name. range_id and
     * keep_old_value are not part of the key, so two ranges that differ only in those overwrite
     * each other.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    protected int source_start_value;
    protected int source_end_value;
    protected String field_name;
    protected String dependent_field_name;
    protected int dependent_field_state;
    protected int range_id;
    protected int keep_old_value;

    /**
     * Empty constructor, for convenience only
     */
    public RangeDependency() {
    }

    /**
     * Constructor to create a RangeDependency object
     *
     * @param inSourceStartValue
     * Starting value for the source location
     * @param inSourceEndValue
     * Ending value for the source location for range dependency type
     * @param inFieldName
     * Name of the singleton field that is the source
     * @param inDependentFieldName
     * Name of the field that is dependent on the source field
     * @param inDependentFieldState
     * State of the dependent field after evaluation of the dependency
     * @param inRangeID
     * ID of the range for this dependency 
     * @param inKeepOldValue
     * Whether to retain the old value in the dependent field or replace with new value
     */
    public RangeDependency(int inSourceStartValue,
                           int inSourceEndValue,
                           String inFieldName,
                           String inDependentFieldName,
                           int inDependentFieldState,
                           int inRangeID,
                               int inKeepOldValue
                           ) {
        super();

        source_start_value = inSourceStartValue;
        source_end_value = inSourceEndValue;
        field_name = inFieldName;
        dependent_field_name = inDependentFieldName;
        dependent_field_state = inDependentFieldState;
        range_id = inRangeID;
        keep_old_value = inKeepOldValue;

        // build the key and register this instance
        _key = KEYLETTER +"_" + this.source_start_value + "_" + this.source_end_value +"_"+this.field_name+"_"+this.dependent_field_name;
        classInstancesTable.put(_key, this);
        Audit.audit(class_level, FILE, "constructor - source_start_value = " + this.source_start_value +
                    " source_end_value = " + this.source_end_value + 
                    " field_name = " + this.field_name + 
                    " dependent_field_name = " + this.dependent_field_name);
    }

    /**
     * This is a convenience method to get an object of this class by its primary key.
     * @param inKey
     * A String type argument representing the key string
     * @return 
     * Returns an object from the data base.
     */    
    public static RangeDependency getByName(String inKey) {
        // This expects the full key string. Use getByKeys to look up by the component values.
        return (RangeDependency) classInstancesTable.get(inKey);
    }

    public boolean getIsAlive() {
        return _isAlive;
    }

    /**
     * This is a convenience method to delete an object of this class by its primary key.
     * @param inKey 
     * A String type argument representing the key string
     */    
    public static void delete(Object inKey) {
        // A null inKey throws NullPointerException, and a missing key is ignored.
        String lKey = inKey.toString();
        RangeDependency lInstance =(RangeDependency) classInstancesTable.get(lKey);
        if (lInstance != null)
            lInstance.delete();
    }

    /**
     * This method removes an RangeDependency from the data base based on a key string.
     */    
    public void delete() {
        // If setAttributes never ran on an empty-constructed object, _key is null and remove
        // throws NullPointerException.
        String lKey = this.toString();
        _isAlive = false;
        classInstancesTable.remove(lKey);
    }

    /**
     * This method returns an internal ID that can be used by the object
     * @return ID 
     * A Integer type
     */
  public synchronized static Integer getInternalID() {
        // The counter is shared by the whole class and is pre-incremented, so the first value
        // after a reset to 0 is 1.
        return new Integer(++classInternalID);
    }

    /** 
     * sets the internal class ID
     * @param nextID
     * The value of the ID
     */
    public synchronized static void setInternalID(int nextID) {
        classInternalID = nextID;
    }

    /** 
     * returns the number of instances of this class in the data base.
     * @return  numInstances 
     * returns the number of instances of this class
     */
    public synchronized static int getObjectCount() {
        return classInstancesTable.size();
    }

    /** 
     * gets an enumeration of all existing RangeDependency objects
     * @return  instances 
     * An enumeration of all stored RangeDependency objects
     */
    public static Enumeration getInstances() {
        // This is a live view over the table, so changing the table while enumerating can change
        // the result.
        return classInstancesTable.elements();
    }

    /**
     * This is a convenience method to get an object of this class by its primary key.
     * @param inSourceStartValue
     * Starting value for the source location
     * @param inSourceEndValue
     * Ending value for the source location for range dependency type
     * @param inFieldName
     * Name of the singleton field that is the source
     * @param inDependentFieldName
     * Name of the field that is dependent on the source field
     * @return 
     * Returns an object from the data base.
     */
    public static RangeDependency getByKeys(int inSourceStartValue,
                                            int inSourceEndValue,
                                            String inFieldName,
                                            String inDependentFieldName) {
        RangeDependency lInstance = null;
        // This must concatenate in exactly the same order as the constructor, or lookups miss.
        String lKey = KEYLETTER + "_" + inSourceStartValue + "_" + inSourceEndValue +"_"+inFieldName + "_" + inDependentFieldName;
        lInstance = (RangeDependency) classInstancesTable.get(lKey);
        return lInstance;
    }

    /**
     * This method overrides the default method and returns the value of _key
     * @return 
     * A string representation of the key for this object
     */    
    public String toString() { return _key; }

    public int get_source_start_value() {
        return source_start_value;
    }

    public int get_source_end_value() {
        return source_end_value;
    }

    public String get_field_name() {
        return field_name;
    }

    public String get_dependent_field_name() {
        return dependent_field_name;
    }

    public int get_dependent_field_state() {
        return dependent_field_state;
    }

    public void set_dependent_field_state(int dependent_field_state) {
        this.dependent_field_state = dependent_field_state;
    }
    public int get_range_id() {
        return range_id;
    }

    public void set_range_id(int inRangeID) {
        this.range_id = inRangeID;
    }

    public int get_keep_old_value() {
        return keep_old_value;
    }

    public void set_keep_old_value(int keep_old_value) {
        this.keep_old_value = keep_old_value;
    }

    /**
     * Sets the attributes of this RangeDependency from a list of properties
     * @param propsList
     * A vector of properties to use in building the RangeDependency object or null
     */
    public void setAttributes(Vector propsList) {
        // Seven entries are expected in this order: start, end, field, dependent field, state,
        // range id, keep-old. The int entries are parsed as decimal, and a NumberFormatException
        // escapes after earlier fields are already overwritten.
        String propStr = null;
		Audit.audit(class_level, FILE, "setAttributes called for RangeDependency");
        if (propsList != null && !propsList.isEmpty()) {
            int prop_count = 0;
            try {
            	propStr = (String)propsList.elementAt(prop_count++);
            	source_start_value =   Integer.parseInt(propStr);

            	propStr = (String)propsList.elementAt(prop_count++);
            	source_end_value =  Integer.parseInt(propStr);

                field_name =  (String) propsList.elementAt(prop_count++);
                dependent_field_name =  (String) propsList.elementAt(prop_count++);
            	
            	propStr = (String)propsList.elementAt(prop_count++);
			   dependent_field_state =   Integer.parseInt(propStr);

            	propStr = (String)propsList.elementAt(prop_count++);
			   range_id = Integer.parseInt(propStr);

            	propStr = (String)propsList.elementAt(prop_count++);
			   keep_old_value = Integer.parseInt(propStr);

                // An already registered object is not re-keyed, so its key can go stale once its
                // key fields are overwritten here.
                if (_key == null) {
                    _key = KEYLETTER + "_" + source_start_value + "_" + source_end_value +"_"+field_name + "_" + dependent_field_name;
                    classInstancesTable.put(_key, this);
                }
            } catch (ArrayIndexOutOfBoundsException eAIOOB) {
            	Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            }

        }
    }
}
