/*
 * Holds one named spec per record, with a single integer attribute, type, and registers keyed
 * records in a class-wide Hashtable under "dbvalspec_" plus spec_name. The full constructor
 * registers immediately, while a record from the no-argument constructor is registered only when
 * setAttributes first fills it. Lookups go by full key through getByName or by bare spec name
 * through getByKeys, and delete clears the alive flag and removes the entry. A synchronized static
 * counter hands out IDs separately from the table.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class DBValidationSpec
    implements Constants {

  //============================================================
  // Class variables 


  /** trace and audit variables */
  protected static int
    class_level = 101;

  /** context name constants */
  public static final String
    KEYLETTER = "dbvalspec", FILE = "DBValidationSpec.java";


  /** table of all instances of DBValidationSpec */
  protected static Hashtable classInstancesTable =
  new Hashtable();


  //============================================================
  // Instance variables 

  protected String _key;
  protected boolean _isAlive = true;
  protected static int classInternalID = 0;

  //============================================================
  // attributes 

  /** spec_name */
  protected String spec_name;

  /** sql_for_value */
  protected String sql_for_value;

  /** next_spec_name */
  protected String next_spec_name;

  /** exception_code */
  protected String exception_code;

  /** type */
  protected int type;

  /** fields_list */
  protected String fields_list;



  //============================================================
  // constructors 

  public DBValidationSpec () {
  }

  /**
   * Using the same spec_name twice leaves only the newer record in the table, though the older one
   * stays alive.
   */
  public DBValidationSpec (
      String spec_name,
      String sql_for_value,
      String next_spec_name,
      String exception_code,
      int type,
      String fields_list) {

    this.spec_name = spec_name;
    this.sql_for_value = sql_for_value;
    this.next_spec_name = next_spec_name;
    this.exception_code = exception_code;
    this.type = type;
    this.fields_list = fields_list;


    // Example: spec_name "range" gives the key "dbvalspec_range".
    _key = KEYLETTER + "_" + this.spec_name;
    classInstancesTable.put(_key, this);
    Audit.audit(class_level, FILE,
        "constructor - spec_name = " + this.spec_name);
  }

  public static DBValidationSpec getByName (String key) {
    Object obj = classInstancesTable.get(key);
    return (DBValidationSpec)obj;
  }


  public boolean getIsAlive () {
    return _isAlive;
  }

  /**
   * A key string or a DBValidationSpec instance both work, since toString returns the key; a null
   * argument throws NullPointerException.
   */
  public static void delete (Object key) {
    String key_str = key.toString();
    
    Object obj = null;
    obj = classInstancesTable.get(key_str);
    if (obj != null) {
      ((DBValidationSpec)obj).delete();
    }
  }

  /**
   * With no key yet, Hashtable.remove(null) throws NullPointerException after the flag has been
   * cleared.
   */
  public void delete () {
    String key_str = this.toString();
    
    this._isAlive = false;
    classInstancesTable.remove(key_str);
  }


  /**
   * From the initial 0 the first call returns 1; setInternalID changes where the sequence
   * continues.
   */
  public static synchronized Integer getInternalID() {
    return new Integer(++classInternalID);
  }


  public static synchronized void setInternalID(int classInternalID) {
    DBValidationSpec.classInternalID = classInternalID;
  }


  public static synchronized int getObjectCount() {
    return classInstancesTable.size();
  }


  public static Enumeration getInstances () {
    return classInstancesTable.elements();
  }

  
  /**
   * Returns null when no spec with that name is registered.
   */
  public static DBValidationSpec getByKeys (String spec_name_par) {
    String key_str = KEYLETTER + "_" + spec_name_par;
    
    Object obj = classInstancesTable.get(key_str);
    return (DBValidationSpec)obj;
  }

  public String toString () {
    return this._key;
  }

  //============================================================
  // Access methods 

  public String get_spec_name () {
    return this.spec_name;
  }

  public String get_sql_for_value () {
    return this.sql_for_value;
  }

  public void set_sql_for_value (String sql_for_value) {
    this.sql_for_value = sql_for_value;
  }

  public String get_next_spec_name () {
    return this.next_spec_name;
  }

  public void set_next_spec_name (String next_spec_name) {
    this.next_spec_name = next_spec_name;
  }

  public String get_exception_code () {
    return this.exception_code;
  }

  public void set_exception_code (String exception_code) {
    this.exception_code = exception_code;
  }

  public int get_type () {
    return this.type;
  }

  public void set_type (int type) {
    this.type = type;
  }

  public String get_fields_list () {
    return this.fields_list;
  }

  public void set_fields_list (String fields_list) {
    this.fields_list = fields_list;
  }

  //============================================================
  // misc methods 


  /** A convenience method that sets all attributes from a vector of values.
    * @param values Vector contains all of the field values
    * 0-spec_name
    * 1-sql_for_value
    * 2-next_spec_name
    * 3-exception_code
    * 4-type
    * 5-fields_list
    */
  public void setAttributes(Vector values) {
    int index = 0;
    Audit.audit(class_level, FILE, "setAttributes called for DBValidationSpec");
    if ((values != null) && (!values.isEmpty())) {
      // Six values are read by position; a shorter vector stops at the first missing index, keeps
      // what was already assigned and registers nothing.
      try {
        // set attributes
        this.spec_name = (String)values.elementAt(index++);
        this.sql_for_value = (String)values.elementAt(index++);
        this.next_spec_name = (String)values.elementAt(index++);
        this.exception_code = (String)values.elementAt(index++);
        // type must be a numeric string; otherwise NumberFormatException escapes this method
        // uncaught.
        this.type = Integer.parseInt((String)values.elementAt(index++));
        this.fields_list = (String)values.elementAt(index++);

        // if we don't have a key then make one
        if (this._key == null) {
          // Skipped when a key exists, so renaming through setAttributes does not move the record
          // in the table.
          this._key = KEYLETTER + "_" + this.spec_name;
          classInstancesTable.put(this._key, this);
        }
      } catch (ArrayIndexOutOfBoundsException aioob) {
        Audit.error(FILE, "setAttributes called with incorrect number of parameters");
      }
    }
  }
}
