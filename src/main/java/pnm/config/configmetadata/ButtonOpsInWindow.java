package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * One instance per button_type and window_category pair, held in a class-wide table keyed
 * "bconfig_<button_type>_<window_category>".
 */
public class ButtonOpsInWindow implements Constants {

	static protected int class_level = 101;

	public static final String KEYLETTER = "bconfig";
	public static final String FILE = "ButtonOpsInWindow.java";

	static protected Hashtable <String, ButtonOpsInWindow> classInstancesTable = new Hashtable <String, ButtonOpsInWindow> ();

	protected String _key;
	protected boolean _isAlive = true;

	static protected int classInternalID = 0;

	/*
	 * field for the button_type attribute.
	 */
	protected String button_type;

	/*
	 * field for the window_category attribute.
	 */
	protected int window_category;

	/*
	 * field for the next_button attribute.
	 */
	protected String next_button;

	/*
	 * field for the is_focus_important attribute.
	 */
	protected int is_focus_important;

	/*
	 * field for the event_name attribute.
	 */
	protected String event_name;

	/*
	 * Default constructor. All fields will be initialized to default values (zero or
	 * null).
	 */
	public ButtonOpsInWindow () {
		/* DO NOT hook into table yet, because key may not be supplied */
	}

	/*
	 * Constructor with all attribute fields supplied.
	 */
	public ButtonOpsInWindow (String p_button_type, int p_window_category, String p_next_button, int p_is_focus_important, String p_event_name) {
		this.button_type = p_button_type;
		this.window_category = p_window_category;
		this.next_button = p_next_button;
		this.is_focus_important = p_is_focus_important;
		this.event_name = p_event_name;
		// The key uses only the two identifying fields, so a duplicate pair replaces the earlier
		// instance in the table. Because "_" also joins the parts, a button_type containing "_"
		// can collide with another pair.
		this._key = KEYLETTER + "_" + this.button_type + "_" + this.window_category;
		classInstancesTable.put (this._key, this);
		Audit.audit (class_level, FILE, "constructor - button_type = " + this.button_type + " window_category = " + this.window_category);
	}

	/* *********************************************************************************
	 * Instance access methods
	 */

	static public ButtonOpsInWindow getByName (String name) {
		ButtonOpsInWindow instance =  classInstancesTable.get (name);
		return (instance);
	}

	public boolean getIsAlive () {
		boolean isAlive = this._isAlive;
		return (isAlive);
	}

	/**
	 * This accepts any object whose toString gives the key, such as the instance itself. An
	 * unknown key does nothing, and a null key throws NullPointerException.
	 */
	static public void delete (Object key) {
		String keyString = key.toString ();
		ButtonOpsInWindow instance = classInstancesTable.get (keyString);
		if (instance != null) {
			instance.delete ();
		}
	}

	public void delete () {
		// On an instance that was never keyed, toString gives null, and Hashtable.remove throws
		// NullPointerException after _isAlive has already been cleared.
		String thisOID = this.toString ();
		this._isAlive = false;
		classInstancesTable.remove (thisOID);
	}

	static synchronized public Integer getInternalID () {
		// This counter is not tied to the table or keys. It is pre-incremented, so after
		// setInternalID(5) the next call returns 6.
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

	static public Enumeration <ButtonOpsInWindow> getInstances () {
		Enumeration <ButtonOpsInWindow> instances = classInstancesTable.elements ();
		return instances;
	}

	static public ButtonOpsInWindow getByKeys (String p_button_type, int p_window_category) {
		// This must match the constructor's key format. For example, ("ok", 3) looks up
		// "bconfig_ok_3".
		String keyString = KEYLETTER + "_" + p_button_type + "_" + p_window_category;
		ButtonOpsInWindow instance = classInstancesTable.get (keyString);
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
	 * Attribute button_type
	 */
	public String get_button_type () {
		String value;
		value = this.button_type;
		return (value);
	}

	/*
	 * Attribute window_category
	 */
	public int get_window_category () {
		int value;
		value = this.window_category;
		return (value);
	}

	/*
	 * Attribute next_button
	 */
	public String get_next_button () {
		String value;
		value = this.next_button;
		return (value);
	}

	public void set_next_button (String next_button) {
		this.next_button = next_button;
	}

	/*
	 * Attribute is_focus_important
	 */
	public int get_is_focus_important () {
		int value;
		value = this.is_focus_important;
		return (value);
	}

	public void set_is_focus_important (int is_focus_important) {
		this.is_focus_important = is_focus_important;
	}

	/*
	 * Attribute event_name
	 */
	public String get_event_name () {
		String value;
		value = this.event_name;
		return (value);
	}

	public void set_event_name (String event_name) {
		this.event_name = event_name;
	}

	/*
	 * Set attributes of instance from a vector of Strings of length equal to the number of
	 * active attributes.
	 */
	public void setAttributes (Vector attributes) {
		Audit.audit (class_level, FILE, "setAttributes called for ButtonOpsInWindow");
		try {
			if (attributes != null && ! attributes.isEmpty ()) {
				int i = 0;
				this.button_type = (String) attributes.elementAt (i++);
				// A non-numeric string throws NumberFormatException, which escapes the catch and
				// leaves the earlier fields changed.
				this.window_category = Integer.parseInt ((String) attributes.elementAt (i++));
				this.next_button = (String) attributes.elementAt (i++);
				this.is_focus_important = Integer.parseInt ((String) attributes.elementAt (i++));
				this.event_name = (String) attributes.elementAt (i++);

				// if key is not yet initialized, do so now and add instance to table 
				if (_key == null) {
					_key = KEYLETTER + "_" + this.button_type + "_" + this.window_category;
					classInstancesTable.put (_key, this);
				}
			}
		} catch (ArrayIndexOutOfBoundsException ae) {
			Audit.error (FILE, "setAttributes called with incorrect number of parameters");
		}
	}

}
