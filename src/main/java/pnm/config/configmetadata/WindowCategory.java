package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Keeps one in-memory instance per window category in a class-wide table, keyed by a string built
 * from the category number.
 */
public class WindowCategory implements Constants
{
	protected static int		class_level			= 101;

	public static final String	KEYLETTER			= "wincat";
	public static final String	FILE				= "WindowCategory.java";

	/**
	 * Maps each key string to its instance. Constructing another instance with the same category
	 * replaces the earlier entry.
	 */
	protected static Hashtable	classInstancesTable	= new Hashtable();

	protected String			_key;
	protected boolean			_isAlive			= true;
	protected static int		classInternalID		= 0;						// unique ids for each instance of the class

	//Attributes

	protected int				window_category;							// primary key
	protected int				maximum_allowed;
	protected String			first_button_name;

	//zero argument constructor

	public WindowCategory()
	{
	}

	//constructor using parent keys and all attributes except the internal ID

	public WindowCategory(int window_category, int maximum_allowed,
			String first_button_name)
	{
		this.window_category = window_category;
		this.maximum_allowed = maximum_allowed;
		this.first_button_name = first_button_name;

		// The int key is appended as decimal text, for example category 3 gives "wincat_3".
		// getByKeys and setAttributes must build it the same way.
		_key = new StringBuffer().append(KEYLETTER).append("_").append(
				this.window_category).toString();
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
				new StringBuffer().append("constructor - window_category = ")
						.append(this.window_category).toString());
	}

	/**
		* Returns the WindowCategory instance with the supplied key.
		*
		* @param     name the key of the instance to be found.
		* @return    the instance found or null if not found.
		*/
	public static WindowCategory getByName(String name)
	{
		// Takes the full key string, such as "wincat_3", not the category number; getByKeys
		// accepts the number.
		return (WindowCategory) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return this._isAlive;
	}

	/**
		* Deletes the internal record of the WindowCategory with the key of the supplied object.
		* This is the internal record in the instance table. It does not affect the database.
		*
		* @param     obj the object whose key is to be deleted.
		*/
	public static void delete(Object obj)
	{
		// Any object whose toString() matches a key removes that entry.
		String key = obj.toString();
		WindowCategory obj2 = (WindowCategory) classInstancesTable.get(key);

		if (obj2 != null)
		{
			obj2.delete();
		}
	}

	/**
		* Deletes the internal record of this WindowCategory instance.
		* This is the internal record in the instance table. It does not affect the database.
		*/
	public void delete()
	{
		String key = this.toString();

		// Clears the alive flag before removal so references held elsewhere show the instance is
		// gone.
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

	public static WindowCategory getByKeys(int window_category)
	{
		String key = new StringBuffer().append(KEYLETTER).append("_").append(
				window_category).toString();

		return (WindowCategory) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	//Accessors and setters

	public int get_window_category()
	{
		return window_category;
	}

	public int get_maximum_allowed()
	{
		return maximum_allowed;
	}

	public void set_maximum_allowed(int maximum_allowed)
	{
		this.maximum_allowed = maximum_allowed;
	}

	public String get_first_button_name()
	{
		return first_button_name;
	}

	public void set_first_button_name(String first_button_name)
	{
		this.first_button_name = first_button_name;
	}

	/**
		* Uses a vector of character strings, and attempts to assign them all
		* to the attributes of this object.
		*/
	public void setAttributes(Vector values)
	{
		Audit.audit(class_level, FILE,
				"setAttributes called for WindowCategory");

		if (values != null && !values.isEmpty())
		{
			int i = 0;

			try
			{
				//Primary key
				this.window_category = Integer
						.parseInt((String) values.elementAt(i++));

				this.maximum_allowed = Integer
						.parseInt((String) values.elementAt(i++));

				this.first_button_name = (String) values.elementAt(i++);

				//Update the instance table
				if (_key == null)
				{
					_key = new StringBuffer().append(KEYLETTER).append("_")
							.append(this.window_category).toString();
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
