/*
 * Names the first menu item of the popup menu for one view. Each keyed instance is registered in a
 * class-wide Hashtable under "popupmenu_" plus the view name, so each view has at most one
 * registered popup. The full constructor registers immediately; an object built with no arguments
 * is registered by its first setAttributes call.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class PopupMenu implements Constants {
	protected static int class_level = 101;
    public static final String KEYLETTER = "popupmenu";
    public static final String FILE = "PopupMenu.java";
    protected static Hashtable classInstancesTable = new Hashtable();
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    public PopupMenu() {
    }
	
	/*
	 * PopupMenu Constructor
	 * @param	view_name				Primary Key
	 */
    public PopupMenu(String view_name, String starting_menu_item) {
        // starting_menu_item is a bare item name, the form MenuItem.getByKeys accepts.
        this.view_name = view_name;
        this.starting_menu_item = starting_menu_item;

		this._key = this.KEYLETTER + "_" + this.view_name;
		this.classInstancesTable.put(this._key, this);

       	Audit.audit(class_level, this.FILE, "constructor - view_name = " + this.view_name);
    }


    public static PopupMenu getByName(String _instance_name) {
        return (PopupMenu)classInstancesTable.get(_instance_name);
    }

    public boolean getIsAlive() {
        return this._isAlive;
    }

    public static void delete(Object instance) {
        String key = instance.toString();
        PopupMenu obj = (PopupMenu)classInstancesTable.get(key);
        if (obj != null) {
            obj.delete();
        }
    }

    /**
     * Marks the object not alive and removes whatever entry is under its key.
     */
    public void delete() {
        String tkey = this.toString();
        this._isAlive = false;
        classInstancesTable.remove(tkey);
    }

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

    /**
     * getByKeys("Main") finds the same popup as getByName("popupmenu_Main").
     */
    public static PopupMenu getByKeys(String _instance_name) {
        String _key = KEYLETTER + "_" + _instance_name;
        return (PopupMenu)classInstancesTable.get(_key);
    }

    public String toString() {
        return _key;
    }

	
//
//  Data Attributes
//

	   protected String view_name;

	public String get_view_name() {
		return this.view_name;
	}
	


	   protected String starting_menu_item;

	public String get_starting_menu_item() {
		return this.starting_menu_item;
	}
	

	public void set_starting_menu_item( String starting_menu_item ) {
		this.starting_menu_item = starting_menu_item;
	}





	
/**
 * Reads view name, then starting menu item; {"Main","Open"} sets both and keys an unregistered
 * object as "popupmenu_Main". A one-element Vector sets view_name, logs an error and leaves an
 * unkeyed object unregistered.
 */
public void setAttributes(Vector attrs) {

	int count = 0;

	Audit.audit(class_level, FILE, "setAttributes called for PopupMenu");

	if (attrs == null)
		return;

	if (attrs.isEmpty())
		return;

	try {
   			this.view_name = (String) attrs.elementAt(count++);
   			this.starting_menu_item = (String) attrs.elementAt(count++);

			// A keyed object keeps its original key even when view_name changes.
			if (this._key == null) {
				this._key = this.KEYLETTER + "_" + this.view_name;
				this.classInstancesTable.put(this._key, this);		// Add to hash table
			}
	} catch (ArrayIndexOutOfBoundsException e) {
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
	}
}


}
