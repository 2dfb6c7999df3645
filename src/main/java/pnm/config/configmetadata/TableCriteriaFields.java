/*
 * Records, for each field and group pair, an integer is_in_the_table value. Each keyed instance is
 * registered in a class-wide Hashtable under "tcfields_" + field_name + "_" + group_name. A record
 * is keyed by the three-argument constructor or by the first setAttributes call on a
 * default-constructed object. getByKeys takes the two names and getByName the whole key; delete()
 * removes the entry and clears _isAlive. Only is_in_the_table has a setter.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

// !!!! Remember to change class_level below to audit at the
// next level higher than the class_level
public class TableCriteriaFields implements Constants {

  protected static int class_level = 100 + 1;

  public static final String KEYLETTER = "tcfields";
  public static final String FILE = "TableCriteriaFields.java";

  /**
   * One entry per distinct key; a later record for the same field and group replaces the earlier
   * one.
   */
  protected static Hashtable classInstancesTable = new Hashtable();
  protected String _key;

  protected boolean _isAlive = true;

  protected static int classInternalID = 0; // Objects ID's will start at 1.

  //** variable definitions **/ 

  
  protected String field_name;
  protected String group_name;
  /**
   * Stored as a plain int; this class puts no range on it.
   */
  protected int is_in_the_table;

  

  //** constructor methods **//
  public TableCriteriaFields() {
  }


  public TableCriteriaFields(String fieldName, String groupName, int isInTheTable) {
    field_name = fieldName;
    group_name = groupName;
    is_in_the_table = isInTheTable;

    // Example: field "f" in group "g" gives "tcfields_f_g".
    _key = KEYLETTER + "_" + field_name + "_" + group_name;

    // This is where this object is registered with this class
    classInstancesTable.put(_key, this);  

    Audit.audit(class_level, FILE, "constructor - field_name = " + field_name + " group_name = " + group_name);
  }

  public static TableCriteriaFields getByName(String name) {
    return (TableCriteriaFields)classInstancesTable.get(name);
  }


  public  boolean getIsAlive() {
    return _isAlive;
  }


  /**
   * Passing either the record or its key string works, since both give the key through toString.
   */
  public static void delete(Object obj) {
    String keyValueStr = obj.toString();
    TableCriteriaFields instance = (TableCriteriaFields)classInstancesTable.get(keyValueStr);
    if (instance != null)  {
	instance.delete();
    }
  }

  /**
   * Marks the object dead and drops its table entry; getByKeys then returns null for its names.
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
   * Any value is accepted, including negatives; getInternalID returns newval + 1 next.
   */
  public static synchronized void setInternalID(int newval) {
    classInternalID = newval;  // Override the Invisible newID
  }

  public static synchronized int getObjectCount() {
    return classInstancesTable.size();
  }

  public static Enumeration getInstances() {
    return classInstancesTable.elements();
  }

  public static TableCriteriaFields getByKeys(
				  String skey_field_name, 
				  String skey_group_name)
  {
    // Must follow the constructor's format: field name first, then group name.
    String lookupKey = KEYLETTER + "_" + skey_field_name + "_" + skey_group_name;

    TableCriteriaFields theObject = (TableCriteriaFields)classInstancesTable.get(lookupKey);

    return theObject;
  }

  public String toString() {
    return _key;
  }

  // start get methods 
  public String get_field_name() {
    return field_name;
  }

  public String get_group_name() {
    return group_name;
  }

  public int get_is_in_the_table() {
    return is_in_the_table;
  }

  public void set_is_in_the_table(int newval) {
    is_in_the_table = newval;
 }

  public void setAttributes(Vector theVector)
  {
    Audit.audit(class_level, FILE, "setAttributes called for " + "TableCriteriaFields");

    if(theVector == null || theVector.isEmpty()){return;}

    // Three elements in order: field name, group name, then is_in_the_table as a decimal string.
    int fvec = 0;
    try {
	field_name = (String)theVector.elementAt(fvec++);
	group_name = (String)theVector.elementAt(fvec++);
	// A NumberFormatException from a non-numeric string is not caught here and leaves both name
	// fields already changed.
	is_in_the_table = (Integer.parseInt((String)theVector.elementAt(fvec++)));

	// Registers only once; later calls leave the key and table entry as they were.
	if(_key == null){
	  _key = KEYLETTER + "_" + field_name + "_" + group_name;
          classInstancesTable.put(_key, this);
	}
      }
    catch (ArrayIndexOutOfBoundsException e) {
      // Reached when fewer than three elements are supplied; on a first call the record stays
      // unregistered.
      Audit.error(FILE, "setAttributes called with incorrect number of parameters");
    }
  }


  // end get methods 

  // !!!! Handwritten methods can be added below this line - do not remove this line !!!!

}
