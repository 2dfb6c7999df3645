/*
 * Stores pairs of a table name and a window name in a static Hashtable shared by all instances,
 * keyed "uponitabl_<table>_<window>". The full constructor registers the pair at once; an empty
 * object registers only when setAttributes first supplies both names. getByKeys rebuilds the key
 * from the two names, while getByName and delete take the finished key string. Both names form the
 * key, so one table can appear with several windows.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class UpdateOnInsertTables implements Constants
{
	protected static int class_level = 101;
	public static final String KEYLETTER="uponitabl";
	public static final String FILE = "UpdateOnInsertTables.java";
	protected static Hashtable classInstancesTable = new Hashtable();
	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;

	protected String table_name;
	protected String window_name;

	public UpdateOnInsertTables(String table_name, String window_name)
	{
		this.table_name = table_name;
		this.window_name = window_name;

		// For table "T" and window "W" the key is "uponitabl_T_W"; putting it replaces any
		// instance already stored under that key.
		_key = KEYLETTER + "_" + this.table_name + "_" + this.window_name;
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
		"constructor - table_name = " + this.table_name + " window_name = " + this.window_name);
	}

	public UpdateOnInsertTables() {}

	public static UpdateOnInsertTables getByName(String name_uponitabl)
	{
		UpdateOnInsertTables _uponitabl = (UpdateOnInsertTables)classInstancesTable.get(name_uponitabl);
		return _uponitabl;
	}

	public boolean getIsAlive() { return _isAlive; }

	/**
	 * Looks the entry up through the argument's toString, so a key string or an instance both
	 * work; null throws NullPointerException.
	 */
	public static void delete(Object name_uponitabl)
	{
		String _name_uponitabl = name_uponitabl.toString();
		UpdateOnInsertTables _uponitabl = (UpdateOnInsertTables)classInstancesTable.get(_name_uponitabl);
		if(_uponitabl != null)
		{
			_uponitabl.delete();
		}
	}

	public void delete()
	{
		String _name_uponitabl = toString();
		_isAlive = false;
		// Throws NullPointerException from Hashtable.remove if this object was never given a key.
		classInstancesTable.remove(_name_uponitabl);
	}

	public synchronized static Integer getInternalID()
	{
		// Pre-increment: the first call after class loading returns 1.
		classInternalID++;
		return new Integer(classInternalID);
	}

	public synchronized static void setInternalID(int id)
	{
		classInternalID = id;
	}

	public synchronized static int getObjectCount() { return classInstancesTable.size(); }

	/**
	 * Enumerates the live table, so its order follows the Hashtable's internal layout, not
	 * insertion order.
	 */
	public static Enumeration getInstances() { return classInstancesTable.elements(); }

	public static UpdateOnInsertTables getByKeys(String table_name, String window_name)
	{
		String _key = KEYLETTER + "_" + table_name  + "_" + window_name;
		return (UpdateOnInsertTables)classInstancesTable.get(_key);
	}

	public String toString()
	{
		return _key;
	}

	public String get_table_name() {
		return table_name;
	}

	public String get_window_name() {
		return window_name;
	}

	public void setAttributes(Vector referenceList)
	{
		Audit.audit(class_level, FILE, "setAttributes called for UpdateOnInsertTables");
		if(referenceList == null || referenceList.isEmpty())
		{
			return;
		}
		int loc = 0;
		try
		{
			table_name = (String)referenceList.elementAt(loc++);
			window_name = (String)referenceList.elementAt(loc++);
			// An object that already has a key keeps it, even when the names just read differ from
			// those it was registered with.
			if (_key == null)
			{
				_key = KEYLETTER + "_" + table_name + "_" + window_name;
				classInstancesTable.put(_key, this);
			}
		}	
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// Reached with a one-element vector: table_name is set, but window_name and the key
			// are not, so the object stays unregistered.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}

	}

}
