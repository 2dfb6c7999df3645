/*
 * Holds one database request's settings (SQL text, field and value lists, request type, token,
 * three event names and a row limit) and keeps registered instances in a static Hashtable under
 * "dbreq_" plus the request id. An object is registered either by the full constructor or, if made
 * with the no-arg constructor, by the first setAttributes call that reads its whole list. Lookups
 * go through getByName with the full key or getByKeys with a bare id. delete marks an object dead
 * and drops its entry, and a separate synchronized counter hands out sequential internal ids
 * unrelated to the keys.
 */
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public  class DBRequest implements Constants
{
	/**
	 *
	 * Class to create, modify and delete DBRequest objects from the
	 * DbRequest table.
	 */

	// Constants
	protected static int    class_level = 101;
	/**
	 * Prefix of every registry key: the request with request_id 7 is stored as "dbreq_7", and
	 * getByKeys rebuilds the same string from a bare id.
	 */
	public  static final String KEYLETTER = "dbreq";
	public  static final String FILE = "DBRequest.java";

	/**
	 * Static, so one table serves every DBRequest in the process; registering a second object
	 * under a key already present replaces the first in the table, while the replaced object keeps
	 * _isAlive true.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();
	protected String      _key;
	protected boolean     _isAlive = true;

	protected static int classInternalID = 0;
	// Class instance variables
	protected Object request_id;
	protected Object window_id;
	protected String sql_string;
	protected String field_list;
	protected String value_list;
	protected int    request_type;
	protected String token;
	protected String success_event;
	protected String failure_event;
	protected String query_done_event;
	protected int    max_rows_to_fetch;

	// Public constructor
	public DBRequest()
	{
	}
	// Constructor from all attributes
	public DBRequest(
		Object request_id,
		Object window_id,
		String sql_string,
		String field_list,
		String value_list,
		int    request_type,
		String token,
		String success_event,
		String failure_event,
		String query_done_event,
		int    max_rows_to_fetch)
	{
		this.request_id = request_id;
		this.window_id = window_id;
		this.sql_string = sql_string;
		this.field_list = field_list;
		this.value_list = value_list;
		this.request_type = request_type;
		this.token = token;
		this.success_event = success_event;
		this.failure_event = failure_event;
		this.query_done_event = query_done_event;
		this.max_rows_to_fetch = max_rows_to_fetch;
		// The key is built once from request_id; a later setAttributes call assigns request_id
		// again but leaves this key and the table entry unchanged.
		this._key = KEYLETTER + "_" + this.request_id;
		classInstancesTable.put(_key,this);
		Audit.audit(class_level,FILE,"constructor - request_id = "+this.request_id);

	}
	// getByName : find the object with a given tostring value
	public static DBRequest getByName(String key)
	{
		return (DBRequest)classInstancesTable.get(key);
	}
	public boolean getIsAlive()
	{
		return _isAlive;
	}
	// delete : delete this object where the key equals "key"
	public static void delete(Object key) {
		// Takes the full key such as "dbreq_7", not a bare request id; passing a DBRequest itself
		// also works because toString returns its key. A key not in the table is ignored.
		String idKey = key.toString();
		DBRequest object = (DBRequest)classInstancesTable.get(idKey);
		if (object != null) {
			object.delete();
		}
	}
	public void delete()
	{
		// Requires a key: for an object never registered this is null, and Hashtable rejects a
		// null key with NullPointerException after _isAlive has already been cleared.
		String classKey = this.toString();
		_isAlive = false;
		classInstancesTable.remove(classKey);
	}
	public synchronized static Integer getInternalID() {
		// Pre-increment, so the first call returns 1, and after setInternalID(40) the next call
		// returns 41.
		int internalID = ++classInternalID;
		Integer id = new Integer(internalID);
		return id;
	}
	public synchronized static void setInternalID(int newID) {
		classInternalID = newID;
	}
	public synchronized static int getObjectCount() {

		return classInstancesTable.size();
	}
	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}
	public static DBRequest getByKeys(Object request_id)
	{
		String key = KEYLETTER + "_" + request_id;
		return (DBRequest)classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}
	public Object get_request_id() {
		return request_id;
	}

	public Object get_window_id() {
		return window_id;
	}
	public void set_window_id(Object updatedWindow_id) {
		window_id = updatedWindow_id;
	}

	public String get_sql_string() {
		return sql_string;
	}
	public void set_sql_string(String updatedSql_string) {
		sql_string = updatedSql_string;
	}

	public String get_field_list() {
		return field_list;
	}
	public void set_field_list(String updatedField_list) {
		field_list = updatedField_list;
	}

	public String get_value_list() {
		return value_list;
	}
	public void set_value_list(String updatedValue_list) {
		value_list = updatedValue_list;
	}

	public int get_request_type() {
		return request_type;
	}
	public void set_request_type(int updatedRequest_type) {
		request_type = updatedRequest_type;
	}

	public String get_token() {
		return token;
	}
	public void set_token(String updatedToken) {
		token = updatedToken;
	}

	public String get_success_event() {
		return success_event;
	}
	public void set_success_event(String updatedSuccess_event) {
		success_event = updatedSuccess_event;
	}

	public String get_failure_event() {
		return failure_event;
	}
	public void set_failure_event(String updatedFailure_event) {
		failure_event = updatedFailure_event;
	}

	public String get_query_done_event() {
		return query_done_event;
	}
	public void set_query_done_event(String updatedQuery_done_event) {
		query_done_event = updatedQuery_done_event;
	}

	public int get_max_rows_to_fetch() {
		return max_rows_to_fetch;
	}
	public void set_max_rows_to_fetch(int updatedMax_rows_to_fetch) {
		max_rows_to_fetch = updatedMax_rows_to_fetch;
	}

	public void setAttributes(Vector attValues)
	{
		Audit.audit(class_level,FILE,"setAttributes called for DBRequest");
		if (	(attValues == null)
			||	(attValues.isEmpty()))
		{
			return; // No attributes given
		}
		int i = 0;
		try
		{
			// Expects at least eleven String elements in the full constructor's order; the two int
			// settings are parsed from text, so "3" gives request_type 3.
			request_id = (String)attValues.elementAt(i++);
			window_id = (String)attValues.elementAt(i++);
			sql_string = (String)attValues.elementAt(i++);
			field_list = (String)attValues.elementAt(i++);
			value_list = (String)attValues.elementAt(i++);
			request_type = Integer.parseInt((String)attValues.elementAt(i++));
			token = (String)attValues.elementAt(i++);
			success_event = (String)attValues.elementAt(i++);
			failure_event = (String)attValues.elementAt(i++);
			query_done_event = (String)attValues.elementAt(i++);
			max_rows_to_fetch = Integer.parseInt((String)attValues.elementAt(i++));
			// Registers only an object without a key, so repeating the call on a registered
			// request updates its fields but not its table entry.
			if (_key == null)
			{
				_key = KEYLETTER + "_" + request_id;
				classInstancesTable.put(_key,this);
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// A shorter list keeps the fields assigned so far and skips registration; a non-String
			// element or unparsable number throws past this handler, which catches only
			// ArrayIndexOutOfBoundsException.
			Audit.error(FILE,"setAttributes called with incorrect number of parameters");
		}
	}
}
