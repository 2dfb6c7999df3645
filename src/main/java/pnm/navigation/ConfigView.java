package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ConfigView implements Constants
{

	protected static int class_level = 101;

	public static final String KEYLETTER = "cview";
	// class identifier
	public static final String FILE = "ConfigView.java";
	/**
	 * Shared table for every view in the class. A view created with an existing view name replaces
	 * the earlier one under that key, while the earlier object itself keeps _isAlive true.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	/**
	 * Starts true and is set to false only by delete. Callers holding a reference can check
	 * getIsAlive to see whether the view was removed.
	 */
	protected boolean _isAlive = true;

	// the mechanism used to generate unique internal IDs for the class
	protected static int classInternalID = 0;

	protected String view_name;
	protected String presentation_name;
	protected String version_info;
	protected String copyright_info;
	protected String application_image_name;
	protected String application_icon_name;
	protected String starting_pulldown_menu;
	protected String starting_toolbar_item;
	protected String starting_tree_name;

	public ConfigView() {}

	public ConfigView(String view_name, String presentation_name, String version_info, String copyright_info, String application_image_name, String application_icon_name, String starting_pulldown_menu, String starting_toolbar_item, String starting_tree_name)
	{
		this.view_name = view_name;
		this.presentation_name = presentation_name;
		this.version_info = version_info;
		this.copyright_info = copyright_info;
		this.application_image_name = application_image_name;
		this.application_icon_name = application_icon_name;
		this.starting_pulldown_menu = starting_pulldown_menu;
		this.starting_toolbar_item = starting_toolbar_item;
		this.starting_tree_name = starting_tree_name;

		// Only view_name enters the key, so it is the one field without a setter; all eight other
		// fields can change without affecting lookup. A null view name yields the key
		// "cview_null".
		_key = "cview" + "_" + this.view_name;
		classInstancesTable.put(_key,this);
		Audit.audit(class_level,FILE,"constructor - view_name = " + this.view_name);
	}

	public static ConfigView getByName(String name)
	{
		// Requires the full key, e.g. "cview_admin". getByKeys("admin") reaches the same entry
		// from the bare name.
		return (ConfigView) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return _isAlive;
	}

	public static void delete(Object object)
	{
		String key = object.toString();
		// Any object whose toString matches a registered key will delete that view. An unknown key
		// is silently ignored.
		ConfigView aConfigView = (ConfigView) classInstancesTable.get(key);
		if (aConfigView != null)
		{
			aConfigView.delete();
		}
	}

	public void delete()
	{
		// Because toString returns _key, calling this on a view that was never registered passes
		// null to Hashtable.remove, which throws NullPointerException.
		String key = this.toString();
		_isAlive = false;

		classInstancesTable.remove(key);
	}

	public static synchronized Integer getInternalID()
	{
		// Returns the counter after incrementing it: starting from 0 the first value is 1, and
		// after setInternalID(10) the next is 11.
		return new Integer(++classInternalID);
	}

	public static synchronized void setInternalID(int classInternalID)
	{
		ConfigView.classInternalID = classInternalID;
	}

	public static synchronized int getObjectCount()
	{
		// Counts registered views only. Deleted views and unregistered default-constructed ones
		// are excluded.
		return classInstancesTable.size();
	}

	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}

	public static ConfigView getByKeys(String view_name)
	{
		String key = "cview" + "_" + view_name;
		return (ConfigView) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	public String get_view_name()
	{
		return this.view_name;
	}

	public String get_presentation_name()
	{
		return this.presentation_name;
	}

	public void set_presentation_name(String presentation_name)
	{
		this.presentation_name = presentation_name;
	}

	public String get_version_info()
	{
		return this.version_info;
	}

	public void set_version_info(String version_info)
	{
		this.version_info = version_info;
	}

	public String get_copyright_info()
	{
		return this.copyright_info;
	}

	public void set_copyright_info(String copyright_info)
	{
		this.copyright_info = copyright_info;
	}

	public String get_application_image_name()
	{
		return this.application_image_name;
	}

	public void set_application_image_name(String application_image_name)
	{
		this.application_image_name = application_image_name;
	}

	public String get_application_icon_name()
	{
		return this.application_icon_name;
	}

	public void set_application_icon_name(String application_icon_name)
	{
		this.application_icon_name = application_icon_name;
	}

	public String get_starting_pulldown_menu()
	{
		return this.starting_pulldown_menu;
	}

	public void set_starting_pulldown_menu(String starting_pulldown_menu)
	{
		this.starting_pulldown_menu = starting_pulldown_menu;
	}

	public String get_starting_toolbar_item()
	{
		return this.starting_toolbar_item;
	}

	public void set_starting_toolbar_item(String starting_toolbar_item)
	{
		this.starting_toolbar_item = starting_toolbar_item;
	}

	public String get_starting_tree_name()
	{
		return this.starting_tree_name;
	}

	public void set_starting_tree_name(String starting_tree_name)
	{
		this.starting_tree_name = starting_tree_name;
	}

	public void setAttributes(Vector attributes)
	{
		Audit.audit(class_level,FILE,"setAttributes called for ConfigView");

		if (attributes != null && ! attributes.isEmpty())
		{
			int i = 0;

			try
			{
				this.view_name = (String) attributes.elementAt(i++);
				this.presentation_name = (String) attributes.elementAt(i++);
				this.version_info = (String) attributes.elementAt(i++);
				this.copyright_info = (String) attributes.elementAt(i++);
				this.application_image_name = (String) attributes.elementAt(i++);
				this.application_icon_name = (String) attributes.elementAt(i++);
				this.starting_pulldown_menu = (String) attributes.elementAt(i++);
				this.starting_toolbar_item = (String) attributes.elementAt(i++);
				this.starting_tree_name = (String) attributes.elementAt(i++);
				// Registers only if no key exists yet, so an earlier registration keeps its first
				// view name as key even after this call overwrites view_name.
				if (_key == null)
				{
					_key = "cview" + "_" + this.view_name;
					classInstancesTable.put(_key,this);
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// With a seven-element Vector, indices 0 to 6 are copied and the read of index 7
				// throws. starting_toolbar_item and starting_tree_name keep their old values, and
				// a new view stays unregistered.
				Audit.error(FILE,"setAttributes called with incorrect number of parameters");
			}
		}
	}

} // end of class
