package pnm.config.search;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 *  This class manages the ResultEntries. 
 */

public class  ResultEntries implements Constants {
  
  
  //////////////////////CLASS GLOBALS/////////////////////////
  // Class level name is used to enable/disable debug messages for this class only.
  protected static int class_level = 101;

  
  /**
   * Prefix of every table key: an entry with id 3 is stored under "rentries_3".
   */
  public final static String KEYLETTER = "rentries";
  
  public final static String FILE="ResultEntries.java";
  
  // This Hashtable is the heart of state-based lookup of object instances.
  // Hashtable stores key/value pairs for all instances of this class.
  protected static Hashtable classInstancesTable = new Hashtable();
  
  // Each instance will have a key representing the field value. This is calculated
  // at construction time and stored in an instance variable called _key
  protected String _key;

  protected boolean _isAlive = true;
  
  // Counter for internally assigned IDs
  protected static int classInternalID = 0;

  //////////////////////////ATTRIBUTES////////////////////////////

	protected Object 	id;
	/**
	 * Stored as an int and read with Integer.parseInt in setAttributes, so only numeric text is
	 * accepted there.
	 */
	protected int 	is_selected;
	protected Object 	container_id;

	/**
	 * Leaves _key null and the object unregistered until setAttributes fills it in.
	 */
	public ResultEntries() {
	}

	public ResultEntries( 
			Object id,
			int is_selected,
			Object container_id
	) {
			this.id =id;
			this.is_selected =is_selected;
			this.container_id =container_id;
			// The key is fixed at construction from the id as given; a later id change does not
			// move the entry in the table.
			_key = KEYLETTER + "_" + this.id;
			classInstancesTable.put( _key, this );
			Audit.audit(class_level,FILE,"constructor - id = " + this.id );
	}


	
  //////////////////////STATIC METHODS////////////////////////
  /*
   * getByName(String name) method takes advantage of lookup in our
   * class instances table, using a key.
   */
  public static ResultEntries getByName( String name ){
   return ( (ResultEntries)classInstancesTable.get( name ) );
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
    // Expects the full key, for example "rentries_3", not the bare id that getByKeys takes. A null
    // id throws NullPointerException.
    String key = id.toString(); 
    ResultEntries obj = (ResultEntries)classInstancesTable.get(key);
    if ( obj != null ) {
      obj.delete();
    }
  }

  public void delete() {
    // A never-keyed object has a null key here, and Hashtable.remove then throws
    // NullPointerException.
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
  public static ResultEntries getByKeys ( Object id ){
    String keyref = KEYLETTER + "_" + id; 
    return( (ResultEntries)classInstancesTable.get( keyref ) ); 
  }  
  
  ////////////////////////////////////////////
  // Public accessor methods - getters/setters
  ////////////////////////////////////////////
  
  public String toString() {
    return _key;
  }


	public Object get_id () { return id; }

	public int get_is_selected () { return is_selected; }
	public void set_is_selected( int is_selected ) {  this.is_selected = is_selected; }

	public Object get_container_id () { return container_id; }
	public void set_container_id( Object container_id ) {  this.container_id = container_id; }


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
    Audit.audit(class_level,FILE,"setAttributes called for ResultEntries");
    if ( params != null && !params.isEmpty() ) {
    	try {
				// Order is id, is_selected, container_id; each element must be a String. Extra
				// elements are ignored.
				id = (String)params.elementAt( i++ );
				// Non-numeric text throws NumberFormatException, which is not caught, leaving id
				// already updated.
				is_selected = Integer.parseInt( (String)params.elementAt( i++ ) );
				container_id = (String)params.elementAt( i++ );
				// Only the first call registers the object; a later call with a new id keeps the
				// old key.
				if ( _key == null ) {
					_key = KEYLETTER + "_" + id;
					classInstancesTable.put( _key, this );
				}
			}
			catch ( ArrayIndexOutOfBoundsException aioobe ) {
				Audit.error(FILE, "setAttributes called with incorrect number of parameters" );
			}
		}
  }

	
}
