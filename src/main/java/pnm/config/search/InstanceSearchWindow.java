package pnm.config.search;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 *  This class manages the InstanceSearchWindow. 
 */

public class  InstanceSearchWindow implements Constants {
  
  
  //////////////////////CLASS GLOBALS/////////////////////////
  // Class level name is used to enable/disable debug messages for this class only.
  protected static int class_level = 101;

  
  /**
   * Prefix of every table key: a window with search_win_id 12 is stored under "isrchwin_12".
   */
  public final static String KEYLETTER = "isrchwin";
  
  public final static String FILE="InstanceSearchWindow.java";
  
  // This Hashtable is the heart of state-based lookup of object instances.
  // Hashtable stores key/value pairs for all instances of this class.
  protected static Hashtable classInstancesTable = new Hashtable();
  
  // Each instance will have a key representing the field value. This is calculated
  // at construction time and stored in an instance variable called _key
  protected String _key;

  /**
   * Turned false only by delete(); the object stays usable by anyone still holding it.
   */
  protected boolean _isAlive = true;
  
  // Counter for internally assigned IDs
  protected static int classInternalID = 0;

  //////////////////////////ATTRIBUTES////////////////////////////

	protected Object 	search_win_id;
	protected Object 	srch_srvr_id;
	protected Object 	container_id;
	protected Object 	requestor_id;
	protected String 	class_name;
	protected String 	special_sql_criteria;
	protected int 	type;
	protected String 	dynamic_sql;
	protected String 	field_list;
	protected String 	static_count_sql_criteria;

	/**
	 * Leaves _key null and the object unregistered until setAttributes fills it in.
	 */
	public InstanceSearchWindow() {
	}

	public InstanceSearchWindow( 
			Object search_win_id,
			Object srch_srvr_id,
			Object container_id,
			Object requestor_id,
			String class_name,
			String special_sql_criteria,
			int type,
			String dynamic_sql,
			String field_list,
			String static_count_sql_criteria
	) {
			this.search_win_id =search_win_id;
			this.srch_srvr_id =srch_srvr_id;
			this.container_id =container_id;
			this.requestor_id =requestor_id;
			this.class_name =class_name;
			this.special_sql_criteria =special_sql_criteria;
			this.type =type;
			this.dynamic_sql =dynamic_sql;
			this.field_list =field_list;
			this.static_count_sql_criteria =static_count_sql_criteria;
			// The key is built from the id as it was passed in; changing search_win_id later does
			// not move the entry in the table.
			_key = KEYLETTER + "_" + this.search_win_id;
			classInstancesTable.put( _key, this );
			Audit.audit(class_level,FILE,"constructor - search_win_id = " + this.search_win_id );
	}


	
  //////////////////////STATIC METHODS////////////////////////
  /*
   * getByName(String name) method takes advantage of lookup in our
   * class instances table, using a key.
   */
  public static InstanceSearchWindow getByName( String name ){
   // Takes the full table key, prefix included, for example "isrchwin_12", not the bare id.
   return ( (InstanceSearchWindow)classInstancesTable.get( name ) );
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
    // Expects the full key, for example "isrchwin_12", not the bare search_win_id that getByKeys
    // takes. A null id throws NullPointerException.
    String key = id.toString(); 
    InstanceSearchWindow obj = (InstanceSearchWindow)classInstancesTable.get(key);
    if ( obj != null ) {
      obj.delete();
    }
  }

  public void delete() {
    // toString returns _key, so an object built with the no-argument constructor and never given
    // attributes has a null key, and Hashtable.remove then throws NullPointerException.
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
  public static InstanceSearchWindow getByKeys ( Object search_win_id ){
    // String concatenation turns a null id into "isrchwin_null".
    String keyref = KEYLETTER + "_" + search_win_id; 
    return( (InstanceSearchWindow)classInstancesTable.get( keyref ) ); 
  }  
  
  ////////////////////////////////////////////
  // Public accessor methods - getters/setters
  ////////////////////////////////////////////
  
  public String toString() {
    return _key;
  }


	public Object get_search_win_id () { return search_win_id; }

	public Object get_srch_srvr_id () { return srch_srvr_id; }
	public void set_srch_srvr_id( Object srch_srvr_id ) {  this.srch_srvr_id = srch_srvr_id; }

	public Object get_container_id () { return container_id; }
	public void set_container_id( Object container_id ) {  this.container_id = container_id; }

	public Object get_requestor_id () { return requestor_id; }
	public void set_requestor_id( Object requestor_id ) {  this.requestor_id = requestor_id; }

	public String get_class_name () { return class_name; }
	public void set_class_name( String class_name ) {  this.class_name = class_name; }

	public String get_special_sql_criteria () { return special_sql_criteria; }
	public void set_special_sql_criteria( String special_sql_criteria ) {  this.special_sql_criteria = special_sql_criteria; }

	public int get_type () { return type; }
	public void set_type( int type ) {  this.type = type; }

	public String get_dynamic_sql () { return dynamic_sql; }
	public void set_dynamic_sql( String dynamic_sql ) {  this.dynamic_sql = dynamic_sql; }

	public String get_field_list () { return field_list; }
	public void set_field_list( String field_list ) {  this.field_list = field_list; }

	public String get_static_count_sql_criteria () { return static_count_sql_criteria; }
	public void set_static_count_sql_criteria( String static_count_sql_criteria ) {  this.static_count_sql_criteria = static_count_sql_criteria; }


  /*******
   * setAttributes( Vector v )
   *  
   * This method sets the attributes of this subclass equal to 
   * the values of the params vector that is passed in. We use the 
   * vector's elementAt method. If no key has been set yet, one is
   * built and the object is registered in the instance table.
   * Note that this is a way of ordering propereties, but is not
   * very readable. 
   */
  public void setAttributes( Vector params ){
    int i = 0;
    Audit.audit(class_level,FILE,"setAttributes called for InstanceSearchWindow");
    // A null or empty Vector leaves every field untouched and does not count as an error.
    if ( params != null && !params.isEmpty() ) {
    	try {
				// Order is fixed: each position must match the field list below. Each element must
				// be a String, or a ClassCastException escapes, since only index errors are
				// caught.
				search_win_id = (String)params.elementAt( i++ );
				srch_srvr_id = (String)params.elementAt( i++ );
				container_id = (String)params.elementAt( i++ );
				requestor_id = (String)params.elementAt( i++ );
				class_name = (String)params.elementAt( i++ );
				special_sql_criteria = (String)params.elementAt( i++ );
				// Text that is not an integer throws NumberFormatException out of this method,
				// after the fields before it have already been set.
				type = Integer.parseInt( (String)params.elementAt( i++ ) );
				dynamic_sql = (String)params.elementAt( i++ );
				field_list = (String)params.elementAt( i++ );
				// A short Vector stops partway: fields read before the missing index keep their
				// new values and the object is not registered.
				static_count_sql_criteria = (String)params.elementAt( i++ );
				// Only the first call registers the object; later calls with a different id change
				// the field but keep the old key.
				if ( _key == null ) {
					_key = KEYLETTER + "_" + search_win_id;
					classInstancesTable.put( _key, this );
				}
			}
			catch ( ArrayIndexOutOfBoundsException aioobe ) {
				Audit.error(FILE, "setAttributes called with incorrect number of parameters" );
			}
		}
  }

	
}
