package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
TableFieldSpec class.
*/
public class TableFieldSpec implements Constants {
	// Audit class level 
	protected static int class_level  = 101;
	/**
	 * Prefix of every registry key, so specs and rows can share id values without their keys
	 * colliding.
	 */
	public static final String KEYLETTER = "tfldspec";    // class key letter
	public static final String FILE = "TableFieldSpec.java";
	/**
	 * Registry of live specs keyed by "tfldspec_" plus spec_id. Entries stay until delete() runs,
	 * so every instance made by the full constructor or by setAttributes stays reachable from
	 * here.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	/**
	 * Set to false by delete() so holders of a stale reference can tell the spec has left the
	 * registry.
	 */
	protected boolean _isAlive = true;
	//utility methods
	protected static int classInternalID = 0;
	// attributes
	protected Object spec_id;		// ID of a spec
	protected Object field_id;		// ID of a field
	protected Object group_id;		// ID of a group that this Spec belongs to
	protected Object window_id;		// ID of a window that this Spec belongs to
	protected Object table_id;		// ID of a table that this Spec belongs to
	protected String window_name;	// name of a window that this Spec belongs to
	protected String group_name;	// name of a group that this Spec belongs to
	// name of a field that is represented by this Spec
	protected String  field_name;
	protected String  field_type_name;	
	protected int data_type; // RDD data type of a data field
	protected	Object	enum_dependencies;	// ID-s of field specs which control the value of data field representing this field spec
	protected	Object	value_dependencies;	// ID-s of field specs which control visiblity/modifiability of this spec based on the value of the controlling field
	protected	Object	group_dependencies;   // ID-s of field specs which control the value of data field representing this field spec
	protected	Object	range_dependencies;	// ID-s of field specs which control the value of data field representing this field spec
	protected	Object	dbvalue_dependencies;   // ID-s of field specs which control visiblity/modifiability of this spec based on the value of the controlling field
	protected	Object	table_dependencies;	// ID-s of field specs which control the value of data field representing this field spec
	protected	Object	equality_dependencies;	// ID-s of field specs which control visiblity/modifiability of this spec based on if value of the controlling field is equal to the value represented by this spec
	protected	Object	computation_dependencies;	// ID-s of field specs which control the value of data field representing this field spec - via a computer method
	protected	Object	multivalue_dependencies;   // ID-s of field specs which control visiblity/modifiability of this spec based on the legal 'multiple' value of the controlling field
	protected	Object	tab_dependencies;	// ID-s of field specs which control visiblity/modifiability of this field as a tab
	protected String  default_value;	// default value of this field when entering non-key-field details
	protected int default_state;
	protected int display;	// defines what can be done with this field on screen
	protected int access_level;		// defines what can be done with this field in the database
	protected String  db_validation_spec_name;	// name in RDD of this Spec in this window
	protected String  db_table_name;	// name of a table in database that this spec will access
	protected String  db_field_name;	// name of a field in current table in database that this spec will access
	protected int db_access_level;
	protected int is_key;	// whether a field that this control represents is a key
	protected int clear_on_new;
	protected String  special_class_name;	// if this counts on some special class to display it
	protected int is_mandatory;
	protected String  values_group_name;

	/**
	 * Leaves _key null and does not register. The instance is only registered once setAttributes
	 * has filled in the attributes.
	 */
	public TableFieldSpec() {
		// empty
	}

	/**
	  * Constructor, Creates a TableFieldSpec object.
	  *
	  */
	public TableFieldSpec(Object p_spec_id,
			Object p_field_id,
			Object p_group_id,
			Object p_window_id,
			Object p_table_id,
			String p_window_name,
			String p_group_name,
			String p_field_name,
			String p_field_type_name,
			int p_data_type,
			Object p_enum_dependencies,
			Object p_value_dependencies,
			Object p_group_dependencies,
			Object p_range_dependencies,
			Object p_dbvalue_dependencies,
			Object p_table_dependencies,
			Object p_equality_dependencies,
			Object p_computation_dependencies,
			Object p_multivalue_dependencies,
			Object p_tab_dependencies,
			String p_default_value,
			int p_default_state,
			int p_display,
			int p_access_level,
			String p_db_validation_spec_name,
			String p_db_table_name,
			String p_db_field_name,
			int p_db_access_level,
			int p_is_key,
			int p_clear_on_new,
			String p_special_class_name,
			int p_is_mandatory,
			String p_values_group_name ) {

		// Set attributes
		spec_id = p_spec_id;
		field_id = p_field_id;
		group_id = p_group_id;
		window_id = p_window_id;
		table_id = p_table_id;
		window_name = p_window_name;
		group_name = p_group_name;
		field_name = p_field_name;
		field_type_name = p_field_type_name;
		data_type = p_data_type;
		enum_dependencies = p_enum_dependencies;
		value_dependencies = p_value_dependencies;
		group_dependencies = p_group_dependencies;
		range_dependencies = p_range_dependencies;
		dbvalue_dependencies = p_dbvalue_dependencies;
		table_dependencies = p_table_dependencies;
		equality_dependencies = p_equality_dependencies;
		computation_dependencies = p_computation_dependencies;
		multivalue_dependencies = p_multivalue_dependencies;
		tab_dependencies = p_tab_dependencies;
		default_value = p_default_value;
		default_state = p_default_state;
		display = p_display;
		access_level = p_access_level;
		db_validation_spec_name = p_db_validation_spec_name;
		db_table_name = p_db_table_name;
		db_field_name = p_db_field_name;
		db_access_level = p_db_access_level;
		is_key = p_is_key;
		clear_on_new = p_clear_on_new;
		special_class_name = p_special_class_name;
		is_mandatory = p_is_mandatory;
		values_group_name = p_values_group_name;

		// The key is built from spec_id as it is now. A spec_id of 42 gives "tfldspec_42", and a
		// null spec_id gives "tfldspec_null". No setter changes spec_id, so the key stays in step
		// with it.
		_key = KEYLETTER + "_" + spec_id;
		// A second spec built with the same spec_id replaces the first in the registry. The first
		// one still reports itself as alive.
		classInstancesTable.put(_key,this);
		
		// Audit creation of the instance
		Audit.audit( class_level, FILE, "constructor - spec_id = " + spec_id );
	}

	/**
	  * returns an instance with a given key
	  */
	public static TableFieldSpec getByName( String key ) {
		return (TableFieldSpec)classInstancesTable.get( key );
	}

		public boolean getIsAlive() {
		return _isAlive;
	}

	/**
	  * Deletes the TableFieldSpec having the specified key
	  * @param id key of instance to be deleted
	  */
	public static void delete( Object id ) {
		String key = id.toString();
		TableFieldSpec temp = (TableFieldSpec) classInstancesTable.get(key);
		if (temp!=null) temp.delete();
	}
		
	/**
	  * Deletes this TableFieldSpec object
	  */
	public void delete() {
		// toString() returns _key, so the entry is removed under the key the spec was registered
		// with.
		String key = toString();
		// Only the flag and the registry entry change. The attributes are kept, so existing
		// references can still read them.
		_isAlive = false;		
		classInstancesTable.remove(key);
	}

	/**
	  * Return the next internal ID
	  */
	public static synchronized Integer getInternalID() {
		// Pre-increment, so after a reset to 0 the first call returns 1. After setInternalID(10)
		// the next call returns 11.
		return new Integer(++classInternalID);
	}

	/**
	 * Sets the last value handed out, not the next one to be returned.
	 */
	public static synchronized void setInternalID( int i ) {
		classInternalID = i;
	}

	/**
	 * Counts registry entries, which means specs not yet deleted. Instances made by the
	 * no-argument constructor and never given attributes are not counted.
	 */
	public static synchronized int getObjectCount() {
		return (classInstancesTable.size());
	}

	/**
	 * Enumerates the live registry. A spec created or deleted while this is being walked changes
	 * the registry underneath it.
	 */
	public static Enumeration getInstances() {
		return (classInstancesTable.elements());
	}

	/**
	  * Return an object with a given key
	  */
	public static TableFieldSpec getByKeys( Object spec_id ) {
		String key = KEYLETTER  + "_" + spec_id;
		return (TableFieldSpec) classInstancesTable.get( key );
	}

	/**
	  * Return object's name
	  */
	public String toString() {
		// Returns the registry key, not a description. This is null until the spec has been
		// registered.
		return _key;	
	}

	/**
	 * 
	 * gets the spec_id attribute.
	 *
	 */
	public Object get_spec_id() {
		return spec_id;
	}

	/**
	 * 
	 * gets the field_id attribute.
	 *
	 */
	public Object get_field_id() {
		return field_id;
	}

	/**
	 * 
	 * sets the field_id attribute.
	 *
	 */
	public void set_field_id(Object p_field_id) {
		field_id = p_field_id;
	}

	/**
	 * 
	 * gets the group_id attribute.
	 *
	 */
	public Object get_group_id() {
		return group_id;
	}

	/**
	 * 
	 * sets the group_id attribute.
	 *
	 */
	public void set_group_id(Object p_group_id) {
		group_id = p_group_id;
	}

	/**
	 * 
	 * gets the window_id attribute.
	 *
	 */
	public Object get_window_id() {
		return window_id;
	}

	/**
	 * 
	 * sets the window_id attribute.
	 *
	 */
	public void set_window_id(Object p_window_id) {
		window_id = p_window_id;
	}

	/**
	 * 
	 * gets the table_id attribute.
	 *
	 */
	public Object get_table_id() {
		return table_id;
	}

	/**
	 * 
	 * sets the table_id attribute.
	 *
	 */
	public void set_table_id(Object p_table_id) {
		table_id = p_table_id;
	}

	/**
	 * 
	 * gets the window_name attribute.
	 *
	 */
	public String  get_window_name() {
		return window_name;
	}

	/**
	 * 
	 * sets the window_name attribute.
	 *
	 */
	public void set_window_name(String p_window_name) {
		window_name = p_window_name;
	}

	/**
	 * 
	 * gets the group_name attribute.
	 *
	 */
	public String  get_group_name() {
		return group_name;
	}

	/**
	 * 
	 * sets the group_name attribute.
	 *
	 */
	public void set_group_name(String p_group_name) {
		group_name = p_group_name;
	}

	/**
	 * 
	 * gets the field_name attribute.
	 *
	 */
	public String  get_field_name() {
		return field_name;
	}

	/**
	 * 
	 * sets the field_name attribute.
	 *
	 */
	public void set_field_name(String p_field_name) {
		field_name = p_field_name;
	}

	/**
	 * 
	 * gets the field_type_name attribute.
	 *
	 */
	public String  get_field_type_name() {
		return field_type_name;
	}

	/**
	 * 
	 * sets the field_type_name attribute.
	 *
	 */
	public void set_field_type_name(String p_field_type_name) {
		field_type_name = p_field_type_name;
	}

	/**
	 * 
	 * gets the data_type attribute.
	 *
	 */
	public int get_data_type() {
		return data_type;
	}

	/**
	 * 
	 * sets the data_type attribute.
	 *
	 */
	public void set_data_type(int p_data_type) {
		data_type = p_data_type;
	}

	/**
	 * 
	 * gets the enum_dependencies attribute.
	 *
	 */
	public Object get_enum_dependencies() {
		return enum_dependencies;
	}

	/**
	 * 
	 * sets the enum_dependencies attribute.
	 *
	 */
	public void set_enum_dependencies(Object p_enum_dependencies) {
		enum_dependencies = p_enum_dependencies;
	}

	/**
	 * 
	 * gets the value_dependencies attribute.
	 *
	 */
	public Object get_value_dependencies() {
		return value_dependencies;
	}

	/**
	 * 
	 * sets the value_dependencies attribute.
	 *
	 */
	public void set_value_dependencies(Object p_value_dependencies) {
		value_dependencies = p_value_dependencies;
	}

	/**
	 * 
	 * gets the group_dependencies attribute.
	 *
	 */
	public Object get_group_dependencies() {
		return group_dependencies;
	}

	/**
	 * 
	 * sets the group_dependencies attribute.
	 *
	 */
	public void set_group_dependencies(Object p_group_dependencies) {
		group_dependencies = p_group_dependencies;
	}

	/**
	 * 
	 * gets the range_dependencies attribute.
	 *
	 */
	public Object get_range_dependencies() {
		return range_dependencies;
	}

	/**
	 * 
	 * sets the range_dependencies attribute.
	 *
	 */
	public void set_range_dependencies(Object p_range_dependencies) {
		range_dependencies = p_range_dependencies;
	}

	/**
	 * 
	 * gets the dbvalue_dependencies attribute.
	 *
	 */
	public Object get_dbvalue_dependencies() {
		return dbvalue_dependencies;
	}

	/**
	 * 
	 * sets the dbvalue_dependencies attribute.
	 *
	 */
	public void set_dbvalue_dependencies(Object p_dbvalue_dependencies) {
		dbvalue_dependencies = p_dbvalue_dependencies;
	}

	/**
	 * 
	 * gets the table_dependencies attribute.
	 *
	 */
	public Object get_table_dependencies() {
		return table_dependencies;
	}

	/**
	 * 
	 * sets the table_dependencies attribute.
	 *
	 */
	public void set_table_dependencies(Object p_table_dependencies) {
		table_dependencies = p_table_dependencies;
	}

	/**
	 * 
	 * gets the equality_dependencies attribute.
	 *
	 */
	public Object get_equality_dependencies() {
		return equality_dependencies;
	}

	/**
	 * 
	 * sets the equality_dependencies attribute.
	 *
	 */
	public void set_equality_dependencies(Object p_equality_dependencies) {
		equality_dependencies = p_equality_dependencies;
	}

	/**
	 * 
	 * gets the computation_dependencies attribute.
	 *
	 */
	public Object get_computation_dependencies() {
		return computation_dependencies;
	}

	/**
	 * 
	 * sets the computation_dependencies attribute.
	 *
	 */
	public void set_computation_dependencies(Object p_computation_dependencies) {
		computation_dependencies = p_computation_dependencies;
	}

	/**
	 * 
	 * gets the multivalue_dependencies attribute.
	 *
	 */
	public Object get_multivalue_dependencies() {
		return multivalue_dependencies;
	}

	/**
	 * 
	 * sets the multivalue_dependencies attribute.
	 *
	 */
	public void set_multivalue_dependencies(Object p_multivalue_dependencies) {
		multivalue_dependencies = p_multivalue_dependencies;
	}

	/**
	 * 
	 * gets the tab_dependencies attribute.
	 *
	 */
	public Object get_tab_dependencies() {
		return tab_dependencies;
	}

	/**
	 * 
	 * sets the tab_dependencies attribute.
	 *
	 */
	public void set_tab_dependencies(Object p_tab_dependencies) {
		tab_dependencies = p_tab_dependencies;
	}

	/**
	 * 
	 * gets the default_value attribute.
	 *
	 */
	public String  get_default_value() {
		return default_value;
	}

	/**
	 * 
	 * sets the default_value attribute.
	 *
	 */
	public void set_default_value(String p_default_value) {
		default_value = p_default_value;
	}

	/**
	 * 
	 * gets the default_state attribute.
	 *
	 */
	public int get_default_state() {
		return default_state;
	}

	/**
	 * 
	 * sets the default_state attribute.
	 *
	 */
	public void set_default_state(int p_default_state) {
		default_state = p_default_state;
	}

	/**
	 * 
	 * gets the display attribute.
	 *
	 */
	public int get_display() {
		return display;
	}

	/**
	 * 
	 * sets the display attribute.
	 *
	 */
	public void set_display(int p_display) {
		display = p_display;
	}

	/**
	 * 
	 * gets the access_level attribute.
	 *
	 */
	public int get_access_level() {
		return access_level;
	}

	/**
	 * 
	 * sets the access_level attribute.
	 *
	 */
	public void set_access_level(int p_access_level) {
		access_level = p_access_level;
	}

	/**
	 * 
	 * gets the db_validation_spec_name attribute.
	 *
	 */
	public String  get_db_validation_spec_name() {
		return db_validation_spec_name;
	}

	/**
	 * 
	 * sets the db_validation_spec_name attribute.
	 *
	 */
	public void set_db_validation_spec_name(String p_db_validation_spec_name) {
		db_validation_spec_name = p_db_validation_spec_name;
	}

	/**
	 * 
	 * gets the db_table_name attribute.
	 *
	 */
	public String  get_db_table_name() {
		return db_table_name;
	}

	/**
	 * 
	 * sets the db_table_name attribute.
	 *
	 */
	public void set_db_table_name(String p_db_table_name) {
		db_table_name = p_db_table_name;
	}

	/**
	 * 
	 * gets the db_field_name attribute.
	 *
	 */
	public String  get_db_field_name() {
		return db_field_name;
	}

	/**
	 * 
	 * sets the db_field_name attribute.
	 *
	 */
	public void set_db_field_name(String p_db_field_name) {
		db_field_name = p_db_field_name;
	}

	/**
	 * 
	 * gets the db_access_level attribute.
	 *
	 */
	public int get_db_access_level() {
		return db_access_level;
	}

	/**
	 * 
	 * sets the db_access_level attribute.
	 *
	 */
	public void set_db_access_level(int p_db_access_level) {
		db_access_level = p_db_access_level;
	}

	/**
	 * 
	 * gets the is_key attribute.
	 *
	 */
	public int get_is_key() {
		return is_key;
	}

	/**
	 * 
	 * sets the is_key attribute.
	 *
	 */
	public void set_is_key(int p_is_key) {
		is_key = p_is_key;
	}

	/**
	 * 
	 * gets the clear_on_new attribute.
	 *
	 */
	public int get_clear_on_new() {
		return clear_on_new;
	}

	/**
	 * 
	 * sets the clear_on_new attribute.
	 *
	 */
	public void set_clear_on_new(int p_clear_on_new) {
		clear_on_new = p_clear_on_new;
	}

	/**
	 * 
	 * gets the special_class_name attribute.
	 *
	 */
	public String  get_special_class_name() {
		return special_class_name;
	}

	/**
	 * 
	 * sets the special_class_name attribute.
	 *
	 */
	public void set_special_class_name(String p_special_class_name) {
		special_class_name = p_special_class_name;
	}

	/**
	 * 
	 * gets the is_mandatory attribute.
	 *
	 */
	public int get_is_mandatory() {
		return is_mandatory;
	}

	/**
	 * 
	 * sets the is_mandatory attribute.
	 *
	 */
	public void set_is_mandatory(int p_is_mandatory) {
		is_mandatory = p_is_mandatory;
	}

	/**
	 * 
	 * gets the values_group_name attribute.
	 *
	 */
	public String  get_values_group_name() {
		return values_group_name;
	}

	/**
	 * 
	 * sets the values_group_name attribute.
	 *
	 */
	public void set_values_group_name(String p_values_group_name) {
		values_group_name = p_values_group_name;
	}

	/**
	  * Set values of all attributes of this class by using attribute values from attrs Vector
	  *
	  * @param attrs Vector of attributes
	  */
	public void setAttributes( Vector attrs ) {
		Audit.audit(class_level, FILE, "setAttributes called for TableFieldSpec");
		// A null or empty Vector leaves the spec as it is and does not register it.
		if ((attrs != null) && (!attrs.isEmpty())) {
			int i = 0;
			try {
				// Each element is cast to String, so the Object-typed id and dependency fields
				// always end up holding Strings here. A non-String element throws
				// ClassCastException, which is not caught below.
				spec_id = (String)attrs.elementAt(i++);
				field_id = (String)attrs.elementAt(i++);
				group_id = (String)attrs.elementAt(i++);
				window_id = (String)attrs.elementAt(i++);
				table_id = (String)attrs.elementAt(i++);
				window_name = (String)attrs.elementAt(i++);
				group_name = (String)attrs.elementAt(i++);
				field_name = (String)attrs.elementAt(i++);
				field_type_name = (String)attrs.elementAt(i++);
				// Integer fields must hold decimal text. Text such as "abc" throws
				// NumberFormatException, which is not caught below.
				data_type = Integer.parseInt((String)attrs.elementAt(i++));
				enum_dependencies = (String)attrs.elementAt(i++);
				value_dependencies = (String)attrs.elementAt(i++);
				group_dependencies = (String)attrs.elementAt(i++);
				range_dependencies = (String)attrs.elementAt(i++);
				dbvalue_dependencies = (String)attrs.elementAt(i++);
				table_dependencies = (String)attrs.elementAt(i++);
				equality_dependencies = (String)attrs.elementAt(i++);
				computation_dependencies = (String)attrs.elementAt(i++);
				multivalue_dependencies = (String)attrs.elementAt(i++);
				tab_dependencies = (String)attrs.elementAt(i++);
				default_value = (String)attrs.elementAt(i++);
				default_state = Integer.parseInt((String)attrs.elementAt(i++));
				display = Integer.parseInt((String)attrs.elementAt(i++));
				access_level = Integer.parseInt((String)attrs.elementAt(i++));
				db_validation_spec_name = (String)attrs.elementAt(i++);
				db_table_name = (String)attrs.elementAt(i++);
				db_field_name = (String)attrs.elementAt(i++);
				db_access_level = Integer.parseInt((String)attrs.elementAt(i++));
				is_key = Integer.parseInt((String)attrs.elementAt(i++));
				clear_on_new = Integer.parseInt((String)attrs.elementAt(i++));
				special_class_name = (String)attrs.elementAt(i++);
				is_mandatory = Integer.parseInt((String)attrs.elementAt(i++));
				values_group_name = (String)attrs.elementAt(i++);


				// Register under the id if no key has been set yet
				if (_key==null) {
					_key = KEYLETTER + "_" + spec_id;
					classInstancesTable.put(_key,this);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				Audit.error(FILE,"setAttributes called with incorrect number of parameters");	
			}
		}
	}	
}
