/*
 * Describes one parent node of a hierarchy tree: its name, the icon names for its expanded and
 * collapsed look, and the name of the node to start from beneath it. Instances are kept in a
 * class-wide Hashtable under "parentnode_" plus the node name. They are added by the full
 * constructor or by setAttributes on an unkeyed object, and the static methods look them up, count
 * them and remove them.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * ParentNode Object
 *
 *		The information describes the node's name, an expanded icon name, a
 * 		collapsed icon name and the first node that appears under the parent node in the hierarchy
 *		tree.
 *
 */

public class ParentNode implements Constants {
	protected static int class_level = 101;
    public static final String KEYLETTER = "parentnode";
    public static final String FILE = "ParentNode.java";
    protected static Hashtable classInstancesTable = new Hashtable();
    /**
     * Null until the object is registered. toString returns it, so it is the handle both delete
     * methods use.
     */
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

    public ParentNode() {
    }

    /**
     * ParentNode Constructor
     * @param   node_name            Primary Key
     * @param   expanded_icon_name   Name of expanded icon
     * @param   collapsed_icon_name  Name of collapsed icon
     * @param   starting_node_name   Where to start in hierarchy display
     */
    public ParentNode(String node_name, String expanded_icon_name, String collapsed_icon_name, 
						String starting_node_name) {
        this.node_name = node_name;
        this.expanded_icon_name = expanded_icon_name;
        this.collapsed_icon_name = collapsed_icon_name;
        this.starting_node_name = starting_node_name;

		// Node "Root" gives "parentnode_Root"; building another node named "Root" replaces this
		// one in the table.
		this._key = this.KEYLETTER + "_" + this.node_name;
		this.classInstancesTable.put(this._key, this);

       	Audit.audit(class_level, this.FILE, "constructor - node_name = " + this.node_name);
    }


    /**
     * Needs the full key as built in the constructor; getByKeys takes the bare node name instead.
     */
    public static ParentNode getByName(String _instance_name) {
        return (ParentNode)classInstancesTable.get(_instance_name);
    }

    public boolean getIsAlive() {
        return this._isAlive;
    }

    public static void delete(Object instance) {
        String key = instance.toString();
        ParentNode obj = (ParentNode)classInstancesTable.get(key);
        if (obj != null) {
            obj.delete();
        }
    }

    /**
     * Removes whatever entry is under this object's key, so deleting a replaced object removes its
     * replacement's entry while marking only the replaced object not alive.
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

    /**
     * Counts distinct keys, so replaced objects are not counted.
     */
    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    }

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    }

    public static ParentNode getByKeys(String _instance_name) {
        String _key = KEYLETTER + "_" + _instance_name;
        return (ParentNode)classInstancesTable.get(_key);
    }

    public String toString() {
        return _key;
    }

	
//
//  Data Attributes
//

	   protected String node_name;

	public String get_node_name() {
		return this.node_name;
	}
	

	   protected String expanded_icon_name;

	public String get_expanded_icon_name() {
		return this.expanded_icon_name;
	}
	

	public void set_expanded_icon_name( String expanded_icon_name ) {
		this.expanded_icon_name = expanded_icon_name;
	}


	   protected String collapsed_icon_name;

	public String get_collapsed_icon_name() {
		return this.collapsed_icon_name;
	}
	

	public void set_collapsed_icon_name( String collapsed_icon_name ) {
		this.collapsed_icon_name = collapsed_icon_name;
	}


	   protected String starting_node_name;

	public String get_starting_node_name() {
		return this.starting_node_name;
	}
	

	public void set_starting_node_name( String starting_node_name ) {
		this.starting_node_name = starting_node_name;
	}


	
/**
 * Reads node name, expanded icon, collapsed icon and starting node, in that order.
 * {"Root","open.gif","closed.gif","Child"} keys an unregistered object as "parentnode_Root".
 */
public void setAttributes(Vector attrs) {

	int count = 0;

	Audit.audit(class_level, FILE, "setAttributes called for ParentNode");

	if (attrs == null)
		return;

	if (attrs.isEmpty())
		return;

	try {
   			this.node_name = (String) attrs.elementAt(count++);
   			this.expanded_icon_name = (String) attrs.elementAt(count++);
   			this.collapsed_icon_name = (String) attrs.elementAt(count++);
   			this.starting_node_name = (String) attrs.elementAt(count++);

			// A keyed object keeps its first key, so a node_name changed here is not reflected in
			// lookups.
			if (this._key == null) {
				this._key = this.KEYLETTER + "_" + this.node_name;
				this.classInstancesTable.put(this._key, this);		// Add to hash table
			}
	} catch (ArrayIndexOutOfBoundsException e) {
			// Fewer than four elements leaves the earlier fields updated and the later ones
			// unchanged, then logs this error.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
	}
}


}
