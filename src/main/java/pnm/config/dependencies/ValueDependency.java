package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Class to model a value dependency
 */
public class ValueDependency implements Constants {

	/**
	 * Every instance registers itself in the static table and stays there until delete() is
	 * called.
	 */
	protected static int class_level = 101;
    public static final String KEYLETTER = "vdep";
    public static final String FILE = "ValueDependency.java";
    /**
     * Keyed by "vdep_" plus start, end, field name and dependent field name. The dependent value,
     * keep-old and state are not part of the key, so entries differing only in those overwrite
     * each other.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    protected int source_start_value;
    protected int source_end_value;
    protected String field_name;
    protected String dependent_value;
    protected int keep_old_value;
    protected String dependent_field_name;
    protected int dependent_field_state;

    /**
     * Empty constructor, for convenience only
     */
    public ValueDependency() {
    }

    /**
     * Constructor to create a ValueDependency object
     *
     * @param source_start_value
     * Starting value for the source location
     * @param source_end_value
     * Ending value for the source location for range dependency type
     * @param field_name
     * Name of the source field
     * @param depValue
     * The dependent value
     * @param keep_old_value
     * Whether or not to discard or keep the original value
     * @param dependent_field_name
     * Name of the dependent field
     * @param depState
     * Value to display the state of the dependent field
     */
    public ValueDependency(int source_start_value,
                           int source_end_value,
                           String field_name,
                           String depValue,
                           int keep_old_value,
                           String dependent_field_name,
                           int depState
                           ) {
        super();

        this.source_start_value = source_start_value;
        this.source_end_value = source_end_value;
        this.field_name = field_name;
        // The depValue and depState parameters are stored as dependent_value and
        // dependent_field_state.
        this.dependent_value = depValue;
        this.keep_old_value = keep_old_value;
        this.dependent_field_name = dependent_field_name;
        this.dependent_field_state = depState;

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
    public static ValueDependency getByName(String inKey) {
        // This expects the full prefixed key string.
        return (ValueDependency) classInstancesTable.get(inKey);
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
        // A null inKey throws NullPointerException, and an unknown key is ignored.
        String lKey = inKey.toString();
        ValueDependency lInstance =(ValueDependency) classInstancesTable.get(lKey);
        if (lInstance != null)
            lInstance.delete();
    }

    /**
     * This method removes an ValueDependency from the data base based on a key string.
     */    
    public void delete() {
        // For an empty-constructed object that was never given attributes, _key is null and remove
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
        // The counter is shared by the class and pre-incremented, so the first value after a reset
        // to 0 is 1.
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
     * gets an enumeration of all existing ValueDependency objects
     * @return  instances 
     * An enumeration of all stored ValueDependency objects
     */
    public static Enumeration getInstances() {
        // This is a live view of the shared table, not a snapshot.
        return classInstancesTable.elements();
    }

    /**
     * This is a convenience method to get an object of this class by its primary key.
     * @param source_start_value
     * Starting value for the source location
     * @param source_end_value
     * Ending value for the source location for range dependency type
     * @param field_name
     * Name of the source field
     * @param dependent_field_name
     * Name of the dependent field
     * @return 
     * Returns an object from the data base.
     */
    public static ValueDependency getByKeys(int source_start_value,
                                            int source_end_value,
                                            String field_name,
                                            String dependent_field_name) {
        ValueDependency lInstance = null;
        // The key is built in the constructor's order so that lookups match.
        String lKey = KEYLETTER + "_" + source_start_value + "_" + source_end_value +"_"+field_name + "_" + dependent_field_name;
        lInstance = (ValueDependency) classInstancesTable.get(lKey);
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


    public String get_dependent_value() {
        return dependent_value;
    }

    public void set_dependent_value(String depValue) {
        this.dependent_value = depValue;
    }
    public int get_keep_old_value() {
        return keep_old_value;
    }

    public void set_keep_old_value(int keep_old_value) {
        this.keep_old_value = keep_old_value;
    }

    public String get_dependent_field_name() {
        return dependent_field_name;
    }
    public int get_dependent_field_state() {
        return dependent_field_state;
    }

    public void set_dependent_field_state(int depState) {
        this.dependent_field_state = depState;
    }

    /**
     * Sets the attributes of this ValueDependency from a list of properties
     * @param propsList
     * A vector of properties to use in building the ValueDependency object or null
     */
    public void setAttributes(Vector propsList) {
        // Seven entries are read in this order: start, end, field, dependent value, keep-old,
        // dependent field, state. This differs from RangeDependency's order. A non-numeric entry
        // throws NumberFormatException after earlier fields have already changed.
        String propStr = null;
		Audit.audit(class_level, FILE, "setAttributes called for ValueDependency");
        if (propsList != null && !propsList.isEmpty()) {
            int prop_count = 0;
            try {
            	propStr = (String)propsList.elementAt(prop_count++);
            	source_start_value =   Integer.parseInt(propStr);

            	propStr = (String)propsList.elementAt(prop_count++);
            	source_end_value =  Integer.parseInt(propStr);

                 field_name =  (String) propsList.elementAt(prop_count++);
                 dependent_value = (String) propsList.elementAt(prop_count++);
                 
            	 propStr = (String)propsList.elementAt(prop_count++);
                 keep_old_value = Integer.parseInt(propStr);
                 dependent_field_name = (String) propsList.elementAt(prop_count++);
                 
                 propStr = (String)propsList.elementAt(prop_count++);
                 dependent_field_state = Integer.parseInt(propStr);
                 
                // The key is only assigned when none exists, so an already registered object keeps
                // its old key after this.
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
