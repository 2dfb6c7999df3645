package pnm.config.search;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Each instance made by the full constructor, or keyed by setAttributes, is held in a static table
 * under "sfield_" plus its id until delete is called on it.
 */
public class SearchField implements Constants
{
  // numeric value indicating the audit level for this class
  protected static int class_level = 101;
  // table keyletter for this class
  public static final String KEYLETTER = "sfield";
  // source file name used in audit messages
  public static final String FILE = "SearchField.java";
  // Hashtable used to store all instances of this class
  protected static Hashtable classInstancesTable = new Hashtable();
  // unique key assigned to an instance
  protected String _key;
  // status variable. Is instance still alive or not
  protected boolean _isAlive = true;
  // integer used to generate an internal id for an instance
  protected static int classInternalID = 0;

  // attributes
  protected Object id;
  protected String field_name;
  protected String class_name;
  protected Object search_win_id;
  protected String table_name;
  protected String field_label;
  protected String field_type_name;
  protected Object saved_value;
  protected int is_a_key_field;
  protected String db_field_name;
  protected int display;

  // Default constructor
  public SearchField(){
  }

  // Class constructor
  public SearchField(Object id, String field_name, String class_name, Object search_win_id, String table_name, String field_label, String field_type_name, Object saved_value, int is_a_key_field, String db_field_name, int display){
    // set attributes
    this.id = id;
    this.field_name = field_name;
    this.class_name = class_name;
    this.search_win_id = search_win_id;
    this.table_name = table_name;
    this.field_label = field_label;
    this.field_type_name = field_type_name;
    this.saved_value = saved_value;
    this.is_a_key_field = is_a_key_field;
    this.db_field_name = db_field_name;
    this.display = display;

    // build key
    this._key = new StringBuffer().append("sfield_").append(this.id).toString();

    // store instance in class hashtable
    this.classInstancesTable.put(this._key, this);
    Audit.audit(class_level, FILE, new StringBuffer().append("constructor - id = ").append(this.id).toString());
  }

  // find instance by name
  public static SearchField getByName(String name){
    // The name must be the full key with its "sfield_" prefix; use getByKeys to look up by a bare
    // id.
    return (SearchField)classInstancesTable.get(name);
  }

  // get instance status
  public boolean getIsAlive(){
    return this._isAlive;
  }

  // delete given instance from class storage
  public static void delete(Object key){
    // Accepts any object whose toString is the table key, including a SearchField itself; a null
    // key throws NullPointerException.
    String lookup_key = key.toString();
    SearchField obj = (SearchField)classInstancesTable.get(lookup_key);
    if (obj != null){
      obj.delete();
    }
  }

  // delete current instance from class storage
  public void delete(){
    // An instance that was never keyed has a null _key, and removing a null key from a Hashtable
    // throws NullPointerException.
    String lookup_key = this.toString();
    this._isAlive = false;
    classInstancesTable.remove(lookup_key);
  }

  // Synchronized method to generate internal id for new instances
  public synchronized static Integer getInternalID(){
    // Pre-increment, so starting from 0 the first id is 1.
    return new Integer(++classInternalID);
  }

  /**
   * Sets the counter directly; the next getInternalID returns new_id + 1.
   */
  public synchronized static void setInternalID(int new_id){
    classInternalID = new_id;
  }

  // return number of instances of this class
  public synchronized static int getObjectCount(){
    return classInstancesTable.size();
  }

  // return class instances
  public static Enumeration getInstances(){
    return classInstancesTable.elements();
  }

  // get keys to the object
  public static SearchField getByKeys(Object id){
    // Must build the key the same way as the constructor and setAttributes, e.g. id 12 gives
    // "sfield_12".
    String lookup_key = new StringBuffer().append("sfield_").append(id).toString();
    return(SearchField)classInstancesTable.get(lookup_key);
  }

  // get key for this object
  public String toString(){
    return _key;
  }

  // get attributes' values
 
  public Object get_id(){
    return this.id;
  }

  public String get_field_name(){
    return this.field_name;
  }

  // set attributes' values
    
  public void set_field_name(String val){
    this.field_name = val;
  }

  public String get_class_name(){
    return this.class_name;
  }

  // set attributes' values
    
  public void set_class_name(String val){
    this.class_name = val;
  }

  public Object get_search_win_id(){
    return this.search_win_id;
  }

  // set attributes' values
   
  public void set_search_win_id(Object val){
    this.search_win_id = val;
  }

  public String get_table_name(){
    return this.table_name;
  }

  // set attributes' values
    
  public void set_table_name(String val){
    this.table_name = val;
  }

  public String get_field_label(){
    return this.field_label;
  }

  // set attributes' values
    
  public void set_field_label(String val){
    this.field_label = val;
  }

  public String get_field_type_name(){
    return this.field_type_name;
  }

  // set attributes' values
    
  public void set_field_type_name(String val){
    this.field_type_name = val;
  }

  public Object get_saved_value(){
    return this.saved_value;
  }

  // set attributes' values
   
  public void set_saved_value(Object val){
    this.saved_value = val;
  }

  public int get_is_a_key_field(){
    return this.is_a_key_field;
  }

  // set attributes' values
    
  public void set_is_a_key_field(int val){
    this.is_a_key_field = val;
  }

  public String get_db_field_name(){
    return this.db_field_name;
  }

  // set attributes' values
    
  public void set_db_field_name(String val){
    this.db_field_name = val;
  }

  public int get_display(){
    return this.display;
  }

  // set attributes' values
    
  public void set_display(int val){
    this.display = val;
  }

  // set attributes from a vector of string values
  public void setAttributes(Vector values){
    Audit.audit(class_level, FILE, "setAttributes called for SearchField");
    if((values != null) && (!values.isEmpty())){
      int index = 0;
      try{
        // Eleven elements are read in this fixed order, which must match the attribute order;
        // every element must be a String or the cast fails.
        this.id = (String)values.elementAt(index++);
        this.field_name = (String)values.elementAt(index++);
        this.class_name = (String)values.elementAt(index++);
        this.search_win_id = (String)values.elementAt(index++);
        this.table_name = (String)values.elementAt(index++);
        this.field_label = (String)values.elementAt(index++);
        this.field_type_name = (String)values.elementAt(index++);
        // saved_value is declared as Object, but when it is filled from the vector it always holds
        // a String.
        this.saved_value = (String)values.elementAt(index++);
        // A non-numeric string throws NumberFormatException, which is not caught here, so the
        // fields assigned before it stay changed.
        this.is_a_key_field = Integer.parseInt((String)values.elementAt(index++));
        this.db_field_name = (String)values.elementAt(index++);
        this.display = Integer.parseInt((String)values.elementAt(index++));

        // update _key when key attributes are valid
        if(this._key == null){
          // generate a key for this object
          this._key = new StringBuffer().append("sfield_").append(this.id).toString();

          // store instance in class hashtable
          classInstancesTable.put(this._key, this);
        }
      } 
      catch(ArrayIndexOutOfBoundsException e){
        // Fewer than eleven elements leave the earlier fields overwritten and the instance
        // unregistered if it had no key yet.
        Audit.error(FILE, "setAttributes called with incorrect number of parameters");
      }
    }
  }
}
