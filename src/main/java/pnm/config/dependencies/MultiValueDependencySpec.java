package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Class to model a multi-value dependency specification
 */
public class MultiValueDependencySpec implements Constants {

	/**
	 * Every instance, from any constructor or setAttributes, registers in this one static table,
	 * so the table outlives the objects that callers drop and holds them until delete() removes
	 * them.
	 */
	protected static int class_level = 101;
    public static final String KEYLETTER = "multidepspec";
    public static final String FILE = "MultiValueDependencySpec.java";
    /**
     * Keyed by "multidepspec_" plus the spec name. Two specs with the same name share a key, and
     * the later put replaces the earlier one without any warning.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    protected String dependency_spec_name;
    protected String dependent_field_name;
    protected String dependent_value;
    protected int dependency_type;
    protected int dependent_field_state;
    protected int keep_old_value;

    /**
     * Empty constructor, for convenience only
     */
    public MultiValueDependencySpec() {
    }

    /** 
     * This is the constructor for a MultiValueDependencySpec object.
     * @param dependency_spec_name
     * The name of the specific dependency
     * @param dependent_field_name
     * Name of the gui field dependent
     * @param dependent_value
     * Value of the field to be changed
     * @param dependency_type
     * The type of the dependency
     * @param dependent_field_state
     * The state of the dependent field
     * @param keep_old_value
     * Whether old value of the field must be retained or overwritten with a new value
     */
    public MultiValueDependencySpec(String dependency_spec_name,
                                    String dependent_field_name,
                                    String dependent_value,
                                    int dependency_type,
                                    int dependent_field_state,
                                    int keep_old_value
                                    ) {
        super();
        this.dependency_spec_name = dependency_spec_name;
        this.dependent_field_name = dependent_field_name;
        this.dependent_value = dependent_value;
        this.dependency_type = dependency_type;
        this.dependent_field_state = dependent_field_state;
        this.keep_old_value = keep_old_value;

        // The key is fixed here from the name. set_* methods never rebuild it, so a lookup by the
        // key keeps finding this object after its other fields change.
        _key = KEYLETTER +"_" + this.dependency_spec_name;
        classInstancesTable.put(_key, this);
        Audit.audit(class_level, FILE, "constructor - dependency_spec_name = " + this.dependency_spec_name);
    }

    /**
     * This is a convenience method to get an object of this class by its primary key.
     * @param inKey
     * A String type argument representing the key string
     * @return 
     * Returns an object from the data base.
     */    
    public static MultiValueDependencySpec getByName(String inKey) {
        // The argument must be the full key with the "multidepspec_" prefix. For a bare spec name,
        // use getByKeys instead.
        return (MultiValueDependencySpec) classInstancesTable.get(inKey);
    }

    public boolean getIsAlive() { return _isAlive; }	

    /**
     * This is a convenience method to delete an object of this class by its primary key.
     * @param inKey 
     * A String type argument representing the key string
     */    
    public static void delete(Object inKey) {
        // inKey may be any object whose toString() gives the full key. A null inKey throws
        // NullPointerException, and an unknown key does nothing.
        String lKey = inKey.toString();
        MultiValueDependencySpec lInstance = (MultiValueDependencySpec) classInstancesTable.get(lKey);
        if (lInstance != null) lInstance.delete();
    }

     /**
     * This method removes a MultiValueDependencySpec from the data base based on a key string.
     */    
    public void delete() {
        // An object made with the empty constructor and never given attributes has a null _key.
        // Hashtable.remove(null) then throws NullPointerException.
        String lKey = this.toString();
        _isAlive=false;
        classInstancesTable.remove(lKey);
    }

    /**
     * This method returns an internal ID that can be used by the object
     * @return ID 
     * A Integer type
     */
   public synchronized static Integer getInternalID() {
        // The counter is pre-incremented, so the first call after a reset to 0 returns 1. It is
        // shared by every caller of this class and is not tied to any instance.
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
     * gets an enumeration of all existing MultiValueDependencySpec objects
     * @return  instances 
     * An enumeration of all stored MultiValueDependencySpec objects
     */
    public static Enumeration getInstances() {
        // The enumeration is taken straight from the live table, so constructing or deleting specs
        // while it is being walked can change what it yields.
        return classInstancesTable.elements();
    }

    /**
     * This is a convenience method to get an object of this class by its primary key.
     * @param dependency_spec_name
     * dependency spec name field for the MultiValueDependencySpec
     * @return 
     * Returns an object from the data base.
     */
    public static MultiValueDependencySpec getByKeys(String dependency_spec_name) {
        MultiValueDependencySpec lInstance = null;
        // This builds the key the same way the constructor does. For example, the name "A" becomes
        // "multidepspec_A".
        String lKey = KEYLETTER +"_" + dependency_spec_name;
        lInstance = (MultiValueDependencySpec) classInstancesTable.get(lKey);
        return lInstance;
    }
    /**
     * This method overrides the default method and returns the value of _key
     * @return 
     * A string representation of the key for this object
     */    
    public String toString() { return _key; }

    public String get_dependency_spec_name() {
        return dependency_spec_name;
    }

    public String get_dependent_field_name() {
        return dependent_field_name;
    }

    public void set_dependent_field_name(String dependent_field_name) {
        this.dependent_field_name = dependent_field_name;
    }

    public String get_dependent_value() {
        return dependent_value;
    }

    public void set_dependent_value(String dependent_value) {
        this.dependent_value = dependent_value;
    }

    public int get_dependency_type() {
        return dependency_type;
    }

    public void set_dependency_type(int dependency_type) {
        this.dependency_type = dependency_type;
    }

    public int get_dependent_field_state() {
        return dependent_field_state;
    }

    public void set_dependent_field_state(int dependent_field_state) {
        this.dependent_field_state = dependent_field_state;
    }

    public int get_keep_old_value() {
        return keep_old_value;
    }

    public void set_keep_old_value(int keep_old_value) {
        this.keep_old_value = keep_old_value;
    }

    /**
     * Sets the attributes of this MultiValueDependencySpec from a list of properties
     * @param propsList
     * A vector of properties to use in building the MultiValueDependencySpec object or null
     */
    public void setAttributes(Vector propsList) {
        // Six entries are read in this order: name, field name, value, then type, state and
        // keep-old as decimal strings. A non-numeric entry throws NumberFormatException, which is
        // not caught, and fields already set keep their new values.
        String propStr = null;
		Audit.audit(class_level, FILE, "setAttributes called for MultiValueDependencySpec");
        if (propsList != null && !propsList.isEmpty()) {
            int prop_count = 0;
            try {

                dependency_spec_name =  (String) propsList.elementAt(prop_count++);
                dependent_field_name =  (String) propsList.elementAt(prop_count++);
                dependent_value =  (String) propsList.elementAt(prop_count++);
		
				propStr =  (String) propsList.elementAt(prop_count++);
				dependency_type = Integer.parseInt(propStr);

				propStr =  (String) propsList.elementAt(prop_count++);
				dependent_field_state = Integer.parseInt(propStr);

                propStr =  (String) propsList.elementAt(prop_count++);
				keep_old_value = Integer.parseInt(propStr);
                // The key is only set when none exists. Calling this again on a registered object
                // changes its fields but leaves it under the old key.
                if (_key == null) {
                    _key = KEYLETTER +"_" + dependency_spec_name;
                    classInstancesTable.put(_key, this);
                }
            } catch (ArrayIndexOutOfBoundsException eAIOOB) {
            	Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            }

        }
    }
}
