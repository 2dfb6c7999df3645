/*
 * Records which operation names are permitted in which numeric context, one object per pair, in a
 * class-wide table. Each object is keyed by "conperm_", the context number, "_" and the operation
 * name. Unlike the other registries here, the key is composite, so the same operation can appear
 * under several contexts. Checking a pair means calling getByKeys with both values and testing for
 * null. The constructor registers immediately; a default-constructed instance registers through
 * setAttributes, and delete unregisters it.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ContextPermission implements Constants
{

	protected static int class_level = 101;

	public static final String KEYLETTER = "conperm";
	// class identifier
	public static final String FILE = "ContextPermission.java";
	/**
	 * Maps composite keys to permissions. Registering the same context and operation pair twice
	 * keeps only the later object.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;

	// the mechanism used to generate unique internal IDs for the class
	protected static int classInternalID = 0;

	/**
	 * Defaults to 0 in a default-constructed instance until setAttributes parses a value into it.
	 */
	protected int context;
	protected String operation_name;

	public ContextPermission() {}

	public ContextPermission(int context, String operation_name)
	{
		this.context = context;
		this.operation_name = operation_name;

		// For context 3 and operation "open" the key is "conperm_3_open". Neither field has a
		// setter, so the key always reflects both values.
		_key = "conperm" + "_" + this.context + "_" + this.operation_name;
		classInstancesTable.put(_key,this);
		Audit.audit(class_level,FILE,"constructor - context = " + this.context + " operation_name = " + this.operation_name);
	}

	public static ContextPermission getByName(String name)
	{
		// Takes the full composite key string, not an operation name alone.
		return (ContextPermission) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return _isAlive;
	}

	public static void delete(Object object)
	{
		String key = object.toString();
		ContextPermission aContextPermission = (ContextPermission) classInstancesTable.get(key);
		if (aContextPermission != null)
		{
			aContextPermission.delete();
		}
	}

	public void delete()
	{
		// An instance never registered has a null key, and Hashtable.remove(null) throws
		// NullPointerException.
		String key = this.toString();
		_isAlive = false;

		classInstancesTable.remove(key);
	}

	public static synchronized Integer getInternalID()
	{
		// Each call returns one more than the last, starting at 1, and is unrelated to the
		// composite keys.
		return new Integer(++classInternalID);
	}

	public static synchronized void setInternalID(int classInternalID)
	{
		ContextPermission.classInternalID = classInternalID;
	}

	public static synchronized int getObjectCount()
	{
		return classInstancesTable.size();
	}

	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}

	public static ContextPermission getByKeys(int context, String operation_name)
	{
		// Must build the key exactly as the constructor does, so getByKeys(3, "open") finds the
		// pair registered as (3, "open").
		String key = "conperm" + "_" + context + "_" + operation_name;
		return (ContextPermission) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	public int get_context()
	{
		return this.context;
	}

	public String get_operation_name()
	{
		return this.operation_name;
	}

	public void setAttributes(Vector attributes)
	{
		Audit.audit(class_level,FILE,"setAttributes called for ContextPermission");

		if (attributes != null && ! attributes.isEmpty())
		{
			int i = 0;

			try
			{
				// Element 0 must be a decimal string. Text such as "x" makes Integer.parseInt
				// throw NumberFormatException, which the catch below does not handle, so it
				// reaches the caller.
				this.context = Integer.parseInt((String) attributes.elementAt(i++));
				this.operation_name = (String) attributes.elementAt(i++);
				// Registers once; later calls change the fields but leave the object under its
				// first key.
				if (_key == null)
				{
					_key = "conperm" + "_" + this.context + "_" + this.operation_name;
					classInstancesTable.put(_key,this);
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// A Vector holding only the context string sets context, then fails at index 1 and
				// leaves a new instance unregistered.
				Audit.error(FILE,"setAttributes called with incorrect number of parameters");
			}
		}
	}

} // end of class
