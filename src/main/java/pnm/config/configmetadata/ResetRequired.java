/*
 * Holds a per-field record with an oid string and two integers, value and syntax. Each keyed
 * instance is registered in a class-wide Hashtable under "resetfld_" plus field_name. A record is
 * keyed either by the four-argument constructor or by the first setAttributes call on a
 * default-constructed object, which parses value and syntax from decimal strings. Callers find
 * records with getByKeys(field name) or getByName(full key) and remove them with either delete
 * method, which also clears _isAlive.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

// !!!! Remember to change class_level below to audit at the
// next level higher than the class_level
public class ResetRequired implements Constants {

  protected static int class_level = 100 + 1;

  public static final String KEYLETTER = "resetfld";
  public static final String FILE = "ResetRequired.java";

  /**
   * Maps each key to its record; putting a second record with the same field_name replaces the
   * first.
   */
  protected static Hashtable classInstancesTable = new Hashtable();
  protected String _key;

  /**
   * Starts true and turns false only in delete(); callers holding a reference can check it through
   * getIsAlive.
   */
  protected boolean _isAlive = true;

  protected static int classInternalID = 0; // Objects ID's will start at 1.

  //** variable definitions **/ 

  
  protected String field_name;
  protected String oid;
  protected int value;
  protected int syntax;

  

  //** constructor methods **//
  public ResetRequired() {
  }


  public ResetRequired(String fieldName, String oidValue, int resetValue, int syntaxValue) {
    field_name = fieldName;
    oid = oidValue;
    value = resetValue;
    syntax = syntaxValue;

    // Example: field_name "f1" gives key "resetfld_f1".
    _key = KEYLETTER + "_" + field_name;

    // This is where this object is registered with this class
    classInstancesTable.put(_key, this);  

    Audit.audit(class_level, FILE, "constructor - field_name = " + field_name);
  }

  /**
   * Unlike getByKeys, this adds no prefix, so the caller must pass the whole key.
   */
  public static ResetRequired getByName(String name) {
    return (ResetRequired)classInstancesTable.get(name);
  }


  public  boolean getIsAlive() {
    return _isAlive;
  }


  /**
   * Looks the object up again by key before deleting. Passing an older object whose key now
   * belongs to a newer record therefore deletes that newer record.
   */
  public static void delete(Object obj) {
    String keyValueStr = obj.toString();
    ResetRequired instance = (ResetRequired)classInstancesTable.get(keyValueStr);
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
   * Synchronized so concurrent callers each get a distinct number; the sequence starts at 1.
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

  /**
   * Enumerates the current table values; records deleted or never keyed are not included.
   */
  public static Enumeration getInstances() {
    return classInstancesTable.elements();
  }

  public static ResetRequired getByKeys(
				  String skey_field_name)
  {
    String lookupKey = KEYLETTER + "_" + skey_field_name;

    ResetRequired theObject = (ResetRequired)classInstancesTable.get(lookupKey);

    return theObject;
  }

  public String toString() {
    return _key;
  }

  // start get methods 
  public String get_field_name() {
    return field_name;
  }

  public String get_oid() {
    return oid;
  }

  public void set_oid(String newval) {
    oid = newval;
 }

  public int get_value() {
    return value;
  }

  public void set_value(int newval) {
    value = newval;
 }

  public int get_syntax() {
    return syntax;
  }

  public void set_syntax(int newval) {
    syntax = newval;
 }

  public void setAttributes(Vector theVector)
  {
    Audit.audit(class_level, FILE, "setAttributes called for " + "ResetRequired");

    if(theVector == null || theVector.isEmpty()){return;}

    // Expects four elements: field name, oid, then value and syntax as decimal strings.
    int fvec = 0;
    try {
	field_name = (String)theVector.elementAt(fvec++);
	oid = (String)theVector.elementAt(fvec++);
	// Integer.parseInt throws NumberFormatException on bad text. That escapes this method, leaving
	// field_name and oid already replaced.
	value = (Integer.parseInt((String)theVector.elementAt(fvec++)));
	syntax = (Integer.parseInt((String)theVector.elementAt(fvec++)));

	// Registers only on the first call; an object built by the full constructor already has a key
	// and is never re-registered here.
	if(_key == null){
	  _key = KEYLETTER + "_" + field_name;
          classInstancesTable.put(_key, this);
	}
      }
    catch (ArrayIndexOutOfBoundsException e) {
      // A vector shorter than four elements ends here; a first call then leaves the object
      // unregistered.
      Audit.error(FILE, "setAttributes called with incorrect number of parameters");
    }
  }


  // end get methods 

  // !!!! Handwritten methods can be added below this line - do not remove this line !!!!

}
