/*
 * Holds one menu entry's settings (name, cascade and checkbox flags, mnemonic, accelerator, help
 * code, separator flag and the name of a following item) and registers each keyed instance in a
 * class-wide Hashtable. The full constructor registers at once. An object from the no-argument
 * constructor is registered only when setAttributes fills it from a positional Vector. getByName
 * and getByKeys look objects up, and delete unregisters one and marks it not alive.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * MenuItem Object
 *
 * 	A MenuItem can be of type:
 *			NORMAL
 *			CHECKBOX
 *			CASCADE
 *	and it can have an associated mnemonic and accelerator.
 *
 */

public class MenuItem implements Constants {
	protected static int class_level = 101;
    public static final String KEYLETTER = "menuitem";
    public static final String FILE = "MenuItem.java";
    /**
     * Maps each key to its MenuItem. A second item with the same name replaces the first here,
     * though the first object keeps its fields and stays alive.
     */
    protected static Hashtable classInstancesTable = new Hashtable();
    /**
     * Stays null for a no-argument object until setAttributes runs. toString returns it, so both
     * delete methods need it set.
     */
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    public MenuItem() {
    }
	
	/**
	* MenuItem Constructor
	* @param	menu_item_name			Primary Key
	* @param	is_cascade				Can have a sub-menu
	* @param	is_checkbox				Can have check box to the left of menu text
	* @param	mnemonic				Key for shortcut to menu item, underlined in menu text.
	* @param	accelerator				Key for operating menu item without activating pulldown menu.
	* @param	help_code				Help text associated with this menu item
	* @param	add_separator_after_item	Separator line after this component.
	* @param	next_menu_item			Components from the same menu.
	*/
    public MenuItem(String menu_item_name, int is_cascade, int is_checkbox, 
					String mnemonic, String accelerator,   String help_code, 
					int add_separator_after_item, String next_menu_item) {
        this.menu_item_name = menu_item_name;
        this.is_cascade = is_cascade;
        this.is_checkbox = is_checkbox;
        this.mnemonic = mnemonic;
		this.accelerator = accelerator;
		this.help_code = help_code;
        this.add_separator_after_item = add_separator_after_item;
        this.next_menu_item = next_menu_item;

		this._key = this.KEYLETTER + "_" + this.menu_item_name;
		this.classInstancesTable.put(this._key, this);

       	Audit.audit(class_level, this.FILE, "constructor - menu_item_name = " + this.menu_item_name);
    }


    /**
     * Takes the full key such as "menuitem_File", not the bare name, and returns null when nothing
     * is registered under it.
     */
    public static MenuItem getByName(String _instance_name) {
        return (MenuItem)classInstancesTable.get(_instance_name);
    }

    public boolean getIsAlive() {
        return this._isAlive;
    }

    /**
     * Resolves through the argument's toString, so either a MenuItem or its key string works. An
     * unregistered key does nothing.
     */
    public static void delete(Object instance) {
        String key = instance.toString();
        MenuItem obj = (MenuItem)classInstancesTable.get(key);
        if (obj != null) {
            obj.delete();
        }
    }

    public void delete() {
        String tkey = this.toString();
        this._isAlive = false;
        classInstancesTable.remove(tkey);
    }

    /**
     * Pre-increments under the class lock: a fresh class returns 1 first, and after
     * setInternalID(5) the next call returns 6.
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

    /**
     * Builds the key the same way the constructor does, so getByKeys("File") and
     * getByName("menuitem_File") return the same object.
     */
    public static MenuItem getByKeys(String _instance_name) {
        String _key = KEYLETTER + "_" + _instance_name;
        return (MenuItem)classInstancesTable.get(_key);
    }

    public String toString() {
        return _key;
    }

	
//
//  Data Attributes
//

	   protected String menu_item_name;

	public String get_menu_item_name() {
		return this.menu_item_name;
	}
	


	   protected int is_cascade;

	public int get_is_cascade() {
		return this.is_cascade;
	}
	

	public void set_is_cascade( int is_cascade ) {
		this.is_cascade = is_cascade;
	}


	   protected int is_checkbox;

	public int get_is_checkbox() {
		return this.is_checkbox;
	}
	

	public void set_is_checkbox( int is_checkbox ) {
		this.is_checkbox = is_checkbox;
	}


	   protected String mnemonic;

	public String get_mnemonic() {
		return this.mnemonic;
	}
	

	public void set_mnemonic( String mnemonic ) {
		this.mnemonic = mnemonic;
	}


	   protected String accelerator;

	public String get_accelerator() {
		return this.accelerator;
	}
	

	public void set_accelerator( String accelerator ) {
		this.accelerator = accelerator;
	}


	   protected String help_code;

	public String get_help_code() {
		return this.help_code;
	}
	

	public void set_help_code( String help_code ) {
		this.help_code = help_code;
	}


	   protected int add_separator_after_item;

	public int get_add_separator_after_item() {
		return this.add_separator_after_item;
	}
	

	public void set_add_separator_after_item( int add_separator_after_item ) {
		this.add_separator_after_item = add_separator_after_item;
	}


	   protected String next_menu_item;

	public String get_next_menu_item() {
		return this.next_menu_item;
	}
	

	public void set_next_menu_item( String next_menu_item ) {
		this.next_menu_item = next_menu_item;
	}


	
/**
 * Expects Strings in this order: name, cascade, checkbox, mnemonic, accelerator, help code,
 * separator, next item, with the int fields as decimal text. For example {"File","1","0","F","ctrl
 * F","help.file","1","Edit"} sets cascade 1 and registers an unkeyed object as "menuitem_File".
 */
public void setAttributes(Vector attrs) {

	int count = 0;

	Audit.audit(class_level, FILE, "setAttributes called for MenuItem");

	if (attrs == null)
		return;

	if (attrs.isEmpty())
		return;

	try {
   			this.menu_item_name = (String) attrs.elementAt(count++);
   			// Non-decimal text throws NumberFormatException here, and the catch below does not
   			// handle it.
   			this.is_cascade = Integer.parseInt((String) attrs.elementAt(count++));
   			this.is_checkbox = Integer.parseInt((String) attrs.elementAt(count++));
   			this.mnemonic = (String) attrs.elementAt(count++);
   			this.accelerator = (String) attrs.elementAt(count++);
   			this.help_code = (String) attrs.elementAt(count++);
   			this.add_separator_after_item = Integer.parseInt((String) attrs.elementAt(count++));
   			this.next_menu_item = (String) attrs.elementAt(count++);

			// Only an unkeyed object is registered. A repeat call on a keyed object renames it but
			// leaves it under its old key.
			if (this._key == null) {
				this._key = this.KEYLETTER + "_" + this.menu_item_name;
				this.classInstancesTable.put(this._key, this);		// Add to hash table
			}
	} catch (ArrayIndexOutOfBoundsException e) {
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
	}
}


}
