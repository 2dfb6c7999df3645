/*
 * Holds one post-operation SQL record: a spec name, SQL text, a UI field list, an integer op type
 * and a next spec name. Each keyed instance is kept in a class-wide Hashtable under "pstsql_" plus
 * sql_spec_name. The key is set either by the five-argument constructor or by the first
 * setAttributes call on a default-constructed object. Callers then find the record with getByKeys
 * (bare name) or getByName (full key), and delete() drops it from the table and marks it dead.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

// !!!! Remember to change class_level below to audit at the
// next level higher than the class_level
public class PostOpSQL implements Constants {

  /**
   * Passed as the level argument to every Audit.audit call in this class.
   */
  protected static int class_level = 100 + 1;

  public static final String KEYLETTER = "pstsql";
  public static final String FILE = "PostOpSQL.java";

  /**
   * Registry shared by all instances. A second object built with the same sql_spec_name replaces
   * the first in the table, though the first keeps its own key and _isAlive flag.
   */
  protected static Hashtable classInstancesTable = new Hashtable();
  /**
   * Null until the full constructor or setAttributes sets it; toString, delete and the registry
   * all depend on it.
   */
  protected String _key;

  protected boolean _isAlive = true;

  protected static int classInternalID = 0; // Objects ID's will start at 1.

  //** variable definitions **/ 

  
  protected String sql_spec_name;
  protected String special_SQL;
  protected String ui_fields_list;
  protected int op_type;
  protected String next_sql_spec_name;

  

  //** constructor methods **//
  public PostOpSQL() {
  }


  public PostOpSQL(String sqlSpecName, String specialSql, String uiFieldsList, int opType, String nextSqlSpecName) {
    sql_spec_name = sqlSpecName;
    special_SQL = specialSql;
    ui_fields_list = uiFieldsList;
    op_type = opType;
    next_sql_spec_name = nextSqlSpecName;

    // Example: sql_spec_name "A" gives "pstsql_A", the same string getByKeys("A") builds.
    _key = KEYLETTER + "_" + sql_spec_name;

    // This is where this object is registered with this class
    classInstancesTable.put(_key, this);  

    Audit.audit(class_level, FILE, "constructor - sql_spec_name = " + sql_spec_name);
  }

  /**
   * Expects the full key including the "pstsql_" prefix, and returns null when nothing is
   * registered under it.
   */
  public static PostOpSQL getByName(String name) {
    return (PostOpSQL)classInstancesTable.get(name);
  }


  public  boolean getIsAlive() {
    return _isAlive;
  }


  public static void delete(Object obj) {
    String keyValueStr = obj.toString();
    PostOpSQL instance = (PostOpSQL)classInstancesTable.get(keyValueStr);
    if (instance != null)  {
	instance.delete();
    }
  }

  /**
   * Requires _key to be set. For a default-constructed object that never had setAttributes,
   * toString returns null, and Hashtable.remove throws NullPointerException on a null key.
   */
  public void delete() {
    String keyValueStr = this.toString();
    _isAlive = false;
    
    classInstancesTable.remove(keyValueStr);
  }

  /**
   * Pre-increments, so the first call returns 1; after setInternalID(5) the next call returns 6.
   */
  public static synchronized Integer getInternalID() {
    return new Integer(++classInternalID); // Increments classInternalID and then returns it.
  }

  public static synchronized void setInternalID(int newval) {
    classInternalID = newval;  // Override the Invisible newID
  }

  public static synchronized int getObjectCount() {
    return classInstancesTable.size();
  }

  public static Enumeration getInstances() {
    return classInstancesTable.elements();
  }

  public static PostOpSQL getByKeys(
				  String skey_name)
  {
    String lookupKey = KEYLETTER + "_" + skey_name;

    PostOpSQL theObject = (PostOpSQL)classInstancesTable.get(lookupKey);

    return theObject;
  }

  public String toString() {
    return _key;
  }

  // start get methods 
  public String get_sql_spec_name() {
    return sql_spec_name;
  }

  public String get_special_SQL() {
    return special_SQL;
  }

  public void set_special_SQL(String newval) {
    special_SQL = newval;
 }

  public String get_ui_fields_list() {
    return ui_fields_list;
  }

  public void set_ui_fields_list(String newval) {
    ui_fields_list = newval;
 }

  public int get_op_type() {
    return op_type;
  }

  public void set_op_type(int newval) {
    op_type = newval;
 }

  public String get_next_sql_spec_name() {
    return next_sql_spec_name;
  }

  public void set_next_sql_spec_name(String newval) {
    next_sql_spec_name = newval;
 }

  public void setAttributes(Vector theVector)
  {
    Audit.audit(class_level, FILE, "setAttributes called for " + "PostOpSQL");

    if(theVector == null || theVector.isEmpty()){return;}

    // Elements are read strictly in order: name, SQL, UI field list, op type as a decimal string,
    // then next spec name.
    int fvec = 0;
    try {
	sql_spec_name = (String)theVector.elementAt(fvec++);
	special_SQL = (String)theVector.elementAt(fvec++);
	ui_fields_list = (String)theVector.elementAt(fvec++);
	// A non-numeric string throws NumberFormatException, which the catch below does not handle. It
	// reaches the caller with the first three fields already overwritten.
	op_type = (Integer.parseInt((String)theVector.elementAt(fvec++)));
	next_sql_spec_name = (String)theVector.elementAt(fvec++);

	// Only the first call keys the object. Later calls may change sql_spec_name while the key and
	// table entry stay under the old name.
	if(_key == null){
	  _key = KEYLETTER + "_" + sql_spec_name;
          classInstancesTable.put(_key, this);
	}
      }
    catch (ArrayIndexOutOfBoundsException e) {
      // A vector that is too short lands here after the fields read so far were assigned. On a
      // first call _key stays unset, so the object is not registered.
      Audit.error(FILE, "setAttributes called with incorrect number of parameters");
    }
  }


  // end get methods 

  // !!!! Handwritten methods can be added below this line - do not remove this line !!!!

}
