/*
 * Tracks configuration trees in a class-wide table keyed by "configtree_" plus the tree name. Each
 * tree also records the view it belongs to, its starting node and the name of a next tree. The
 * next tree is held only as a name, which callers resolve with getByKeys. Instances built with the
 * four-argument constructor register immediately. Default-constructed ones register when
 * setAttributes receives all four values, and delete removes the entry and marks the tree dead.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class ConfigTree implements Constants
{

	protected static int class_level = 101;

	public static final String KEYLETTER = "configtree";
	// class identifier
	public static final String FILE = "ConfigTree.java";
	/**
	 * Maps key strings to trees for the whole class. Registering two trees with the same tree_name
	 * leaves only the later one in the table.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;

	// the mechanism used to generate unique internal IDs for the class
	protected static int classInternalID = 0;

	protected String view_name;
	protected String tree_name;
	protected String starting_node_name;
	protected String next_tree_name;

	public ConfigTree() {}

	public ConfigTree(String view_name, String tree_name, String starting_node_name, String next_tree_name)
	{
		this.view_name = view_name;
		this.tree_name = tree_name;
		this.starting_node_name = starting_node_name;
		this.next_tree_name = next_tree_name;

		// The key uses tree_name alone, so trees in different views still collide when their tree
		// names match.
		_key = "configtree" + "_" + this.tree_name;
		classInstancesTable.put(_key,this);
		Audit.audit(class_level,FILE,"constructor - tree_name = " + this.tree_name);
	}

	public static ConfigTree getByName(String name)
	{
		// Needs the full key, e.g. "configtree_main". Passing just "main" returns null.
		return (ConfigTree) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return _isAlive;
	}

	public static void delete(Object object)
	{
		String key = object.toString();
		// Looks up by the argument's string form rather than by identity, and does nothing if no
		// entry has that key.
		ConfigTree aConfigTree = (ConfigTree) classInstancesTable.get(key);
		if (aConfigTree != null)
		{
			aConfigTree.delete();
		}
	}

	public void delete()
	{
		// Must follow registration, since a null key from toString makes Hashtable.remove throw
		// NullPointerException.
		String key = this.toString();
		_isAlive = false;

		classInstancesTable.remove(key);
	}

	public static synchronized Integer getInternalID()
	{
		// Synchronized so that two callers never receive the same value; the first call returns 1.
		return new Integer(++classInternalID);
	}

	public static synchronized void setInternalID(int classInternalID)
	{
		ConfigTree.classInternalID = classInternalID;
	}

	public static synchronized int getObjectCount()
	{
		return classInstancesTable.size();
	}

	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}

	public static ConfigTree getByKeys(String tree_name)
	{
		// Builds the same key the constructor does, so getByKeys("main") finds the tree created
		// with tree name "main".
		String key = "configtree" + "_" + tree_name;
		return (ConfigTree) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	public String get_view_name()
	{
		return this.view_name;
	}

	public void set_view_name(String view_name)
	{
		this.view_name = view_name;
	}

	public String get_tree_name()
	{
		return this.tree_name;
	}

	public String get_starting_node_name()
	{
		return this.starting_node_name;
	}

	public void set_starting_node_name(String starting_node_name)
	{
		this.starting_node_name = starting_node_name;
	}

	public String get_next_tree_name()
	{
		return this.next_tree_name;
	}

	public void set_next_tree_name(String next_tree_name)
	{
		this.next_tree_name = next_tree_name;
	}

	public void setAttributes(Vector attributes)
	{
		Audit.audit(class_level,FILE,"setAttributes called for ConfigTree");

		if (attributes != null && ! attributes.isEmpty())
		{
			int i = 0;

			try
			{
				// Expected order is view name, tree name, starting node name, next tree name.
				this.view_name = (String) attributes.elementAt(i++);
				this.tree_name = (String) attributes.elementAt(i++);
				this.starting_node_name = (String) attributes.elementAt(i++);
				this.next_tree_name = (String) attributes.elementAt(i++);
				// Only the first successful call registers the tree. Later calls update fields but
				// never move it to a new key.
				if (_key == null)
				{
					_key = "configtree" + "_" + this.tree_name;
					classInstancesTable.put(_key,this);
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// A two-element Vector sets view_name and tree_name, then fails reading index 2.
				// The tree is left with half its fields and, if new, stays out of the table.
				Audit.error(FILE,"setAttributes called with incorrect number of parameters");
			}
		}
	}

} // end of class
