/*
 * Registers leaf nodes by name in a class-wide table under "leafnode_" plus the node name, each
 * carrying an icon name. A node is created and registered by the two-argument constructor, or
 * default-constructed and registered by its first setAttributes call. getByKeys resolves a bare
 * node name, getByName a full key, and delete removes the node and marks it dead.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class LeafNode implements Constants
{

	protected static int class_level = 101;

	public static final String KEYLETTER = "leafnode";
	// class identifier
	public static final String FILE = "LeafNode.java";
	/**
	 * Holds every registered leaf node. A second node with the same name displaces the first from
	 * the table.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	protected String _key;
	protected boolean _isAlive = true;

	// the mechanism used to generate unique internal IDs for the class
	protected static int classInternalID = 0;

	protected String node_name;
	protected String icon_name;

	public LeafNode() {}

	public LeafNode(String node_name, String icon_name)
	{
		this.node_name = node_name;
		this.icon_name = icon_name;

		// The key depends only on node_name, which has no setter; only icon_name can change
		// freely.
		_key = "leafnode" + "_" + this.node_name;
		classInstancesTable.put(_key,this);
		Audit.audit(class_level,FILE,"constructor - node_name = " + this.node_name);
	}

	public static LeafNode getByName(String name)
	{
		// Pass the full key, e.g. "leafnode_root"; the bare name returns null.
		return (LeafNode) classInstancesTable.get(name);
	}

	public boolean getIsAlive()
	{
		return _isAlive;
	}

	public static void delete(Object object)
	{
		String key = object.toString();
		// Matches by the argument's string form and ignores keys that are not present.
		LeafNode aLeafNode = (LeafNode) classInstancesTable.get(key);
		if (aLeafNode != null)
		{
			aLeafNode.delete();
		}
	}

	public void delete()
	{
		// Requires a registered node, since a null key makes Hashtable.remove throw
		// NullPointerException.
		String key = this.toString();
		_isAlive = false;

		classInstancesTable.remove(key);
	}

	public static synchronized Integer getInternalID()
	{
		// First call returns 1, and each later call returns one more unless setInternalID resets
		// the counter.
		return new Integer(++classInternalID);
	}

	public static synchronized void setInternalID(int classInternalID)
	{
		LeafNode.classInternalID = classInternalID;
	}

	public static synchronized int getObjectCount()
	{
		return classInstancesTable.size();
	}

	public static Enumeration getInstances()
	{
		return classInstancesTable.elements();
	}

	public static LeafNode getByKeys(String node_name)
	{
		String key = "leafnode" + "_" + node_name;
		return (LeafNode) classInstancesTable.get(key);
	}

	public String toString()
	{
		return _key;
	}

	public String get_node_name()
	{
		return this.node_name;
	}

	public String get_icon_name()
	{
		return this.icon_name;
	}

	public void set_icon_name(String icon_name)
	{
		this.icon_name = icon_name;
	}

	public void setAttributes(Vector attributes)
	{
		Audit.audit(class_level,FILE,"setAttributes called for LeafNode");

		if (attributes != null && ! attributes.isEmpty())
		{
			int i = 0;

			try
			{
				// Position 0 is the node name and position 1 the icon name.
				this.node_name = (String) attributes.elementAt(i++);
				this.icon_name = (String) attributes.elementAt(i++);
				// Only an unregistered node gets a key here, so renaming a registered node leaves
				// it under its old key.
				if (_key == null)
				{
					_key = "leafnode" + "_" + this.node_name;
					classInstancesTable.put(_key,this);
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// A one-element Vector sets the name, fails at index 1 and leaves the node
				// unregistered.
				Audit.error(FILE,"setAttributes called with incorrect number of parameters");
			}
		}
	}

} // end of class
