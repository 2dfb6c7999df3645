/*
 * Holds the settings and runtime values of one window field (owning window and group, dependency
 * flags, length and value limits, database table and column, and default, saved and current
 * values) and moves it between four named states using machinery inherited from PnmActiveObject.
 * The static fsm table lists which event leads to Creation's successors Value_Change, Set_Value
 * and Build_Enum_Field; start or syncStart installs that table and names Creation as the start
 * state. Each setState call on a live field records the new state and then runs the handler method
 * of the same name. Instances are found in a static Hashtable keyed "fld_" plus field id and leave
 * it through delete.
 */
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;

public  class Field extends PnmActiveObject implements Constants
{
	/**
	 *
	 * Class to create, modify and delete Field objects from the
	 * Field table.
	 */

	// Constants
	protected static int    class_level = 101;
	/**
	 * Registry prefix: the field with id 12 is looked up as "fld_12" by getByKeys.
	 */
	public  static final String KEYLETTER = "fld";
	public  static final String FILE = "Field.java";

	/**
	 * Shared by all Field objects; this class has no constructor and assigns neither _key nor
	 * field_id, so it adds no entries itself, and getByKeys finds an object only if its key was
	 * set in the "fld_" plus id form.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();
	protected String      _key;
	protected boolean     _isAlive = true;

	protected static int classInternalID = 0;
	// Class instance variables
	protected Object field_id;
	protected Object group_id;
	protected Object window_id;
	protected String window_name;
	protected String group_name;
	protected String field_name;
	protected int    has_value_dependency;
	protected int    has_group_dependency;
	protected int    has_enum_dependency;
	protected int    has_range_dependency;
	protected int    has_DB_value_dependency;
	protected int    has_table_dependency;
	protected int    has_equality_dependency;
	protected int    has_computation_dependency;
	protected int    has_tab_dependency;
	protected int    is_a_mandatory_field;
	protected int    field_state;
	protected String default_value;
	protected String saved_value;
	protected String current_value;
	protected int    min_length;
	protected int    max_length;
	protected int    min_value;
	protected int    max_value;
	protected int    integer_operand;
	protected int    integer_operator;
	protected int    display;
	protected int    data_type;
	protected String field_label_code;
	protected String field_type;
	protected int    change_indicator;
	protected int    modified;
	protected String values_group_name;
	protected int    is_in_a_table;
	protected int    key_for_update_all;
	protected int    range_list_id;
	protected int    enum_list_id;
	protected Object row_id;
	protected Object criteria_value;
	protected int    access_level;
	protected int    is_valid;
	protected int    is_a_criteria_field;
	protected String db_validation_spec_name;
	protected String db_table_name;
	protected String db_field_name;
	protected int    db_access_level;
	protected int    is_key;
	protected int    clear_on_new;
	protected String special_validation_class;
	protected int    column_id;
	protected Object table_id;

	// getByName : find the object with a given tostring value
	public static Field getByName(String key)
	{
		// Expects the full key such as "fld_12" and returns null when it is absent.
		return (Field)classInstancesTable.get(key);
	}
	/**
	 * Cleared only by delete; setState checks it before every transition.
	 */
	public boolean getIsAlive()
	{
		return _isAlive;
	}
	// delete : delete this object where the key equals "key"
	public static void delete(Object key) {
		// Takes the full registry key, or a Field, whose toString is that key; an unknown key does
		// nothing.
		String idKey = key.toString();
		Field object = (Field)classInstancesTable.get(idKey);
		if (object != null) {
			object.delete();
		}
	}
	public void delete()
	{
		// The field is marked dead before removal, so any later setState call logs an error
		// instead of running a handler.
		String classKey = this.toString();
		_isAlive = false;
		classInstancesTable.remove(classKey);
	}
	public synchronized static Integer getInternalID() {
		// Per-class counter starting at 0, so the first call returns 1; it is not used to build
		// registry keys.
		int internalID = ++classInternalID;
		Integer id = new Integer(internalID);
		return id;
	}
	/**
	 * Resets the counter so the next getInternalID returns newID + 1.
	 */
	public synchronized static void setInternalID(int newID) {
		classInternalID = newID;
	}
	/**
	 * Counts table entries, not objects ever made, so it falls by one for each delete that finds
	 * its key.
	 */
	public synchronized static int getObjectCount() {

		return classInstancesTable.size();
	}
	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}
	public static Field getByKeys(Object field_id)
	{
		String key = KEYLETTER + "_" + field_id;
		return (Field)classInstancesTable.get(key);
	}

	/**
	 * Returns the registry key, which is null while _key is unassigned, so the log message in
	 * setState would then print "null".
	 */
	public String toString()
	{
		return _key;
	}
	public Object get_field_id() {
		return field_id;
	}

	public Object get_group_id() {
		return group_id;
	}
	public void set_group_id(Object updatedGroup_id) {
		group_id = updatedGroup_id;
	}

	public Object get_window_id() {
		return window_id;
	}
	public void set_window_id(Object updatedWindow_id) {
		window_id = updatedWindow_id;
	}

	public String get_window_name() {
		return window_name;
	}
	public void set_window_name(String updatedWindow_name) {
		window_name = updatedWindow_name;
	}

	public String get_group_name() {
		return group_name;
	}
	public void set_group_name(String updatedGroup_name) {
		group_name = updatedGroup_name;
	}

	public String get_field_name() {
		return field_name;
	}
	public void set_field_name(String updatedField_name) {
		field_name = updatedField_name;
	}

	public int get_has_value_dependency() {
		return has_value_dependency;
	}
	public void set_has_value_dependency(int updatedHas_value_dependency) {
		has_value_dependency = updatedHas_value_dependency;
	}

	public int get_has_group_dependency() {
		return has_group_dependency;
	}
	public void set_has_group_dependency(int updatedHas_group_dependency) {
		has_group_dependency = updatedHas_group_dependency;
	}

	public int get_has_enum_dependency() {
		return has_enum_dependency;
	}
	public void set_has_enum_dependency(int updatedHas_enum_dependency) {
		has_enum_dependency = updatedHas_enum_dependency;
	}

	public int get_has_range_dependency() {
		return has_range_dependency;
	}
	public void set_has_range_dependency(int updatedHas_range_dependency) {
		has_range_dependency = updatedHas_range_dependency;
	}

	public int get_has_DB_value_dependency() {
		return has_DB_value_dependency;
	}
	public void set_has_DB_value_dependency(int updatedHas_DB_value_dependency) {
		has_DB_value_dependency = updatedHas_DB_value_dependency;
	}

	public int get_has_table_dependency() {
		return has_table_dependency;
	}
	public void set_has_table_dependency(int updatedHas_table_dependency) {
		has_table_dependency = updatedHas_table_dependency;
	}

	public int get_has_equality_dependency() {
		return has_equality_dependency;
	}
	public void set_has_equality_dependency(int updatedHas_equality_dependency) {
		has_equality_dependency = updatedHas_equality_dependency;
	}

	public int get_has_computation_dependency() {
		return has_computation_dependency;
	}
	public void set_has_computation_dependency(int updatedHas_computation_dependency) {
		has_computation_dependency = updatedHas_computation_dependency;
	}

	public int get_has_tab_dependency() {
		return has_tab_dependency;
	}
	public void set_has_tab_dependency(int updatedHas_tab_dependency) {
		has_tab_dependency = updatedHas_tab_dependency;
	}

	public int get_is_a_mandatory_field() {
		return is_a_mandatory_field;
	}
	public void set_is_a_mandatory_field(int updatedIs_a_mandatory_field) {
		is_a_mandatory_field = updatedIs_a_mandatory_field;
	}

	public int get_field_state() {
		return field_state;
	}
	public void set_field_state(int updatedField_state) {
		field_state = updatedField_state;
	}

	public String get_default_value() {
		return default_value;
	}
	public void set_default_value(String updatedDefault_value) {
		default_value = updatedDefault_value;
	}

	public String get_saved_value() {
		return saved_value;
	}
	public void set_saved_value(String updatedSaved_value) {
		saved_value = updatedSaved_value;
	}

	public String get_current_value() {
		return current_value;
	}
	public void set_current_value(String updatedCurrent_value) {
		current_value = updatedCurrent_value;
	}

	public int get_min_length() {
		return min_length;
	}
	public void set_min_length(int updatedMin_length) {
		min_length = updatedMin_length;
	}

	public int get_max_length() {
		return max_length;
	}
	public void set_max_length(int updatedMax_length) {
		max_length = updatedMax_length;
	}

	public int get_min_value() {
		return min_value;
	}
	public void set_min_value(int updatedMin_value) {
		min_value = updatedMin_value;
	}

	public int get_max_value() {
		return max_value;
	}
	public void set_max_value(int updatedMax_value) {
		max_value = updatedMax_value;
	}

	public int get_integer_operand() {
		return integer_operand;
	}
	public void set_integer_operand(int updatedInteger_operand) {
		integer_operand = updatedInteger_operand;
	}

	public int get_integer_operator() {
		return integer_operator;
	}
	public void set_integer_operator(int updatedInteger_operator) {
		integer_operator = updatedInteger_operator;
	}

	public int get_display() {
		return display;
	}
	public void set_display(int updatedDisplay) {
		display = updatedDisplay;
	}

	public int get_data_type() {
		return data_type;
	}
	public void set_data_type(int updatedData_type) {
		data_type = updatedData_type;
	}

	public String get_field_label_code() {
		return field_label_code;
	}
	public void set_field_label_code(String updatedField_label_code) {
		field_label_code = updatedField_label_code;
	}

	public String get_field_type() {
		return field_type;
	}
	public void set_field_type(String updatedField_type) {
		field_type = updatedField_type;
	}

	public int get_change_indicator() {
		return change_indicator;
	}
	public void set_change_indicator(int updatedChange_indicator) {
		change_indicator = updatedChange_indicator;
	}

	public int get_modified() {
		return modified;
	}
	public void set_modified(int updatedModified) {
		modified = updatedModified;
	}

	public String get_values_group_name() {
		return values_group_name;
	}
	public void set_values_group_name(String updatedValues_group_name) {
		values_group_name = updatedValues_group_name;
	}

	public int get_is_in_a_table() {
		return is_in_a_table;
	}
	public void set_is_in_a_table(int updatedIs_in_a_table) {
		is_in_a_table = updatedIs_in_a_table;
	}

	public int get_key_for_update_all() {
		return key_for_update_all;
	}
	public void set_key_for_update_all(int updatedKey_for_update_all) {
		key_for_update_all = updatedKey_for_update_all;
	}

	public int get_range_list_id() {
		return range_list_id;
	}
	public void set_range_list_id(int updatedRange_list_id) {
		range_list_id = updatedRange_list_id;
	}

	public int get_enum_list_id() {
		return enum_list_id;
	}
	public void set_enum_list_id(int updatedEnum_list_id) {
		enum_list_id = updatedEnum_list_id;
	}

	public Object get_row_id() {
		return row_id;
	}
	public void set_row_id(Object updatedRow_id) {
		row_id = updatedRow_id;
	}

	public Object get_criteria_value() {
		return criteria_value;
	}
	public void set_criteria_value(Object updatedCriteria_value) {
		criteria_value = updatedCriteria_value;
	}

	public int get_access_level() {
		return access_level;
	}
	public void set_access_level(int updatedAccess_level) {
		access_level = updatedAccess_level;
	}

	public int get_is_valid() {
		return is_valid;
	}
	public void set_is_valid(int updatedIs_valid) {
		is_valid = updatedIs_valid;
	}

	public int get_is_a_criteria_field() {
		return is_a_criteria_field;
	}
	public void set_is_a_criteria_field(int updatedIs_a_criteria_field) {
		is_a_criteria_field = updatedIs_a_criteria_field;
	}

	public String get_db_validation_spec_name() {
		return db_validation_spec_name;
	}
	public void set_db_validation_spec_name(String updatedDb_validation_spec_name) {
		db_validation_spec_name = updatedDb_validation_spec_name;
	}

	public String get_db_table_name() {
		return db_table_name;
	}
	public void set_db_table_name(String updatedDb_table_name) {
		db_table_name = updatedDb_table_name;
	}

	public String get_db_field_name() {
		return db_field_name;
	}
	public void set_db_field_name(String updatedDb_field_name) {
		db_field_name = updatedDb_field_name;
	}

	public int get_db_access_level() {
		return db_access_level;
	}
	public void set_db_access_level(int updatedDb_access_level) {
		db_access_level = updatedDb_access_level;
	}

	public int get_is_key() {
		return is_key;
	}
	public void set_is_key(int updatedIs_key) {
		is_key = updatedIs_key;
	}

	public int get_clear_on_new() {
		return clear_on_new;
	}
	public void set_clear_on_new(int updatedClear_on_new) {
		clear_on_new = updatedClear_on_new;
	}

	public String get_special_validation_class() {
		return special_validation_class;
	}
	public void set_special_validation_class(String updatedSpecial_validation_class) {
		special_validation_class = updatedSpecial_validation_class;
	}

	public int get_column_id() {
		return column_id;
	}
	public void set_column_id(int updatedColumn_id) {
		column_id = updatedColumn_id;
	}

	public Object get_table_id() {
		return table_id;
	}
	public void set_table_id(Object updatedTable_id) {
		table_id = updatedTable_id;
	}


	/**
	 * Rows read as current state, event, next state. Each of the three events leads to the same
	 * next state from any of the four states, e.g. fld3__set_value moves both Creation and
	 * Build_Enum_Field to Set_Value. No row leads back to Creation, so it is entered only as the
	 * create state named by start or syncStart. The next-state names must match the strings
	 * setState dispatches on, or the state would be recorded with no handler run.
	 */
	static protected String [][] fsm = 
				{ {"Creation", "fld2__value_change", "Value_Change"  },
				{"Value_Change", "fld2__value_change", "Value_Change"  },
				{"Set_Value", "fld2__value_change", "Value_Change"  },
				{"Build_Enum_Field", "fld2__value_change", "Value_Change"  },
				{"Creation", "fld3__set_value", "Set_Value"  },
				{"Value_Change", "fld3__set_value", "Set_Value"  },
				{"Set_Value", "fld3__set_value", "Set_Value"  },
				{"Build_Enum_Field", "fld3__set_value", "Set_Value"  },
				{"Creation", "fld4__build_enum_field", "Build_Enum_Field"  },
				{"Value_Change", "fld4__build_enum_field", "Build_Enum_Field"  },
				{"Set_Value", "fld4__build_enum_field", "Build_Enum_Field"  },
				{"Build_Enum_Field", "fld4__build_enum_field", "Build_Enum_Field"  } };

	/**
	 * Moves the field to a named state; args are passed unchanged to the matching handler.
	 */
	public void setState(String newState, Object [] args)
	{
		// A deleted field neither records the new state nor runs a handler; the request is only
		// logged as an error.
		if (_isAlive)
		{
			// The state is recorded before the handler runs, so the handler already sees the new
			// state; a name with no branch below is still recorded but runs no handler.
			this.setCurrentState(newState);
			// Matching uses String.equals and is case-sensitive, so "set_value" would not reach
			// Set_Value.
			if (newState.equals( "Creation"))
			{
				this.Creation(args);
			}
			else
			if (newState.equals( "Value_Change"))
			{
				this.Value_Change(args);
			}
			else
			if (newState.equals( "Set_Value"))
			{
				this.Set_Value(args);
			}
			else
			if (newState.equals( "Build_Enum_Field"))
			{
				this.Build_Enum_Field(args);
			}
		}
		else
		{
			// toString supplies the registry key to name the object in the log.
			Audit.error(FILE,"Object " + this + " is not alive!");
		}
	}
	public void start()
	{
		// Both the table and the create state are assigned before _thread.start(), and Java
		// guarantees that writes made before Thread.start are visible to the started thread.
		this.setFSM(fsm);
		_createState = "Creation";
		// Each call builds and starts a new thread on this object and overwrites _thread with it.
		_thread = new Thread(this);
		_thread.start();
	}
	public void syncStart()
	{
		this.setFSM(fsm);
		_createState = "Creation";
		// Unlike start, enters Creation on the calling thread at once with null args, so the
		// Creation handler has run when this returns.
		this.setState(_createState, null);
	}
	/**
	 * Each handler only logs its entry and ignores args, which is null when called from syncStart.
	 */
	public void Creation(Object [] args)
	{
		Audit.audit (class_level,FILE,"entering STATE - Creation");
	}
	/**
	 * Value_Change, Set_Value and Build_Enum_Field are the next states of events
	 * fld2__value_change, fld3__set_value and fld4__build_enum_field in fsm.
	 */
	public void Value_Change(Object [] args)
	{
		Audit.audit (class_level,FILE,"entering STATE - Value_Change");
	}
	public void Set_Value(Object [] args)
	{
		Audit.audit (class_level,FILE,"entering STATE - Set_Value");
	}
	public void Build_Enum_Field(Object [] args)
	{
		Audit.audit (class_level,FILE,"entering STATE - Build_Enum_Field");
	}
}
