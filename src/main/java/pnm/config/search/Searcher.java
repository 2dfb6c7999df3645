package pnm.config.search;

import java.util.Enumeration;
import java.util.Hashtable;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;

/**
 * A state machine object whose transitions come from the fsm table below; only getByKeys builds
 * "srchr_" keys, and since no code here sets _key, nothing here adds a Searcher to the table.
 */
public class Searcher extends PnmActiveObject implements Constants {
	// numeric value indicating the audit level for this class
	protected static int class_level = 101;
	// table keyletter for this class
	public static final String KEYLETTER = "srchr";
	// source file name used in audit messages
	public static final String FILE = "Searcher.java";
	// Hashtable used to store all instances of this class
	protected static Hashtable classInstancesTable = new Hashtable();
	// unique key assigned to an instance
	protected String _key;
	// status variable. Is instance still alive or not
	protected boolean _isAlive = true;
	// integer used to generate an internal id for an instance
	protected static int classInternalID = 0;

	// attributes
	protected Object srch_srvr_id;

	// find instance by name
	public static Searcher getByName(String name) {
		// The lookup needs the full key string, as getByKeys builds it.
		return (Searcher) classInstancesTable.get(name);
	}

	// get instance status
	public boolean getIsAlive() {
		return this._isAlive;
	}

	// delete given instance from class storage
	public static void delete(Object key) {
		String lookup_key = key.toString();
		Searcher obj = (Searcher) classInstancesTable.get(lookup_key);
		if (obj != null) {
			obj.delete();
		}
	}

	// delete current instance from class storage
	public void delete() {
		// _key is never assigned in this class, so here it is null, and Hashtable.remove(null)
		// throws NullPointerException after _isAlive has already been cleared.
		String lookup_key = this.toString();
		this._isAlive = false;
		classInstancesTable.remove(lookup_key);
	}

	// Synchronized method to generate internal id for new instances
	public synchronized static Integer getInternalID() {
		// Pre-increment, so starting from 0 the first id is 1.
		return new Integer(++classInternalID);
	}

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
	public static Searcher getByKeys(Object src_srv_id) {
		// Follows the same pattern as the other classes, e.g. server id 3 gives "srchr_3".
		String lookup_key = new StringBuffer().append("srchr_").append(
				src_srv_id).toString();
		return (Searcher) classInstancesTable.get(lookup_key);
	}

	// get key for this object
	public String toString() {
		return _key;
	}

	// get attributes' values

	public Object get_srch_srvr_id() {
		return this.srch_srvr_id;
	}

	// Default constructor
	public Searcher() {
	}

	// finite state machine transition matrix
	protected static String[][] fsm = {
			{ "Idle",
					"srchr2__create_instance_srchr",
					"Instance_Searcher_Creation" },
			{ "Idle", "srchr3__create_value_srchr", "Values_Searcher_Creation" },
			{ "Idle", "srchr5__user_selected_value", "Value_Selected" },
			{ "Idle", "srchr6__user_search", "Search" },
			{ "Values_Searcher_Creation", "srchr6__user_search", "Search" },
			{ "Idle", "srchr7__user_clear", "Clear" },
			{ "Idle", "srchr8__close", "Close" },
			{ "Value_Selected", "srchr8__close", "Close" },
			{ "Instance_Searcher_Creation", "srchr9__to_idle", "Idle" },
			{ "Search", "srchr9__to_idle", "Idle" },
			{ "Clear", "srchr9__to_idle", "Idle" },
			{ "Close", "srchr9__to_idle", "Idle" },
			{ "Instantiate", "srchr9__to_idle", "Idle" },
			{ "User_Search_Abort", "srchr9__to_idle", "Idle" },
			{ "Idle",
					"srchr10__user_abort_search",
					"User_Search_Abort" } };

	// set the current state and run the matching state method
	public void setState(String state, Object[] params) {
		// A deleted instance ignores state changes and only logs an error; the state stays the
		// same.
		if (this._isAlive) // if instance is alive
		{
			// The current state is recorded before its method runs, even when the name matches no
			// branch below.
			setCurrentState(state);

			// State names here must match the table's strings exactly, because equals is
			// case-sensitive; a null state throws NullPointerException.
			if (state.equals("Instance_Searcher_Creation")) {
				Instance_Searcher_Creation(params);
			} else if (state.equals("Idle")) {
				Idle(params);
			} else if (state.equals("Search")) {
				Search(params);
			} else if (state.equals("Value_Selected")) {
				Value_Selected(params);
			} else if (state.equals("Clear")) {
				Clear(params);
			} else if (state.equals("Values_Searcher_Creation")) {
				Values_Searcher_Creation(params);
			} else if (state.equals("Close")) {
				Close(params);
			} else if (state.equals("Instantiate")) {
				Instantiate(params);
			} else if (state.equals("User_Search_Abort")) {
				User_Search_Abort(params);
			}
		} else {
			Audit.error(FILE, new StringBuffer().append("Object ").append(this)
					.append(" is not alive!").toString()); // object doesn't
			// appear alive
		}
	}

	// start the FSM in the "Instantiate" state on a new thread
	public void start() {
		setFSM(fsm); // set the FSM
		// The create state must be set before the thread starts, since the thread's run method
		// reads it.
		this._createState = "Instantiate";
		this._thread = new Thread(this);
		this._thread.start();
	}

	/******************************************************************************************** 
		Method - syncStart - used to start FSM and instantiate object synchronously
		in the "Instantiate" state.
	********************************************************************************************/
	public void syncStart() {
		setFSM(fsm); // set the FSM
		this._createState = "Instantiate";
		// Runs the Instantiate state on the calling thread with null params, so the state methods
		// must handle null.
		setState(this._createState, null);
	}

	// State Methods
	public void Instance_Searcher_Creation(Object[] params) {
		Audit.audit(class_level, FILE,
				"entering STATE - Instance_Searcher_Creation");
	}

	public void Idle(Object[] params) {
		Audit.audit(class_level, FILE, "entering STATE - Idle");
	}

	public void Search(Object[] params) {
		Audit.audit(class_level, FILE, "entering STATE - Search");
	}

	public void Value_Selected(Object[] params) {
		Audit.audit(class_level, FILE, "entering STATE - Value_Selected");
	}

	public void Clear(Object[] params) {
		Audit.audit(class_level, FILE, "entering STATE - Clear");
	}

	public void Values_Searcher_Creation(Object[] params) {
		Audit.audit(class_level, FILE,
				"entering STATE - Values_Searcher_Creation");
	}

	public void Close(Object[] params) {
		Audit.audit(class_level, FILE, "entering STATE - Close");
	}

	public void Instantiate(Object[] params) {
		Audit.audit(class_level, FILE, "entering STATE - Instantiate");
	}

	public void User_Search_Abort(Object[] params) {
		Audit.audit(class_level, FILE, "entering STATE - User_Search_Abort");
	}
}
