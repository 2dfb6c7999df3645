package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * The key joins all four fields, so any mapping row differing in any field is a separate entry.
 */
public class CodeplugMap implements
 Constants {
	protected static int class_level = 101;
	public static final String KEYLETTER = "cplugmap";
	public static final String FILE = "CodeplugMap.java";
	/** Instance table contains all instances of this object. Use only one per object class!*/
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;
	/**Instance attributes*/
	





protected String object_type_name;


protected String version;


protected String attribute_name;


protected String codeplug_field_name;





	public CodeplugMap() {
	}



	
	public CodeplugMap(String object_type_name,
	 String version,
	 String attribute_name,
	 String codeplug_field_name
	){
	  this.object_type_name=object_type_name;
	  this.version=version;
	  this.attribute_name=attribute_name;
	  this.codeplug_field_name=codeplug_field_name;
	  
		// Underscores inside the values can make different field combinations produce the same
		// key. For example, "a_b" and "c" give the same key as "a" and "b_c".
		_key = "cplugmap_"+this.object_type_name+"_"+this.version+"_"+this.attribute_name+"_"+this.codeplug_field_name;;
		classInstancesTable.put(_key, this);    
		Audit.audit(class_level, FILE, "constructor - object_type_name = "+this.object_type_name+" version = "+this.version+" attribute_name = "+this.attribute_name+" codeplug_field_name = "+this.codeplug_field_name);
	}
	



	
	/**Returns an object addressed by its key.
	@param key - the object key (format: [keyletter]_id)
	@returns the object instance found in the table, else null.
	*/
	public static CodeplugMap getByName(String key){
		return (CodeplugMap) classInstancesTable.get(key);
	}
	
	
	/**Returns false if object appears to be deleted internally.!*/
	public boolean getIsAlive(){
		return this._isAlive;
	}

	/** Delete an instance from outside the object.
	@param key - the object key (format: [keyletter]_id)*/
	public static void delete(Object key){
		String k = key.toString();
		CodeplugMap instance = (CodeplugMap) classInstancesTable.get(k);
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
	
	public static CodeplugMap getByKeys(
		String object_type_name,
		String version, 
		String attribute_name, 
		String codeplug_field_name){
		// All four values are needed to find an entry. There is no partial lookup.
		String classKey = KEYLETTER+"_"+object_type_name+"_"+version+"_"+attribute_name+"_"+codeplug_field_name;
		return (CodeplugMap) classInstancesTable.get(classKey);
		}
	
	
	/** User toString() to return a string representation of the object instance given the values 
	 * of its attributes.
	 ** @return the key taken from the data*/
	public String toString(){
		return _key;
	}

	


	public String get_object_type_name(){
		return object_type_name;
	}
	

	public String get_version(){
		return version;
	}
	

	public String get_attribute_name(){
		return attribute_name;
	}
	

	public String get_codeplug_field_name(){
		return codeplug_field_name;
	}





	/** Routine to update internal TL attributes given a vector of the values of the attributes. The vector is created on the orderered set of attributes from the schema definition.
	
	
	
	
	
	*@param attrs - vector containing the values of the attributes 	*/
	public void setAttributes(Vector attrs){
		Audit.audit(class_level, FILE, "setAttributes called for CodeplugMap");

		// Every field is part of the key and has no setter, so this method and the constructor are
		// the only ways to fill it.
		if (attrs == null || attrs.isEmpty()) return;
		// set all attributes
		int i = 0;
		try {
		
object_type_name  = (String) attrs.elementAt(i++);
		

		
version  = (String) attrs.elementAt(i++);
		

		
attribute_name  = (String) attrs.elementAt(i++);
		

		
codeplug_field_name  = (String) attrs.elementAt(i++);
		
// The key is built only after all four fields are read. A short vector is caught below and leaves
// the instance out of the table.
if (_key == null) {
	_key = "cplugmap_"+object_type_name+"_"+version+"_"+attribute_name+"_"+codeplug_field_name;;
	classInstancesTable.put(_key, this);
		}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}
	}
	
	
	
	
}
