package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Registered in a static table under "basicsnmpview_" plus object_type_name, version and
 * snmp_view_name, joined by underscores.
 */
public class BasicSnmpView implements
 Constants {
	protected static int class_level = 101;
	public static final String KEYLETTER = "basicsnmpview";
	public static final String FILE = "BasicSnmpView.java";
	/** Instance table contains all instances of this object. Use only one per object class!*/
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;
	/**Instance attributes*/
	





protected String object_type_name;


protected String version;


protected String snmp_view_name;


protected String instance_id_attribute;


protected String related_instance_id_attribute;


protected String agt_instance_id_attribute;


protected String region_attribute;


protected int relation_object_flag;


protected int subscriber_flag;


protected int table_flag;


protected String order_by;


protected int support_diagnostics_flag;


protected int support_capability_flag;


protected int support_hearbeat_flag;


protected int support_data_pacer_flag;





	public BasicSnmpView() {
	}



	
	public BasicSnmpView(String object_type_name,
	 String version,
	 String snmp_view_name,
	 String instance_id_attribute,
	 String related_instance_id_attribute,
	 String agt_instance_id_attribute,
	 String region_attribute,
	 int relation_object_flag,
	 int subscriber_flag,
	 int table_flag,
	 String order_by,
	 int support_diagnostics_flag,
	 int support_capability_flag,
	 int support_hearbeat_flag,
	 int support_data_pacer_flag
	){
	  this.object_type_name=object_type_name;
	  this.version=version;
	  this.snmp_view_name=snmp_view_name;
	  this.instance_id_attribute=instance_id_attribute;
	  this.related_instance_id_attribute=related_instance_id_attribute;
	  this.agt_instance_id_attribute=agt_instance_id_attribute;
	  this.region_attribute=region_attribute;
	  this.relation_object_flag=relation_object_flag;
	  this.subscriber_flag=subscriber_flag;
	  this.table_flag=table_flag;
	  this.order_by=order_by;
	  this.support_diagnostics_flag=support_diagnostics_flag;
	  this.support_capability_flag=support_capability_flag;
	  this.support_hearbeat_flag=support_hearbeat_flag;
	  this.support_data_pacer_flag=support_data_pacer_flag;
	  
		// Only the three naming fields form the key, so they have no setters. Changing them would
		// leave the instance filed under its old key.
		_key = "basicsnmpview_"+this.object_type_name+"_"+this.version+"_"+this.snmp_view_name;;
		classInstancesTable.put(_key, this);    
		// Logged at class_level 101 for every instance built.
		Audit.audit(class_level, FILE, "constructor - object_type_name = "+this.object_type_name+" version = "+this.version+" snmp_view_name = "+this.snmp_view_name);
	}
	



	
	/**Returns an object addressed by its key.
	@param key - the object key (format: [keyletter]_id)
	@returns the object instance found in the table, else null.
	*/
	public static BasicSnmpView getByName(String key){
		return (BasicSnmpView) classInstancesTable.get(key);
	}
	
	
	/**Returns false if object appears to be deleted internally.!*/
	public boolean getIsAlive(){
		return this._isAlive;
	}

	/** Delete an instance from outside the object.
	@param key - the object key (format: [keyletter]_id)*/
	public static void delete(Object key){
		// key.toString() throws NullPointerException when key is null.
		String k = key.toString();
		BasicSnmpView instance = (BasicSnmpView) classInstancesTable.get(k);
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
	
	public static BasicSnmpView getByKeys(
		String object_type_name,
		String version, 
		String snmp_view_name){
		// Must match the constructor's key format exactly. For example, type "T", version "1" and
		// view "V" give "basicsnmpview_T_1_V".
		String classKey = KEYLETTER+"_"+object_type_name+"_"+version+"_"+snmp_view_name;
		return (BasicSnmpView) classInstancesTable.get(classKey);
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
	

	public String get_snmp_view_name(){
		return snmp_view_name;
	}
	

	public String get_instance_id_attribute(){
		return instance_id_attribute;
	}
	public void set_instance_id_attribute(String instance_id_attribute){
		this.instance_id_attribute = instance_id_attribute;
	}

	public String get_related_instance_id_attribute(){
		return related_instance_id_attribute;
	}
	public void set_related_instance_id_attribute(String related_instance_id_attribute){
		this.related_instance_id_attribute = related_instance_id_attribute;
	}

	public String get_agt_instance_id_attribute(){
		return agt_instance_id_attribute;
	}
	public void set_agt_instance_id_attribute(String agt_instance_id_attribute){
		this.agt_instance_id_attribute = agt_instance_id_attribute;
	}

	public String get_region_attribute(){
		return region_attribute;
	}
	public void set_region_attribute(String region_attribute){
		this.region_attribute = region_attribute;
	}

	public int get_relation_object_flag(){
		return relation_object_flag;
	}
	public void set_relation_object_flag(int relation_object_flag){
		this.relation_object_flag = relation_object_flag;
	}

	public int get_subscriber_flag(){
		return subscriber_flag;
	}
	public void set_subscriber_flag(int subscriber_flag){
		this.subscriber_flag = subscriber_flag;
	}

	public int get_table_flag(){
		return table_flag;
	}
	public void set_table_flag(int table_flag){
		this.table_flag = table_flag;
	}

	public String get_order_by(){
		return order_by;
	}
	public void set_order_by(String order_by){
		this.order_by = order_by;
	}

	public int get_support_diagnostics_flag(){
		return support_diagnostics_flag;
	}
	public void set_support_diagnostics_flag(int support_diagnostics_flag){
		this.support_diagnostics_flag = support_diagnostics_flag;
	}

	public int get_support_capability_flag(){
		return support_capability_flag;
	}
	public void set_support_capability_flag(int support_capability_flag){
		this.support_capability_flag = support_capability_flag;
	}

	public int get_support_hearbeat_flag(){
		return support_hearbeat_flag;
	}
	public void set_support_hearbeat_flag(int support_hearbeat_flag){
		this.support_hearbeat_flag = support_hearbeat_flag;
	}

	public int get_support_data_pacer_flag(){
		return support_data_pacer_flag;
	}
	public void set_support_data_pacer_flag(int support_data_pacer_flag){
		this.support_data_pacer_flag = support_data_pacer_flag;
	}





	/** Routine to update internal TL attributes given a vector of the values of the attributes. The vector is created on the orderered set of attributes from the schema definition.
	
	
	
	*@param attrs - vector containing the values of the attributes 	*/
	public void setAttributes(Vector attrs){
		Audit.audit(class_level, FILE, "setAttributes called for BasicSnmpView");

		// Nothing changes for a null or empty vector. Any shorter vector fills fields in order
		// until it runs out.
		if (attrs == null || attrs.isEmpty()) return;
		// set all attributes
		int i = 0;
		try {
		
// The order of elementAt calls must follow the schema attribute order: three key strings, four
// strings, three ints, order_by, then four ints.
object_type_name  = (String) attrs.elementAt(i++);
		

		
version  = (String) attrs.elementAt(i++);
		

		
snmp_view_name  = (String) attrs.elementAt(i++);
		

		
instance_id_attribute  = (String) attrs.elementAt(i++);
		

		
related_instance_id_attribute  = (String) attrs.elementAt(i++);
		

		
agt_instance_id_attribute  = (String) attrs.elementAt(i++);
		

		
region_attribute  = (String) attrs.elementAt(i++);
		

		
// A non-numeric flag string throws NumberFormatException. It escapes this method because only
// ArrayIndexOutOfBoundsException is caught.
relation_object_flag  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	

		
subscriber_flag  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	

		
table_flag  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	

		
order_by  = (String) attrs.elementAt(i++);
		

		
support_diagnostics_flag  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	

		
support_capability_flag  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	

		
support_hearbeat_flag  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	

		
support_data_pacer_flag  =
			
  Integer.parseInt(
				(String) attrs.elementAt(i++));  
	
// The key is set once and never rebuilt, so a later call with different naming values leaves the
// table entry under the first key.
if (_key == null) {
	_key = "basicsnmpview_"+object_type_name+"_"+version+"_"+snmp_view_name;;
	classInstancesTable.put(_key, this);
		}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}
	}
	
	
	
	
}
