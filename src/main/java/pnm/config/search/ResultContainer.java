package pnm.config.search;

import java.util.Enumeration;
import java.util.Hashtable;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;

/**
 *  This class manages the ResultContainer. 
 */

public class  ResultContainer extends PnmActiveObject implements Constants {
  
  
  //////////////////////CLASS GLOBALS/////////////////////////
  // Class level name is used to enable/disable debug messages for this class only.
  protected static int class_level = 101;

  
  /**
   * Prefix of every table key: a container with container_id 5 is stored under "rescont_5".
   */
  public final static String KEYLETTER = "rescont";
  
  public final static String FILE="ResultContainer.java";
  
  // This Hashtable is the heart of state-based lookup of object instances.
  // Hashtable stores key/value pairs for all instances of this class.
  protected static Hashtable classInstancesTable = new Hashtable();
  
  // Each instance will have a key representing the field value,
  // stored in an instance variable called _key
  protected String _key;

  /**
   * When false, setState ignores every event and only logs an error.
   */
  protected boolean _isAlive = true;
  
  // Counter for internally assigned IDs
  protected static int classInternalID = 0;

  //////////////////////////ATTRIBUTES////////////////////////////

	protected Object 	container_id;
	protected Object 	requestor_id;
	protected String 	class_name;
	protected int 	result_count;
	protected int 	count_warning_displayed;
	/**
	 * Nothing in this class sets _key or registers the object, so toString and delete depend on
	 * code outside it. While _key is null, delete() throws NullPointerException.
	 */
	protected String 	count_SQL;





	
  //////////////////////STATIC METHODS////////////////////////
  /*
   * getByName(String name) method takes advantage of lookup in our
   * class instances table, using a key.
   */
  public static ResultContainer getByName( String name ){
   return ( (ResultContainer)classInstancesTable.get( name ) );
  }

  public boolean getIsAlive() {
  	return _isAlive;
  }


  //////////////////////STATIC METHODS///////////////////////
 /*
  * delete static method takes an ID, and attempts
  * to find the object in the class level table.
  * If it exists, it's marked dead and removed from this table.
  */  
  public static void delete( Object id ){
    // Expects the full key, for example "rescont_5", not the bare container_id.
    String key = id.toString(); 
    ResultContainer obj = (ResultContainer)classInstancesTable.get(key);
    if ( obj != null ) {
      obj.delete();
    }
  }

  public void delete() {
    String key = this.toString(); 
    _isAlive = false;
    classInstancesTable.remove( key );
  }
  


  /////////////////////////////////////////////////////////
  // Synchronized static methods to access classInternalID, 
  // and the Hashtable used to keep track of instances
  //////////////////////////////////////////////////////////

  // Accessor for getting an ID
  public synchronized static Integer getInternalID() {
    	// Pre-increments, so the first call after start or setInternalID(0) returns 1.
    	return new Integer( classInternalID += 1 );
  }
  
  // Accessor for assigning an ID
  public synchronized static void setInternalID( int newValue ) {
   classInternalID = newValue;
  }
  
  // Accessor for returning total number of object instances
  public synchronized static int getObjectCount() {
    	return classInstancesTable.size();
  }
  
 /*
  * Getter for class Hashtable... used to return all instances of 
  * the class
  */  
  public static Enumeration getInstances() {
    return classInstancesTable.elements();
  }
  
  // Static object retriever... Given the primary key of a table, finds the
  // object in the instance table.
  public static ResultContainer getByKeys ( Object container_id ){
    // Builds the same "rescont_" prefixed key that getByName expects in full.
    String keyref = KEYLETTER + "_" + container_id; 
    return( (ResultContainer)classInstancesTable.get( keyref ) ); 
  }  
  
  ////////////////////////////////////////////
  // Public accessor methods - getters/setters
  ////////////////////////////////////////////
  
  public String toString() {
    return _key;
  }


	public Object get_container_id () { return container_id; }

	public Object get_requestor_id () { return requestor_id; }
	public void set_requestor_id( Object requestor_id ) {  this.requestor_id = requestor_id; }

	public String get_class_name () { return class_name; }
	public void set_class_name( String class_name ) {  this.class_name = class_name; }

	public int get_result_count () { return result_count; }
	public void set_result_count( int result_count ) {  this.result_count = result_count; }

	public int get_count_warning_displayed () { return count_warning_displayed; }
	public void set_count_warning_displayed( int count_warning_displayed ) {  this.count_warning_displayed = count_warning_displayed; }

	public String get_count_SQL () { return count_SQL; }
	public void set_count_SQL( String count_SQL ) {  this.count_SQL = count_SQL; }


  ////////////////////////////////////////////////////
  //////               STATES ............../////////
  ///////////////////////////////////////////////////

  protected static String[][] fsm = { 
    {"Creation","rescont2__build_done","Idle_State"},
    {"Idle_State","rescont3__execute_sql","Execute_Search"},
    {"Idle_State","rescont5__user_close","Close"},
    {"Idle_State","rescont6__user_clone","Clone"},
    {"Idle_State","rescont7__user_update_all","Update_All"},
    {"Idle_State","rescont8__user_delete","Delete_object"},
    {"Idle_State","rescont9__user_open","Open"},
    {"Populate_Result_Container","rescont11__db_success","Populate_Result_Container"},
    {"Execute_Search","rescont11__db_success","Populate_Result_Container"},
    {"Delete_object","rescont12__db_done","Delete_Tables"},
    {"Delete_Tables","rescont12__db_done","Delete_Tables"},
    {"Populate_Result_Container","rescont12__db_done","Display_Results"},
    {"Execute_Search","rescont12__db_done","Empty_Result_Set"},
    {"Delete_object","rescont13__db_error","DataBase_Error"},
    {"Delete_Tables","rescont13__db_error","DataBase_Error"},
    {"Populate_Result_Container","rescont13__db_error","DB_Error"},
    {"Execute_Search","rescont13__db_error","DB_Error"},
    {"Clone","rescont14__to_idle","Idle_State"},
    {"Delete_object","rescont14__to_idle","Idle_State"},
    {"Open","rescont14__to_idle","Idle_State"},
    {"Update_All","rescont14__to_idle","Idle_State"},
    {"Delete_Tables","rescont14__to_idle","Idle_State"},
    {"Close","rescont14__to_idle","Idle_State"},
    {"Empty_Result_Set","rescont14__to_idle","Idle_State"},
    {"Display_Results","rescont14__to_idle","Idle_State"},
    {"DB_Error","rescont14__to_idle","Idle_State"},
    {"DataBase_Error","rescont14__to_idle","Idle_State"},
    {"User_Abort","rescont14__to_idle","Idle_State"},
    {"Populate_Result_Container","rescont15__user_abort","User_Abort"},
    {"Execute_Search","rescont15__user_abort","User_Abort"}
  };
  /////////////////////////////////////////
  /////////// SETSTATE - sorta universal ...
  //////////////////////////////////////////
  public void setState( String _state, Object[] _params ){
    // acts as a dispatcher only when object is marked alive
    if ( _isAlive ) {
      // The current state is recorded before the handler runs, so a handler sees itself as the
      // current state.
      setCurrentState( _state );
      // A state name with no matching branch is recorded but runs no handler and logs nothing. A
      // null _state throws NullPointerException.
      if ( _state.equals ("Creation") ) {
         Creation ( _params );
      }else{
      
      
      if ( _state.equals ("Idle_State") ) {
         Idle_State ( _params );
      }else{
      
      
      if ( _state.equals ("Clone") ) {
         Clone ( _params );
      }else{
      
      
      if ( _state.equals ("Delete_object") ) {
         Delete_object ( _params );
      }else{
      
      
      if ( _state.equals ("Open") ) {
         Open ( _params );
      }else{
      
      
      if ( _state.equals ("Update_All") ) {
         Update_All ( _params );
      }else{
      
      
      if ( _state.equals ("Delete_Tables") ) {
         Delete_Tables ( _params );
      }else{
      
      
      if ( _state.equals ("Close") ) {
         Close ( _params );
      }else{
      
      
      if ( _state.equals ("Populate_Result_Container") ) {
         Populate_Result_Container ( _params );
      }else{
      
      
      if ( _state.equals ("Execute_Search") ) {
         Execute_Search ( _params );
      }else{
      
      
      if ( _state.equals ("Empty_Result_Set") ) {
         Empty_Result_Set ( _params );
      }else{
      
      
      if ( _state.equals ("Display_Results") ) {
         Display_Results ( _params );
      }else{
      
      
      if ( _state.equals ("DB_Error") ) {
         DB_Error ( _params );
      }else{
      
      
      if ( _state.equals ("DataBase_Error") ) {
         DataBase_Error ( _params );
      }else{
      
      
      if ( _state.equals ("User_Abort") ) {
         User_Abort ( _params );
      }
      }
      }
      }
      }
      }
      }
      }
      }
      }
      }
      }
      }
      }
      }
    }else{
      // report the problem that we've got an object still receivng messages
      Audit.error(FILE, "Object " + this + " is not alive!");
    }
  }
  
  
  /**
   * Runs the machine on its own thread from the Creation state. The table must be installed before
   * the thread starts.
   */
  public void start(){
    setFSM( fsm );
    _createState = "Creation";
    _thread = new Thread( this );
    _thread.start();
  }
  
  /**
   * Same setup as start, but runs the Creation handler on the calling thread before returning.
   */
  public void syncStart(){
  	setFSM( fsm );
    _createState = "Creation";
    setState( _createState, null );
  }
  
  
  // Creation
  public void Creation( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Creation");
    
  }

  // Idle_State
  public void Idle_State( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Idle_State");
    
  }

  // Clone
  public void Clone( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Clone");
    
  }

  // Delete object
  public void Delete_object( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Delete_object");
    
  }

  // Open
  public void Open( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Open");
    
  }

  // Update all
  public void Update_All( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Update_All");
    
  }

  // Delete Tables
  public void Delete_Tables( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Delete_Tables");
    
  }

  // Close
  public void Close( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Close");
    
  }

  // Populate Result Container
  public void Populate_Result_Container( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Populate_Result_Container");
    
  }

  // Execute Search
  public void Execute_Search( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Execute_Search");
    
  }

  // Empty Result Set
  public void Empty_Result_Set( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Empty_Result_Set");
    
  }

  // Display Results
  public void Display_Results( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - Display_Results");
    
  }

  // DB Error
  public void DB_Error( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - DB_Error");
    
  }

  // DataBase Error
  public void DataBase_Error( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - DataBase_Error");
    
  }

  // User Abort
  public void User_Abort( Object[] _params ) {
    Audit.audit(class_level,FILE,"entering STATE - User_Abort");
    
  }

}
