/*
 * Holds one metadata record per named field and keeps every keyed record in a class-wide Hashtable
 * so other code can find it by name. The full constructor, or setAttributes on a record built with
 * the no-argument constructor, fills the record and registers it under "configflds_" plus
 * field_name. getByKeys rebuilds that key from a bare name, while getByName expects the whole key.
 * delete marks a record not alive and drops it from the table, after which lookups return null. A
 * separate synchronized counter hands out increasing IDs and is not tied to the table.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ConfigurationFields
    implements Constants {

  //============================================================
  // Class variables 


  /** trace and audit variables */
  protected static int
    class_level = 101;

  /** context name constants */
  public static final String
    KEYLETTER = "configflds", FILE = "ConfigurationFields.java";


  /** table of all instances of ConfigurationFields */
  protected static Hashtable classInstancesTable =
  new Hashtable();


  //============================================================
  // Instance variables 

  protected String _key;
  /**
   * Cleared only by delete and reported by getIsAlive; a deleted record keeps its values, so code
   * holding an old reference must check this flag itself.
   */
  protected boolean _isAlive = true;
  /**
   * Static, so one counter is shared by every ConfigurationFields; it starts at 0 and only
   * getInternalID and setInternalID change it.
   */
  protected static int classInternalID = 0;

  //============================================================
  // attributes 

  /** field_name */
  protected String field_name;

  /** attribute_name */
  protected String attribute_name;

  /** group_name */
  protected String group_name;

  /** object_type_name */
  protected String object_type_name;

  /** version */
  protected String version;

  /** attribute_type */
  protected String attribute_type;

  /** field_label_code */
  protected String field_label_code;

  /** display */
  protected int display;

  /** default_value */
  protected String default_value;

  /** default_state */
  protected int default_state;

  /** next_field_name */
  protected String next_field_name;

  /** is_a_search_field */
  protected int is_a_search_field;

  /** is_a_report_field */
  protected int is_a_report_field;

  /** is_mandatory */
  protected int is_mandatory;

  /** access_level */
  protected int access_level;

  /** db_table_name */
  protected String db_table_name;

  /** db_field_name */
  protected String db_field_name;

  /** db_access_level */
  protected int db_access_level;

  /** is_key */
  protected int is_key;

  /** clear_on_new */
  protected int clear_on_new;

  /** db_validation_spec_name */
  protected String db_validation_spec_name;

  /** special_validator_class_name */
  protected String special_validator_class_name;



  //============================================================
  // constructors 

  public ConfigurationFields () {
  }

  /**
   * Registers the new record at once, so getByKeys finds it as soon as this returns. A second
   * record built with the same field_name replaces the first in the table: the first stays alive
   * but can no longer be looked up, and calling delete on it removes the newer record because both
   * share one key.
   */
  public ConfigurationFields (
      String field_name,
      String attribute_name,
      String group_name,
      String object_type_name,
      String version,
      String attribute_type,
      String field_label_code,
      int display,
      String default_value,
      int default_state,
      String next_field_name,
      int is_a_search_field,
      int is_a_report_field,
      int is_mandatory,
      int access_level,
      String db_table_name,
      String db_field_name,
      int db_access_level,
      int is_key,
      int clear_on_new,
      String db_validation_spec_name,
      String special_validator_class_name) {

    this.field_name = field_name;
    this.attribute_name = attribute_name;
    this.group_name = group_name;
    this.object_type_name = object_type_name;
    this.version = version;
    this.attribute_type = attribute_type;
    this.field_label_code = field_label_code;
    this.display = display;
    this.default_value = default_value;
    this.default_state = default_state;
    this.next_field_name = next_field_name;
    this.is_a_search_field = is_a_search_field;
    this.is_a_report_field = is_a_report_field;
    this.is_mandatory = is_mandatory;
    this.access_level = access_level;
    this.db_table_name = db_table_name;
    this.db_field_name = db_field_name;
    this.db_access_level = db_access_level;
    this.is_key = is_key;
    this.clear_on_new = clear_on_new;
    this.db_validation_spec_name = db_validation_spec_name;
    this.special_validator_class_name = special_validator_class_name;


    // Example: field_name "amount" gives the key "configflds_amount"; a null field_name gives
    // "configflds_null" through string concatenation, so the key itself is never null.
    _key = KEYLETTER + "_" + this.field_name;
    classInstancesTable.put(_key, this);
    Audit.audit(class_level, FILE,
        "constructor - field_name = " + this.field_name);
  }

  /**
   * Needs the full prefixed key, such as the value toString returns; a bare field name finds
   * nothing and returns null, and a null key makes Hashtable.get throw NullPointerException.
   */
  public static ConfigurationFields getByName (String key) {
    Object obj = classInstancesTable.get(key);
    return (ConfigurationFields)obj;
  }


  public boolean getIsAlive () {
    return _isAlive;
  }

  /**
   * Accepts anything whose toString yields a key, so both a key string and a ConfigurationFields
   * instance work; an unknown key does nothing, and a null argument throws NullPointerException at
   * toString.
   */
  public static void delete (Object key) {
    String key_str = key.toString();
    
    Object obj = null;
    obj = classInstancesTable.get(key_str);
    if (obj != null) {
      ((ConfigurationFields)obj).delete();
    }
  }

  /**
   * A record made with the no-argument constructor and never given attributes has a null key; the
   * flag is then cleared first and Hashtable.remove(null) throws NullPointerException.
   */
  public void delete () {
    String key_str = this.toString();
    
    this._isAlive = false;
    classInstancesTable.remove(key_str);
  }


  /**
   * Pre-increments, so from the initial 0 the first call returns 1; after setInternalID(50) the
   * next call returns 51. Class-level synchronization keeps two callers from getting the same
   * value.
   */
  public static synchronized Integer getInternalID() {
    return new Integer(++classInternalID);
  }


  public static synchronized void setInternalID(int classInternalID) {
    ConfigurationFields.classInternalID = classInternalID;
  }


  /**
   * Counts registered records only; deleted records and unkeyed ones from the no-argument
   * constructor are not included.
   */
  public static synchronized int getObjectCount() {
    return classInstancesTable.size();
  }


  /**
   * Walks the live table in Hashtable's unspecified order, not by name or insertion order.
   */
  public static Enumeration getInstances () {
    return classInstancesTable.elements();
  }

  
  /**
   * Builds the key as the constructor does, so getByKeys("amount") looks up "configflds_amount"
   * and returns null if no such record is registered.
   */
  public static ConfigurationFields getByKeys (String field_name_par) {
    String key_str = KEYLETTER + "_" + field_name_par;
    
    Object obj = classInstancesTable.get(key_str);
    return (ConfigurationFields)obj;
  }

  /**
   * Both delete methods use this string to find the table entry; it is null until the constructor
   * or setAttributes assigns a key.
   */
  public String toString () {
    return this._key;
  }

  //============================================================
  // Access methods 

  public String get_field_name () {
    // field_name has no setter; only setAttributes can overwrite it, and that does not change an
    // existing key.
    return this.field_name;
  }

  public String get_attribute_name () {
    return this.attribute_name;
  }

  public void set_attribute_name (String attribute_name) {
    this.attribute_name = attribute_name;
  }

  public String get_group_name () {
    return this.group_name;
  }

  public void set_group_name (String group_name) {
    this.group_name = group_name;
  }

  public String get_object_type_name () {
    return this.object_type_name;
  }

  public void set_object_type_name (String object_type_name) {
    this.object_type_name = object_type_name;
  }

  public String get_version () {
    return this.version;
  }

  public void set_version (String version) {
    this.version = version;
  }

  public String get_attribute_type () {
    return this.attribute_type;
  }

  public void set_attribute_type (String attribute_type) {
    this.attribute_type = attribute_type;
  }

  public String get_field_label_code () {
    return this.field_label_code;
  }

  public void set_field_label_code (String field_label_code) {
    this.field_label_code = field_label_code;
  }

  public int get_display () {
    return this.display;
  }

  public void set_display (int display) {
    this.display = display;
  }

  public String get_default_value () {
    return this.default_value;
  }

  public void set_default_value (String default_value) {
    this.default_value = default_value;
  }

  public int get_default_state () {
    return this.default_state;
  }

  public void set_default_state (int default_state) {
    this.default_state = default_state;
  }

  public String get_next_field_name () {
    return this.next_field_name;
  }

  public void set_next_field_name (String next_field_name) {
    this.next_field_name = next_field_name;
  }

  public int get_is_a_search_field () {
    return this.is_a_search_field;
  }

  public void set_is_a_search_field (int is_a_search_field) {
    this.is_a_search_field = is_a_search_field;
  }

  public int get_is_a_report_field () {
    return this.is_a_report_field;
  }

  public void set_is_a_report_field (int is_a_report_field) {
    this.is_a_report_field = is_a_report_field;
  }

  public int get_is_mandatory () {
    return this.is_mandatory;
  }

  public void set_is_mandatory (int is_mandatory) {
    this.is_mandatory = is_mandatory;
  }

  public int get_access_level () {
    return this.access_level;
  }

  public void set_access_level (int access_level) {
    this.access_level = access_level;
  }

  public String get_db_table_name () {
    return this.db_table_name;
  }

  public void set_db_table_name (String db_table_name) {
    this.db_table_name = db_table_name;
  }

  public String get_db_field_name () {
    return this.db_field_name;
  }

  public void set_db_field_name (String db_field_name) {
    this.db_field_name = db_field_name;
  }

  public int get_db_access_level () {
    return this.db_access_level;
  }

  public void set_db_access_level (int db_access_level) {
    this.db_access_level = db_access_level;
  }

  public int get_is_key () {
    return this.is_key;
  }

  public void set_is_key (int is_key) {
    this.is_key = is_key;
  }

  public int get_clear_on_new () {
    return this.clear_on_new;
  }

  public void set_clear_on_new (int clear_on_new) {
    this.clear_on_new = clear_on_new;
  }

  public String get_db_validation_spec_name () {
    return this.db_validation_spec_name;
  }

  public void set_db_validation_spec_name (String db_validation_spec_name) {
    this.db_validation_spec_name = db_validation_spec_name;
  }

  public String get_special_validator_class_name () {
    return this.special_validator_class_name;
  }

  public void set_special_validator_class_name (String special_validator_class_name) {
    this.special_validator_class_name = special_validator_class_name;
  }

  //============================================================
  // misc methods 


  /** A convenience method that sets all attributes from a vector of values.
    * @param values Vector contains all of the field values
    * 0-field_name
    * 1-attribute_name
    * 2-group_name
    * 3-object_type_name
    * 4-version
    * 5-attribute_type
    * 6-field_label_code
    * 7-display
    * 8-default_value
    * 9-default_state
    * 10-next_field_name
    * 11-is_a_search_field
    * 12-is_a_report_field
    * 13-is_mandatory
    * 14-access_level
    * 15-db_table_name
    * 16-db_field_name
    * 17-db_access_level
    * 18-is_key
    * 19-clear_on_new
    * 20-db_validation_spec_name
    * 21-special_validator_class_name
    */
  public void setAttributes(Vector values) {
    int index = 0;
    Audit.audit(class_level, FILE, "setAttributes called for ConfigurationFields");
    // A null or empty vector leaves every attribute and the key unchanged; only the audit entry
    // above is written.
    if ((values != null) && (!values.isEmpty())) {
      // Values are read strictly by position and elements past the 22nd are ignored. A short
      // vector makes elementAt throw ArrayIndexOutOfBoundsException, caught below, but attributes
      // already read keep their new values and no key is created: a vector of 5 elements sets
      // field_name through version and then stops.
      try {
        // set attributes
        this.field_name = (String)values.elementAt(index++);
        this.attribute_name = (String)values.elementAt(index++);
        this.group_name = (String)values.elementAt(index++);
        this.object_type_name = (String)values.elementAt(index++);
        this.version = (String)values.elementAt(index++);
        this.attribute_type = (String)values.elementAt(index++);
        this.field_label_code = (String)values.elementAt(index++);
        // Numeric slots must hold digit strings: a non-String element throws ClassCastException, a
        // null or non-numeric string throws NumberFormatException, and neither is caught, so the
        // caller sees it with earlier attributes already overwritten.
        this.display = Integer.parseInt((String)values.elementAt(index++));
        this.default_value = (String)values.elementAt(index++);
        this.default_state = Integer.parseInt((String)values.elementAt(index++));
        this.next_field_name = (String)values.elementAt(index++);
        this.is_a_search_field = Integer.parseInt((String)values.elementAt(index++));
        this.is_a_report_field = Integer.parseInt((String)values.elementAt(index++));
        this.is_mandatory = Integer.parseInt((String)values.elementAt(index++));
        this.access_level = Integer.parseInt((String)values.elementAt(index++));
        this.db_table_name = (String)values.elementAt(index++);
        this.db_field_name = (String)values.elementAt(index++);
        this.db_access_level = Integer.parseInt((String)values.elementAt(index++));
        this.is_key = Integer.parseInt((String)values.elementAt(index++));
        this.clear_on_new = Integer.parseInt((String)values.elementAt(index++));
        this.db_validation_spec_name = (String)values.elementAt(index++);
        this.special_validator_class_name = (String)values.elementAt(index++);

        // if we don't have a key then make one
        if (this._key == null) {
          // Only records without a key are registered; an already-keyed record keeps its old key
          // even if field_name changed above, so getByKeys with the new name will not find it.
          this._key = KEYLETTER + "_" + this.field_name;
          classInstancesTable.put(this._key, this);
        }
      } catch (ArrayIndexOutOfBoundsException aioob) {
        // The record is left partly updated and, if it had no key, unregistered.
        Audit.error(FILE, "setAttributes called with incorrect number of parameters");
      }
    }
  }
}
