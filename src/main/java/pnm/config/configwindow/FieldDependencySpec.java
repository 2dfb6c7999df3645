/*
 * Holds requested settings for one field, named by field_name: a UI state, a data type, a value
 * and a range id and enum id. Instances are registered in a static Hashtable under "depspec_" plus
 * the field name, either by the full constructor or by the first complete setAttributes call on an
 * object made with the no-arg constructor. Lookups use getByName with the full key or getByKeys
 * with the field name, and delete marks an object dead and drops its entry.
 */
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public  class FieldDependencySpec implements Constants
{
	/**
	 *
	 * Class to create, modify and delete FieldDependencySpec objects from the
	 * FieldDependencySpec table.
	 */

	// Constants
	protected static int    class_level = 101;
	/**
	 * Keys depend only on the field name, e.g. a spec for field "qty" is stored as "depspec_qty",
	 * so the table holds at most one spec per name.
	 */
	public  static final String KEYLETTER = "depspec";
	public  static final String FILE = "FieldDependencySpec.java";

	protected static Hashtable classInstancesTable = new Hashtable();
	protected String      _key;
	protected boolean     _isAlive = true;

	protected static int classInternalID = 0;
	// Class instance variables
	protected String field_name;
	protected int    requested_ui_state;
	protected int    data_type;
	protected String requested_field_value;
	protected int    requested_range_id;
	protected int    requested_enum_id;

	// Public constructor
	public FieldDependencySpec()
	{
	}
	// Constructor from all attributes
	public FieldDependencySpec(
		String field_name,
		int    requested_ui_state,
		int    data_type,
		String requested_field_value,
		int    requested_range_id,
		int    requested_enum_id)
	{
		this.field_name = field_name;
		this.requested_ui_state = requested_ui_state;
		this.data_type = data_type;
		this.requested_field_value = requested_field_value;
		this.requested_range_id = requested_range_id;
		this.requested_enum_id = requested_enum_id;
		this._key = KEYLETTER + "_" + this.field_name;
		// A second spec for the same field name replaces the first in the table; the replaced
		// object keeps _isAlive true.
		classInstancesTable.put(_key,this);
		Audit.audit(class_level,FILE,"constructor - field_name = "+this.field_name);

	}
	// getByName : find the object with a given tostring value
	public static FieldDependencySpec getByName(String key)
	{
		return (FieldDependencySpec)classInstancesTable.get(key);
	}
	public boolean getIsAlive()
	{
		return _isAlive;
	}
	// delete : delete this object where the key equals "key"
	public static void delete(Object key) {
		// Needs the full key such as "depspec_qty", not the bare field name; an unknown key is
		// ignored.
		String idKey = key.toString();
		FieldDependencySpec object = (FieldDependencySpec)classInstancesTable.get(idKey);
		if (object != null) {
			object.delete();
		}
	}
	public void delete()
	{
		String classKey = this.toString();
		_isAlive = false;
		classInstancesTable.remove(classKey);
	}
	public synchronized static Integer getInternalID() {
		// Pre-increment, so the first call returns 1; the counter is separate from the registry
		// keys.
		int internalID = ++classInternalID;
		Integer id = new Integer(internalID);
		return id;
	}
	public synchronized static void setInternalID(int newID) {
		classInternalID = newID;
	}
	public synchronized static int getObjectCount() {

		return classInstancesTable.size();
	}
	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}
	public static FieldDependencySpec getByKeys(String field_name)
	{
		String key = KEYLETTER + "_" + field_name;
		return (FieldDependencySpec)classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}
	public String get_field_name() {
		return field_name;
	}

	public int get_requested_ui_state() {
		return requested_ui_state;
	}
	public void set_requested_ui_state(int updatedRequested_ui_state) {
		requested_ui_state = updatedRequested_ui_state;
	}

	public int get_data_type() {
		return data_type;
	}
	public void set_data_type(int updatedData_type) {
		data_type = updatedData_type;
	}

	public String get_requested_field_value() {
		return requested_field_value;
	}
	public void set_requested_field_value(String updatedRequested_field_value) {
		requested_field_value = updatedRequested_field_value;
	}

	public int get_requested_range_id() {
		return requested_range_id;
	}
	public void set_requested_range_id(int updatedRequested_range_id) {
		requested_range_id = updatedRequested_range_id;
	}

	public int get_requested_enum_id() {
		return requested_enum_id;
	}
	public void set_requested_enum_id(int updatedRequested_enum_id) {
		requested_enum_id = updatedRequested_enum_id;
	}

	public void setAttributes(Vector attValues)
	{
		Audit.audit(class_level,FILE,"setAttributes called for FieldDependencySpec");
		if (	(attValues == null)
			||	(attValues.isEmpty()))
		{
			return; // No attributes given
		}
		int i = 0;
		try
		{
			// Expects six String elements in constructor order; for ["qty","1","2","10","0","0"]
			// the four int settings become 1, 2, 0 and 0, requested_field_value stays the text
			// "10", and the key becomes "depspec_qty".
			field_name = (String)attValues.elementAt(i++);
			requested_ui_state = Integer.parseInt((String)attValues.elementAt(i++));
			data_type = Integer.parseInt((String)attValues.elementAt(i++));
			requested_field_value = (String)attValues.elementAt(i++);
			requested_range_id = Integer.parseInt((String)attValues.elementAt(i++));
			requested_enum_id = Integer.parseInt((String)attValues.elementAt(i++));
			// Registers only once; a later call with another field_name changes the field but
			// leaves the old key and entry in place.
			if (_key == null)
			{
				_key = KEYLETTER + "_" + field_name;
				classInstancesTable.put(_key,this);
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// A shorter list keeps the fields assigned so far and skips registration; a
			// ClassCastException or NumberFormatException is not caught here.
			Audit.error(FILE,"setAttributes called with incorrect number of parameters");
		}
	}
}
