package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Class to model a static table row dependency
 */
public class StaticTableRowDependency implements Constants {

	/**
	 * Every instance registers itself in the static table and stays there until delete() is
	 * called.
	 */
	protected static int class_level = 101;
    public static final String KEYLETTER = "stabdep";
    public static final String FILE = "StaticTableRowDependency.java";
    /**
     * Keyed by "stabdep_" plus source value, field name and group name. The row start and end are
     * not part of the key, so a duplicate triple replaces the earlier entry.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    protected int source_value;
    protected String field_name;
    protected String dependent_group_name;
    protected int dependent_row_start_id;
    protected int dependent_row_end_id;

    /**
     * Empty constructor, for convenience only
     */
    public StaticTableRowDependency() {
    }

    /**
     * Constructor to create a StaticTableRowDependency object
     * @param source_value
     * Value in the source location which leads to this dependency
     * @param field_name
     * Name of the singleton field that is the source
     * @param dependent_group_name
     * Name of the group which is dependent on the value of the field
     * @param dependent_row_start_id
     * Starting row value for the dependency
     * @param dependent_row_end_id
     * Ending row value for the dependency
     */
    public StaticTableRowDependency(int source_value,
                           String field_name,
                           String dependent_group_name,
                           int dependent_row_start_id,
                           int dependent_row_end_id
                           ) {
        super();

        this.source_value = source_value;
        this.field_name = field_name;
        this.dependent_group_name = dependent_group_name;
        this.dependent_row_start_id = dependent_row_start_id;
        this.dependent_row_end_id = dependent_row_end_id;

        // build the key and register this instance
        _key = KEYLETTER +"_" + this.source_value + "_" + this.field_name +"_"+this.dependent_group_name;
        classInstancesTable.put(_key, this);
        Audit.audit(class_level, FILE, "constructor - source_value = " + this.source_value +
                    " field_name = " + this.field_name +
                    " dependent_group_name = " + this.dependent_group_name);
    }

    /**
     * This is a convenience method to get an object of this class by its primary key.
     * @param inKey
     * A String type argument representing the key string
     * @return 
     * Returns an object from the data base.
     */    
    public static StaticTableRowDependency getByName(String inKey) {
        // This expects the full prefixed key, not the individual values.
        return (StaticTableRowDependency) classInstancesTable.get(inKey);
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
        // A null inKey throws NullPointerException, and an unknown key is a no-op.
        String lKey = inKey.toString();
        StaticTableRowDependency lInstance = (StaticTableRowDependency) classInstancesTable.get(lKey);
        if (lInstance != null)
            lInstance.delete();
    }

     /**
     * This method removes a StaticTableRowDependency from the data base based on a key string.
     */    
    public void delete() {
        // If the object was empty-constructed and never given attributes, _key is null and this
        // throws NullPointerException.
        String lKey =this.toString();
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
     * gets an enumeration of all existing StaticTableRowDependency objects
     * @return  instances 
     * An enumeration of all stored StaticTableRowDependency objects
     */
    public static Enumeration getInstances() {
        // This is a live view of the shared table, not a snapshot.
        return classInstancesTable.elements();
    }

    /**
     * This is a convenience method to get an object of this class by its primary key.
     * @param source_value
     * Value in the source location which leads to this dependency
     * @param field_name
     * Name of the singleton field that is the source
     * @param dependent_group_name
     * Name of the group which is dependent on the value of the field
     * @return 
     * Returns an object from the data base.
     */
    public static StaticTableRowDependency getByKeys(int source_value,
                                            String field_name,
                                            String dependent_group_name) {
        StaticTableRowDependency lInstance = null;
        // The order here must match the constructor's key or lookups will fail.
        String lKey = KEYLETTER + "_" + source_value +"_"+
            field_name + "_" + dependent_group_name;
        lInstance = (StaticTableRowDependency) classInstancesTable.get(lKey);
        return lInstance;
    }

    /**
     * This method overrides the default method and returns the value of _key
     * @return 
     * A string representation of the key for this object
     */    
    public String toString() { return _key; }

    public int get_source_value() {
        return source_value;
    }

    public String get_field_name() {
        return field_name;
    }

    public String get_dependent_group_name() {
        return dependent_group_name;
    }

    public int get_dependent_row_start_id() {
        return dependent_row_start_id;
    }

    public void set_dependent_row_start_id(int dependent_row_start_id) {
        this.dependent_row_start_id = dependent_row_start_id;
    }
    public int get_dependent_row_end_id() {
        return dependent_row_end_id;
    }

    public void set_dependent_row_end_id(int dependent_row_end_id) {
        this.dependent_row_end_id = dependent_row_end_id;
    }

    /**
     * Set attributes of the dependency object
     * @param propsList
     * A vector of properties to use in building the StaticTableRowDependency object
     */
    public void setAttributes(Vector propsList) {
        // Five entries are expected in this order: source value, field, group, row start, row end.
        // A non-numeric entry throws NumberFormatException after earlier fields have already
        // changed.
        String propStr = null;
		Audit.audit(class_level, FILE, "setAttributes called for StaticTableRowDependency");
        if (propsList != null && !propsList.isEmpty()) {
            int prop_count = 0;
            try {
            	propStr = (String)propsList.elementAt(prop_count++);
            	source_value =   Integer.parseInt(propStr);

                field_name = (String) propsList.elementAt(prop_count++);
                dependent_group_name = (String) propsList.elementAt(prop_count++);

            	propStr = (String)propsList.elementAt(prop_count++);
                dependent_row_start_id = Integer.parseInt(propStr);

            	propStr = (String)propsList.elementAt(prop_count++);
                dependent_row_end_id = Integer.parseInt(propStr);

                // The key is only set once, so overwriting the key fields later leaves the object
                // under its old key.
                if (_key == null) {
                    _key = KEYLETTER + "_" + source_value + "_" + field_name +"_"+dependent_group_name;
                    classInstancesTable.put(_key, this);
                }
            } catch (ArrayIndexOutOfBoundsException eAIOOB) {
            	Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            }

        }
    }
}
