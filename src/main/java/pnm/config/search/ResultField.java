package pnm.config.search;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Each instance made by the full constructor, or keyed by setAttributes, is held in a static table
 * under "rfield_" plus its id, so it stays reachable until delete is called on it.
 */
public class ResultField implements Constants
{
  // numeric value indicating the audit level for this class
  protected static int class_level = 101;
  // table keyletter for this class
  public static final String KEYLETTER = "rfield";
  // source file name used in audit messages
  public static final String FILE = "ResultField.java";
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
  protected Object result_entry_id;
  protected String field_name;
  protected String db_field_name;
  protected String table_name;
  protected int is_a_key;
  protected int display;
  protected String value;

  // Default constructor
  public ResultField(){
  }

  // Class constructor
  public ResultField(Object id, Object result_entry_id, String field_name, String db_field_name, String table_name, int is_a_key, int display, String value){
    // set attributes
    this.id = id;
    this.result_entry_id = result_entry_id;
    this.field_name = field_name;
    this.db_field_name = db_field_name;
    this.table_name = table_name;
    this.is_a_key = is_a_key;
    this.display = display;
    this.value = value;

    // build key
    this._key = new StringBuffer().append("rfield_").append(this.id).toString();

    // store instance in class hashtable
    this.classInstancesTable.put(this._key, this);
    Audit.audit(class_level, FILE, new StringBuffer().append("constructor - id = ").append(this.id).toString());
  }

  // find instance by name
  public static ResultField getByName(String name){
    // The name must be the full table key, prefix included, e.g. "rfield_7"; a bare id finds
    // nothing here, so use getByKeys for that.
    return (ResultField)classInstancesTable.get(name);
  }

  // get instance status
  public boolean getIsAlive(){
    return this._isAlive;
  }

  // delete given instance from class storage
  public static void delete(Object key){
    // Goes through toString of the key, so a ResultField itself can be passed as the key; a null
    // key throws NullPointerException.
    String lookup_key = key.toString();
    ResultField obj = (ResultField)classInstancesTable.get(lookup_key);
    if (obj != null){
      obj.delete();
    }
  }

  // delete current instance from class storage
  public void delete(){
    // The key comes from toString, which is _key; an instance made by the default constructor and
    // never keyed has a null _key, and Hashtable.remove then throws NullPointerException.
    String lookup_key = this.toString();
    this._isAlive = false;
    classInstancesTable.remove(lookup_key);
  }

  // Synchronized method to generate internal id for new instances
  public synchronized static Integer getInternalID(){
    // Pre-increment makes the first id handed out 1 when the counter starts at 0.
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
  public static ResultField getByKeys(Object id){
    // Builds the same key as the constructor, so id 7 gives "rfield_7"; a null id gives
    // "rfield_null".
    String lookup_key = new StringBuffer().append("rfield_").append(id).toString();
    return(ResultField)classInstancesTable.get(lookup_key);
  }

  // get key for this object
  public String toString(){
    // The table key doubles as the string form, so delete and delete(Object) rely on this
    // returning _key.
    return _key;
  }

  // get attributes' values
 
  public Object get_id(){
    return this.id;
  }

  public Object get_result_entry_id(){
    return this.result_entry_id;
  }

  // set attributes' values
   
  public void set_result_entry_id(Object val){
    this.result_entry_id = val;
  }

  public String get_field_name(){
    return this.field_name;
  }

  // set attributes' values
    
  public void set_field_name(String val){
    this.field_name = val;
  }

  public String get_db_field_name(){
    return this.db_field_name;
  }

  // set attributes' values
    
  public void set_db_field_name(String val){
    this.db_field_name = val;
  }

  public String get_table_name(){
    return this.table_name;
  }

  // set attributes' values
    
  public void set_table_name(String val){
    this.table_name = val;
  }

  public int get_is_a_key(){
    return this.is_a_key;
  }

  // set attributes' values
    
  public void set_is_a_key(int val){
    this.is_a_key = val;
  }

  public int get_display(){
    return this.display;
  }

  // set attributes' values
    
  public void set_display(int val){
    this.display = val;
  }

  public String get_value(){
    return this.value;
  }

  // set attributes' values
    
  public void set_value(String val){
    this.value = val;
  }

  // set attributes from a vector of string values
  public void setAttributes(Vector values){
    Audit.audit(class_level, FILE, "setAttributes called for ResultField");
    if((values != null) && (!values.isEmpty())){
      int index = 0;
      try{
        // The order of the reads is the column order of the vector and must match the
        // constructor's attribute order; each element has to be a String or the cast throws
        // ClassCastException.
        this.id = (String)values.elementAt(index++);
        this.result_entry_id = (String)values.elementAt(index++);
        this.field_name = (String)values.elementAt(index++);
        this.db_field_name = (String)values.elementAt(index++);
        this.table_name = (String)values.elementAt(index++);
        // A non-numeric string throws NumberFormatException, which the catch below does not
        // handle, and the fields read before it stay changed.
        this.is_a_key = Integer.parseInt((String)values.elementAt(index++));
        this.display = Integer.parseInt((String)values.elementAt(index++));
        this.value = (String)values.elementAt(index++);

        // update _key when key attributes are valid
        if(this._key == null){
          // generate a key for this object
          this._key = new StringBuffer().append("rfield_").append(this.id).toString();

          // store instance in class hashtable
          classInstancesTable.put(this._key, this);
        }
      } 
      catch(ArrayIndexOutOfBoundsException e){
        // Too few elements leave the earlier fields already overwritten and the instance not
        // registered if it had no key yet.
        Audit.error(FILE, "setAttributes called with incorrect number of parameters");
      }
    }
  }
}
