/*
 * Describes one field of a values group: a display value, a label code, an attribute type, the
 * name of a next field, a database table and column, and a key value. Each instance is registered
 * in a static Hashtable shared by the class under "vflds_<field>_<group>", so only the field and
 * group names identify a record. The other seven attributes have setters and can change without
 * touching the key or the table. Objects enter the table through the full constructor or through
 * setAttributes after the empty constructor; getByKeys, getByName and delete all work through that
 * key.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ValuesField implements Constants
{
	protected static int class_level = 101;
	public static final String KEYLETTER="vflds";
	public static final String FILE = "ValuesField.java";
	/**
	 * Shared by every instance; two fields with the same name and group map to one entry, the
	 * later replacing the earlier.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();
	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;

	protected String value_field_name;
	protected String values_group_name;
	protected int display;
	protected String field_label_code;
	protected String attribute_type;
	protected String next_field_name;
	protected String db_table_name;
	protected String db_field_name;
	protected int is_key;

	public ValuesField(String value_field_name, String values_group_name,
					   int display, String field_label_code, String attribute_type,
					   String next_field_name, String db_table_name,
					   String db_field_name, int is_key)
	{
		this.value_field_name = value_field_name;
		this.values_group_name = values_group_name;
		this.display = display;
		this.field_label_code = field_label_code;
		this.attribute_type = attribute_type;
		this.next_field_name = next_field_name;
		this.db_table_name = db_table_name;
		this.db_field_name = db_field_name;
		this.is_key = is_key;

		// For field "F" in group "G" the key is "vflds_F_G"; other attributes such as
		// db_table_name play no part in it.
		_key = KEYLETTER + "_" + this.value_field_name + "_" + this.values_group_name;
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
		"constructor - value_field_name = " + this.value_field_name + " values_group_name = " + this.values_group_name);
	}

	/**
	 * Creates an unregistered object whose _key stays null until setAttributes completes.
	 */
	public ValuesField() {}

	public static ValuesField getByName(String name_field)
	{
		ValuesField _field = (ValuesField)classInstancesTable.get(name_field);
		return _field;
	}

	public boolean getIsAlive() { return _isAlive; }

	/**
	 * Finds the entry through the argument's toString, so an instance or its key string both work;
	 * null throws NullPointerException.
	 */
	public static void delete(Object name_field)
	{
		String _name_field = name_field.toString();
		ValuesField _field = (ValuesField)classInstancesTable.get(_name_field);
		if(_field != null)
		{
			_field.delete();
		}
	}

	public void delete()
	{
		String _name_field = toString();
		// Cleared first, so the object already reads as dead if the removal below throws for a
		// null key.
		_isAlive = false;
		classInstancesTable.remove(_name_field);
	}

	public synchronized static Integer getInternalID()
	{
		// Pre-increment: after setInternalID(0) the next call returns 1; the counter does not
		// track the table size.
		classInternalID++;
		return new Integer(classInternalID);
	}

	public synchronized static void setInternalID(int id)
	{
		classInternalID = id;
	}

	public synchronized static int getObjectCount() { return classInstancesTable.size(); }

	/**
	 * Enumerates the shared table's values in Hashtable order, which is not the order of creation.
	 */
	public static Enumeration getInstances() { return classInstancesTable.elements(); }

	/**
	 * Rebuilds the constructor's key, so the field name must come before the group name or the
	 * lookup misses.
	 */
	public static ValuesField getByKeys(String value_field_name, String values_group_name)
	{
		String _key = KEYLETTER + "_" + value_field_name  + "_" + values_group_name;
		return (ValuesField)classInstancesTable.get(_key);
	}

	public String toString()
	{
		return _key;
	}

	public String get_value_field_name() {
		return value_field_name;
	}

	public String get_values_group_name() {
		return values_group_name;
	}

	public int get_display() {
		return display;
	}

	/**
	 * Setters change only non-key attributes, so the object stays findable under the same key
	 * afterwards.
	 */
	public void set_display(int display) {
		this.display = display;
	}

	public String get_field_label_code() {
		return field_label_code;
	}

	public void set_field_label_code(String field_label_code) {
		this.field_label_code = field_label_code;
	}

	public String get_attribute_type()	{
		return attribute_type;
	}

	public void set_attribute_type(String attribute_type) {
		this.attribute_type = attribute_type;
	}

	public String get_next_field_name()	{
		return next_field_name;
	}

	public void set_next_field_name(String next_field_name) {
		this.next_field_name = next_field_name;
	}

	public String get_db_table_name()	{
		return db_table_name;
	}

	public void set_db_table_name(String db_table_name)	{
		this.db_table_name = db_table_name;
	}

	public String get_db_field_name()	{
		return db_field_name;
	}

	public void set_db_field_name(String db_field_name) {
		this.db_field_name = db_field_name;
	}

	public int get_is_key()	{
		return is_key;
	}

	public void set_is_key(int is_key)
	{
		this.is_key = is_key;
	}

	/**
	 * Reads nine strings in order: field name, group name, display, label code, attribute type,
	 * next field name, table name, column name, key value.
	 */
	public void setAttributes(Vector referenceList)
	{
		Audit.audit(class_level, FILE, "setAttributes called for ValuesField");
		if(referenceList == null || referenceList.isEmpty())
		{
			return;
		}
		int loc = 0;
		try
		{
			value_field_name = (String)referenceList.elementAt(loc++);
			values_group_name = (String)referenceList.elementAt(loc++);
			// A non-numeric entry here or for is_key makes parseInt throw NumberFormatException,
			// which is not caught and reaches the caller.
			display = Integer.parseInt((String)referenceList.elementAt(loc++));
			field_label_code = (String)referenceList.elementAt(loc++);
			attribute_type = (String)referenceList.elementAt(loc++);
			next_field_name = (String)referenceList.elementAt(loc++);
			db_table_name = (String)referenceList.elementAt(loc++);
			db_field_name = (String)referenceList.elementAt(loc++);
			is_key = Integer.parseInt((String)referenceList.elementAt(loc++));
			// Only an object without a key is registered; a keyed one keeps its original key even
			// if the names just read differ.
			if (_key == null)
			{
				_key = KEYLETTER + "_" + value_field_name + "_" + values_group_name;
				classInstancesTable.put(_key, this);
			}
		}	
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// With five elements the first five fields are set, elementAt(5) throws, and the
			// object keeps them but is never registered.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}

	}

}
