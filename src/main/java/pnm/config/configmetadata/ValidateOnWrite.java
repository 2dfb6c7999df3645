/*
 * Pairs an object type name with a validator class name and stores each pair in a static Hashtable
 * keyed "valonwrite_<type>_<validator>". Both values form the key, so a type name may have more
 * than one validator entry. Objects are registered by the full constructor or, after the empty
 * constructor, by the first setAttributes call that reads both values. getByKeys rebuilds the key,
 * getByName takes it as given, and delete removes it while flagging the object as dead.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ValidateOnWrite implements Constants
{
	protected static int class_level = 101;
	public static final String KEYLETTER="valonwrite";
	public static final String FILE = "ValidateOnWrite.java";
	protected static Hashtable classInstancesTable = new Hashtable();
	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;

	protected String object_type_name;
	protected String validator_class;

	public ValidateOnWrite(String object_type_name, String validator_class)
	{
		this.object_type_name = object_type_name;
		this.validator_class = validator_class;

		// For type "A" and validator "B" the key is "valonwrite_A_B"; registering the same pair
		// again overwrites the earlier table entry.
		_key = KEYLETTER + "_" + this.object_type_name + "_" + this.validator_class;
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
		"constructor - object_type_name = " + this.object_type_name + " validator_class = " + this.validator_class);
	}

	/**
	 * Builds an unkeyed object; toString returns null and delete would fail until setAttributes
	 * supplies a key.
	 */
	public ValidateOnWrite() {}

	public static ValidateOnWrite getByName(String name_valonwrite)
	{
		ValidateOnWrite _valonwrite = (ValidateOnWrite)classInstancesTable.get(name_valonwrite);
		return _valonwrite;
	}

	public boolean getIsAlive() { return _isAlive; }

	/**
	 * Accepts either a key string or an instance, since only toString is used; null throws
	 * NullPointerException.
	 */
	public static void delete(Object name_valonwrite)
	{
		String _name_valonwrite = name_valonwrite.toString();
		ValidateOnWrite _valonwrite = (ValidateOnWrite)classInstancesTable.get(_name_valonwrite);
		if(_valonwrite != null)
		{
			_valonwrite.delete();
		}
	}

	public void delete()
	{
		String _name_valonwrite = toString();
		_isAlive = false;
		// Removal uses toString, which is _key; Hashtable rejects a null key with
		// NullPointerException.
		classInstancesTable.remove(_name_valonwrite);
	}

	public synchronized static Integer getInternalID()
	{
		classInternalID++;
		// Pre-increments the shared counter, so a call after setInternalID(10) returns 11.
		return new Integer(classInternalID);
	}

	public synchronized static void setInternalID(int id)
	{
		classInternalID = id;
	}

	public synchronized static int getObjectCount() { return classInstancesTable.size(); }

	public static Enumeration getInstances() { return classInstancesTable.elements(); }

	/**
	 * Argument order matters: type name first, validator class second, matching how the
	 * constructor builds the key.
	 */
	public static ValidateOnWrite getByKeys(String object_type_name, String validator_class)
	{
		String _key = KEYLETTER + "_" + object_type_name  + "_" + validator_class;
		return (ValidateOnWrite)classInstancesTable.get(_key);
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
		Audit.audit(class_level, FILE, "setAttributes called for ValidateOnWrite");
		if(referenceList == null || referenceList.isEmpty())
		{
			return;
		}
		int loc = 0;
		try
		{
			object_type_name = (String)referenceList.elementAt(loc++);
			validator_class = (String)referenceList.elementAt(loc++);
			// Registration happens only for an object with no key yet; a keyed object keeps its
			// original key.
			if (_key == null)
			{
				_key = KEYLETTER + "_" + object_type_name + "_" + validator_class;
				classInstancesTable.put(_key, this);
			}
		}	
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// A one-element vector leaves object_type_name set and the object outside the table,
			// since the key step is never reached.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}

	}

}
