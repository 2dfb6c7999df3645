package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Keeps one in-memory message row per scenario, window and message type in a class-wide table.
 */
public class WindowMessages implements Constants
{
	protected static int		class_level			= 101;

	public static final String	KEYLETTER			= "wmsg";
	public static final String	FILE				= "WindowMessages.java";

	/**
	 * Maps each composite key to its instance. An instance with the same three key parts replaces
	 * the earlier one.
	 */
	protected static Hashtable	classInstancesTable	= new Hashtable();

	protected String			_key;
	protected boolean			_isAlive			= true;
	protected static int		classInternalID		= 0;						// unique ids for each instance of the class

	//Attributes

	protected String			scenario;									// primary key
	protected String			window_name;								// primary key
	protected String			message_type;								// primary key
	protected String			message_code;

	//zero argument constructor

	public WindowMessages()
	{
	}

	//constructor using parent keys and all attributes except the internal ID

	public WindowMessages(String scenario, String window_name,
			String message_type, String message_code)
	{
		this.scenario = scenario;
		this.window_name = window_name;
		this.message_type = message_type;
		this.message_code = message_code;

		// Joins the three key parts with underscores, for example scenario "a", window "main" and
		// type "err" give "wmsg_a_main_err". getByKeys and setAttributes use the same order and
		// separators.
		_key = new StringBuffer().append(KEYLETTER).append("_").append(
				this.scenario).append("_").append(this.window_name).append("_")
				.append(this.message_type).toString();
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
				new StringBuffer().append("constructor - scenario = ").append(
						this.scenario).append(" window_name = ").append(
						this.window_name).append(" message_type = ").append(
						this.message_type).toString());
	}

	/**
		* Returns the WindowMessages instance with the supplied key.
		*
		* @param     name the key of the instance to be found.
		* @return    the instance found or null if not found.
		*/
	public static WindowMessages getByName(String name)
	{
		// Takes the full composite key, not a single part; getByKeys builds it from the three
		// parts.
		return (WindowMessages) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return this._isAlive;
	}

	/**
		* Deletes the internal record of the WindowMessages with the key of the supplied object.
		* This is the internal record in the instance table. It does not affect the database.
		*
		* @param     obj the object whose key is to be deleted.
		*/
	public static void delete(Object obj)
	{
		// Removes whatever entry matches the argument's toString().
		String key = obj.toString();
		WindowMessages obj2 = (WindowMessages) classInstancesTable.get(key);

		if (obj2 != null)
		{
			obj2.delete();
		}
	}

	/**
		* Deletes the internal record of this WindowMessages instance.
		* This is the internal record in the instance table. It does not affect the database.
		*/
	public void delete()
	{
		String key = this.toString();

		// Clears the alive flag first so code holding this instance can tell it was dropped from
		// the table.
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

	public static WindowMessages getByKeys(String scenario, String window_name,
			String message_type)
	{
		String key = new StringBuffer().append(KEYLETTER).append("_").append(
				scenario).append("_").append(window_name).append("_").append(
				message_type).toString();

		return (WindowMessages) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	//Accessors and setters

	public String get_scenario()
	{
		return scenario;
	}

	public String get_window_name()
	{
		return window_name;
	}

	public String get_message_type()
	{
		return message_type;
	}

	public String get_message_code()
	{
		return message_code;
	}

	public void set_message_code(String message_code)
	{
		this.message_code = message_code;
	}

	/**
		* Uses a vector of character strings, and attempts to assign them all
		* to the attributes of this object.
		*/
	public void setAttributes(Vector values)
	{
		Audit.audit(class_level, FILE,
				"setAttributes called for WindowMessages");

		if (values != null && !values.isEmpty())
		{
			int i = 0;

			try
			{
				//Primary key
				this.scenario = (String) values.elementAt(i++);

				this.window_name = (String) values.elementAt(i++);

				this.message_type = (String) values.elementAt(i++);

				this.message_code = (String) values.elementAt(i++);

				//Update the instance table
				if (_key == null)
				{
					_key = new StringBuffer().append(KEYLETTER).append("_")
							.append(this.scenario).append("_").append(
									this.window_name).append("_").append(
									this.message_type).toString();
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
