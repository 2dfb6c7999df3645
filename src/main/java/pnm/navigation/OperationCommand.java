/*
 * Records which operation a UI component invokes: the operation's name, an operation class name,
 * an external command string and an int operation class. Each keyed instance is registered in a
 * class-wide Hashtable under "operationcmds_" plus the operation name. Registration happens in the
 * full constructor or, for an object built with no arguments, on the first setAttributes call.
 * Static lookups, a counter and delete work on that registry.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * OperationCommand Object
 *
 *		This is an object that specifies what operation a UI component invokes.  The operation 
 * 		class specifies how the command is invoked.
 *
 */

public class OperationCommand implements Constants {
	protected static int class_level = 101;
    public static final String KEYLETTER = "operationcmds";
    public static final String FILE = "OperationCommand.java";
    /**
     * Shared across instances; a later command with the same operation name replaces the earlier
     * one here.
     */
    protected static Hashtable classInstancesTable = new Hashtable();
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    public OperationCommand() {
    }

	/**
	 * OperationCommand Constructor
     * @param   operation_name            	Primary Key
     * @param   operation_class_name        Name of operation
     * @param	external_command			Name of command or code in external application that can be driven by the UI
     * @param	operation_class				Class of operation
	 */
    public OperationCommand(String operation_name, String operation_class_name, String external_command, 
							int operation_class) {
        this.operation_name = operation_name;
        this.operation_class_name = operation_class_name;
        this.external_command = external_command;
        this.operation_class = operation_class;

		// For operation "Save" the key is "operationcmds_Save", which getByName needs and
		// getByKeys("Save") rebuilds.
		this._key = this.KEYLETTER + "_" + this.operation_name;
		this.classInstancesTable.put(this._key, this);

       	Audit.audit(class_level, this.FILE, "constructor - operation_name = " + this.operation_name);
    }


    public static OperationCommand getByName(String _instance_name) {
        return (OperationCommand)classInstancesTable.get(_instance_name);
    }

    public boolean getIsAlive() {
        return this._isAlive;
    }

    /**
     * Accepts the object or its key string, since either yields the key through toString. A key
     * not in the table is ignored.
     */
    public static void delete(Object instance) {
        String key = instance.toString();
        OperationCommand obj = (OperationCommand)classInstancesTable.get(key);
        if (obj != null) {
            obj.delete();
        }
    }

    /**
     * Needs a key set by the constructor or setAttributes, because Hashtable.remove rejects a null
     * key.
     */
    public void delete() {
        String tkey = this.toString();
        this._isAlive = false;
        classInstancesTable.remove(tkey);
    }

    /**
     * Two calls return distinct values unless setInternalID resets the counter between them.
     */
    public static synchronized Integer getInternalID() {
        return new Integer(++classInternalID);
    }

    public static synchronized void setInternalID(int id) {
        classInternalID = id;
    }

    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    }

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    }

    public static OperationCommand getByKeys(String _instance_name) {
        String _key = KEYLETTER + "_" + _instance_name;
        return (OperationCommand)classInstancesTable.get(_key);
    }

    public String toString() {
        return _key;
    }

	
//
//  Data Attributes
//

	   protected String operation_name;

	public String get_operation_name() {
		return this.operation_name;
	}
	

	   protected String operation_class_name;

	public String get_operation_class_name() {
		return this.operation_class_name;
	}
	

	public void set_operation_class_name( String operation_class_name ) {
		this.operation_class_name = operation_class_name;
	}


	   protected String external_command;

	public String get_external_command() {
		return this.external_command;
	}
	

	public void set_external_command( String external_command ) {
		this.external_command = external_command;
	}


	   protected int operation_class;

	public int get_operation_class() {
		return this.operation_class;
	}
	

	public void set_operation_class( int operation_class ) {
		this.operation_class = operation_class;
	}


	
/**
 * Reads four Strings in this order: operation name, operation class name, external command, and
 * operation class as decimal text. {"Save","FileOps","save_all","2"} sets operation_class 2 and
 * keys an unregistered object as "operationcmds_Save".
 */
public void setAttributes(Vector attrs) {

	int count = 0;

	Audit.audit(class_level, FILE, "setAttributes called for OperationCommand");

	if (attrs == null)
		return;

	// A null or empty Vector changes nothing.
	if (attrs.isEmpty())
		return;

	try {
   			this.operation_name = (String) attrs.elementAt(count++);
   			this.operation_class_name = (String) attrs.elementAt(count++);
   			this.external_command = (String) attrs.elementAt(count++);
   			this.operation_class = Integer.parseInt((String) attrs.elementAt(count++));

			// An already keyed object keeps its original key even if operation_name was just
			// replaced.
			if (this._key == null) {
				this._key = this.KEYLETTER + "_" + this.operation_name;
				this.classInstancesTable.put(this._key, this);		// Add to hash table
			}
	} catch (ArrayIndexOutOfBoundsException e) {
			// A short Vector leaves the fields before the missing index updated and logs this
			// error. A bad number throws NumberFormatException past this catch.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
	}
}


}
