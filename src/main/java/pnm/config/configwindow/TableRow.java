package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
TableRow class.
*/
public class TableRow implements Constants {
	// Audit class level 
	protected static int class_level  = 101;
	/**
	 * Prefix of every row registry key, kept apart from the "tfldspec" keys.
	 */
	public static final String KEYLETTER = "trow";    // class key letter
	public static final String FILE = "TableRow.java";
	/**
	 * Registry of live rows keyed by "trow_" plus row_id. Entries are removed only through
	 * delete().
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;
	//utility methods
	protected static int classInternalID = 0;
	// attributes
	protected Object row_id;		// ID of a row
	protected Object window_id;		// ID of a window that this table row belongs to
	protected Object group_id;		// ID of a table-group that this table row belongs to
	protected Object table_id;		// ID of a table that this table row belongs to
	protected String  group_name;	// name of a group that this row belongs to
	protected int is_a_new_row;
	protected int modified;
	protected int change_indicator;
	protected int row_state;
	protected int original_state;
	protected Object fields_modified;
	protected int row_index;	// position of a row in a vector of rows of a gui table

	/**
	 * Leaves _key null and does not register. setAttributes registers the row once row_id is
	 * known.
	 */
	public TableRow() {
		// empty
	}

	/**
	  * Constructor, Creates a TableRow object.
	  *
	  */
	public TableRow(Object p_row_id,
			Object p_window_id,
			Object p_group_id,
			Object p_table_id,
			String p_group_name,
			int p_is_a_new_row,
			int p_modified,
			int p_change_indicator,
			int p_row_state,
			int p_original_state,
			Object p_fields_modified,
			int p_row_index ) {

		// Set attributes
		row_id = p_row_id;
		window_id = p_window_id;
		group_id = p_group_id;
		table_id = p_table_id;
		group_name = p_group_name;
		is_a_new_row = p_is_a_new_row;
		modified = p_modified;
		change_indicator = p_change_indicator;
		row_state = p_row_state;
		original_state = p_original_state;
		fields_modified = p_fields_modified;
		row_index = p_row_index;

		// A row_id of 7 gives the key "trow_7". A repeated row_id replaces the earlier row in the
		// registry.
		_key = KEYLETTER + "_" + row_id;
		classInstancesTable.put(_key,this);
		
		// Audit creation of the instance
		Audit.audit( class_level, FILE, "constructor - row_id = " + row_id );
	}

	/**
	  * returns an instance with a given key
	  */
	public static TableRow getByName( String key ) {
		return (TableRow)classInstancesTable.get( key );
	}

		public boolean getIsAlive() {
		return _isAlive;
	}

	/**
	  * Deletes the TableRow having the specified key
	  * @param id key of instance to be deleted
	  */
	public static void delete( Object id ) {
		String key = id.toString();
		TableRow temp = (TableRow) classInstancesTable.get(key);
		if (temp!=null) temp.delete();
	}
		
	/**
	  * Deletes this TableRow object
	  */
	public void delete() {
		String key = toString();
		// The row's attributes, including row_index, are kept after deletion. Only the registry
		// entry and the alive flag change.
		_isAlive = false;		
		classInstancesTable.remove(key);
	}

	/**
	  * Return the next internal ID
	  */
	public static synchronized Integer getInternalID() {
		// Pre-increment, so the value returned is one more than the last value set or returned.
		return new Integer(++classInternalID);
	}

	public static synchronized void setInternalID( int i ) {
		classInternalID = i;
	}

	public static synchronized int getObjectCount() {
		return (classInstancesTable.size());
	}

	public static Enumeration getInstances() {
		return (classInstancesTable.elements());
	}

	/**
	  * Return an object with a given key
	  */
	public static TableRow getByKeys( Object row_id ) {
		String key = KEYLETTER  + "_" + row_id;
		return (TableRow) classInstancesTable.get( key );
	}

	/**
	  * Return object's name
	  */
	public String toString() {
		return _key;	
	}

	/**
	 * 
	 * gets the row_id attribute.
	 *
	 */
	public Object get_row_id() {
		return row_id;
	}

	/**
	 * 
	 * gets the window_id attribute.
	 *
	 */
	public Object get_window_id() {
		return window_id;
	}

	/**
	 * 
	 * sets the window_id attribute.
	 *
	 */
	public void set_window_id(Object p_window_id) {
		window_id = p_window_id;
	}

	/**
	 * 
	 * gets the group_id attribute.
	 *
	 */
	public Object get_group_id() {
		return group_id;
	}

	/**
	 * 
	 * sets the group_id attribute.
	 *
	 */
	public void set_group_id(Object p_group_id) {
		group_id = p_group_id;
	}

	/**
	 * 
	 * gets the table_id attribute.
	 *
	 */
	public Object get_table_id() {
		return table_id;
	}

	/**
	 * 
	 * sets the table_id attribute.
	 *
	 */
	public void set_table_id(Object p_table_id) {
		table_id = p_table_id;
	}

	/**
	 * 
	 * gets the group_name attribute.
	 *
	 */
	public String  get_group_name() {
		return group_name;
	}

	/**
	 * 
	 * sets the group_name attribute.
	 *
	 */
	public void set_group_name(String p_group_name) {
		group_name = p_group_name;
	}

	/**
	 * 
	 * gets the is_a_new_row attribute.
	 *
	 */
	public int get_is_a_new_row() {
		return is_a_new_row;
	}

	/**
	 * 
	 * sets the is_a_new_row attribute.
	 *
	 */
	public void set_is_a_new_row(int p_is_a_new_row) {
		is_a_new_row = p_is_a_new_row;
	}

	/**
	 * 
	 * gets the modified attribute.
	 *
	 */
	public int get_modified() {
		return modified;
	}

	/**
	 * 
	 * sets the modified attribute.
	 *
	 */
	public void set_modified(int p_modified) {
		modified = p_modified;
	}

	/**
	 * 
	 * gets the change_indicator attribute.
	 *
	 */
	public int get_change_indicator() {
		return change_indicator;
	}

	/**
	 * 
	 * sets the change_indicator attribute.
	 *
	 */
	public void set_change_indicator(int p_change_indicator) {
		change_indicator = p_change_indicator;
	}

	/**
	 * 
	 * gets the row_state attribute.
	 *
	 */
	public int get_row_state() {
		return row_state;
	}

	/**
	 * 
	 * sets the row_state attribute.
	 *
	 */
	public void set_row_state(int p_row_state) {
		row_state = p_row_state;
	}

	/**
	 * 
	 * gets the original_state attribute.
	 *
	 */
	public int get_original_state() {
		return original_state;
	}

	/**
	 * 
	 * sets the original_state attribute.
	 *
	 */
	public void set_original_state(int p_original_state) {
		original_state = p_original_state;
	}

	/**
	 * 
	 * gets the fields_modified attribute.
	 *
	 */
	public Object get_fields_modified() {
		return fields_modified;
	}

	/**
	 * 
	 * sets the fields_modified attribute.
	 *
	 */
	public void set_fields_modified(Object p_fields_modified) {
		fields_modified = p_fields_modified;
	}

	/**
	 * 
	 * gets the row_index attribute.
	 *
	 */
	public int get_row_index() {
		return row_index;
	}

	/**
	 * 
	 * sets the row_index attribute.
	 *
	 */
	public void set_row_index(int p_row_index) {
		row_index = p_row_index;
	}

	/**
	  * Set values of all attributes of this class by using attribute values from attrs Vector
	  *
	  * @param attrs Vector of attributes
	  */
	public void setAttributes( Vector attrs ) {
		Audit.audit(class_level, FILE, "setAttributes called for TableRow");
		if ((attrs != null) && (!attrs.isEmpty())) {
			int i = 0;
			try {
				row_id = (String)attrs.elementAt(i++);
				window_id = (String)attrs.elementAt(i++);
				group_id = (String)attrs.elementAt(i++);
				table_id = (String)attrs.elementAt(i++);
				group_name = (String)attrs.elementAt(i++);
				// Integer fields must parse as decimal. A NumberFormatException or
				// ClassCastException escapes this method, and the fields set before it keep their
				// new values.
				is_a_new_row = Integer.parseInt((String)attrs.elementAt(i++));
				modified = Integer.parseInt((String)attrs.elementAt(i++));
				change_indicator = Integer.parseInt((String)attrs.elementAt(i++));
				row_state = Integer.parseInt((String)attrs.elementAt(i++));
				original_state = Integer.parseInt((String)attrs.elementAt(i++));
				fields_modified = (String)attrs.elementAt(i++);
				row_index = Integer.parseInt((String)attrs.elementAt(i++));


				// Register under the id if no key has been set yet
				if (_key==null) {
					_key = KEYLETTER + "_" + row_id;
					classInstancesTable.put(_key,this);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				Audit.error(FILE,"setAttributes called with incorrect number of parameters");	
			}
		}
	}	
}
