package pnm.config.search;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Each instance made by the full constructor, or keyed by setAttributes, is held in a static table
 * under "vsrchwin_" plus search_win_id until delete is called on it.
 */
public class ValuesSearchWindow implements Constants {
	// numeric value indicating the audit level for this class
	protected static int class_level = 101;
	// table keyletter for this class
	public static final String KEYLETTER = "vsrchwin";
	// source file name used in audit messages
	public static final String FILE = "ValuesSearchWindow.java";
	// Hashtable used to store all instances of this class
	protected static Hashtable classInstancesTable = new Hashtable();
	// unique key assigned to an instance
	protected String _key;
	// status variable. Is instance still alive or not
	protected boolean _isAlive = true;
	// integer used to generate an internal id for an instance
	protected static int classInternalID = 0;

	// attributes
	protected Object search_win_id;
	protected Object srch_srvr_id;
	protected Object container_id;
	protected String values_group_name;
	protected Object window_group_id;
	protected String class_name;
	protected Object requestor_id;
	protected String special_sql_criteria;
	protected int type;
	protected String dynamic_sql;
	protected String field_list;
	protected String static_count_sql_criteria;

	// Default constructor
	public ValuesSearchWindow() {
	}

	// Class constructor
	public ValuesSearchWindow(Object search_win_id, Object srch_srvr_id,
			Object container_id, String values_group_name,
			Object window_group_id, String class_name, Object requestor_id,
			String special_sql_criteria, int type, String dynamic_sql,
			String field_list, String static_count_sql_criteria) {
		// set attributes
		this.search_win_id = search_win_id;
		this.srch_srvr_id = srch_srvr_id;
		this.container_id = container_id;
		this.values_group_name = values_group_name;
		this.window_group_id = window_group_id;
		this.class_name = class_name;
		this.requestor_id = requestor_id;
		this.special_sql_criteria = special_sql_criteria;
		this.type = type;
		this.dynamic_sql = dynamic_sql;
		this.field_list = field_list;
		this.static_count_sql_criteria = static_count_sql_criteria;

		// build key
		this._key = new StringBuffer().append("vsrchwin_").append(
				this.search_win_id).toString();

		// store instance in class hashtable
		this.classInstancesTable.put(this._key, this);
		Audit.audit(class_level, FILE,
				new StringBuffer().append("constructor - search_win_id = ")
						.append(this.search_win_id).toString());
	}

	// find instance by name
	public static ValuesSearchWindow getByName(String name) {
		// Expects the full key including the "vsrchwin_" prefix; use getByKeys for a bare
		// search_win_id.
		return (ValuesSearchWindow) classInstancesTable.get(name);
	}

	// get instance status
	public boolean getIsAlive() {
		return this._isAlive;
	}

	// delete given instance from class storage
	public static void delete(Object key) {
		// Any object whose toString gives the key works, including the window itself; a null key
		// throws NullPointerException.
		String lookup_key = key.toString();
		ValuesSearchWindow obj = (ValuesSearchWindow) classInstancesTable
				.get(lookup_key);
		if (obj != null) {
			obj.delete();
		}
	}

	// delete current instance from class storage
	public void delete() {
		// A window made by the default constructor and never keyed has a null _key, and the remove
		// then throws NullPointerException.
		String lookup_key = this.toString();
		this._isAlive = false;
		classInstancesTable.remove(lookup_key);
	}

	// Synchronized method to generate internal id for new instances
	public synchronized static Integer getInternalID() {
		// Pre-increment, so starting from 0 the first id is 1.
		return new Integer(++classInternalID);
	}

	/**
	 * Sets the counter directly; the next getInternalID returns new_id + 1.
	 */
	public synchronized static void setInternalID(int new_id) {
		classInternalID = new_id;
	}

	// return number of instances of this class
	public synchronized static int getObjectCount() {
		return classInstancesTable.size();
	}

	// return class instances
	public static Enumeration getInstances() {
		return classInstancesTable.elements();
	}

	// get keys to the object
	public static ValuesSearchWindow getByKeys(Object id) {
		// The id is a search_win_id, e.g. 4 gives "vsrchwin_4", which matches the constructor's
		// key.
		String lookup_key = new StringBuffer().append("vsrchwin_").append(id)
				.toString();
		return (ValuesSearchWindow) classInstancesTable.get(lookup_key);
	}

	// get key for this object
	public String toString() {
		return _key;
	}

	// get attributes' values

	public Object get_search_win_id() {
		return this.search_win_id;
	}

	public Object get_srch_srvr_id() {
		return this.srch_srvr_id;
	}

	// set attributes' values

	public void set_srch_srvr_id(Object val) {
		this.srch_srvr_id = val;
	}

	public Object get_container_id() {
		return this.container_id;
	}

	// set attributes' values

	public void set_container_id(Object val) {
		this.container_id = val;
	}

	public String get_values_group_name() {
		return this.values_group_name;
	}

	// set attributes' values

	public void set_values_group_name(String val) {
		this.values_group_name = val;
	}

	public Object get_window_group_id() {
		return this.window_group_id;
	}

	// set attributes' values

	public void set_window_group_id(Object val) {
		this.window_group_id = val;
	}

	public String get_class_name() {
		return this.class_name;
	}

	// set attributes' values

	public void set_class_name(String val) {
		this.class_name = val;
	}

	public Object get_requestor_id() {
		return this.requestor_id;
	}

	// set attributes' values

	public void set_requestor_id(Object val) {
		this.requestor_id = val;
	}

	public String get_special_sql_criteria() {
		return this.special_sql_criteria;
	}

	// set attributes' values

	public void set_special_sql_criteria(String val) {
		this.special_sql_criteria = val;
	}

	public int get_type() {
		return this.type;
	}

	// set attributes' values

	public void set_type(int val) {
		this.type = val;
	}

	public String get_dynamic_sql() {
		return this.dynamic_sql;
	}

	// set attributes' values

	public void set_dynamic_sql(String val) {
		this.dynamic_sql = val;
	}

	public String get_field_list() {
		return this.field_list;
	}

	// set attributes' values

	public void set_field_list(String val) {
		this.field_list = val;
	}

	public String get_static_count_sql_criteria() {
		return this.static_count_sql_criteria;
	}

	// set attributes' values

	public void set_static_count_sql_criteria(String val) {
		this.static_count_sql_criteria = val;
	}

	// set attributes from a vector of string values
	public void setAttributes(Vector values) {
		Audit.audit(class_level, FILE,
				"setAttributes called for ValuesSearchWindow");
		if ((values != null) && (!values.isEmpty())) {
			int index = 0;
			try {
				// Twelve elements are read in this fixed order, which matches the constructor's
				// parameter order; each must be a String.
				this.search_win_id = (String) values.elementAt(index++);
				// The id fields are declared as Object, but after this method they hold Strings,
				// so comparisons against other id types fail.
				this.srch_srvr_id = (String) values.elementAt(index++);
				this.container_id = (String) values.elementAt(index++);
				this.values_group_name = (String) values.elementAt(index++);
				this.window_group_id = (String) values.elementAt(index++);
				this.class_name = (String) values.elementAt(index++);
				this.requestor_id = (String) values.elementAt(index++);
				this.special_sql_criteria = (String) values.elementAt(index++);
				// A non-numeric type throws NumberFormatException, which is not caught; the eight
				// fields already assigned keep their new values.
				this.type = Integer.parseInt((String) values
						.elementAt(index++));
				this.dynamic_sql = (String) values.elementAt(index++);
				this.field_list = (String) values.elementAt(index++);
				this.static_count_sql_criteria = (String) values
						.elementAt(index++);

				// update _key when key attributes are valid
				if (this._key == null) {
					// generate a key for this object
					this._key = new StringBuffer().append("vsrchwin_").append(
							this.search_win_id).toString();

					// store instance in class hashtable
					classInstancesTable.put(this._key, this);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// A short vector leaves a partial update, and a new instance stays out of the
				// table.
				Audit.error(FILE,
						"setAttributes called with incorrect number of parameters");
			}
		}
	}
}
