/*
 * Pairs an object type name with a validator class name and records each pair in a static
 * Hashtable keyed "valonread_<type>_<validator>". Since both values form the key, one type name
 * can hold several validator entries side by side. Entries enter the table through the full
 * constructor or through setAttributes on an empty object. getByKeys rebuilds the key from the two
 * values, getByName takes it ready-made, and delete removes it and marks the object as no longer
 * alive.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ValidateOnRead implements Constants
{
	protected static int class_level = 101;
	public static final String KEYLETTER="valonread";
	public static final String FILE = "ValidateOnRead.java";
	protected static Hashtable classInstancesTable = new Hashtable();
	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;

	protected String object_type_name;
	protected String validator_class;

	public ValidateOnRead(String object_type_name, String validator_class)
	{
		this.object_type_name = object_type_name;
		this.validator_class = validator_class;

		// For type "A" and validator "B" the key is "valonread_A_B"; an existing entry with that
		// key is replaced.
		_key = KEYLETTER + "_" + this.object_type_name + "_" + this.validator_class;
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
		"constructor - object_type_name = " + this.object_type_name + " validator_class = " + this.validator_class);
	}

	/**
	 * The object has no key and is not in the table until setAttributes fills it.
	 */
	public ValidateOnRead() {}

	public static ValidateOnRead getByName(String name_valonread)
	{
		ValidateOnRead _valonread = (ValidateOnRead)classInstancesTable.get(name_valonread);
		return _valonread;
	}

	public boolean getIsAlive() { return _isAlive; }

	/**
	 * Resolves the key through toString, so passing the instance itself works; a null argument
	 * throws NullPointerException.
	 */
	public static void delete(Object name_valonread)
	{
		String _name_valonread = name_valonread.toString();
		ValidateOnRead _valonread = (ValidateOnRead)classInstancesTable.get(_name_valonread);
		if(_valonread != null)
		{
			_valonread.delete();
		}
	}

	public void delete()
	{
		String _name_valonread = toString();
		// Set before the removal, so the object reads as dead even if remove throws on a null key.
		_isAlive = false;
		classInstancesTable.remove(_name_valonread);
	}

	public synchronized static Integer getInternalID()
	{
		classInternalID++;
		return new Integer(classInternalID);
	}

	public synchronized static void setInternalID(int id)
	{
		classInternalID = id;
	}

	public synchronized static int getObjectCount() { return classInstancesTable.size(); }

	/**
	 * Walks the shared table directly; entries come out in Hashtable order, not in the order they
	 * were added.
	 */
	public static Enumeration getInstances() { return classInstancesTable.elements(); }

	/**
	 * The two arguments must be in the same order as in the constructor, or the rebuilt key will
	 * not match.
	 */
	public static ValidateOnRead getByKeys(String object_type_name, String validator_class)
	{
		String _key = KEYLETTER + "_" + object_type_name  + "_" + validator_class;
		return (ValidateOnRead)classInstancesTable.get(_key);
	}

	public String toString()
	{
		return _key;
	}

	public String get_object_type_name() {
		return object_type_name;
	}

	public String get_validator_class() {
		return validator_class;
	}

	public void setAttributes(Vector referenceList)
	{
		Audit.audit(class_level, FILE, "setAttributes called for ValidateOnRead");
		if(referenceList == null || referenceList.isEmpty())
		{
			return;
		}
		int loc = 0;
		try
		{
			object_type_name = (String)referenceList.elementAt(loc++);
			validator_class = (String)referenceList.elementAt(loc++);
			// The key is assigned only once; later calls update the two fields but leave the
			// registered key as it was.
			if (_key == null)
			{
				_key = KEYLETTER + "_" + object_type_name + "_" + validator_class;
				classInstancesTable.put(_key, this);
			}
		}	
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// With a single-element vector object_type_name is set, validator_class keeps its old
			// value and no key is created.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}

	}

}
