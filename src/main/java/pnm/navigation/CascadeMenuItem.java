/*
 * Holds a class-wide table of cascade menu items, each linking a menu item name to a starting menu
 * item, stored under "cascade" plus "_" plus the menu item name. Registration happens in the
 * two-argument constructor, or for a default-constructed instance on its first successful
 * setAttributes call. getByKeys rebuilds the key from a bare name, getByName takes the full key,
 * and delete unregisters an instance and clears its alive flag. The internal ID counter is
 * independent of the keys.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class CascadeMenuItem implements Constants
{

	protected static int class_level = 101;

	public static final String KEYLETTER = "cascade";
	// class identifier
	public static final String FILE = "CascadeMenuItem.java";
	/**
	 * One table for the whole class. A later instance with an already used menu item name
	 * overwrites the earlier entry, which stays alive but is no longer reachable through lookups.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;

	// the mechanism used to generate unique internal IDs for the class
	protected static int classInternalID = 0;

	protected String menu_item_name;
	protected String starting_menu_item;

	public CascadeMenuItem() {}

	public CascadeMenuItem(String menu_item_name, String starting_menu_item)
	{
		this.menu_item_name = menu_item_name;
		this.starting_menu_item = starting_menu_item;

		// Only menu_item_name takes part in the key, which is why it has no setter while
		// starting_menu_item does.
		_key = "cascade" + "_" + this.menu_item_name;
		classInstancesTable.put(_key,this);
		Audit.audit(class_level,FILE,"constructor - menu_item_name = " + this.menu_item_name);
	}

	public static CascadeMenuItem getByName(String name)
	{
		// Takes the complete key such as "cascade_file", not the bare menu item name.
		return (CascadeMenuItem) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return _isAlive;
	}

	public static void delete(Object object)
	{
		String key = object.toString();
		// The argument is matched by its string form, so any object whose toString yields a
		// registered key deletes that entry.
		CascadeMenuItem aCascadeMenuItem = (CascadeMenuItem) classInstancesTable.get(key);
		if (aCascadeMenuItem != null)
		{
			aCascadeMenuItem.delete();
		}
	}

	public void delete()
	{
		// toString returns _key, which is null before registration, and removing a null key from a
		// Hashtable throws NullPointerException.
		String key = this.toString();
		_isAlive = false;

		classInstancesTable.remove(key);
	}

	public static synchronized Integer getInternalID()
	{
		// The counter starts at 0 and is incremented before it is returned, so successive calls
		// give 1, 2, 3 unless setInternalID resets it.
		return new Integer(++classInternalID);
	}

	public static synchronized void setInternalID(int classInternalID)
	{
		CascadeMenuItem.classInternalID = classInternalID;
	}

	public static synchronized int getObjectCount()
	{
		return classInstancesTable.size();
	}

	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}

	public static CascadeMenuItem getByKeys(String menu_item_name)
	{
		String key = "cascade" + "_" + menu_item_name;
		return (CascadeMenuItem) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	public String get_menu_item_name()
	{
		return this.menu_item_name;
	}

	public String get_starting_menu_item()
	{
		return this.starting_menu_item;
	}

	public void set_starting_menu_item(String starting_menu_item)
	{
		this.starting_menu_item = starting_menu_item;
	}

	public void setAttributes(Vector attributes)
	{
		Audit.audit(class_level,FILE,"setAttributes called for CascadeMenuItem");

		if (attributes != null && ! attributes.isEmpty())
		{
			int i = 0;

			try
			{
				// Reads by position: index 0 is the menu item name, index 1 the starting menu
				// item.
				this.menu_item_name = (String) attributes.elementAt(i++);
				this.starting_menu_item = (String) attributes.elementAt(i++);
				// Skipped when the instance is already registered, so a renamed item stays under
				// its old key.
				if (_key == null)
				{
					_key = "cascade" + "_" + this.menu_item_name;
					classInstancesTable.put(_key,this);
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// Fields read before the failing index keep their new values, and the instance
				// remains unregistered when its key was null.
				Audit.error(FILE,"setAttributes called with incorrect number of parameters");
			}
		}
	}

} // end of class
