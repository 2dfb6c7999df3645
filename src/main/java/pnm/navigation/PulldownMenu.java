/*
 * Describes one pulldown menu of a view: its name, mnemonic, first menu item and the name of the
 * next menu, so a view's menus can be followed one to the next by name. Each keyed instance is
 * registered in a class-wide Hashtable under a key built from both view name and menu name. The
 * full constructor registers at once, and an object made with no arguments is registered by
 * setAttributes.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class PulldownMenu implements Constants {
	protected static int class_level = 101;
    public static final String KEYLETTER = "pulldownmenu";
    public static final String FILE = "PulldownMenu.java";
    protected static Hashtable classInstancesTable = new Hashtable();
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    public PulldownMenu() {
    }

    /**
     * PulldownMenu Constructor
     * @param   view_name            	Primary Key
     * @param   menu_name        		Primary Key
     * @param	mnemonic				Mnemonic key of the menu
     * @param	starting_menu_item		Name of the first menu item, for linked list traversal
     * @param	next_menu_name			Next menu in linked list of menus
     */
    public PulldownMenu(String view_name, String menu_name, String mnemonic, 
							String starting_menu_item, String next_menu_name) {
        this.view_name = view_name;
        this.menu_name = menu_name;
        this.mnemonic = mnemonic;
        this.starting_menu_item = starting_menu_item;
        this.next_menu_name = next_menu_name;

		// View "Main" and menu "File" give "pulldownmenu_Main_File", so the same menu name can be
		// registered separately in several views.
		this._key = this.KEYLETTER + "_" + this.view_name + "_" + this.menu_name;
		this.classInstancesTable.put(this._key, this);

       	Audit.audit(class_level, this.FILE, "constructor - view_name = " + this.view_name + " menu_name = " + this.menu_name);
    }


    /**
     * Takes that full key; getByKeys takes the two parts separately.
     */
    public static PulldownMenu getByName(String _instance_name) {
        return (PulldownMenu)classInstancesTable.get(_instance_name);
    }

    public boolean getIsAlive() {
        return this._isAlive;
    }

    public static void delete(Object instance) {
        String key = instance.toString();
        PulldownMenu obj = (PulldownMenu)classInstancesTable.get(key);
        if (obj != null) {
            obj.delete();
        }
    }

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
     * Joins the two names with the same separators as the constructor, so getByKeys("Main","File")
     * finds that menu.
     */
    public static PulldownMenu getByKeys(String _view_name, String _menu_name) {
        String _key = KEYLETTER + "_" + _view_name + "_" + _menu_name;
        return (PulldownMenu)classInstancesTable.get(_key);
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
	


	   protected String menu_name;

	public String get_menu_name() {
		return this.menu_name;
	}
	


	   protected String mnemonic;

	public String get_mnemonic() {
		return this.mnemonic;
	}
	

	public void set_mnemonic( String mnemonic ) {
		this.mnemonic = mnemonic;
	}


	   protected String starting_menu_item;

	public String get_starting_menu_item() {
		return this.starting_menu_item;
	}
	

	public void set_starting_menu_item( String starting_menu_item ) {
		this.starting_menu_item = starting_menu_item;
	}


	   /**
	    * Holds a menu name, not a key; together with view_name it can be passed to getByKeys to
	    * reach the next menu.
	    */
	   protected String next_menu_name;

	public String get_next_menu_name() {
		return this.next_menu_name;
	}
	

	public void set_next_menu_name( String next_menu_name ) {
		this.next_menu_name = next_menu_name;
	}


	
/**
 * Reads view name, menu name, mnemonic, starting menu item and next menu name, in that order.
 * {"Main","File","F","Open","Edit"} keys an unregistered object as "pulldownmenu_Main_File". A
 * null or empty Vector returns without changes.
 */
public void setAttributes(Vector attrs) {

	int count = 0;

	Audit.audit(class_level, FILE, "setAttributes called for PulldownMenu");

	if (attrs == null)
		return;

	if (attrs.isEmpty())
		return;

	try {
   			this.view_name = (String) attrs.elementAt(count++);
   			this.menu_name = (String) attrs.elementAt(count++);
   			this.mnemonic = (String) attrs.elementAt(count++);
   			this.starting_menu_item = (String) attrs.elementAt(count++);
   			this.next_menu_name = (String) attrs.elementAt(count++);

			// Both key parts come from the values just read; an already keyed object is not
			// re-keyed.
			if (this._key == null) {
				this._key = this.KEYLETTER + "_" + this.view_name + "_" + this.menu_name;
				this.classInstancesTable.put(this._key, this);		// Add to hash table
			}
	} catch (ArrayIndexOutOfBoundsException e) {
			// A Vector with fewer than five elements keeps the fields read so far, logs this error
			// and registers nothing for an unkeyed object.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
	}
}


}
