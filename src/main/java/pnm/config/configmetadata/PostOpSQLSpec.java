/*
 * Records, for one window and table pair, the name of a first post-operation SQL spec, and keeps
 * each keyed instance in a class-wide Hashtable. The key is "psqlspec_" + window_name + "_" +
 * table_name, set by the three-argument constructor or by the first setAttributes call on a
 * default-constructed object. getByKeys rebuilds that key from the two names, getByName takes it
 * whole, and delete() drops the entry and clears _isAlive. Only first_sql_spec_name has a setter;
 * the two key fields change only through setAttributes.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

// !!!! Remember to change class_level below to audit at the
// next level higher than the class_level
public class PostOpSQLSpec implements Constants {

  protected static int class_level = 100 + 1;

  public static final String KEYLETTER = "psqlspec";
  public static final String FILE = "PostOpSQLSpec.java";

  /**
   * Shared by every instance; a later object with the same window and table names overwrites the
   * earlier entry.
   */
  protected static Hashtable classInstancesTable = new Hashtable();
  protected String _key;

  protected boolean _isAlive = true;

  protected static int classInternalID = 0; // Objects ID's will start at 1.

  //** variable definitions **/ 

  
  protected String window_name;
  protected String table_name;
  protected String first_sql_spec_name;

  

  //** constructor methods **//
  public PostOpSQLSpec() {
  }


  public PostOpSQLSpec(String windowName, String tableName, String firstSqlSpecName) {
    window_name = windowName;
    table_name = tableName;
    first_sql_spec_name = firstSqlSpecName;

    // Example: window "W" and table "T" give "psqlspec_W_T".
    _key = KEYLETTER + "_" + window_name + "_" + table_name;

    // This is where this object is registered with this class
    classInstancesTable.put(_key, this);  

    Audit.audit(class_level, FILE, "constructor - window_name = " + window_name + " table_name = " + table_name);
  }

  public static PostOpSQLSpec getByName(String name) {
    return (PostOpSQLSpec)classInstancesTable.get(name);
  }


  public  boolean getIsAlive() {
    return _isAlive;
  }


  /**
   * An object not found under its toString key is left untouched; a null argument throws
   * NullPointerException from obj.toString().
   */
  public static void delete(Object obj) {
    String keyValueStr = obj.toString();
    PostOpSQLSpec instance = (PostOpSQLSpec)classInstancesTable.get(keyValueStr);
    if (instance != null)  {
	instance.delete();
    }
  }

  /**
   * After this the object stays dead: nothing sets _isAlive back to true, and getByKeys no longer
   * finds it.
   */
  public void delete() {
    String keyValueStr = this.toString();
    _isAlive = false;
    
    classInstancesTable.remove(keyValueStr);
  }

  public static synchronized Integer getInternalID() {
    return new Integer(++classInternalID); // Increments classInternalID and then returns it.
  }

  /**
   * The next getInternalID call returns newval + 1.
   */
  public static synchronized void setInternalID(int newval) {
    classInternalID = newval;  // Override the Invisible newID
  }

  /**
   * Counts registered objects only, so deleted ones and unkeyed default-constructed ones are
   * excluded.
   */
  public static synchronized int getObjectCount() {
    return classInstancesTable.size();
  }

  public static Enumeration getInstances() {
    return classInstancesTable.elements();
  }

  public static PostOpSQLSpec getByKeys(
				  String skey_window_name, 
				  String skey_table_name)
  {
    // Must match the constructor's key format exactly, including the underscore between the two
    // names.
    String lookupKey = KEYLETTER + "_" + skey_window_name + "_" + skey_table_name;

    PostOpSQLSpec theObject = (PostOpSQLSpec)classInstancesTable.get(lookupKey);

    return theObject;
  }

  public String toString() {
    return _key;
  }

  // start get methods 
  public String get_window_name() {
    return window_name;
  }

  public String get_table_name() {
    return table_name;
  }

  public String get_first_sql_spec_name() {
    return first_sql_spec_name;
  }

  public void set_first_sql_spec_name(String newval) {
    first_sql_spec_name = newval;
 }

  public void setAttributes(Vector theVector)
  {
    Audit.audit(class_level, FILE, "setAttributes called for " + "PostOpSQLSpec");

    if(theVector == null || theVector.isEmpty()){return;}

    // Three elements are expected in order: window name, table name, first spec name. Each is cast
    // to String, and a ClassCastException from a non-String element is not caught.
    int fvec = 0;
    try {
	window_name = (String)theVector.elementAt(fvec++);
	table_name = (String)theVector.elementAt(fvec++);
	first_sql_spec_name = (String)theVector.elementAt(fvec++);

	// Keeps the key fixed after the first successful call, so later renames do not move the table
	// entry.
	if(_key == null){
	  _key = KEYLETTER + "_" + window_name + "_" + table_name;
          classInstancesTable.put(_key, this);
	}
      }
    catch (ArrayIndexOutOfBoundsException e) {
      // Reached when fewer than three elements exist; fields read before the gap keep their new
      // values.
      Audit.error(FILE, "setAttributes called with incorrect number of parameters");
    }
  }


  // end get methods 

  // !!!! Handwritten methods can be added below this line - do not remove this line !!!!

}
