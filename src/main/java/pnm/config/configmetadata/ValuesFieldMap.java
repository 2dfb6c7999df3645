/*
 * Links a value field in a values group to another field name, each link kept in a static
 * Hashtable keyed by all three names as "vfldmap_<value field>_<group>_<field>". Because the field
 * name is part of the key, one value field in a group can map to several fields, each a separate
 * entry. Construction with all three names registers at once; an empty object registers when
 * setAttributes reads them. getByKeys, getByName and delete all find entries through that key.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ValuesFieldMap implements Constants
{
	protected static int class_level = 101;
	public static final String KEYLETTER="vfldmap";
	public static final String FILE = "ValuesFieldMap.java";
	protected static Hashtable classInstancesTable = new Hashtable();
	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;

	protected String value_field_name;
	protected String values_group_name;
	protected String field_name;

	public ValuesFieldMap(String value_field_name, String values_group_name,
						  String field_name)
	{
		this.value_field_name = value_field_name;
		this.values_group_name = values_group_name;
		this.field_name = field_name;

		// For value field "V", group "G" and field "F" the key is "vfldmap_V_G_F"; a null part
		// becomes the text "null".
		_key = KEYLETTER + "_" + this.value_field_name + "_" + this.values_group_name + "_" + this.field_name;
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
		"constructor - value_field_name = " + this.value_field_name + " values_group_name = " + this.values_group_name + " field_name = " + this.field_name);
	}

	/**
	 * Leaves the object unkeyed and outside the table until setAttributes reads all three names.
	 */
	public ValuesFieldMap() {}

	public static ValuesFieldMap getByName(String name_fieldmap)
	{
		ValuesFieldMap _fieldmap = (ValuesFieldMap)classInstancesTable.get(name_fieldmap);
		return _fieldmap;
	}

	public boolean getIsAlive() { return _isAlive; }

	/**
	 * The argument's toString is used as the key, so a key string or an instance both work; null
	 * throws NullPointerException.
	 */
	public static void delete(Object name_fieldmap)
	{
		String _name_fieldmap = name_fieldmap.toString();
		ValuesFieldMap _fieldmap = (ValuesFieldMap)classInstancesTable.get(_name_fieldmap);
		if(_fieldmap != null)
		{
			_fieldmap.delete();
		}
	}

	public void delete()
	{
		String _name_fieldmap = toString();
		_isAlive = false;
		// Hashtable.remove throws NullPointerException if _key is still null, after the flag has
		// already been cleared.
		classInstancesTable.remove(_name_fieldmap);
	}

	public synchronized static Integer getInternalID()
	{
		classInternalID++;
		// Pre-increments the shared counter; the first call after class loading returns 1.
		return new Integer(classInternalID);
	}

	public synchronized static void setInternalID(int id)
	{
		classInternalID = id;
	}

	public synchronized static int getObjectCount() { return classInstancesTable.size(); }

	/**
	 * Returns an Enumeration over the live table, in Hashtable order rather than insertion order.
	 */
	public static Enumeration getInstances() { return classInstancesTable.elements(); }

	/**
	 * All three names are needed, in constructor order; there is no lookup by value field and
	 * group alone.
	 */
	public static ValuesFieldMap getByKeys(String value_field_name, String values_group_name, String field_name)
	{
		String _key = KEYLETTER + "_" + value_field_name  + "_" + values_group_name + "_" + field_name;
		return (ValuesFieldMap)classInstancesTable.get(_key);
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

	public String get_field_name() {
		return field_name;
	}

	public void setAttributes(Vector referenceList)
	{
		Audit.audit(class_level, FILE, "setAttributes called for ValuesFieldMap");
		if(referenceList == null || referenceList.isEmpty())
		{
			return;
		}
		int loc = 0;
		try
		{
			value_field_name = (String)referenceList.elementAt(loc++);
			values_group_name = (String)referenceList.elementAt(loc++);
			field_name = (String)referenceList.elementAt(loc++);
			// Registers only an object without a key; an already keyed object keeps its first key
			// even if the names change.
			if (_key == null)
			{
				_key = KEYLETTER + "_" + value_field_name + "_" + values_group_name + "_" + field_name;
				classInstancesTable.put(_key, this);
			}
		}	
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// A two-element vector sets the first two names, then elementAt(2) throws, so
			// field_name and the key are never set.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}

	}

}
