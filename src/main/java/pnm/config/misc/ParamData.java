package pnm.config.misc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.util.Audit;

/**
 * ParamData is not directly tied to any database tables and instead acts as a collection of data/attribute - value
 * pairs for a domain object. Each field/value pair is associated with a parent object instance. This class manages
 * these data objects and is used for doing non-database dependent parameterization.
 */
public class ParamData {
	
	public static final String FILE = "ParamData";
	
	/**
	 * Keyed by fieldName + instanceId with no separator, so field "ab" with id "1" and field "a"
	 * with id "b1" both map to "ab1" and the later one replaces the earlier.
	 */
	private static Hashtable 	c_instances = new Hashtable();
	/**
	 * Maps a field name to a Vector of instance ids. Each id is listed once per field, however
	 * many times a ParamData is built for it.
	 */
	private static Hashtable	c_instanceIdsPerField = new Hashtable();
	private String				m_instanceId;
	private String				m_fieldName;
	private String				m_fieldValue;
	/**
	 * Set by every constructor call and cleared only by removeAllInstances.
	 */
	private static ParamData    c_lastInstance = null;
    
	/**
	 * Constructor. Initializes and instance of this class and populates the data/value pair and associates this
	 * with a particular parent object instance.
	 * @param	fieldName	name of field
	 * @param	fieldValue	value for the field
	 * @param	instanceId	instance id of parent object with which this is associated. This is a string.
	 */
	public ParamData(String fieldName, String fieldValue, String instanceId) {
		m_instanceId = instanceId;
		m_fieldName  = fieldName;
		m_fieldValue = fieldValue;
		
		// save this instance 
		c_instances.put(fieldName + instanceId, this);
		Vector instances = null;
		
		// update field:id list (of id's of sub-objects that have this field)
		if (c_instanceIdsPerField.containsKey(fieldName)) {
			instances = (Vector)c_instanceIdsPerField.get(fieldName);
		}
		else {
			instances = new Vector();
		}
		// Rebuilding the same field/id pair replaces the stored object but must not list the id
		// twice.
		if (!instances.contains(instanceId)) {
			Audit.audit(101, FILE, "Adding instance " + instanceId + " to instance list for field " + fieldName);
			instances.addElement(instanceId);
		}
		// Puts back the same Vector when one already existed; it only does real work the first
		// time a field is seen.
		c_instanceIdsPerField.put(fieldName, instances);	
		// save last instance added
		c_lastInstance = this;
		Audit.audit(101, FILE, "Created ParamData Object: " + this);
	}
	
	/**
	 * Returns the instanceId of the parent object (as a string).
	 */
	public String getInstanceId() {
		return m_instanceId;
	}
	
	/**
	 * Returns the field name of this parameterization.
	 */
	public String getFieldName() {
		return m_fieldName;
	}
	
	/**
	 * Returns the field value for the field.
	 */
	public String getFieldValue() {
		return m_fieldValue;
	}
	
	/**
	 * Returns an Enumeration of all ParamData Objects.
	 */
	public static Enumeration getInstances() {
		return c_instances.elements();
	}
	
	/**
	 * Returns a Vector of instance ids (as Strings) of parameter objects associated with one kind of field or attribute name.
	 * @param	fieldName name of field or attribute
	 * @return	Vector of Strings - null if no objects found
	 */
	public static Vector getInstanceIdsForField(String fieldName) {
		// The Vector returned is the live list held in the table, so changes by the caller are
		// seen by every later lookup.
		Audit.audit(101, FILE, "Looking for instance ids for field " + fieldName);
		Vector v = null;
		if (c_instanceIdsPerField.containsKey(fieldName)) {
			v = (Vector)c_instanceIdsPerField.get(fieldName);
			Audit.audit(101, FILE, "Found instance list for " + fieldName + ": " + v);
		}
		else {
			Audit.audit(101, FILE, "No instance ids found for field " + fieldName);
		}
		return v;
	}
	
	/**
	 * Static finder method. Retrieves and single instance based on the keys which define it, namely 
	 * the field name and the instance Id (of the parent object with which this is associated).
	 * @param	fieldName name of field or attribute
	 * @param	instanceId as String
	 * @return	ParamData instance (null if not found)
	 */
	public static ParamData getByKeys(String fieldName, String instanceId) {
    	return ( (ParamData)c_instances.get(fieldName + instanceId) );
	}
	
	/**
	 * Static finder method. Retrieves and single instance based on the keys which define it, namely 
	 * the field name and the instance Id (of the parent object with which this is associated).
	 * @param	fieldName name of field or attribute
	 * @param	instanceId as int
	 * @return	ParamData instance (null if not found)
	 */
	public static ParamData getByKeys(String fieldName, int instanceId) {
    	// The int is turned into its decimal text, so getByKeys("f", 7) finds the same entry as
    	// getByKeys("f", "7").
    	return ( (ParamData)c_instances.get(fieldName + instanceId) );
	}
	
	/**
	 * Deletes instance.
	 * @param	fieldName name of field or attribute
	 * @param	instanceId of parent obj
	 */
	public static void removeByKeys(String fieldName, String instanceId) {
    	// Removes the object only; its id stays in the per-field list, so getInstanceIdsForField
    	// can still return ids that getByKeys no longer finds.
    	c_instances.remove
	    	(fieldName +
    		instanceId);
	}
	
	/**
	 * Clears both tables and the last-instance reference together so they stay consistent with
	 * each other.
	 */
	public static void removeAllInstances() {
		c_instances.clear();
		c_instanceIdsPerField.clear();
		c_lastInstance = null;
	}	
	
	/**
	 * Returns last instance added.
	 */
	public static ParamData getLastInstance() {
		return c_lastInstance;
	}

	
	/**
	 * Returns formatted string representation of this object's important fields.
	 * @return formatted String
	 */
	public String toString() {	
	  	return new String(
  		"field name: "  + m_fieldName  + ", " +
  		"value: "       + m_fieldValue + ", " +
		"instance id: " + m_instanceId);
	}
	
	/**
	 * Prints in Hashtable order, which is not creation order.
	 */
	public static void dump() {
		Enumeration ePara = ParamData.getInstances();
		while (ePara.hasMoreElements()) {
			ParamData pd = (ParamData) ePara.nextElement();
			System.out.println(pd.toString());
		}
	}

}
