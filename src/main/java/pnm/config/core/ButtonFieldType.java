package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Keyed by attribute_type alone as "bftype_" plus that value, so there is at most one entry per
 * attribute type.
 */
public class ButtonFieldType implements
 Constants {
	protected static int class_level = 101;
	public static final String KEYLETTER = "bftype";
	public static final String FILE = "ButtonFieldType.java";
	/** Instance table contains all instances of this object. Use only one per object class!*/
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;
	/**Instance attributes*/
	





protected String attribute_type;


protected String function_name;





	public ButtonFieldType() {
	}



	
	public ButtonFieldType(String attribute_type,
	 String function_name
	){
	  this.attribute_type=attribute_type;
	  this.function_name=function_name;
	  
		// A duplicate attribute_type overwrites the earlier table entry, but the earlier object
		// keeps _isAlive true.
		_key = "bftype_"+this.attribute_type;;
		classInstancesTable.put(_key, this);    
		Audit.audit(class_level, FILE, "constructor - attribute_type = "+this.attribute_type);
	}
	



	
	/**Returns an object addressed by its key.
	@param key - the object key (format: [keyletter]_id)
	@returns the object instance found in the table, else null.
	*/
	public static ButtonFieldType getByName(String key){
		return (ButtonFieldType) classInstancesTable.get(key);
	}
	
	
	/**Returns false if object appears to be deleted internally.!*/
	public boolean getIsAlive(){
		return this._isAlive;
	}

	/** Delete an instance from outside the object.
	@param key - the object key (format: [keyletter]_id)*/
	public static void delete(Object key){
		String k = key.toString();
		// A key that is not in the table is ignored silently.
		ButtonFieldType instance = (ButtonFieldType) classInstancesTable.get(k);
		if(instance!=null) instance.delete();
	}

	/** Delete this instance*/
	public void delete(){
		String key = toString();
		_isAlive = false;
		classInstancesTable.remove(key);
	}
	
	/** Note do not use this unless you know what you are doing. Objects encoded with internal
	 * ids are purely for use by the GUI objects.
	*/
	public static synchronized Integer getInternalID(){return new Integer(++classInternalID);}
	/** Note do not use this unless you know what you are doing. Objects encoded with internal
	 * ids are purely for use by the GUI objects.
	*/
	public static synchronized void setInternalID(int setID){classInternalID = setID;}
	
	/**Returns the number of object currently held in the instance table */
	public static synchronized int getObjectCount(){return classInstancesTable.size();}
	
	public static Enumeration getInstances(){return classInstancesTable.elements();}

	/** Alternative way of getting an object given the keys from its definition in the schema.
	*/
	
	public static ButtonFieldType getByKeys(
		String attribute_type){
		// This key format must stay in step with the constructor and setAttributes, or lookups
		// return null.
		String classKey = KEYLETTER+"_"+attribute_type;
		return (ButtonFieldType) classInstancesTable.get(classKey);
		}
	
	
	/** User toString() to return a string representation of the object instance given the values 
	 * of its attributes.
	 ** @return the key taken from the data*/
	public String toString(){
		return _key;
	}

	


	public String get_attribute_type(){
		return attribute_type;
	}
	

	public String get_function_name(){
		return function_name;
	}
	public void set_function_name(String function_name){
		this.function_name = function_name;
	}





	/** Routine to update internal TL attributes given a vector of the values of the attributes. The vector is created on the orderered set of attributes from the schema definition.
	
	
	
	
	
	*@param attrs - vector containing the values of the attributes 	*/
	public void setAttributes(Vector attrs){
		Audit.audit(class_level, FILE, "setAttributes called for ButtonFieldType");

		// A null or empty vector is ignored. A single element sets attribute_type and is then
		// caught as short input, before _key is set, so the instance is not registered.
		if (attrs == null || attrs.isEmpty()) return;
		// set all attributes
		int i = 0;
		try {
		
attribute_type  = (String) attrs.elementAt(i++);
		

		
function_name  = (String) attrs.elementAt(i++);
		
// _key is only set when it is still null, so instances built with arguments are never
// re-registered.
if (_key == null) {
	_key = "bftype_"+attribute_type;;
	classInstancesTable.put(_key, this);
		}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}
	}
	
	
	
	
}
