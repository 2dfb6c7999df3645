/*
 * Holds records of five string attributes and files each keyed instance in one class-wide
 * Hashtable, so other code can find it again from those same values. An instance gets its key
 * either from the full constructor or from the first setAttributes call on a default-constructed
 * object. From then on it can be reached through getByKeys, getByName and getInstances. delete
 * clears the alive flag and drops the instance from the table. The ID counter is separate from the
 * table and moves only through getInternalID and setInternalID.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class CommonSearchField implements Constants {

	static protected int class_level = 101;

	public static final String KEYLETTER = "csrhfld";
	public static final String FILE = "CommonSearchField.java";

	/**
	 * Shared by every instance of this class. Putting a new instance under an existing key
	 * replaces the earlier one in the table, and the earlier one keeps its alive flag.
	 */
	static protected Hashtable <String, CommonSearchField> classInstancesTable = new Hashtable <String, CommonSearchField> ();

	/**
	 * Stays null until the full constructor or the first setAttributes call sets it. toString
	 * returns it, and delete removes by it.
	 */
	protected String _key;
	protected boolean _isAlive = true;

	static protected int classInternalID = 0;

	/*
	 * field for the first_table_name attribute.
	 */
	protected String first_table_name;

	/*
	 * field for the second_table_name attribute.
	 */
	protected String second_table_name;

	/*
	 * field for the first_field_name attribute.
	 */
	protected String first_field_name;

	/*
	 * field for the second_field_name attribute.
	 */
	protected String second_field_name;

	/*
	 * field for the window_name attribute.
	 */
	protected String window_name;

	/*
	 * Default constructor. All fields will be initialized to default values (zero or
	 * null).
	 */
	public CommonSearchField () {
		/* DO NOT hook into table yet, because key may not be supplied */
	}

	/*
	 * Constructor with all attribute fields supplied.
	 */
	public CommonSearchField (String p_first_table_name, String p_second_table_name, String p_first_field_name, String p_second_field_name, String p_window_name) {
		this.first_table_name = p_first_table_name;
		this.second_table_name = p_second_table_name;
		this.first_field_name = p_first_field_name;
		this.second_field_name = p_second_field_name;
		this.window_name = p_window_name;
		// The key is the prefix and all five values joined by underscores, so values "a", "b",
		// "c", "d" and "w" give "csrhfld_a_b_c_d_w". A null value appears in the key as the text
		// "null".
		this._key = KEYLETTER + "_" + this.first_table_name + "_" + this.second_table_name + "_" + this.first_field_name + "_" + this.second_field_name + "_" + this.window_name;
		classInstancesTable.put (this._key, this);
		Audit.audit (class_level, FILE, "constructor - first_table_name = " + this.first_table_name + " second_table_name = " + this.second_table_name + " first_field_name = " + this.first_field_name + " second_field_name = " + this.second_field_name + " window_name = " + this.window_name);
	}

	/* *********************************************************************************
	 * Instance access methods
	 */

	static public CommonSearchField getByName (String name) {
		// The name must be the whole key string, prefix included, exactly as toString returns it.
		CommonSearchField instance =  classInstancesTable.get (name);
		return (instance);
	}

	public boolean getIsAlive () {
		boolean isAlive = this._isAlive;
		return (isAlive);
	}

	static public void delete (Object key) {
		String keyString = key.toString ();
		CommonSearchField instance = classInstancesTable.get (keyString);
		if (instance != null) {
			instance.delete ();
		}
	}

	public void delete () {
		// For an instance whose key was never set this is null, and Hashtable.remove throws
		// NullPointerException on a null key.
		String thisOID = this.toString ();
		this._isAlive = false;
		classInstancesTable.remove (thisOID);
	}

	static synchronized public Integer getInternalID () {
		// The counter is pre-incremented, so after setInternalID(0) the next call returns 1.
		return (new Integer (++classInternalID));
	}

	static synchronized public void setInternalID (int internalID) {
		classInternalID = internalID;
	}

	/* *********************************************************************************
	 * Class access methods
	 */

	static synchronized public int getObjectCount () {
		int count = classInstancesTable.size ();
		return (count);
	}

	static public Enumeration <CommonSearchField> getInstances () {
		Enumeration <CommonSearchField> instances = classInstancesTable.elements ();
		return instances;
	}

	static public CommonSearchField getByKeys (String p_first_table_name, String p_second_table_name, String p_first_field_name, String p_second_field_name, String p_window_name) {
		// This must build the string exactly as the constructor and setAttributes do, or the
		// lookup returns null.
		String keyString = KEYLETTER + "_" + p_first_table_name + "_" + p_second_table_name + "_" + p_first_field_name + "_" + p_second_field_name + "_" + p_window_name;
		CommonSearchField instance = classInstancesTable.get (keyString);
		return (instance);
	}

	/* *********************************************************************************
	 * Identifier access method
	 */

	public String toString () {
		return (this._key);
	}

	/* *********************************************************************************
	 * Attribute access methods
	 */

	/*
	 * Attribute first_table_name
	 */
	public String get_first_table_name () {
		String value;
		value = this.first_table_name;
		return (value);
	}

	/*
	 * Attribute second_table_name
	 */
	public String get_second_table_name () {
		String value;
		value = this.second_table_name;
		return (value);
	}

	/*
	 * Attribute first_field_name
	 */
	public String get_first_field_name () {
		String value;
		value = this.first_field_name;
		return (value);
	}

	/*
	 * Attribute second_field_name
	 */
	public String get_second_field_name () {
		String value;
		value = this.second_field_name;
		return (value);
	}

	/*
	 * Attribute window_name
	 */
	public String get_window_name () {
		String value;
		value = this.window_name;
		return (value);
	}

	/*
	 * Set attributes of instance from a vector of Strings of length equal to the number of
	 * active attributes.
	 */
	public void setAttributes (Vector attributes) {
		Audit.audit (class_level, FILE, "setAttributes called for CommonSearchField");
		try {
			// A null or empty vector leaves the instance unchanged. Elements are read in the same
			// order as the constructor arguments.
			if (attributes != null && ! attributes.isEmpty ()) {
				int i = 0;
				this.first_table_name = (String) attributes.elementAt (i++);
				this.second_table_name = (String) attributes.elementAt (i++);
				this.first_field_name = (String) attributes.elementAt (i++);
				this.second_field_name = (String) attributes.elementAt (i++);
				this.window_name = (String) attributes.elementAt (i++);

				// if key is not yet initialized, do so now and add instance to table 
				if (_key == null) {
					_key = KEYLETTER + "_" + this.first_table_name + "_" + this.second_table_name + "_" + this.first_field_name + "_" + this.second_field_name + "_" + this.window_name;
					classInstancesTable.put (_key, this);
				}
			}
		} catch (ArrayIndexOutOfBoundsException ae) {
			// Vector.elementAt throws this when fewer than five elements are supplied. Fields read
			// before the failure keep their new values, and the instance is not registered.
			Audit.error (FILE, "setAttributes called with incorrect number of parameters");
		}
	}

}
