package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Specifies the UI state a group has to be in for a dependent group.
 */
public class GroupDependencySpec
	implements Constants
{
	/** Audit level used by this class */
	protected static int class_level = 101;
	public static final String KEYLETTER = "gdepspec";
	public static final String FILE = "GroupDependencySpec.java";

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
	 * Unique, name of group whose state is dependched on other group's state.
	 */
	protected String group_name ;
	/**
	 * If state of requested group is equal to provided value, then state
	 * of dependent group (see FieldGroup's record) will be driven by
	 * its own table_type field.
	 */
	protected int requested_ui_state ;
	


	/**
	 * Simple constructor of objects of class GroupDependencySpec.
	 * The primary key is generated later by setAttributes().
	 */
	public GroupDependencySpec ()
	{
	}

	/**
	 * Constructor with formal parameters for all attributes of a class GroupDependencySpec.
	 * It assigns all formal parameters to the appropriate attributes of the current 
	 * object, generates the primary key and registers the object in the instances table.
	 */
	public GroupDependencySpec(
		String group_name, 
		int requested_ui_state)
	{
		this.group_name = group_name;
		this.requested_ui_state = requested_ui_state;
		// The key is built from group_name alone, so at most one spec per group name is
		// registered; a later one with the same name replaces the earlier one.
		this._key = KEYLETTER + "_" + this.group_name;

		/** it is a class member variable, which saves the objects of this class */
		classInstancesTable.put(this._key, this);

		Audit.audit (class_level, FILE, "constructor - group_name = " + this.group_name);
	}

	/**
	 * Returns a reference to an object of class GroupDependencySpec 
	 * which has ben identified by it's primary key.
	 * @param keystring primary key of the wanted GroupDependencySpec object
	 * @return requested object reference
	 */
	public static GroupDependencySpec getByName(String keystring)
	{
		// Expects the full key with the "gdepspec_" prefix; an unknown key returns null.
		Object o = classInstancesTable.get(keystring);
		return (GroupDependencySpec)o;
	}

	/**
	 * Returns boolean state, wheter a given object of GroupDependencySpec is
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
	 * Marks an object of class GroupDependencySpec which is 
	 * identified by its primary key as well as being named
	 * keystring for deletion.
	 * @param keystring primary key of an object which is to be deleted
	 */
	public static void delete(Object keystring)
	{
		// A null argument throws NullPointerException here; an unknown key is ignored.
		String ks = keystring.toString();
		GroupDependencySpec ob = (GroupDependencySpec) classInstancesTable.get(ks);
		if (ob != null) 
		{
			ob.delete();
		}
	}

	/**
	 * Active objects of class GroupDependencySpec which are issued 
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
		// An instance that never got a key removes nothing and is only flagged dead.
		String ks = this.toString();
		this._isAlive = false;                            // assert dead flag
		classInstancesTable.remove(ks);
	}


	/**
	 * Generates an internal identifier for objects of class GroupDependencySpec. 
	 * Internal Id's are of class Integer.
	 * It is a general counter for all objects of this class.
	 * @return new Id of class java.lang.Integer
	 */
	public static synchronized Integer getInternalID()
	{
		// The counter is shared by all instances and incremented before it is returned, so the
		// first call after a reset to 0 yields 1.
		return new Integer(++GroupDependencySpec.classInternalID);
	}

	/**
	 * Set the internal class Id for objects of class GroupDependencySpec.
	 * @param a new Id of an object of class GroupDependencySpec 
	 * @return void
	 */
	public static synchronized void setInternalID(int newID)
	{
		// Nothing checks this against ids already handed out, so setting it lower can repeat ids.
		GroupDependencySpec.classInternalID = newID;
	}

	/**
	 * Returns the number of objects of class GroupDependencySpec.
	 * @param none
	 * @return number of objects of class GroupDependencySpec
	 */
	public static synchronized int getObjectCount()
	{
		// Counts only registered instances, not specs that never got a key.
		return classInstancesTable.size();
	}

	/**
	 * Returns the objects of class GroupDependencySpec 
	 * @param none
	 * @return Enumeration list
	 */
	public static Enumeration getInstances()
	{
		// The enumeration reads the shared table itself, so changing the table while walking it
		// changes what it returns.
		return classInstancesTable.elements();
	}

	/**
	 * Returns a reference to an object of class GroupDependencySpec 
	 * which has ben identified by it's primary key.
	 * @param group_name
	 * @return requested object reference
	 */
	public static GroupDependencySpec getByKeys(String group_name)
	{
		// Same key as the constructor, for example group name "g1" gives "gdepspec_g1".
		Object o = classInstancesTable.get((KEYLETTER+"_"+group_name));
		return (GroupDependencySpec)o;
	}

	/**
	 * Returns the value of the primary key
	 * of an object of class GroupDependencySpec.
	 * @param none
	 * @return object's primary key
	 */
	public String toString()
	{
		return _key;
	}

	/**
	 * Unique, name of group whose state is dependched on other group's state.
	 * Returns the current value of the attribute 'group_name'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_group_name()
	{
		return group_name;
	}

	/**
	 * If state of requested group is equal to provided value, then state
	 * of dependent group (see FieldGroup's record) will be driven by
	 * its own table_type field.
	 * Returns the current value of the attribute 'requested_ui_state'
	 * @param none
	 * @return const reference to attribute
 */
	public int get_requested_ui_state()
	{
		return requested_ui_state;
	}

	/**
	 * If state of requested group is equal to provided value, then state
	 * of dependent group (see FieldGroup's record) will be driven by
	 * its own table_type field.
	 * Sets a new value for an attribute 'requested_ui_state'
	 * @param new value of attribute
	 * @return void
 */
	public void set_requested_ui_state(int val)
	{
		requested_ui_state = val;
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
		Audit.audit (class_level, FILE, "setAttributes called for GroupDependencySpec");
		// A null or empty vector leaves every attribute and the key unchanged.
		if (va == null || va.isEmpty()) 
			return;

		int i = 0;

		try
		{
			// Element 0 is the group name and element 1 the state as a string; a non-numeric state
			// throws NumberFormatException, which is not caught.
			group_name = (String)va.elementAt(i++);
	
			requested_ui_state = Integer.parseInt( (String)va.elementAt(i++));
		
			/** generating the primary key, if necessary */
			if(_key == null ) 
			{
				this._key = KEYLETTER + "_" + group_name;
				// Enumerate instances
				GroupDependencySpec.classInstancesTable.put(this._key, this);
			}
		}
		catch(ArrayIndexOutOfBoundsException aioobe) 
		{
			// A one-element vector keeps the new group_name but leaves the state and the key
			// unchanged.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}

	}
}
