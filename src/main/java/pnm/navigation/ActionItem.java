/*
 * Keeps a class-wide registry of action items, each pairing an action item name with an operation
 * name and stored under "actionitem_" plus the name. The two-argument constructor registers at
 * once, while a default-constructed instance registers only when setAttributes first fills its
 * fields from a Vector. Callers find entries with getByKeys using the bare name or getByName using
 * the full key. delete marks an instance dead and drops its entry. A separate synchronized counter
 * hands out increasing integers that no key uses.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ActionItem implements Constants
{

	protected static int class_level = 101;

	public static final String KEYLETTER = "actionitem";
	// class identifier
	public static final String FILE = "ActionItem.java";
	/**
	 * Shared by every instance of this class and maps each key string to its instance. Putting a
	 * second instance under the same key replaces the first in the table.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;

	// the mechanism used to generate unique internal IDs for the class
	protected static int classInternalID = 0;

	protected String action_item_name;
	protected String operation_name;

	public ActionItem() {}

	public ActionItem(String action_item_name, String operation_name)
	{
		this.action_item_name = action_item_name;
		this.operation_name = operation_name;

		// The key is fixed here and never rebuilt, and action_item_name has no setter, so the key
		// always matches the name given at construction. A null name gives the key
		// "actionitem_null".
		_key = "actionitem" + "_" + this.action_item_name;
		classInstancesTable.put(_key,this);
		Audit.audit(class_level,FILE,"constructor - action_item_name = " + this.action_item_name);
	}

	public static ActionItem getByName(String name)
	{
		// Expects the full key, e.g. "actionitem_save", not the bare name. A null argument makes
		// Hashtable throw NullPointerException.
		return (ActionItem) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return _isAlive;
	}

	public static void delete(Object object)
	{
		// The argument only needs a toString that yields a registered key. Unknown keys are
		// ignored.
		String key = object.toString();
		ActionItem aActionItem = (ActionItem) classInstancesTable.get(key);
		if (aActionItem != null)
		{
			aActionItem.delete();
		}
	}

	public void delete()
	{
		// For an instance that was never registered the key is null, and Hashtable.remove then
		// throws NullPointerException, so the instance must be registered before it is deleted.
		String key = this.toString();
		_isAlive = false;

		classInstancesTable.remove(key);
	}

	public static synchronized Integer getInternalID()
	{
		// Pre-increments, so the first call returns 1; after setInternalID(5) the next call
		// returns 6.
		return new Integer(++classInternalID);
	}

	public static synchronized void setInternalID(int classInternalID)
	{
		ActionItem.classInternalID = classInternalID;
	}

	public static synchronized int getObjectCount()
	{
		return classInstancesTable.size();
	}

	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}

	public static ActionItem getByKeys(String action_item_name)
	{
		String key = "actionitem" + "_" + action_item_name;
		return (ActionItem) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	public String get_action_item_name()
	{
		return this.action_item_name;
	}

	public String get_operation_name()
	{
		return this.operation_name;
	}

	public void set_operation_name(String operation_name)
	{
		this.operation_name = operation_name;
	}

	public void setAttributes(Vector attributes)
	{
		Audit.audit(class_level,FILE,"setAttributes called for ActionItem");

		if (attributes != null && ! attributes.isEmpty())
		{
			int i = 0;

			try
			{
				// Element 0 becomes the name and element 1 the operation. Any further elements are
				// ignored.
				this.action_item_name = (String) attributes.elementAt(i++);
				this.operation_name = (String) attributes.elementAt(i++);
				// An already registered instance keeps its original key even when this call
				// changes its name.
				if (_key == null)
				{
					_key = "actionitem" + "_" + this.action_item_name;
					classInstancesTable.put(_key,this);
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// With a one-element Vector the name is already assigned when the second read
				// throws, so the instance is left partly filled and unregistered.
				Audit.error(FILE,"setAttributes called with incorrect number of parameters");
			}
		}
	}

} // end of class
