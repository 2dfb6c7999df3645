package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Keeps one in-memory row per window and table name in a class-wide table.
 */
public class WindowTable implements Constants
{
	protected static int		class_level			= 101;

	public static final String	KEYLETTER			= "wtab";
	public static final String	FILE				= "WindowTable.java";

	/**
	 * Maps each composite key to its instance. A duplicate key replaces the earlier entry.
	 */
	protected static Hashtable	classInstancesTable	= new Hashtable();

	protected String			_key;
	protected boolean			_isAlive			= true;
	protected static int		classInternalID		= 0;						// unique ids for each instance of the class

	//Attributes

	protected String			window_name;								// primary key
	protected String			table_name;									// primary key
	protected String			next_table_name;
	/**
	 * Read from a decimal string in setAttributes; the shown code does not restrict its range.
	 */
	protected int				update_flag;
	protected int				delete_flag;
	protected String			special_SQL_criteria;

	//zero argument constructor

	public WindowTable()
	{
	}

	//constructor using parent keys and all attributes except the internal ID

	public WindowTable(String window_name, String table_name,
			String next_table_name, int update_flag, int delete_flag,
			String special_SQL_criteria)
	{
		this.window_name = window_name;
		this.table_name = table_name;
		this.next_table_name = next_table_name;
		this.update_flag = update_flag;
		this.delete_flag = delete_flag;
		this.special_SQL_criteria = special_SQL_criteria;

		// The key is the prefix, the window name and the table name joined by underscores, for
		// example "main" and "users" give "wtab_main_users". getByKeys and setAttributes must
		// build it identically.
		_key = new StringBuffer().append(KEYLETTER).append("_").append(
				this.window_name).append("_").append(this.table_name)
				.toString();
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
				new StringBuffer().append("constructor - window_name = ")
						.append(this.window_name).append(" table_name = ")
						.append(this.table_name).toString());
	}

	/**
		* Returns the WindowTable instance with the supplied key.
		*
		* @param     name the key of the instance to be found.
		* @return    the instance found or null if not found.
		*/
	public static WindowTable getByName(String name)
	{
		// Takes the full key string; getByKeys builds it from the two names.
		return (WindowTable) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return this._isAlive;
	}

	/**
		* Deletes the internal record of the WindowTable with the key of the supplied object.
		* This is the internal record in the instance table. It does not affect the database.
		*
		* @param     obj the object whose key is to be deleted.
		*/
	public static void delete(Object obj)
	{
		// Removes the entry whose key equals the argument's toString().
		String key = obj.toString();
		WindowTable obj2 = (WindowTable) classInstancesTable.get(key);

		if (obj2 != null)
		{
			obj2.delete();
		}
	}

	/**
		* Deletes the internal record of this WindowTable instance.
		* This is the internal record in the instance table. It does not affect the database.
		*/
	public void delete()
	{
		String key = this.toString();

		// Clears the alive flag before removal so held references reflect the deletion.
		_isAlive = false;

		classInstancesTable.remove(key);
	}

	public synchronized static Integer getInternalID()
	{
		// Pre-increments, so after setInternalID(n) the next id is n + 1.
		return new Integer(++classInternalID);
	}

	public synchronized static void setInternalID(int mx)
	{
		classInternalID = mx;
	}

	/**
		* Returns the number of objects in the instance table of this class.
		*/
	public synchronized static int getObjectCount()
	{
		return classInstancesTable.size();
	}

	/**
		* Returns an enumeration of the objects in the instance table of this class.
		*/
	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}

	//Get by parent keys

	public static WindowTable getByKeys(String window_name, String table_name)
	{
		String key = new StringBuffer().append(KEYLETTER).append("_").append(
				window_name).append("_").append(table_name).toString();

		return (WindowTable) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	//Accessors and setters

	public String get_window_name()
	{
		return window_name;
	}

	public String get_table_name()
	{
		return table_name;
	}

	public String get_next_table_name()
	{
		return next_table_name;
	}

	public void set_next_table_name(String next_table_name)
	{
		this.next_table_name = next_table_name;
	}

	public int get_update_flag()
	{
		return update_flag;
	}

	public void set_update_flag(int update_flag)
	{
		this.update_flag = update_flag;
	}

	public int get_delete_flag()
	{
		return delete_flag;
	}

	public void set_delete_flag(int delete_flag)
	{
		this.delete_flag = delete_flag;
	}

	public String get_special_SQL_criteria()
	{
		return special_SQL_criteria;
	}

	public void set_special_SQL_criteria(String special_SQL_criteria)
	{
		this.special_SQL_criteria = special_SQL_criteria;
	}

	/**
		* Uses a vector of character strings, and attempts to assign them all
		* to the attributes of this object.
		*/
	public void setAttributes(Vector values)
	{
		Audit
				.audit(class_level, FILE,
						"setAttributes called for WindowTable");

		if (values != null && !values.isEmpty())
		{
			int i = 0;

			try
			{
				//Primary key
				this.window_name = (String) values.elementAt(i++);

				this.table_name = (String) values.elementAt(i++);

				this.next_table_name = (String) values.elementAt(i++);

				this.update_flag = Integer
						.parseInt((String) values.elementAt(i++));

				this.delete_flag = Integer
						.parseInt((String) values.elementAt(i++));

				this.special_SQL_criteria = (String) values.elementAt(i++);

				//Update the instance table
				if (_key == null)
				{
					_key = new StringBuffer().append(KEYLETTER).append("_")
							.append(this.window_name).append("_").append(
									this.table_name).toString();
					classInstancesTable.put(_key, this);
				}
			}

			catch (ArrayIndexOutOfBoundsException e)
			{
				Audit
						.error(FILE,
								"setAttributes called with incorrect number of parameters");
			}
		}
	}
}
