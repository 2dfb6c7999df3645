/*
 * Maps a window name to a validator name and keeps each keyed mapping in a class-wide Hashtable
 * under "swinval_" plus window_name. Only one mapping per window stays in the table at a time.
 * Records are keyed by the two-argument constructor or by the first setAttributes call on a
 * default-constructed object. getByKeys(window name) returns the current mapping or null, and
 * delete() removes it from the table and marks it dead.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

// !!!! Remember to change class_level below to audit at the
// next level higher than the class_level
public class SpecialWindowValidationSpec implements Constants {

  protected static int class_level = 100 + 1;

  public static final String KEYLETTER = "swinval";
  public static final String FILE = "SpecialWindowValidationSpec.java";

  /**
   * A new object for a window already present replaces the old one in the table.
   */
  protected static Hashtable classInstancesTable = new Hashtable();
  protected String _key;

  protected boolean _isAlive = true;

  protected static int classInternalID = 0; // Objects ID's will start at 1.

  //** variable definitions **/ 

  
  protected String window_name;
  protected String validator_name;

  

  //** constructor methods **//
  public SpecialWindowValidationSpec() {
  }


  public SpecialWindowValidationSpec(String window_n, String validator_n) {
    window_name = window_n;
    validator_name = validator_n;

    // Example: window "Main" gives key "swinval_Main".
    _key = KEYLETTER + "_" + window_name;

    // This is where this object is registered with this class
    classInstancesTable.put(_key, this);  

    Audit.audit(class_level, FILE, "constructor - window_name = " + window_name);
  }

  public static SpecialWindowValidationSpec getByName(String name) {
    return (SpecialWindowValidationSpec)classInstancesTable.get(name);
  }


  public  boolean getIsAlive() {
    return _isAlive;
  }


  public static void delete(Object obj) {
    String keyValueStr = obj.toString();
    SpecialWindowValidationSpec instance = (SpecialWindowValidationSpec)classInstancesTable.get(keyValueStr);
    if (instance != null)  {
	instance.delete();
    }
  }

  /**
   * Uses toString for the key, so it needs _key set; a never-keyed object passes null to
   * Hashtable.remove, which throws NullPointerException.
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
   * Sets the counter base; getInternalID then continues from newval + 1.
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

  public static SpecialWindowValidationSpec getByKeys(
				  String skey_window_name)
  {
    // Builds the same key as the constructor; string concatenation turns a null name into
    // "swinval_null".
    String lookupKey = KEYLETTER + "_" + skey_window_name;

    SpecialWindowValidationSpec theObject = (SpecialWindowValidationSpec)classInstancesTable.get(lookupKey);

    return theObject;
  }

  public String toString() {
    return _key;
  }

  // start get methods 
  public String get_window_name() {
    return window_name;
  }

  public String get_validator_name() {
    return validator_name;
  }

  /**
   * Changes the validator without touching the key or table entry.
   */
  public void set_validator_name(String newval) {
    validator_name = newval;
 }

  public void setAttributes(Vector theVector)
  {
    Audit.audit(class_level, FILE, "setAttributes called for " + "SpecialWindowValidationSpec");

    if(theVector == null || theVector.isEmpty()){return;}

    // Reads two elements in order: window name, then validator name.
    int fvec = 0;
    try {
	window_name = (String)theVector.elementAt(fvec++);
	validator_name = (String)theVector.elementAt(fvec++);

	// The key is fixed by the first call that reaches this point; later calls change window_name
	// but not the table entry.
	if(_key == null){
	  _key = KEYLETTER + "_" + window_name;
          classInstancesTable.put(_key, this);
	}
      }
    catch (ArrayIndexOutOfBoundsException e) {
      // Fires when the vector has only one element, by which point window_name has already been
      // replaced.
      Audit.error(FILE, "setAttributes called with incorrect number of parameters");
    }
  }


  // end get methods 

  // !!!! Handwritten methods can be added below this line - do not remove this line !!!!

}
