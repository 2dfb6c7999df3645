/*
 * Holds one metadata record per named group and registers each keyed record in a class-wide
 * Hashtable under "configroup_" plus group_name. Records come from the full constructor, or from
 * the no-argument constructor followed by setAttributes, which parses the three integer attributes
 * from strings. getByKeys finds a record by bare group name and getByName by full key, while
 * delete clears the alive flag and removes the entry. A synchronized static counter issues
 * increasing IDs independently of the table.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ConfigurationGroups
    implements Constants {

  //============================================================
  // Class variables 


  /** trace and audit variables */
  protected static int
    class_level = 101;

  /** context name constants */
  public static final String
    KEYLETTER = "configroup", FILE = "ConfigurationGroups.java";


  /** table of all instances of ConfigurationGroups */
  protected static Hashtable classInstancesTable =
  new Hashtable();


  //============================================================
  // Instance variables 

  protected String _key;
  /**
   * Cleared only by delete; a deleted record keeps its values, so old references must check
   * getIsAlive.
   */
  protected boolean _isAlive = true;
  protected static int classInternalID = 0;

  //============================================================
  // attributes 

  /** group_name */
  protected String group_name;

  /** window_name */
  protected String window_name;

  /** first_UI_field */
  protected String first_UI_field;

  /** group_default_state */
  protected int group_default_state;

  /** next_group_name */
  protected String next_group_name;

  /** table_type */
  protected int table_type;

  /** tab_name */
  protected String tab_name;

  /** group_access_level */
  protected int group_access_level;

  /** group_label_code */
  protected String group_label_code;



  //============================================================
  // constructors 

  public ConfigurationGroups () {
  }

  /**
   * Registration happens here, so a second group with the same group_name replaces the first in
   * the table; the two then share one key, and deleting either removes whichever record is stored.
   */
  public ConfigurationGroups (
      String group_name,
      String window_name,
      String first_UI_field,
      int group_default_state,
      String next_group_name,
      int table_type,
      String tab_name,
      int group_access_level,
      String group_label_code) {

    this.group_name = group_name;
    this.window_name = window_name;
    this.first_UI_field = first_UI_field;
    this.group_default_state = group_default_state;
    this.next_group_name = next_group_name;
    this.table_type = table_type;
    this.tab_name = tab_name;
    this.group_access_level = group_access_level;
    this.group_label_code = group_label_code;


    // Example: group_name "address" yields "configroup_address"; a null name yields
    // "configroup_null".
    _key = KEYLETTER + "_" + this.group_name;
    classInstancesTable.put(_key, this);
    Audit.audit(class_level, FILE,
        "constructor - group_name = " + this.group_name);
  }

  /**
   * Expects the full prefixed key; a bare group name returns null.
   */
  public static ConfigurationGroups getByName (String key) {
    Object obj = classInstancesTable.get(key);
    return (ConfigurationGroups)obj;
  }


  public boolean getIsAlive () {
    return _isAlive;
  }

  /**
   * A key string or a ConfigurationGroups instance both work because toString returns the key; a
   * null argument throws NullPointerException.
   */
  public static void delete (Object key) {
    String key_str = key.toString();
    
    Object obj = null;
    obj = classInstancesTable.get(key_str);
    if (obj != null) {
      ((ConfigurationGroups)obj).delete();
    }
  }

  /**
   * A record that never got a key returns null from toString, and Hashtable.remove(null) then
   * throws NullPointerException after the flag is already cleared.
   */
  public void delete () {
    String key_str = this.toString();
    
    this._isAlive = false;
    classInstancesTable.remove(key_str);
  }


  /**
   * Starts from 0, so the first call returns 1; after setInternalID(n) the next call returns n +
   * 1.
   */
  public static synchronized Integer getInternalID() {
    return new Integer(++classInternalID);
  }


  public static synchronized void setInternalID(int classInternalID) {
    ConfigurationGroups.classInternalID = classInternalID;
  }


  /**
   * Deleted records and unkeyed ones are not counted.
   */
  public static synchronized int getObjectCount() {
    return classInstancesTable.size();
  }


  public static Enumeration getInstances () {
    return classInstancesTable.elements();
  }

  
  /**
   * getByKeys("address") looks up "configroup_address" and returns null if it is absent.
   */
  public static ConfigurationGroups getByKeys (String group_name_par) {
    String key_str = KEYLETTER + "_" + group_name_par;
    
    Object obj = classInstancesTable.get(key_str);
    return (ConfigurationGroups)obj;
  }

  public String toString () {
    return this._key;
  }

  //============================================================
  // Access methods 

  public String get_group_name () {
    return this.group_name;
  }

  public String get_window_name () {
    return this.window_name;
  }

  public void set_window_name (String window_name) {
    this.window_name = window_name;
  }

  public String get_first_UI_field () {
    return this.first_UI_field;
  }

  public void set_first_UI_field (String first_UI_field) {
    this.first_UI_field = first_UI_field;
  }

  public int get_group_default_state () {
    return this.group_default_state;
  }

  public void set_group_default_state (int group_default_state) {
    this.group_default_state = group_default_state;
  }

  public String get_next_group_name () {
    return this.next_group_name;
  }

  public void set_next_group_name (String next_group_name) {
    this.next_group_name = next_group_name;
  }

  public int get_table_type () {
    return this.table_type;
  }

  public void set_table_type (int table_type) {
    this.table_type = table_type;
  }

  public String get_tab_name () {
    return this.tab_name;
  }

  public void set_tab_name (String tab_name) {
    this.tab_name = tab_name;
  }

  public int get_group_access_level () {
    return this.group_access_level;
  }

  public void set_group_access_level (int group_access_level) {
    this.group_access_level = group_access_level;
  }

  public String get_group_label_code () {
    return this.group_label_code;
  }

  public void set_group_label_code (String group_label_code) {
    this.group_label_code = group_label_code;
  }

  //============================================================
  // misc methods 


  /** A convenience method that sets all attributes from a vector of values.
    * @param values Vector contains all of the field values
    * 0-group_name
    * 1-window_name
    * 2-first_UI_field
    * 3-group_default_state
    * 4-next_group_name
    * 5-table_type
    * 6-tab_name
    * 7-group_access_level
    * 8-group_label_code
    */
  public void setAttributes(Vector values) {
    int index = 0;
    Audit.audit(class_level, FILE, "setAttributes called for ConfigurationGroups");
    // Null or empty input changes nothing.
    if ((values != null) && (!values.isEmpty())) {
      // Nine values are read by position and extra elements are ignored; with only 4, group_name
      // through group_default_state are set, the fifth read throws, and the catch below leaves the
      // record unkeyed.
      try {
        // set attributes
        this.group_name = (String)values.elementAt(index++);
        this.window_name = (String)values.elementAt(index++);
        this.first_UI_field = (String)values.elementAt(index++);
        // A null or non-numeric string here throws NumberFormatException, which is not caught,
        // leaving earlier attributes already overwritten.
        this.group_default_state = Integer.parseInt((String)values.elementAt(index++));
        this.next_group_name = (String)values.elementAt(index++);
        this.table_type = Integer.parseInt((String)values.elementAt(index++));
        this.tab_name = (String)values.elementAt(index++);
        this.group_access_level = Integer.parseInt((String)values.elementAt(index++));
        this.group_label_code = (String)values.elementAt(index++);

        // if we don't have a key then make one
        if (this._key == null) {
          // An existing key is kept even if group_name just changed, so the record stays filed
          // under its old name.
          this._key = KEYLETTER + "_" + this.group_name;
          classInstancesTable.put(this._key, this);
        }
      } catch (ArrayIndexOutOfBoundsException aioob) {
        Audit.error(FILE, "setAttributes called with incorrect number of parameters");
      }
    }
  }
}
