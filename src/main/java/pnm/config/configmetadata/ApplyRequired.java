package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * One instance per field_name, held in a class-wide table keyed "applyfld_" plus field_name. Only
 * the full constructor and the first setAttributes call add an instance to that table.
 */
public class ApplyRequired implements Constants {

	static protected int class_level = 101;

	public static final String KEYLETTER = "applyfld";
	public static final String FILE = "ApplyRequired.java";

	static protected Hashtable <String, ApplyRequired> classInstancesTable = new Hashtable <String, ApplyRequired> ();

	protected String _key;
	protected boolean _isAlive = true;

	static protected int classInternalID = 0;

	/*
	 * field for the field_name attribute.
	 */
	protected String field_name;

	/*
	 * field for the oid attribute.
	 */
	protected String oid;

	/*
	 * field for the value attribute.
	 */
	protected int value;

	/*
	 * field for the syntax attribute.
	 */
	protected int syntax;

	/*
	 * Default constructor. All fields will be initialized to default values (zero or
	 * null).
	 */
	public ApplyRequired () {
		/* DO NOT hook into table yet, because key may not be supplied */
	}

	/*
	 * Constructor with all attribute fields supplied.
	 */
	public ApplyRequired (String p_field_name, String p_oid, int p_value, int p_syntax) {
		this.field_name = p_field_name;
		this.oid = p_oid;
		this.value = p_value;
		this.syntax = p_syntax;
		// Building the key from field_name alone means a second instance with the same field_name
		// replaces the first in the table. A null field_name gives the key "applyfld_null".
		this._key = KEYLETTER + "_" + this.field_name;
		classInstancesTable.put (this._key, this);
		Audit.audit (class_level, FILE, "constructor - field_name = " + this.field_name);
	}

	/* *********************************************************************************
	 * Instance access methods
	 */

	static public ApplyRequired getByName (String name) {
		ApplyRequired instance =  classInstancesTable.get (name);
		return (instance);
	}

	public boolean getIsAlive () {
		boolean isAlive = this._isAlive;
		return (isAlive);
	}

	/**
	 * The key is matched through toString, so either an instance or its key string works. An
	 * unknown key does nothing, and a null key throws NullPointerException.
	 */
	static public void delete (Object key) {
		String keyString = key.toString ();
		ApplyRequired instance = classInstancesTable.get (keyString);
		if (instance != null) {
			instance.delete ();
		}
	}

	public void delete () {
		// toString returns _key. For an instance that was never keyed this removes with a null
		// key, which Hashtable rejects with NullPointerException after _isAlive is already false.
		String thisOID = this.toString ();
		this._isAlive = false;
		classInstancesTable.remove (thisOID);
	}

	static synchronized public Integer getInternalID () {
		// This counter is separate from the table and from the keys. It is pre-incremented, so the
		// first call after a reset to 0 returns 1.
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

	static public Enumeration <ApplyRequired> getInstances () {
		Enumeration <ApplyRequired> instances = classInstancesTable.elements ();
		return instances;
	}

	static public ApplyRequired getByKeys (String p_field_name) {
		// This must match the format built in the constructor and setAttributes. For example,
		// "speed" looks up "applyfld_speed".
		String keyString = KEYLETTER + "_" + p_field_name;
		ApplyRequired instance = classInstancesTable.get (keyString);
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
	 * Attribute field_name
	 */
	public String get_field_name () {
		String value;
		value = this.field_name;
		return (value);
	}

	/*
	 * Attribute oid
	 */
	public String get_oid () {
		String value;
		value = this.oid;
		return (value);
	}

	public void set_oid (String oid) {
		this.oid = oid;
	}

	/*
	 * Attribute value
	 */
	public int get_value () {
		int value;
		value = this.value;
		return (value);
	}

	public void set_value (int value) {
		this.value = value;
	}

	/*
	 * Attribute syntax
	 */
	public int get_syntax () {
		int value;
		value = this.syntax;
		return (value);
	}

	public void set_syntax (int syntax) {
		this.syntax = syntax;
	}

	/*
	 * Set attributes of instance from a vector of Strings of length equal to the number of
	 * active attributes.
	 */
	public void setAttributes (Vector attributes) {
		Audit.audit (class_level, FILE, "setAttributes called for ApplyRequired");
		try {
			if (attributes != null && ! attributes.isEmpty ()) {
				int i = 0;
				this.field_name = (String) attributes.elementAt (i++);
				this.oid = (String) attributes.elementAt (i++);
				// A non-numeric value throws NumberFormatException, which the catch below does not
				// handle. Fields already assigned keep their new values.
				this.value = Integer.parseInt ((String) attributes.elementAt (i++));
				this.syntax = Integer.parseInt ((String) attributes.elementAt (i++));

				// if key is not yet initialized, do so now and add instance to table 
				if (_key == null) {
					_key = KEYLETTER + "_" + this.field_name;
					classInstancesTable.put (_key, this);
				}
			}
		} catch (ArrayIndexOutOfBoundsException ae) {
			Audit.error (FILE, "setAttributes called with incorrect number of parameters");
		}
	}

}
