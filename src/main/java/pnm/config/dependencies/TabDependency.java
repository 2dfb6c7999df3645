package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Class to model a tab dependency
 */
public class TabDependency implements Constants {

	/**
	 * Every instance registers itself in the static table and stays there until delete() is
	 * called.
	 */
	protected static int class_level = 101;
    public static final String KEYLETTER = "tdep";
    public static final String FILE = "TabDependency.java";
    /**
     * Keyed by "tdep_" plus start, end, field name and tab name. The tab state is not part of the
     * key, so duplicates differing only in state replace each other.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    protected int source_start_value;
    protected int source_end_value;
    protected String field_name;
    protected String dependent_tab_name;
    protected int dependent_tab_state;

    /**
     * Empty constructor, for convenience only
     */
    public TabDependency() {
    }

    /**
     * Constructor to create a TabDependency object
     *
     * @param source_start_value
     * Starting value for the source location
     * @param source_end_value
     * Ending value for the source location for range dependency type
     * @param field_name
     * Name of the singleton field that is the source
     * @param dependent_tab_name
     * Name of the tab that is dependent on the source field
     * @param dependent_tab_state
     * State of the dependent tab after evaluation of the dependency
     */
    public TabDependency(int source_start_value,
                           int source_end_value,
                           String field_name,
                           String dependent_tab_name,
                           int dependent_tab_state
                           ) {
        super();

        this.source_start_value = source_start_value;
        this.source_end_value = source_end_value;
        this.field_name = field_name;
        this.dependent_tab_name = dependent_tab_name;
        this.dependent_tab_state = dependent_tab_state;

        // build the key and register this instance
        _key = KEYLETTER +"_" + this.source_start_value + "_" + this.source_end_value +"_"+this.field_name+"_"+this.dependent_tab_name;
        classInstancesTable.put(_key, this);
        Audit.audit(class_level, FILE, "constructor - source_start_value = " + this.source_start_value +
                    " source_end_value = " + this.source_end_value + 
                    " field_name = " + this.field_name + 
                    " dependent_tab_name = " + this.dependent_tab_name);
    }

    /**
     * This is a convenience method to get an object of this class by its primary key.
     * @param inKey
     * A String type argument representing the key string
     * @return 
     * Returns an object from the data base.
     */    
    public static TabDependency getByName(String inKey) {
        // This expects the full prefixed key.
        return (TabDependency) classInstancesTable.get(inKey);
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
        // A null inKey throws NullPointerException, and a missing key does nothing.
        String lKey = inKey.toString();
        TabDependency lInstance =(TabDependency) classInstancesTable.get(lKey);
        if (lInstance != null)
            lInstance.delete();
    }

    /**
     * This method removes an TabDependency from the data base based on a key string.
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
     * gets an enumeration of all existing TabDependency objects
     * @return  instances 
     * An enumeration of all stored TabDependency objects
     */
    public static Enumeration getInstances() {
        // This is a live view of the table, so changes made while enumerating can affect it.
        return classInstancesTable.elements();
    }

    /**
     * This is a convenience method to get an object of this class by its primary key.
     * @param source_start_value
     * Starting value for the source location
     * @param source_end_value
     * Ending value for the source location for range dependency type
     * @param field_name
     * Name of the singleton field that is the source
     * @param dependent_tab_name
     * Name of the tab that is dependent on the source field
     * @return 
     * Returns an object from the data base.
     */
    public static TabDependency getByKeys(int source_start_value,
                                            int source_end_value,
                                            String field_name,
                                            String dependent_tab_name) {
        TabDependency lInstance = null;
        // The key must be built in the same order as the constructor's.
        String lKey = KEYLETTER + "_" + source_start_value + "_" + 
            source_end_value +"_"+field_name + "_" + dependent_tab_name;
        lInstance = (TabDependency) classInstancesTable.get(lKey);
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

    public String get_dependent_tab_name() {
        return dependent_tab_name;
    }

    public int get_dependent_tab_state() {
        return dependent_tab_state;
    }

    public void set_dependent_tab_state(int dependent_tab_state) {
        this.dependent_tab_state = dependent_tab_state;
    }

    /**
     * Sets the attributes of this TabDependency from a list of properties
     * @param propsList
     * A vector of properties to use in building the TabDependency object or null
     */
    public void setAttributes(Vector propsList) {

		// Five entries are expected in this order: start, end, field, tab name, tab state. A
		// NumberFormatException from a bad number is not caught and leaves earlier fields changed.
		Audit.audit(class_level, FILE, "setAttributes called for TabDependency");
        if (propsList != null && !propsList.isEmpty()) {
            int prop_count = 0;
			String propStr = null;
            try {
            	propStr = (String)propsList.elementAt(prop_count++);
            	source_start_value =   Integer.parseInt(propStr);

            	propStr = (String)propsList.elementAt(prop_count++);
            	source_end_value =  Integer.parseInt(propStr);

                field_name =  (String) propsList.elementAt(prop_count++);
                dependent_tab_name =  (String) propsList.elementAt(prop_count++);
            	
            	propStr = (String)propsList.elementAt(prop_count++);
			   dependent_tab_state =   Integer.parseInt(propStr);

                // The key is only assigned once, so an existing registration is not moved when the
                // key fields change.
                if (_key == null) {
                    _key = KEYLETTER + "_" + source_start_value + "_" + source_end_value +"_"+field_name + "_" + dependent_tab_name;
                    classInstancesTable.put(_key, this);
                }
            } catch (ArrayIndexOutOfBoundsException eAIOOB) {
            	Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            }

        }
    }
}
