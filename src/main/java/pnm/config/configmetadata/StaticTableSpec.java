/*
 * Holds, per group name, an integer first row value id, an SQL string and a field list. Each keyed
 * instance is registered in a class-wide Hashtable under "stspec_" plus group_name. The
 * four-argument constructor keys and registers at once; a default-constructed object is keyed by
 * its first setAttributes call, which parses the id from a decimal string. getByKeys and getByName
 * read the table, delete() removes from it, and the set_ methods change only the non-key fields.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

// !!!! Remember to change class_level below to audit at the
// next level higher than the class_level
public class StaticTableSpec implements Constants {

  /**
   * Audit level used by this class's constructor and setAttributes log lines.
   */
  protected static int class_level = 100 + 1;

  public static final String KEYLETTER = "stspec";
  public static final String FILE = "StaticTableSpec.java";

  /**
   * Holds one object per distinct group name; a later object with the same group replaces the
   * earlier entry.
   */
  protected static Hashtable classInstancesTable = new Hashtable();
  protected String _key;

  protected boolean _isAlive = true;

  protected static int classInternalID = 0; // Objects ID's will start at 1.

  //** variable definitions **/ 

  
  protected String group_name;
  protected int first_row_value_id;
  protected String sql;
  protected String field_list;

  

  //** constructor methods **//
  public StaticTableSpec() {
  }


  public StaticTableSpec(String groupName, int firstRowValueId, String sqlText, String fieldList) {
    group_name = groupName;
    first_row_value_id = firstRowValueId;
    sql = sqlText;
    field_list = fieldList;

    // Example: group "g" gives "stspec_g"; getByKeys("g") builds the same string.
    _key = KEYLETTER + "_" + group_name;

    // This is where this object is registered with this class
    classInstancesTable.put(_key, this);  

    Audit.audit(class_level, FILE, "constructor - group_name = " + group_name);
  }

  public static StaticTableSpec getByName(String name) {
    return (StaticTableSpec)classInstancesTable.get(name);
  }


  public  boolean getIsAlive() {
    return _isAlive;
  }


  /**
   * A null obj throws NullPointerException at toString; any other object whose toString is not a
   * registered key is ignored.
   */
  public static void delete(Object obj) {
    String keyValueStr = obj.toString();
    StaticTableSpec instance = (StaticTableSpec)classInstancesTable.get(keyValueStr);
    if (instance != null)  {
	instance.delete();
    }
  }

  public void delete() {
    String keyValueStr = this.toString();
    _isAlive = false;
    
    classInstancesTable.remove(keyValueStr);
  }

  /**
   * Returns a new Integer each time, one above the current counter value.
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

  public static StaticTableSpec getByKeys(
				  String skey_group_name)
  {
    String lookupKey = KEYLETTER + "_" + skey_group_name;

    StaticTableSpec theObject = (StaticTableSpec)classInstancesTable.get(lookupKey);

    return theObject;
  }

  public String toString() {
    return _key;
  }

  // start get methods 
  public String get_group_name() {
    return group_name;
  }

  public int get_first_row_value_id() {
    return first_row_value_id;
  }

  public void set_first_row_value_id(int newval) {
    first_row_value_id = newval;
 }

  public String get_sql() {
    return sql;
  }

  public void set_sql(String newval) {
    sql = newval;
 }

  public String get_field_list() {
    return field_list;
  }

  public void set_field_list(String newval) {
    field_list = newval;
 }

  public void setAttributes(Vector theVector)
  {
    Audit.audit(class_level, FILE, "setAttributes called for " + "StaticTableSpec");

    // A null or empty vector leaves every field unchanged and registers nothing.
    if(theVector == null || theVector.isEmpty()){return;}

    int fvec = 0;
    try {
	group_name = (String)theVector.elementAt(fvec++);
	// The second element must be a decimal string. A parse failure throws NumberFormatException
	// out of this method after group_name has already been replaced.
	first_row_value_id = (Integer.parseInt((String)theVector.elementAt(fvec++)));
	sql = (String)theVector.elementAt(fvec++);
	field_list = (String)theVector.elementAt(fvec++);

	// Skipped when _key exists, so a constructor-built object keeps its original key even if
	// group_name changes here.
	if(_key == null){
	  _key = KEYLETTER + "_" + group_name;
          classInstancesTable.put(_key, this);
	}
      }
    catch (ArrayIndexOutOfBoundsException e) {
      // With fewer than four elements the error is logged, and on a first call the object stays
      // out of the table.
      Audit.error(FILE, "setAttributes called with incorrect number of parameters");
    }
  }


  // end get methods 

  // !!!! Handwritten methods can be added below this line - do not remove this line !!!!

}
