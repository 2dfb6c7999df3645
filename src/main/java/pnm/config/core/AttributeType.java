package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Each constructed instance registers itself in a static table keyed by "attrtype_" plus
 * attribute_type.
 */
public class AttributeType implements
 Constants {
	protected static int class_level = 101;
	public static final String KEYLETTER = "attrtype";
	public static final String FILE = "AttributeType.java";
	/** Instance table contains all instances of this object. Use only one per object class!*/
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;
	/**Instance attributes*/
	





protected String attribute_type;


protected int data_type;


protected int ui_style;


protected int ui_presentation;





	public AttributeType() {
	}



	
	public AttributeType(String attribute_type,
	 int data_type,
	 int ui_style,
	 int ui_presentation
	){
	  this.attribute_type=attribute_type;
	  this.data_type=data_type;
	  this.ui_style=ui_style;
	  this.ui_presentation=ui_presentation;
	  
		// Constructing a second instance with the same attribute_type replaces the first one in
		// the table.
		_key = "attrtype_"+this.attribute_type;;
		classInstancesTable.put(_key, this);    
		Audit.audit(class_level, FILE, "constructor - attribute_type = "+this.attribute_type);
	}
	



	
	/**Returns an object addressed by its key.
	@param key - the object key (format: [keyletter]_id)
	@returns the object instance found in the table, else null.
	*/
	public static AttributeType getByName(String key){
		return (AttributeType) classInstancesTable.get(key);
	}
	
	
	/**Returns false if object appears to be deleted internally.!*/
	public boolean getIsAlive(){
		return this._isAlive;
	}

	/** Delete an instance from outside the object.
	@param key - the object key (format: [keyletter]_id)*/
	public static void delete(Object key){
		String k = key.toString();
		AttributeType instance = (AttributeType) classInstancesTable.get(k);
		if(instance!=null) instance.delete();
	}

	/** Delete this instance*/
	public void delete(){
		// The key comes from toString(), so an instance whose _key is still null cannot be removed
		// this way.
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
	
	public static AttributeType getByKeys(
		String attribute_type){
		// Builds the same key the constructor uses, for example "attrtype_X" for attribute_type
		// "X".
		String classKey = KEYLETTER+"_"+attribute_type;
		return (AttributeType) classInstancesTable.get(classKey);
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
	

	public int get_data_type(){
		return data_type;
	}
	public void set_data_type(int data_type){
		this.data_type = data_type;
	}

	public int get_ui_style(){
		return ui_style;
	}
	public void set_ui_style(int ui_style){
		this.ui_style = ui_style;
	}

	public int get_ui_presentation(){
		return ui_presentation;
	}
	public void set_ui_presentation(int ui_presentation){
		this.ui_presentation = ui_presentation;
	}





	/** Routine to update internal TL attributes given a vector of the values of the attributes. The vector is created on the orderered set of attributes from the schema definition.
	
	
	
	*@param attrs - vector containing the values of the attributes 	*/
	public void setAttributes(Vector attrs){
		Audit.audit(class_level, FILE, "setAttributes called for AttributeType");

		// A null or empty vector leaves every field unchanged.
		if (attrs == null || attrs.isEmpty()) return;
		// set all attributes
		int i = 0;
		try {
		
attribute_type  = (String) attrs.elementAt(i++);
		

		
// Values arrive as strings. A non-numeric value throws NumberFormatException, which is not caught
// here and ends the call with only some fields set.
data_type  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	

		
ui_style  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	

		
ui_presentation  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	
// Only instances made with the no-argument constructor register here. Later calls leave the key
// unchanged even if attribute_type has changed.
if (_key == null) {
	_key = "attrtype_"+attribute_type;;
	classInstancesTable.put(_key, this);
		}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}
	}
	
	
	
	
}
