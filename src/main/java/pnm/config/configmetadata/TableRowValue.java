/*
 * Keeps an in-memory registry of row-value records, each holding an id, a group name, a row value
 * list and the id of the next row value. Each object built by the full constructor, or filled by
 * setAttributes after the empty constructor, is stored in one static Hashtable under the key
 * "trowval_<id>_<group>". getByKeys rebuilds that key from its two parts, while getByName and
 * delete take the key string itself. All instances share the table and the internal id counter.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class TableRowValue implements Constants
{
	protected static int class_level = 101;
	public static final String KEYLETTER="trowval";
	public static final String FILE = "TableRowValue.java";
	/**
	 * Shared by every instance; a new registration with an existing key replaces the earlier
	 * entry, and the replaced object still reports itself alive.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();
	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;

	protected int row_value_id;
	protected String group_name;
	protected String row_value_list;
	protected int next_row_value_id;

	public TableRowValue(int row_value_id, String group_name,
						 String row_value_list, int next_row_value_id)
	{
		this.row_value_id = row_value_id;
		this.group_name = group_name;
		this.row_value_list = row_value_list;
		this.next_row_value_id = next_row_value_id;

		// For id 7 and group "G" the key is "trowval_7_G"; a null group becomes the text "null" in
		// the key.
		_key = KEYLETTER + "_" + this.row_value_id + "_" + this.group_name;
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
		"constructor - row_value_id = " + this.row_value_id + " group_name = " + this.group_name);
	}

	/**
	 * Leaves _key null and the object outside the table until setAttributes runs, so toString
	 * returns null until then.
	 */
	public TableRowValue() {}

	public static TableRowValue getByName(String name_row)
	{
		TableRowValue _row = (TableRowValue)classInstancesTable.get(name_row);
		return _row;
	}

	public boolean getIsAlive() { return _isAlive; }

	/**
	 * Uses the argument's toString as the key, so either a key string or an instance works; a null
	 * argument throws NullPointerException.
	 */
	public static void delete(Object name_row)
	{
		String _name_row = name_row.toString();
		TableRowValue _row = (TableRowValue)classInstancesTable.get(_name_row);
		if(_row != null)
		{
			_row.delete();
		}
	}

	public void delete()
	{
		String _name_row = toString();
		// The flag is cleared before removal, so it is already false even if the remove call below
		// throws.
		_isAlive = false;
		// Hashtable.remove throws NullPointerException when _key is still null, as after the empty
		// constructor alone.
		classInstancesTable.remove(_name_row);
	}

	public synchronized static Integer getInternalID()
	{
		// Pre-increments, so after setInternalID(5) the next call returns 6; this counter is
		// independent of the instance table.
		classInternalID++;
		return new Integer(classInternalID);
	}

	public synchronized static void setInternalID(int id)
	{
		classInternalID = id;
	}

	public synchronized static int getObjectCount() { return classInstancesTable.size(); }

	public static Enumeration getInstances() { return classInstancesTable.elements(); }

	public static TableRowValue getByKeys(int row_value_id, String group_name)
	{
		String _key = KEYLETTER + "_" + row_value_id  + "_" + group_name;
		return (TableRowValue)classInstancesTable.get(_key);
	}

	public String toString()
	{
		return _key;
	}

	public int get_row_value_id() {
		return row_value_id;
	}

	public String get_group_name() {
		return group_name;
	}

	public String get_row_value_list() {
		return row_value_list;
	}

	public void set_row_value_list(String row_value_list) {
		this.row_value_list = row_value_list;
	}

	public int get_next_row_value_id() {
		return next_row_value_id;
	}

	public void set_next_row_value_id(int next_row_value_id) {
		this.next_row_value_id = next_row_value_id;
	}

	/**
	 * Expects four strings in this order: id, group name, row value list, next id.
	 */
	public void setAttributes(Vector referenceList)
	{
		Audit.audit(class_level, FILE, "setAttributes called for TableRowValue");
		if(referenceList == null || referenceList.isEmpty())
		{
			return;
		}
		int loc = 0;
		try
		{
			// A non-numeric entry makes parseInt throw NumberFormatException, which is not caught
			// here and reaches the caller.
			row_value_id = Integer.parseInt((String)referenceList.elementAt(loc++));
			group_name = (String)referenceList.elementAt(loc++);
			row_value_list = (String)referenceList.elementAt(loc++);
			next_row_value_id = Integer.parseInt((String)referenceList.elementAt(loc++));
			// Only an object without a key is registered; one that already has a key keeps it even
			// if the id or group just read differs.
			if (_key == null)
			{
				_key = KEYLETTER + "_" + row_value_id + "_" + group_name;
				classInstancesTable.put(_key, this);
			}
		}	
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// With a three-element vector the first three fields are set before elementAt(3)
			// throws, so the object keeps them but stays unregistered.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}

	}

}
