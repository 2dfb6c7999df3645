package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Represents grouping border of particular UI elements on screen.
 * Conditions fulfillment evaluation occurs at this level.
 */
public class FieldGroup
	implements Constants
{
	/** Audit level used by this class */
	protected static int class_level = 101;
	public static final String KEYLETTER = "fgroup";
	public static final String FILE = "FieldGroup.java";

	/** Classs member variables */
	/** Enumerartion of instances of this class */
	protected static Hashtable classInstancesTable = new Hashtable();
	/** Primary Key */
	protected String _key;
	/** Indicates if this instance has been deleted */
	protected boolean _isAlive = true;
	/** Current ID for stamping instances of this OOA class */
	protected static int classInternalID = 0;


	/** OOA attributes for this OOA class object */
	/**
	 * Unique ID of given group.
	 */
	protected Object group_id ;
	/**
	 * This group belongs to window of given ID.
	 */
	protected Object window_id ;
	/**
	 * The same as window_name really.
	 */
	protected String tab_name ;
	/**
	 * Unique name for particular window. It identifies window for users
	 * of application. Use of the name instead of id saves DB ops, but
	 * expects that developer will manage uniqueness of that names.
	 */
	protected String window_name ;
	/**
	 * Unique (for particular window) name of group, aka title of
	 * particular border, that encapsulates UI elements on screen.
	 */
	protected String group_name ;
	/**
	 * This field can reflect actual state of particular group. At this
	 * moment state can be set to: 0 (inactive) - ui elements are
	 * disabled (grayed out and no user interaction is allowed), 100
	 * (active) - ui elements are enabled. it has same semantics, as
	 * field in user's database table.
	 */
	protected int group_state ;
	/**
	 * State of this attribute is used to restore component's state
	 * after group has been made temporarly disabled or disappeared.
	 */
	protected int original_state ;
	/**
	 * Encodes couple of behaviors available to client of this facility.
	 * Meaning of the values/states:
	 * 0x0 - only disables components (sets state of the group and its
	 * components to 0) 0x1 - after saving disable components, 0x10 -
	 * after saving enable components, 0x1000 - after canceling
	 * disable components (sets to original state of the group and
	 * components).
	 */
	protected int table_type ;
	/**
	 * Access level of the group.
	 */
	protected int access_level ;
	


	/**
	 * Simple constructor of objects of class FieldGroup.
	 * The primary key is generated later by setAttributes().
	 */
	public FieldGroup ()
	{
	}

	/**
	 * Constructor with formal parameters for all attributes of a class FieldGroup.
	 * It assigns all formal parameters to the appropriate attributes of the current 
	 * object, generates the primary key and registers the object in the instances table.
	 */
	public FieldGroup(
		Object group_id, 
		Object window_id, 
		String tab_name, 
		String window_name, 
		String group_name, 
		int group_state, 
		int original_state, 
		int table_type, 
		int access_level)
	{
		this.group_id = group_id;
		this.window_id = window_id;
		this.tab_name = tab_name;
		this.window_name = window_name;
		this.group_name = group_name;
		this.group_state = group_state;
		this.original_state = original_state;
		this.table_type = table_type;
		this.access_level = access_level;
		// The key is built from the string form of group_id, so a null id gives the key
		// "fgroup_null", and a second group with an equal id replaces the first in the table.
		this._key = KEYLETTER + "_" + this.group_id;

		/** it is a class member variable, which saves the objects of this class */
		classInstancesTable.put(this._key, this);

		Audit.audit (class_level, FILE, "constructor - group_id = " + this.group_id);
	}

	/**
	 * Returns a reference to an object of class FieldGroup 
	 * which has ben identified by it's primary key.
	 * @param keystring primary key of the wanted FieldGroup object
	 * @return requested object reference
	 */
	public static FieldGroup getByName(String keystring)
	{
		// Expects the full key with the "fgroup_" prefix; a bare group_id finds nothing, and an
		// unknown key returns null.
		Object o = classInstancesTable.get(keystring);
		return (FieldGroup)o;
	}

	/**
	 * Returns boolean state, wheter a given object of FieldGroup is
	 * currently active/alive or not. After a successful delete()
	 * has been issued, the returned value of this method is <b>false</b>.
	 * @return false, object has been deleted
	 *         true,  object is not yet deleted
	 */
	public boolean getIsAlive()
	{
		return _isAlive;
	}

	/**
	 * Marks an object of class FieldGroup which is 
	 * identified by its primary key as well as being named
	 * keystring for deletion.
	 * @param keystring primary key of an object which is to be deleted
	 */
	public static void delete(Object keystring)
	{
		// A null argument throws NullPointerException here; an unknown key is ignored.
		String ks = keystring.toString();
		FieldGroup ob = (FieldGroup) classInstancesTable.get(ks);
		if (ob != null) 
		{
			ob.delete();
		}
	}

	/**
	 * Active objects of class FieldGroup which are issued 
	 * to execute this method are marked as "deleted". 
	 * This process includes removing references to 
	 * the object, hence all references to this object should
	 * be previously set to null or be reassigned, otherwise 
	 * garbage collection can not destroy the actual object in memory.
	 * In order to determine if a certain object has been deleted,
	 * the getIsAlive() method can be used.
	 * @param none
	 * @return void
	 */
	public void delete()
	{
		// The key comes from toString(), so an instance that never got a key removes nothing and
		// is only flagged dead.
		String ks = this.toString();
		// Once flagged, the object stays dead even if it is put back in the table later.
		this._isAlive = false;                            // assert dead flag
		classInstancesTable.remove(ks);
	}


	/**
	 * Generates an internal identifier for objects of class FieldGroup. 
	 * Internal Id's are of class Integer.
	 * It is a general counter for all objects of this class.
	 * @return new Id of class java.lang.Integer
	 */
	public static synchronized Integer getInternalID()
	{
		// Shared by all instances; the increment happens before the value is returned, so the
		// first call after a reset to 0 yields 1.
		return new Integer(++FieldGroup.classInternalID);
	}

	/**
	 * Set the internal class Id for objects of class FieldGroup.
	 * @param a new Id of an object of class FieldGroup 
	 * @return void
	 */
	public static synchronized void setInternalID(int newID)
	{
		// Nothing checks this against ids already handed out, so setting it lower can repeat ids.
		FieldGroup.classInternalID = newID;
	}

	/**
	 * Returns the number of objects of class FieldGroup.
	 * @param none
	 * @return number of objects of class FieldGroup
	 */
	public static synchronized int getObjectCount()
	{
		// Counts only registered instances; an object built with the no-argument constructor and
		// never given attributes is not counted.
		return classInstancesTable.size();
	}

	/**
	 * Returns the objects of class FieldGroup 
	 * @param none
	 * @return Enumeration list
	 */
	public static Enumeration getInstances()
	{
		// The enumeration reads the shared table itself, so adding or deleting instances while
		// walking it changes what it returns.
		return classInstancesTable.elements();
	}

	/**
	 * Returns a reference to an object of class FieldGroup 
	 * which has ben identified by it's primary key.
	 * @param group_id
	 * @return requested object reference
	 */
	public static FieldGroup getByKeys(Object group_id)
	{
		// Builds the same "fgroup_" + id key as the constructor, so getByKeys(x) equals
		// getByName("fgroup_" + x).
		Object o = classInstancesTable.get((KEYLETTER+"_"+group_id));
		return (FieldGroup)o;
	}

	/**
	 * Returns the value of the primary key
	 * of an object of class FieldGroup.
	 * @param none
	 * @return object's primary key
	 */
	public String toString()
	{
		return _key;
	}

	/**
	 * Unique ID of given group.
	 * Returns the current value of the attribute 'group_id'
	 * @param none
	 * @return const reference to attribute
 */
	public Object get_group_id()
	{
		return group_id;
	}

	/**
	 * This group belongs to window of given ID.
	 * Returns the current value of the attribute 'window_id'
	 * @param none
	 * @return const reference to attribute
 */
	public Object get_window_id()
	{
		return window_id;
	}

	/**
	 * This group belongs to window of given ID.
	 * Sets a new value for an attribute 'window_id'
	 * @param new value of attribute
	 * @return void
 */
	public void set_window_id(Object val)
	{
		window_id = val;
	}

	/**
	 * The same as window_name really.
	 * Returns the current value of the attribute 'tab_name'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_tab_name()
	{
		return tab_name;
	}

	/**
	 * The same as window_name really.
	 * Sets a new value for an attribute 'tab_name'
	 * @param new value of attribute
	 * @return void
 */
	public void set_tab_name(String val)
	{
		tab_name = val;
	}

	/**
	 * Unique name for particular window. It identifies window for users
	 * of application.
	 * Use of the name instead of id saves DB ops, but expects that
	 * developer will manage uniqueness of that names.
	 * Returns the current value of the attribute 'window_name'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_window_name()
	{
		return window_name;
	}

	/**
	 * Unique name for particular window. It identifies window for users
	 * of application.
	 * Use of the name instead of id saves DB ops, but expects that
	 * developer will manage uniqueness of that names.
	 * Sets a new value for an attribute 'window_name'
	 * @param new value of attribute
	 * @return void
 */
	public void set_window_name(String val)
	{
		window_name = val;
	}

	/**
	 * Unique (for particular window) name of group, aka title of
	 * particular border, that encapsulates UI elements on screen.
	 * Returns the current value of the attribute 'group_name'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_group_name()
	{
		return group_name;
	}

	/**
	 * Unique (for particular window) name of group, aka title of
	 * particular border, that encapsulates UI elements on screen.
	 * Sets a new value for an attribute 'group_name'
	 * @param new value of attribute
	 * @return void
 */
	public void set_group_name(String val)
	{
		group_name = val;
	}

	/**
	 * This field can reflect actual state of particular group. At this
	 * moment state can be set to: 0 (inactive) - ui elements are
	 * disabled (grayed out and no user interaction is allowed), 100
	 * (active)
	 * - ui elements are enabled.
	 * . it has same semantics, as field in user's database table.
	 * Returns the current value of the attribute 'group_state'
	 * @param none
	 * @return const reference to attribute
 */
	public int get_group_state()
	{
		return group_state;
	}

	/**
	 * This field can reflect actual state of particular group. At this
	 * moment state can be set to: 0 (inactive) - ui elements are
	 * disabled (grayed out and no user interaction is allowed), 100
	 * (active)
	 * - ui elements are enabled.
	 * . it has same semantics, as field in user's database table.
	 * Sets a new value for an attribute 'group_state'
	 * @param new value of attribute
	 * @return void
 */
	public void set_group_state(int val)
	{
		group_state = val;
	}

	/**
	 * State of this attribute is used to restore component's state
	 * after group has been made temporarly disabled or disappeared.
	 * Returns the current value of the attribute 'original_state'
	 * @param none
	 * @return const reference to attribute
 */
	public int get_original_state()
	{
		return original_state;
	}

	/**
	 * State of this attribute is used to restore component's state
	 * after group has been made temporarly disabled or disappeared.
	 * Sets a new value for an attribute 'original_state'
	 * @param new value of attribute
	 * @return void
 */
	public void set_original_state(int val)
	{
		original_state = val;
	}

	/**
	 * Encodes couple of behaviors available to client of this facility.
	 * Meaning of the values/states:
	 * 0x0 - only disables components (sets state of the group and its
	 * components to 0) 0x1 - after saving disable components, 0x10 -
	 * after saving enable components, 0x1000 - after canceling
	 * disable components (sets to original state of the group and
	 * components).
	 * Returns the current value of the attribute 'table_type'
	 * @param none
	 * @return const reference to attribute
 */
	public int get_table_type()
	{
		return table_type;
	}

	/**
	 * Encodes couple of behaviors available to client of this facility.
	 * Meaning of the values/states:
	 * 0x0 - only disables components (sets state of the group and its
	 * components to 0) 0x1 - after saving disable components, 0x10 -
	 * after saving enable components, 0x1000 - after canceling
	 * disable components (sets to original state of the group and
	 * components).
	 * Sets a new value for an attribute 'table_type'
	 * @param new value of attribute
	 * @return void
 */
	public void set_table_type(int val)
	{
		table_type = val;
	}

	/**
	 * Access level of the group.
	 * Returns the current value of the attribute 'access_level'
	 * @param none
	 * @return const reference to attribute
 */
	public int get_access_level()
	{
		return access_level;
	}

	/**
	 * Access level of the group.
	 * Sets a new value for an attribute 'access_level'
	 * @param new value of attribute
	 * @return void
 */
	public void set_access_level(int val)
	{
		access_level = val;
	}

	/**
	 * This method acts as a "secondary constructor".
	 * Sets all the <b>Attributes</b> by accessing the <b>Vector</b> of <b>Attributes</b>,
	 * casting attribute to appropriate type and class as defined in meta model.
	 * 
	 * @param: a vector of objects containing the attribute values in declaration order.
	 */
	public void setAttributes(Vector va )   
	{
		Audit.audit (class_level, FILE, "setAttributes called for FieldGroup");
		// A null or empty vector leaves every attribute and the key unchanged.
		if (va == null || va.isEmpty()) 
			return;

		int i = 0;

		try
		{
			// Elements are read by position in declaration order; a non-String element throws
			// ClassCastException, which is not caught here.
			group_id = (String)va.elementAt(i++);
	
			window_id = (String)va.elementAt(i++);
	
			tab_name = (String)va.elementAt(i++);
			window_name = (String)va.elementAt(i++);
			group_name = (String)va.elementAt(i++);
	
			// Numeric attributes arrive as strings; a non-numeric value throws
			// NumberFormatException, which is not caught, and the attributes read before it stay
			// set.
			group_state = Integer.parseInt( (String)va.elementAt(i++));
	
			original_state = Integer.parseInt( (String)va.elementAt(i++));
			table_type = Integer.parseInt( (String)va.elementAt(i++));
			access_level = Integer.parseInt( (String)va.elementAt(i++));
		
			/** generating the primary key, if necessary */
			if(_key == null ) 
			{
				this._key = KEYLETTER + "_" + group_id;
				// Enumerate instances
				FieldGroup.classInstancesTable.put(this._key, this);
			}
		}
		catch(ArrayIndexOutOfBoundsException aioobe) 
		{
			// A short vector keeps the attributes read before the missing index and leaves the
			// object without a key or registry entry.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}

	}
}
