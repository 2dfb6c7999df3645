/*
 * Holds records of five string attributes and registers each keyed instance in a static Hashtable,
 * where it can be looked up by the composite key built from all five values. The full constructor
 * builds the key and registers at once. The default constructor waits until setAttributes has
 * filled the fields, and only then builds the key and registers. Lookups, counts and enumeration
 * all read that one table. delete marks an instance dead and removes its entry, and the internal
 * ID counter runs independently of the table.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class CommonValuesField implements Constants {

	static protected int class_level = 101;

	public static final String KEYLETTER = "cvalfld";
	public static final String FILE = "CommonValuesField.java";

	/**
	 * A single table shared by all instances. Putting a duplicate key overwrites the entry,
	 * leaving the older instance alive but no longer reachable here.
	 */
	static protected Hashtable <String, CommonValuesField> classInstancesTable = new Hashtable <String, CommonValuesField> ();

	/**
	 * This key is null for a default-constructed instance until setAttributes succeeds.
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
	 * field for the values_group_name attribute.
	 */
	protected String values_group_name;

	/*
	 * Default constructor. All fields will be initialized to default values (zero or
	 * null).
	 */
	public CommonValuesField () {
		/* DO NOT hook into table yet, because key may not be supplied */
	}

	/*
	 * Constructor with all attribute fields supplied.
	 */
	public CommonValuesField (String p_first_table_name, String p_second_table_name, String p_first_field_name, String p_second_field_name, String p_values_group_name) {
		this.first_table_name = p_first_table_name;
		this.second_table_name = p_second_table_name;
		this.first_field_name = p_first_field_name;
		this.second_field_name = p_second_field_name;
		this.values_group_name = p_values_group_name;
		// All five values follow the prefix, separated by underscores: "t1", "t2", "f1", "f2" and
		// "g" give "cvalfld_t1_t2_f1_f2_g". Because the separator can also occur inside a value,
		// different value sets may yield the same key.
		this._key = KEYLETTER + "_" + this.first_table_name + "_" + this.second_table_name + "_" + this.first_field_name + "_" + this.second_field_name + "_" + this.values_group_name;
		classInstancesTable.put (this._key, this);
		Audit.audit (class_level, FILE, "constructor - first_table_name = " + this.first_table_name + " second_table_name = " + this.second_table_name + " first_field_name = " + this.first_field_name + " second_field_name = " + this.second_field_name + " values_group_name = " + this.values_group_name);
	}

	/* *********************************************************************************
	 * Instance access methods
	 */

	static public CommonValuesField getByName (String name) {
		// This expects the complete key, including the "cvalfld_" prefix.
		CommonValuesField instance =  classInstancesTable.get (name);
		return (instance);
	}

	public boolean getIsAlive () {
		boolean isAlive = this._isAlive;
		return (isAlive);
	}

	static public void delete (Object key) {
		// Any object works here because its toString result is used as the key. An unknown key
		// does nothing.
		String keyString = key.toString ();
		CommonValuesField instance = classInstancesTable.get (keyString);
		if (instance != null) {
			instance.delete ();
		}
	}

	public void delete () {
		String thisOID = this.toString ();
		// The flag is cleared first, so callers still holding this instance can see through
		// getIsAlive that it was removed.
		this._isAlive = false;
		classInstancesTable.remove (thisOID);
	}

	static synchronized public Integer getInternalID () {
		// The counter is synchronized on the class, so concurrent callers each receive a distinct,
		// increasing number.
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

	static public Enumeration <CommonValuesField> getInstances () {
		Enumeration <CommonValuesField> instances = classInstancesTable.elements ();
		return instances;
	}

	static public CommonValuesField getByKeys (String p_first_table_name, String p_second_table_name, String p_first_field_name, String p_second_field_name, String p_values_group_name) {
		// The key format here must stay identical to the one in the constructor and in
		// setAttributes.
		String keyString = KEYLETTER + "_" + p_first_table_name + "_" + p_second_table_name + "_" + p_first_field_name + "_" + p_second_field_name + "_" + p_values_group_name;
		CommonValuesField instance = classInstancesTable.get (keyString);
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
	 * Attribute values_group_name
	 */
	public String get_values_group_name () {
		String value;
		value = this.values_group_name;
		return (value);
	}

	/*
	 * Set attributes of instance from a vector of Strings of length equal to the number of
	 * active attributes.
	 */
	public void setAttributes (Vector attributes) {
		Audit.audit (class_level, FILE, "setAttributes called for CommonValuesField");
		try {
			// A null or empty vector does nothing. Each element must be a String, and they are
			// taken in constructor argument order.
			if (attributes != null && ! attributes.isEmpty ()) {
				int i = 0;
				this.first_table_name = (String) attributes.elementAt (i++);
				this.second_table_name = (String) attributes.elementAt (i++);
				this.first_field_name = (String) attributes.elementAt (i++);
				this.second_field_name = (String) attributes.elementAt (i++);
				this.values_group_name = (String) attributes.elementAt (i++);

				// if key is not yet initialized, do so now and add instance to table 
				if (_key == null) {
					_key = KEYLETTER + "_" + this.first_table_name + "_" + this.second_table_name + "_" + this.first_field_name + "_" + this.second_field_name + "_" + this.values_group_name;
					classInstancesTable.put (_key, this);
				}
			}
		} catch (ArrayIndexOutOfBoundsException ae) {
			// This is reached when fewer than five elements are supplied. Fields already read keep
			// their new values, and no key is set.
			Audit.error (FILE, "setAttributes called with incorrect number of parameters");
		}
	}

}
