/*
 * Models a configuration window as a state machine whose live instances are kept in a static table
 * keyed by name. A transition table lists, for each current state and event, the next state, and
 * the same event can lead to different states from different sources. setState records the state
 * entered and runs its handler, and every handler here only writes an audit entry. start hands the
 * table to the inherited machinery and runs the object on a new thread from Creation, while
 * syncStart enters Creation on the caller's thread. Once delete has run, setState refuses all
 * further state changes.
 */
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;

/**
 * start passes this to new Thread, so PnmActiveObject must be Runnable; the run loop, setFSM,
 * setCurrentState, _createState and _thread all come from it.
 */
public class Window extends PnmActiveObject implements Constants{

    /**
     * Level argument given to Audit.audit by every state handler, so raising or lowering it
     * changes how much of this class's state tracing is logged.
     */
    protected static int class_level = 101;
    /**
     * Same prefix that getByKeys writes as a literal, so names built from either form agree.
     */
    public static final String KEYLETTER = "win";
    /**
     * Source tag passed to Audit by each handler and by the error in setState.
     */
    public static final String FILE = "Window.java";

    /**
     * Shared by all Window objects: maps a name, the value toString returns, to its instance.
     * Hashtable rejects null keys, and its methods lock one at a time, so a get followed by
     * another call is not atomic.
     */
    protected static Hashtable classInstancesTable = new Hashtable();
    /**
     * Registry name of this object: toString returns it and delete removes by it, so changing it
     * after registration leaves the entry filed under the old name.
     */
    protected String _key;
    /**
     * Starts true; delete clears it and nothing here sets it back, so a deleted object can still
     * be read through getters but setState only logs an error.
     */
    protected boolean _isAlive = true;

    /**
     * Last ID handed out, read and written only inside synchronized static methods, so every
     * access shares the class lock.
     */
    protected static int classInternalID = 0;


    /**
     * getByKeys looks up the name "win_" + window_id, e.g. window_id 7 gives "win_7".
     */
    protected Object window_id;
    protected int window_category;
    protected Object requestor_id;
    protected String window_name;
    protected String agent_ip_address;
    protected String instance_id;
    protected String region;
    protected int window_state;
    protected int modified;
    protected String key_DB_table;
    protected Object interval_timer;
    protected int mode;
    protected int request_pending;
    protected int table_rows_to_save;
    protected int DB_transaction_open;
    protected int window_has_error;
    protected Object parent_panel_id;
    protected int building_window;
    protected int populating_window;
    protected String select_SQL_for_update_all;
    protected int do_SNMP;
    protected int do_XML;

    /**
     * Returns the registered instance, or null if none is filed under that name; a null name
     * throws NullPointerException because Hashtable forbids null keys.
     */
    public static Window getByName(String _name) {
        return (Window)classInstancesTable.get(_name);
    }

    public boolean getIsAlive() {
        return _isAlive;
    }

    /**
     * Looks up by obj.toString(), so obj can be the Window itself or its name as a String; an
     * unregistered name is ignored, and a null obj throws NullPointerException.
     */
    public static void delete(Object obj) {
        String _name = obj.toString();
        Window inst = (Window)classInstancesTable.get(_name);
        if (inst != null)
            inst.delete();
    }

    /**
     * Marks the object dead before removing it, so any reference still held elsewhere is rejected
     * by setState even though the registry no longer lists it.
     */
    public void delete() {
        String _name = this.toString();
        _isAlive = false;

        classInstancesTable.remove(_name);
    }

    /**
     * Pre-increment: with the counter at 0 the first call returns 1, the next 2; after
     * setInternalID(50) the next call returns 51. Past Integer.MAX_VALUE the int wraps to
     * Integer.MIN_VALUE.
     */
    public static synchronized Integer getInternalID() {
        return new Integer(++classInternalID);
    }

    /**
     * Sets the last ID issued, not the next one: the following getInternalID returns id + 1.
     */
    public static synchronized void setInternalID(int id) {
        classInternalID = id;
    }

    /**
     * Counts only currently registered entries; deleted instances have been removed and are not
     * counted.
     */
    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    }

    /**
     * Enumerates the table's current values in no defined order.
     */
    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    }
    public static Window getByKeys(Object window_id) {

        // A null window_id is concatenated as "null", giving the lookup name "win_null" rather
        // than an exception.
        String _name = "win" + "_" + window_id;
        Window inst = (Window)classInstancesTable.get(_name);
        return inst;
    }

    /**
     * Doubles as the registry key, so getByName, static delete and instance delete all depend on
     * this value.
     */
    public String toString() {
        return _key;
    }


    public Object get_window_id() {
        return window_id;
    }

    public int get_window_category() {
        return window_category;
    }

    public void set_window_category(int window_category) {
        this.window_category = window_category;
    }

    public Object get_requestor_id() {
        return requestor_id;
    }

    public void set_requestor_id(Object requestor_id) {
        this.requestor_id = requestor_id;
    }

    public String get_window_name() {
        return window_name;
    }

    public void set_window_name(String window_name) {
        this.window_name = window_name;
    }

    public String get_agent_ip_address() {
        return agent_ip_address;
    }

    public void set_agent_ip_address(String agent_ip_address) {
        this.agent_ip_address = agent_ip_address;
    }

    public String get_instance_id() {
        return instance_id;
    }

    public void set_instance_id(String instance_id) {
        this.instance_id = instance_id;
    }

    public String get_region() {
        return region;
    }

    public void set_region(String region) {
        this.region = region;
    }

    public int get_window_state() {
        return window_state;
    }

    /**
     * Plain int field, separate from the machine's current state set through setCurrentState in
     * setState; changing it triggers no transition.
     */
    public void set_window_state(int window_state) {
        this.window_state = window_state;
    }

    public int get_modified() {
        return modified;
    }

    public void set_modified(int modified) {
        this.modified = modified;
    }

    public String get_key_DB_table() {
        return key_DB_table;
    }

    public void set_key_DB_table(String key_DB_table) {
        this.key_DB_table = key_DB_table;
    }

    public Object get_interval_timer() {
        return interval_timer;
    }

    /**
     * Stored as a plain Object with no type check; callers must agree on what it holds.
     */
    public void set_interval_timer(Object interval_timer) {
        this.interval_timer = interval_timer;
    }

    public int get_mode() {
        return mode;
    }

    public void set_mode(int mode) {
        this.mode = mode;
    }

    public int get_request_pending() {
        return request_pending;
    }

    public void set_request_pending(int request_pending) {
        this.request_pending = request_pending;
    }

    public int get_table_rows_to_save() {
        return table_rows_to_save;
    }

    public void set_table_rows_to_save(int table_rows_to_save) {
        this.table_rows_to_save = table_rows_to_save;
    }

    public int get_DB_transaction_open() {
        return DB_transaction_open;
    }

    public void set_DB_transaction_open(int DB_transaction_open) {
        this.DB_transaction_open = DB_transaction_open;
    }

    public int get_window_has_error() {
        return window_has_error;
    }

    public void set_window_has_error(int window_has_error) {
        this.window_has_error = window_has_error;
    }

    public Object get_parent_panel_id() {
        return parent_panel_id;
    }

    public void set_parent_panel_id(Object parent_panel_id) {
        this.parent_panel_id = parent_panel_id;
    }

    public int get_building_window() {
        return building_window;
    }

    public void set_building_window(int building_window) {
        this.building_window = building_window;
    }

    public int get_populating_window() {
        return populating_window;
    }

    public void set_populating_window(int populating_window) {
        this.populating_window = populating_window;
    }

    public String get_select_SQL_for_update_all() {
        return select_SQL_for_update_all;
    }

    /**
     * Stored as given; nothing in this class builds, checks or runs the SQL text.
     */
    public void set_select_SQL_for_update_all(String select_SQL_for_update_all) {
        this.select_SQL_for_update_all = select_SQL_for_update_all;
    }

    public int get_do_SNMP() {
        return do_SNMP;
    }

    public void set_do_SNMP(int do_SNMP) {
        this.do_SNMP = do_SNMP;
    }

    public int get_do_XML() {
        return do_XML;
    }

    public void set_do_XML(int do_XML) {
        this.do_XML = do_XML;
    }

    // State transitions: {current state, event, next state}
    protected static String[][] fsm = {
        {"Populate_Key_Fields", "win3__get_database_fields", "Get_Database_Fields"},
        {"Get_Next_Database_Fields", "win3__get_database_fields", "Get_Database_Fields"},
        {"Populate_Key_Fields", "win4__get_snmp_fields", "Get_SNMP_Fields"},
        {"Get_Next_Database_Fields", "win4__get_snmp_fields", "Get_SNMP_Fields"},
        {"Creation", "win5__populate_key_fields", "Populate_Key_Fields"},
        {"Clear_All_Fields", "win5__populate_key_fields", "Populate_Key_Fields"},
        {"Get_Database_Fields", "win6__database_table_done", "Get_Next_Database_Fields"},
        {"Apply_Changes", "win6__database_table_done", "Update_Next_Database_Table"},
        {"Update_Database_Table", "win6__database_table_done", "Update_Next_Database_Table"},
        {"Update_Next_Database_Table", "win6__database_table_done", "Update_Next_Database_Table"},
        {"Populate_Fields_With_Result", "win6__database_table_done", "Get_Next_Database_Fields"},
        {"Table_Row_Saved", "win6__database_table_done", "Update_Next_Database_Table"},
        {"Table_Row_Save_Failed", "win6__database_table_done", "Update_Next_Database_Table"},
        {"Insert_Database_Table", "win6__database_table_done", "Update_Next_Database_Table"},
        {"Delete_Database_Table", "win6__database_table_done", "Update_Next_Database_Table"},
        {"Get_SNMP_Fields", "win7__SNMP_done", "Read_XML_Data"},
        {"Set_SNMP_Fields", "win7__SNMP_done", "Write_XML_Data"},
        {"Populate_Fields_With_Result", "win7__SNMP_done", "Read_XML_Data"},
        {"Allow_User_Input", "win8__user_apply", "Apply_Changes"},
        {"Apply_Changes", "win9__update_database_table", "Update_Database_Table"},
        {"Update_Next_Database_Table", "win9__update_database_table", "Update_Database_Table"},
        {"Apply_Changes", "win42__insert_database_table", "Insert_Database_Table"},
        {"Update_Next_Database_Table", "win42__insert_database_table", "Insert_Database_Table"},
        {"Apply_Changes", "win43__delete_database_table", "Delete_Database_Table"},
        {"Update_Next_Database_Table", "win43__delete_database_table", "Delete_Database_Table"},
        {"Apply_Changes", "win10__apply_done", "Allow_User_Input"},
        {"Revert_Changes", "win10__apply_done", "Allow_User_Input"},
        {"Clear_All_Fields", "win10__apply_done", "Set_UI_States"},
        {"Close_Window", "win10__apply_done", "Allow_User_Input"},
        {"Clear_Key_Fields", "win10__apply_done", "Set_UI_States"},
        {"Set_UI_States", "win10__apply_done", "Allow_User_Input"},
        {"DB_Rollback", "win10__apply_done", "Error_Handling"},
        {"Change_Table_Row_State", "win10__apply_done", "Allow_User_Input"},
        {"Apply_Changes", "win11__set_SNMP_fields", "Set_SNMP_Fields"},
        {"Update_Next_Database_Table", "win11__set_SNMP_fields", "Set_SNMP_Fields"},
        {"Allow_User_Input", "win12__user_revert", "Revert_Changes"},
        {"Allow_User_Input", "win13__user_exit", "Confirm_Exit_Window"},
        {"Confirm_Exit_Window", "win13__user_exit", "Close_Window"},
        {"Error_Handling", "win13__user_exit", "Close_Window"},
        {"Confirm_Exit_Window", "win14__cancel_exit", "Allow_User_Input"},
        {"Get_Database_Fields", "win15__database_request_error", "Error_Handling"},
        {"Apply_Changes", "win15__database_request_error", "DB_Rollback"},
        {"Update_Database_Table", "win15__database_request_error", "DB_Rollback"},
        {"Update_Next_Database_Table", "win15__database_request_error", "DB_Rollback"},
        {"Table_Row_Saved", "win15__database_request_error", "DB_Rollback"},
        {"Table_Row_Save_Failed", "win15__database_request_error", "DB_Rollback"},
        {"Insert_Database_Table", "win15__database_request_error", "DB_Rollback"},
        {"Delete_Database_Table", "win15__database_request_error", "DB_Rollback"},
        {"Get_SNMP_Fields", "win17__user_cancel", "Abort"},
        {"Allow_User_Input", "win17__user_cancel", "Abort"},
        {"Set_SNMP_Fields", "win17__user_cancel", "Abort"},
        {"Get_SNMP_Fields", "win20__SNMP_request_error", "Error_Handling"},
        {"Set_SNMP_Fields", "win20__SNMP_request_error", "Error_Handling"},
        {"Error_Handling", "win23__user_continue", "Allow_User_Input"},
        {"Abort", "win27__Abort_Done", "Allow_User_Input"},
        {"Get_Database_Fields", "win34__query_result", "Populate_Fields_With_Result"},
        {"Get_SNMP_Fields", "win34__query_result", "Populate_Fields_With_Result"},
        {"Populate_Fields_With_Result", "win34__query_result", "Populate_Fields_With_Result"},
        {"Get_Field_Value", "win34__query_result", "Populate_Fields_With_Result"},
        {"Read_XML_Data", "win34__query_result", "Populate_Fields_With_Result"},
        {"Add_Dynamic_Table_Row", "win34__query_result", "Populate_Fields_With_Result"},
        {"Allow_User_Input", "win35__user_values", "Get_Field_Value"},
        {"Populate_Fields_With_Result", "win37__values_done", "Allow_User_Input"},
        {"Get_Field_Value", "win37__values_done", "Allow_User_Input"},
        {"Add_Dynamic_Table_Row", "win37__values_done", "Allow_User_Input"},
        {"Allow_User_Input", "win38__reset", "Clear_All_Fields"},
        {"Update_Database_Table", "win39__table_row_saved", "Table_Row_Saved"},
        {"Table_Row_Saved", "win39__table_row_saved", "Table_Row_Saved"},
        {"Table_Row_Save_Failed", "win39__table_row_saved", "Table_Row_Saved"},
        {"Insert_Database_Table", "win39__table_row_saved", "Table_Row_Saved"},
        {"Update_Database_Table", "win40__table_row_save_failed", "Table_Row_Save_Failed"},
        {"Table_Row_Saved", "win40__table_row_save_failed", "Table_Row_Save_Failed"},
        {"Table_Row_Save_Failed", "win40__table_row_save_failed", "Table_Row_Save_Failed"},
        {"Insert_Database_Table", "win40__table_row_save_failed", "Table_Row_Save_Failed"},
        {"Read_XML_Data", "win45__file_operation_error", "Error_Handling"},
        {"Write_XML_Data", "win45__file_operation_error", "Error_Handling"},
        {"Populate_Fields_With_Result", "win46__file_operation_done", "Clear_Key_Fields"},
        {"Read_XML_Data", "win46__file_operation_done", "Clear_Key_Fields"},
        {"Write_XML_Data", "win46__file_operation_done", "Clear_Key_Fields"},
        {"Allow_User_Input", "win47__add_table_row", "Add_Dynamic_Table_Row"},
        {"Allow_User_Input", "win48__table_row_state_changed", "Change_Table_Row_State"}
    };

    /**
     * Enters the named state directly; this method does not consult the fsm table, so the caller
     * or the inherited machinery must have chosen a valid next state.
     */
    public void setState(String state, Object[] args) {
        if (_isAlive) {
                // Runs before the handler so the handler already sees the new current state. An
                // unknown name still becomes the current state, with no handler run; a null name
                // is passed here and then throws NullPointerException at the first equals.
                setCurrentState(state);
            // Exact, case-sensitive match. Adding a state needs a branch here, a handler method
            // and rows in the fsm table, or it can be entered but do nothing.
            if (state.equals("Creation")) {
                Creation (args);
            }
            else if (state.equals("Populate_Key_Fields")) {
                Populate_Key_Fields (args);
            }
            else if (state.equals("Get_Database_Fields")) {
                Get_Database_Fields (args);
            }
            else if (state.equals("Get_SNMP_Fields")) {
                Get_SNMP_Fields (args);
            }
            else if (state.equals("Get_Next_Database_Fields")) {
                Get_Next_Database_Fields (args);
            }
            else if (state.equals("Allow_User_Input")) {
                Allow_User_Input (args);
            }
            else if (state.equals("Apply_Changes")) {
                Apply_Changes (args);
            }
            else if (state.equals("Update_Database_Table")) {
                Update_Database_Table (args);
            }
            else if (state.equals("Update_Next_Database_Table")) {
                Update_Next_Database_Table (args);
            }
            else if (state.equals("Set_SNMP_Fields")) {
                Set_SNMP_Fields (args);
            }
            else if (state.equals("Confirm_Exit_Window")) {
                Confirm_Exit_Window (args);
            }
            else if (state.equals("Revert_Changes")) {
                Revert_Changes (args);
            }
            else if (state.equals("Error_Handling")) {
                Error_Handling (args);
            }
            else if (state.equals("Abort")) {
                Abort (args);
            }
            else if (state.equals("Populate_Fields_With_Result")) {
                Populate_Fields_With_Result (args);
            }
            else if (state.equals("Get_Field_Value")) {
                Get_Field_Value (args);
            }
            else if (state.equals("Clear_All_Fields")) {
                Clear_All_Fields (args);
            }
            else if (state.equals("Table_Row_Saved")) {
                Table_Row_Saved (args);
            }
            else if (state.equals("Table_Row_Save_Failed")) {
                Table_Row_Save_Failed (args);
            }
            else if (state.equals("Close_Window")) {
                Close_Window (args);
            }
            else if (state.equals("Clear_Key_Fields")) {
                Clear_Key_Fields (args);
            }
            else if (state.equals("Insert_Database_Table")) {
                Insert_Database_Table (args);
            }
            else if (state.equals("Delete_Database_Table")) {
                Delete_Database_Table (args);
            }
            else if (state.equals("Set_UI_States")) {
                Set_UI_States (args);
            }
            else if (state.equals("DB_Rollback")) {
                DB_Rollback (args);
            }
            else if (state.equals("Read_XML_Data")) {
                Read_XML_Data (args);
            }
            else if (state.equals("Write_XML_Data")) {
                Write_XML_Data (args);
            }
            else if (state.equals("Add_Dynamic_Table_Row")) {
                Add_Dynamic_Table_Row (args);
            }
            else if (state.equals("Change_Table_Row_State")) {
                Change_Table_Row_State (args);
            }
        }
        else {
            // A deleted object keeps its previous current state; only the error is logged, under
            // the FILE tag.
            Audit.error(FILE, "Object " + this + " is not alive!");
        }
    }

    /**
     * setFSM and _createState are set before _thread.start(), so the new thread sees them by the
     * thread-start ordering rule; the new thread runs this object's inherited run method.
     */
    public void start() {
        setFSM(fsm);
        _createState = "Creation";
        _thread = new Thread(this);
        _thread.start();
    }

    /**
     * Same setup as start, but Creation runs at once on the caller's thread with null args, so any
     * handler reached this way must accept null.
     */
    public void syncStart() {
        setFSM(fsm);
        _createState = "Creation";
        setState(_createState, null);
    }

    /**
     * No fsm row leads into Creation; the only way out is win5__populate_key_fields to
     * Populate_Key_Fields.
     */
    public void Creation(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Creation");
    }

    /**
     * From here win3 leads to Get_Database_Fields and win4 to Get_SNMP_Fields, the same two exits
     * as Get_Next_Database_Fields.
     */
    public void Populate_Key_Fields(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Populate_Key_Fields");
    }

    /**
     * A win34 query result moves to Populate_Fields_With_Result, win6 to Get_Next_Database_Fields,
     * and win15 database request error goes straight to Error_Handling, not DB_Rollback.
     */
    public void Get_Database_Fields(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Get_Database_Fields");
    }

    /**
     * Exits are win7 to Read_XML_Data, win34 to Populate_Fields_With_Result, win17 cancel to Abort
     * and win20 SNMP error to Error_Handling.
     */
    public void Get_SNMP_Fields(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Get_SNMP_Fields");
    }

    public void Get_Next_Database_Fields(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Get_Next_Database_Fields");
    }

    /**
     * Hub state: apply, revert, exit, cancel, user values, reset, add table row and row state
     * change all leave from here, and most done events return here.
     */
    public void Allow_User_Input(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Allow_User_Input");
    }

    /**
     * The next event picks the branch: update, insert or delete a table, set SNMP fields, finish
     * with win10 back to Allow_User_Input, or on win15 go to DB_Rollback.
     */
    public void Apply_Changes(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Apply_Changes");
    }

    public void Update_Database_Table(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Update_Database_Table");
    }

    /**
     * win6__database_table_done leads back here, letting table updates repeat one table at a time
     * until another event takes a different branch.
     */
    public void Update_Next_Database_Table(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Update_Next_Database_Table");
    }

    public void Set_SNMP_Fields(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Set_SNMP_Fields");
    }

    /**
     * win13 exit again goes to Close_Window; win14 cancel returns to Allow_User_Input.
     */
    public void Confirm_Exit_Window(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Confirm_Exit_Window");
    }

    public void Revert_Changes(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Revert_Changes");
    }

    /**
     * Entered from read errors, SNMP errors, file errors and DB_Rollback; left only by win23
     * continue back to Allow_User_Input or win13 exit to Close_Window.
     */
    public void Error_Handling(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Error_Handling");
    }

    /**
     * Reached by win17 cancel from Get_SNMP_Fields, Set_SNMP_Fields or Allow_User_Input; win27
     * returns to Allow_User_Input.
     */
    public void Abort(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Abort");
    }

    /**
     * win34 can repeat this state for further results, and the same state leads on through win6,
     * win7, win37 or win46.
     */
    public void Populate_Fields_With_Result(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Populate_Fields_With_Result");
    }

    public void Get_Field_Value(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Get_Field_Value");
    }

    public void Clear_All_Fields(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Clear_All_Fields");
    }

    /**
     * Both Table_Row_Saved and Table_Row_Save_Failed accept win39 and win40, so per-row outcomes
     * can arrive in any order before win6 moves on to Update_Next_Database_Table.
     */
    public void Table_Row_Saved(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Table_Row_Saved");
    }

    public void Table_Row_Save_Failed(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Table_Row_Save_Failed");
    }

    /**
     * win10 returns to Allow_User_Input; the handler itself neither deletes the object nor clears
     * _isAlive.
     */
    public void Close_Window(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Close_Window");
    }

    public void Clear_Key_Fields(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Clear_Key_Fields");
    }

    public void Insert_Database_Table(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Insert_Database_Table");
    }

    public void Delete_Database_Table(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Delete_Database_Table");
    }

    public void Set_UI_States(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Set_UI_States");
    }

    /**
     * Unlike the other states, where win10 ends in Allow_User_Input or Set_UI_States, win10 here
     * leads to Error_Handling.
     */
    public void DB_Rollback(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - DB_Rollback");
    }

    public void Read_XML_Data(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Read_XML_Data");
    }

    /**
     * Reached from Set_SNMP_Fields by win7; win46 moves to Clear_Key_Fields and win45 file error
     * to Error_Handling.
     */
    public void Write_XML_Data(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Write_XML_Data");
    }

    public void Add_Dynamic_Table_Row(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Add_Dynamic_Table_Row");
    }

    /**
     * Entered from Allow_User_Input by win48; win10 returns to Allow_User_Input.
     */
    public void Change_Table_Row_State(Object[] args) {
        Audit.audit(class_level, FILE, "entering STATE - Change_Table_Row_State");
    }

}
