/*
 * Holds one record per group name with handler names, row limits and flags, and registers keyed
 * records in a class-wide Hashtable under "dtspec_" plus group_name. Each class has its own table,
 * so a DynamicTableSpec and a ConfigurationGroups record with the same group_name do not collide.
 * The full constructor registers at once; the no-argument constructor needs setAttributes, which
 * parses three integer attributes from strings, before the record can be found. delete clears the
 * alive flag and removes the entry, and a synchronized static counter issues IDs separately from
 * the table.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class DynamicTableSpec
    implements Constants {

  //============================================================
  // Class variables 


  /** trace and audit variables */
  protected static int
    class_level = 101;

  /** context name constants */
  public static final String
    KEYLETTER = "dtspec", FILE = "DynamicTableSpec.java";


  /** table of all instances of DynamicTableSpec */
  protected static Hashtable classInstancesTable =
  new Hashtable();


  //============================================================
  // Instance variables 

  protected String _key;
  /**
   * Cleared only by delete; the record keeps its values afterwards, so holders of old references
   * must check getIsAlive.
   */
  protected boolean _isAlive = true;
  /**
   * Static and shared by all records; construction and deletion leave it untouched.
   */
  protected static int classInternalID = 0;

  //============================================================
  // attributes 

  /** group_name */
  protected String group_name;

  /** insert_op_handler */
  protected String insert_op_handler;

  /** delete_op_handler */
  protected String delete_op_handler;

  /** undelete_op_handler */
  protected String undelete_op_handler;

  /** empty_between_new */
  protected int empty_between_new;

  /** max_num_of_rows */
  protected int max_num_of_rows;

  /** row_count_exception_code */
  protected String row_count_exception_code;

  /** delete_and_insert */
  protected int delete_and_insert;

  /** values_group_name */
  protected String values_group_name;



  //============================================================
  // constructors 

  public DynamicTableSpec () {
  }

  /**
   * Registers immediately; a repeated group_name replaces the earlier record under the same key,
   * and deleting either record then removes the stored one.
   */
  public DynamicTableSpec (
      String group_name,
      String insert_op_handler,
      String delete_op_handler,
      String undelete_op_handler,
      int empty_between_new,
      int max_num_of_rows,
      String row_count_exception_code,
      int delete_and_insert,
      String values_group_name) {

    this.group_name = group_name;
    this.insert_op_handler = insert_op_handler;
    this.delete_op_handler = delete_op_handler;
    this.undelete_op_handler = undelete_op_handler;
    this.empty_between_new = empty_between_new;
    this.max_num_of_rows = max_num_of_rows;
    this.row_count_exception_code = row_count_exception_code;
    this.delete_and_insert = delete_and_insert;
    this.values_group_name = values_group_name;


    // Example: group_name "lines" gives the key "dtspec_lines".
    _key = KEYLETTER + "_" + this.group_name;
    classInstancesTable.put(_key, this);
    Audit.audit(class_level, FILE,
        "constructor - group_name = " + this.group_name);
  }

  /**
   * Needs the full prefixed key; a bare group name returns null.
   */
  public static DynamicTableSpec getByName (String key) {
    Object obj = classInstancesTable.get(key);
    return (DynamicTableSpec)obj;
  }


  public boolean getIsAlive () {
    return _isAlive;
  }

  /**
   * An unknown key does nothing; a null argument throws NullPointerException at toString.
   */
  public static void delete (Object key) {
    String key_str = key.toString();
    
    Object obj = null;
    obj = classInstancesTable.get(key_str);
    if (obj != null) {
      ((DynamicTableSpec)obj).delete();
    }
  }

  /**
   * If the record never received a key, Hashtable.remove(null) throws NullPointerException after
   * the flag has been cleared.
   */
  public void delete () {
    String key_str = this.toString();
    
    this._isAlive = false;
    classInstancesTable.remove(key_str);
  }


  /**
   * From the initial 0 the first call returns 1; after setInternalID(n) the next returns n + 1.
   */
  public static synchronized Integer getInternalID() {
    return new Integer(++classInternalID);
  }


  public static synchronized void setInternalID(int classInternalID) {
    DynamicTableSpec.classInternalID = classInternalID;
  }


  /**
   * Deleted and unkeyed records are not counted.
   */
  public static synchronized int getObjectCount() {
    return classInstancesTable.size();
  }


  /**
   * Order follows the Hashtable and is unspecified.
   */
  public static Enumeration getInstances () {
    return classInstancesTable.elements();
  }

  
  /**
   * getByKeys("lines") looks up "dtspec_lines" and returns null if it is absent.
   */
  public static DynamicTableSpec getByKeys (String group_name_par) {
    String key_str = KEYLETTER + "_" + group_name_par;
    
    Object obj = classInstancesTable.get(key_str);
    return (DynamicTableSpec)obj;
  }

  public String toString () {
    return this._key;
  }

  //============================================================
  // Access methods 

  public String get_group_name () {
    return this.group_name;
  }

  public String get_insert_op_handler () {
    return this.insert_op_handler;
  }

  public void set_insert_op_handler (String insert_op_handler) {
    this.insert_op_handler = insert_op_handler;
  }

  public String get_delete_op_handler () {
    return this.delete_op_handler;
  }

  public void set_delete_op_handler (String delete_op_handler) {
    this.delete_op_handler = delete_op_handler;
  }

  public String get_undelete_op_handler () {
    return this.undelete_op_handler;
  }

  public void set_undelete_op_handler (String undelete_op_handler) {
    this.undelete_op_handler = undelete_op_handler;
  }

  public int get_empty_between_new () {
    return this.empty_between_new;
  }

  public void set_empty_between_new (int empty_between_new) {
    this.empty_between_new = empty_between_new;
  }

  public int get_max_num_of_rows () {
    return this.max_num_of_rows;
  }

  public void set_max_num_of_rows (int max_num_of_rows) {
    this.max_num_of_rows = max_num_of_rows;
  }

  public String get_row_count_exception_code () {
    return this.row_count_exception_code;
  }

  public void set_row_count_exception_code (String row_count_exception_code) {
    this.row_count_exception_code = row_count_exception_code;
  }

  public int get_delete_and_insert () {
    return this.delete_and_insert;
  }

  public void set_delete_and_insert (int delete_and_insert) {
    this.delete_and_insert = delete_and_insert;
  }

  public String get_values_group_name () {
    return this.values_group_name;
  }

  public void set_values_group_name (String values_group_name) {
    this.values_group_name = values_group_name;
  }

  //============================================================
  // misc methods 


  /** A convenience method that sets all attributes from a vector of values.
    * @param values Vector contains all of the field values
    * 0-group_name
    * 1-insert_op_handler
    * 2-delete_op_handler
    * 3-undelete_op_handler
    * 4-empty_between_new
    * 5-max_num_of_rows
    * 6-row_count_exception_code
    * 7-delete_and_insert
    * 8-values_group_name
    */
  public void setAttributes(Vector values) {
    int index = 0;
    Audit.audit(class_level, FILE, "setAttributes called for DynamicTableSpec");
    // Null or empty input leaves attributes and key unchanged.
    if ((values != null) && (!values.isEmpty())) {
      // Nine values are read by position and extras ignored; with only 6, group_name through
      // max_num_of_rows are set, the seventh read throws, and the catch leaves the record unkeyed.
      try {
        // set attributes
        this.group_name = (String)values.elementAt(index++);
        this.insert_op_handler = (String)values.elementAt(index++);
        this.delete_op_handler = (String)values.elementAt(index++);
        this.undelete_op_handler = (String)values.elementAt(index++);
        // Each integer slot needs a numeric string; a null or non-numeric value throws
        // NumberFormatException, which escapes uncaught with earlier attributes already
        // overwritten.
        this.empty_between_new = Integer.parseInt((String)values.elementAt(index++));
        this.max_num_of_rows = Integer.parseInt((String)values.elementAt(index++));
        this.row_count_exception_code = (String)values.elementAt(index++);
        this.delete_and_insert = Integer.parseInt((String)values.elementAt(index++));
        this.values_group_name = (String)values.elementAt(index++);

        // if we don't have a key then make one
        if (this._key == null) {
          // An existing key is kept even if group_name changed above, so getByKeys with the new
          // name will not find this record.
          this._key = KEYLETTER + "_" + this.group_name;
          classInstancesTable.put(this._key, this);
        }
      } catch (ArrayIndexOutOfBoundsException aioob) {
        Audit.error(FILE, "setAttributes called with incorrect number of parameters");
      }
    }
  }
}
