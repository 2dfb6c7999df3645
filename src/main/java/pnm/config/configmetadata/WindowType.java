package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Keeps one in-memory window definition per window name in a class-wide table.
 */
public class WindowType implements Constants
{
	protected static int		class_level			= 101;

	public static final String	KEYLETTER			= "wtype";
	public static final String	FILE				= "WindowType.java";

	/**
	 * Maps each key string to its instance. Constructing another instance with the same window
	 * name replaces the earlier entry.
	 */
	protected static Hashtable	classInstancesTable	= new Hashtable();

	protected String			_key;
	protected boolean			_isAlive			= true;
	protected static int		classInternalID		= 0;						// unique ids for each instance of the class

	//Attributes

	protected String			window_name;								// primary key
	/**
	 * Holds a category number as an int. The shown code does not check it against WindowCategory
	 * entries.
	 */
	protected int				window_category;
	protected String			icon;
	protected String			first_UI_tab;
	protected String			first_UI_group;
	protected String			key_DB_table;
	protected int				do_SNMP;
	protected int				do_XML;
	protected int				maximum_allowed;

	//zero argument constructor

	public WindowType()
	{
	}

	//constructor using parent keys and all attributes except the internal ID

	public WindowType(String window_name, int window_category, String icon,
			String first_UI_tab, String first_UI_group, String key_DB_table,
			int do_SNMP, int do_XML, int maximum_allowed)
	{
		this.window_name = window_name;
		this.window_category = window_category;
		this.icon = icon;
		this.first_UI_tab = first_UI_tab;
		this.first_UI_group = first_UI_group;
		this.key_DB_table = key_DB_table;
		this.do_SNMP = do_SNMP;
		this.do_XML = do_XML;
		this.maximum_allowed = maximum_allowed;

		// The key is the prefix and the window name, for example "main" gives "wtype_main".
		// getByKeys and setAttributes must build it the same way.
		_key = new StringBuffer().append(KEYLETTER).append("_").append(
				this.window_name).toString();
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
				new StringBuffer().append("constructor - window_name = ")
						.append(this.window_name).toString());
	}

	/**
		* Returns the WindowType instance with the supplied key.
		*
		* @param     name the key of the instance to be found.
		* @return    the instance found or null if not found.
		*/
	public static WindowType getByName(String name)
	{
		// Takes the full key with its "wtype_" prefix; getByKeys accepts the bare window name.
		return (WindowType) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return this._isAlive;
	}

	/**
		* Deletes the internal record of the WindowType with the key of the supplied object.
		* This is the internal record in the instance table. It does not affect the database.
		*
		* @param     obj the object whose key is to be deleted.
		*/
	public static void delete(Object obj)
	{
		// Removes the entry whose key equals the argument's toString().
		String key = obj.toString();
		WindowType obj2 = (WindowType) classInstancesTable.get(key);

		if (obj2 != null)
		{
			obj2.delete();
		}
	}

	/**
		* Deletes the internal record of this WindowType instance.
		* This is the internal record in the instance table. It does not affect the database.
		*/
	public void delete()
	{
		String key = this.toString();

		// Clears the alive flag first so references held elsewhere show the instance is gone.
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

	public static WindowType getByKeys(String window_name)
	{
		String key = new StringBuffer().append(KEYLETTER).append("_").append(
				window_name).toString();

		return (WindowType) classInstancesTable.get(key);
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

	public int get_window_category()
	{
		return window_category;
	}

	public void set_window_category(int window_category)
	{
		this.window_category = window_category;
	}

	public String get_icon()
	{
		return icon;
	}

	public void set_icon(String icon)
	{
		this.icon = icon;
	}

	public String get_first_UI_tab()
	{
		return first_UI_tab;
	}

	public void set_first_UI_tab(String first_UI_tab)
	{
		this.first_UI_tab = first_UI_tab;
	}

	public String get_first_UI_group()
	{
		return first_UI_group;
	}

	public void set_first_UI_group(String first_UI_group)
	{
		this.first_UI_group = first_UI_group;
	}

	public String get_key_DB_table()
	{
		return key_DB_table;
	}

	public void set_key_DB_table(String key_DB_table)
	{
		this.key_DB_table = key_DB_table;
	}

	public int get_do_SNMP()
	{
		return do_SNMP;
	}

	public void set_do_SNMP(int do_SNMP)
	{
		this.do_SNMP = do_SNMP;
	}

	public int get_do_XML()
	{
		return do_XML;
	}

	public void set_do_XML(int do_XML)
	{
		this.do_XML = do_XML;
	}

	public int get_maximum_allowed()
	{
		return maximum_allowed;
	}

	public void set_maximum_allowed(int maximum_allowed)
	{
		this.maximum_allowed = maximum_allowed;
	}

	/**
		* Uses a vector of character strings, and attempts to assign them all
		* to the attributes of this object.
		*/
	public void setAttributes(Vector values)
	{
		Audit.audit(class_level, FILE,
				"setAttributes called for WindowType");

		if (values != null && !values.isEmpty())
		{
			int i = 0;

			try
			{
				//Primary key
				this.window_name = (String) values.elementAt(i++);

				this.window_category = Integer
						.parseInt((String) values.elementAt(i++));

				this.icon = (String) values.elementAt(i++);

				this.first_UI_tab = (String) values.elementAt(i++);

				this.first_UI_group = (String) values.elementAt(i++);

				this.key_DB_table = (String) values.elementAt(i++);

				this.do_SNMP = Integer.parseInt((String) values.elementAt(i++));

				this.do_XML = Integer.parseInt((String) values.elementAt(i++));

				this.maximum_allowed = Integer
						.parseInt((String) values.elementAt(i++));

				//Update the instance table
				if (_key == null)
				{
					_key = new StringBuffer().append(KEYLETTER).append("_")
							.append(this.window_name).toString();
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
