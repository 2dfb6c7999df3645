package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Keeps one in-memory tab row per window and tab name in a class-wide table.
 */
public class WindowTab implements Constants
{
	protected static int		class_level			= 101;

	public static final String	KEYLETTER			= "wintabb";
	public static final String	FILE				= "WindowTab.java";

	/**
	 * Maps each composite key to its instance. Constructing a duplicate key replaces the earlier
	 * entry.
	 */
	protected static Hashtable	classInstancesTable	= new Hashtable();

	protected String			_key;
	protected boolean			_isAlive			= true;
	protected static int		classInternalID		= 0;						// unique ids for each instance of the class

	//Attributes

	protected String			window_name;								// primary key
	protected String			tab_name;									// primary key
	protected String			next_tab_name;
	protected String			tab_label_code;

	//zero argument constructor

	public WindowTab()
	{
	}

	//constructor using parent keys and all attributes except the internal ID

	public WindowTab(String window_name, String tab_name, String next_tab_name,
			String tab_label_code)
	{
		this.window_name = window_name;
		this.tab_name = tab_name;
		this.next_tab_name = next_tab_name;
		this.tab_label_code = tab_label_code;

		// The key is the prefix, the window name and the tab name joined by underscores, for
		// example "main" and "general" give "wintabb_main_general". getByKeys must match this.
		_key = new StringBuffer().append(KEYLETTER).append("_").append(
				this.window_name).append("_").append(this.tab_name).toString();
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
				new StringBuffer().append("constructor - window_name = ")
						.append(this.window_name).append(" tab_name = ")
						.append(this.tab_name).toString());
	}

	/**
		* Returns the WindowTab instance with the supplied key.
		*
		* @param     name the key of the instance to be found.
		* @return    the instance found or null if not found.
		*/
	public static WindowTab getByName(String name)
	{
		// Takes the full key string; getByKeys builds it from the window and tab names.
		return (WindowTab) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return this._isAlive;
	}

	/**
		* Deletes the internal record of the WindowTab with the key of the supplied object.
		* This is the internal record in the instance table. It does not affect the database.
		*
		* @param     obj the object whose key is to be deleted.
		*/
	public static void delete(Object obj)
	{
		// Removes the entry whose key equals the argument's toString().
		String key = obj.toString();
		WindowTab obj2 = (WindowTab) classInstancesTable.get(key);

		if (obj2 != null)
		{
			obj2.delete();
		}
	}

	/**
		* Deletes the internal record of this WindowTab instance.
		* This is the internal record in the instance table. It does not affect the database.
		*/
	public void delete()
	{
		String key = this.toString();

		// Clears the alive flag first so other references can tell the instance left the table.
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

	public static WindowTab getByKeys(String window_name, String tab_name)
	{
		String key = new StringBuffer().append(KEYLETTER).append("_").append(
				window_name).append("_").append(tab_name).toString();

		return (WindowTab) classInstancesTable.get(key);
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

	public String get_tab_name()
	{
		return tab_name;
	}

	public String get_next_tab_name()
	{
		return next_tab_name;
	}

	public void set_next_tab_name(String next_tab_name)
	{
		this.next_tab_name = next_tab_name;
	}

	public String get_tab_label_code()
	{
		return tab_label_code;
	}

	public void set_tab_label_code(String tab_label_code)
	{
		this.tab_label_code = tab_label_code;
	}

	/**
		* Uses a vector of character strings, and attempts to assign them all
		* to the attributes of this object.
		*/
	public void setAttributes(Vector values)
	{
		Audit.audit(class_level, FILE, "setAttributes called for WindowTab");

		if (values != null && !values.isEmpty())
		{
			int i = 0;

			try
			{
				//Primary key
				this.window_name = (String) values.elementAt(i++);

				this.tab_name = (String) values.elementAt(i++);

				this.next_tab_name = (String) values.elementAt(i++);

				this.tab_label_code = (String) values.elementAt(i++);

				//Update the instance table
				if (_key == null)
				{
					_key = new StringBuffer().append(KEYLETTER).append("_")
							.append(this.window_name).append("_").append(
									this.tab_name).toString();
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
