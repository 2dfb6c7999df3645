package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Keeps one in-memory instance per primary key in a class-wide table, so other code can look up a
 * loaded row by its key without querying again.
 */
public class ValuesGroup implements Constants
{
	protected static int		class_level			= 101;

	public static final String	KEYLETTER			= "valgrp";
	public static final String	FILE				= "ValuesGroup.java";

	/**
	 * Maps each instance's key string to the instance. A second instance with the same key
	 * replaces the first in the table.
	 */
	protected static Hashtable	classInstancesTable	= new Hashtable();

	protected String			_key;
	protected boolean			_isAlive			= true;
	/**
	 * Counter for getInternalID; it is separate from the keys used in classInstancesTable.
	 */
	protected static int		classInternalID		= 0;						// unique ids for each instance of the class

	//Attributes

	protected String			values_group_name;							// primary key
	protected String			first_values_field;
	protected String			special_sql_criteria;
	protected int				multiple_selection_allowed;

	//zero argument constructor

	public ValuesGroup()
	{
	}

	//constructor using parent keys and all attributes except the internal ID

	public ValuesGroup(String values_group_name, String first_values_field,
			String special_sql_criteria, int multiple_selection_allowed)
	{
		this.values_group_name = values_group_name;
		this.first_values_field = first_values_field;
		this.special_sql_criteria = special_sql_criteria;
		this.multiple_selection_allowed = multiple_selection_allowed;

		// The key is the prefix, an underscore and the primary key, for example "colors" gives
		// "valgrp_colors". getByKeys and setAttributes must build it the same way or lookups miss.
		_key = new StringBuffer().append(KEYLETTER).append("_").append(
				this.values_group_name).toString();
		classInstancesTable.put(_key, this);

		Audit.audit(class_level, FILE,
				new StringBuffer()
						.append("constructor - values_group_name = ").append(
								this.values_group_name).toString());
	}

	/**
		* Returns the ValuesGroup instance with the supplied key.
		*
		* @param     name the key of the instance to be found.
		* @return    the instance found or null if not found.
		*/
	public static ValuesGroup getByName(String name)
	{
		// Expects the full key with its "valgrp_" prefix, not the bare values_group_name; use
		// getByKeys for that.
		return (ValuesGroup) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return this._isAlive;
	}

	/**
		* Deletes the internal record of the ValuesGroup with the key of the supplied object.
		* This is the internal record in the instance table. It does not affect the database.
		*
		* @param     obj the object whose key is to be deleted.
		*/
	public static void delete(Object obj)
	{
		// Looks the entry up by the argument's toString(), so any object whose string equals a key
		// will remove that entry.
		String key = obj.toString();
		ValuesGroup obj2 = (ValuesGroup) classInstancesTable.get(key);

		if (obj2 != null)
		{
			obj2.delete();
		}
	}

	/**
		* Deletes the internal record of this ValuesGroup instance.
		* This is the internal record in the instance table. It does not affect the database.
		*/
	public void delete()
	{
		String key = this.toString();

		// Marks the instance dead so holders of a reference can tell it has left the table. The
		// instance itself stays usable.
		_isAlive = false;

		classInstancesTable.remove(key);
	}

	public synchronized static Integer getInternalID()
	{
		// Pre-increments, so after setInternalID(n) the next id returned is n + 1.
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

	public static ValuesGroup getByKeys(String values_group_name)
	{
		String key = new StringBuffer().append(KEYLETTER).append("_").append(
				values_group_name).toString();

		return (ValuesGroup) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	//Accessors and setters

	public String get_values_group_name()
	{
		return values_group_name;
	}

	public String get_first_values_field()
	{
		return first_values_field;
	}

	public void set_first_values_field(String first_values_field)
	{
		this.first_values_field = first_values_field;
	}

	public String get_special_sql_criteria()
	{
		return special_sql_criteria;
	}

	public void set_special_sql_criteria(String special_sql_criteria)
	{
		this.special_sql_criteria = special_sql_criteria;
	}

	public int get_multiple_selection_allowed()
	{
		return multiple_selection_allowed;
	}

	public void set_multiple_selection_allowed(int multiple_selection_allowed)
	{
		this.multiple_selection_allowed = multiple_selection_allowed;
	}

	/**
		* Uses a vector of character strings, and attempts to assign them all
		* to the attributes of this object.
		*/
	public void setAttributes(Vector values)
	{
		Audit.audit(class_level, FILE,
				"setAttributes called for ValuesGroup");

		if (values != null && !values.isEmpty())
		{
			int i = 0;

			try
			{
				//Primary key
				this.values_group_name = (String) values.elementAt(i++);

				this.first_values_field = (String) values.elementAt(i++);

				this.special_sql_criteria = (String) values.elementAt(i++);

				this.multiple_selection_allowed = Integer
						.parseInt((String) values.elementAt(i++));

				//Update the instance table
				if (_key == null)
				{
					_key = new StringBuffer().append(KEYLETTER).append("_")
							.append(this.values_group_name).toString();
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
