/*
 * Records a default enum value for each pair of enum list id and attribute type, and files each
 * record in a class-wide table under the key "elist_<id>_<type>". Either construction with values
 * or a later setAttributes call puts the object in the table. getByKeys rebuilds the same key to
 * find it, and delete takes it out and clears the live flag.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class EnumList implements Constants
{
    protected static int class_level = 101;
    public static final String KEYLETTER = "elist";
    public static final String FILE = "EnumList.java";

    protected static Hashtable classInstancesTable = new Hashtable();

    /**
     * Null for an object made with the no-argument constructor until setAttributes succeeds; until
     * then toString returns null.
     */
    protected String _key;
    protected boolean _isAlive = true;

    protected static int classInternalID = 0;

    protected int enum_id;
    protected String attribute_type;
    protected int default_enum_value;

    public EnumList()
    {
    }

    public EnumList(int enum_id, String attribute_type, int default_enum_value)
    {
        this.enum_id = enum_id;
        this.attribute_type = attribute_type;
        this.default_enum_value = default_enum_value;

        // For enum_id 3 and type "color" this gives "elist_3_color".
        _key = KEYLETTER + "_" + this.enum_id + "_" + this.attribute_type;
        classInstancesTable.put(_key, this);

        Audit.audit(class_level, FILE, "constructor - enum_id = " +
            this.enum_id + " attribute_type = " + this.attribute_type);
    }

    public static EnumList getByName(String key)
    {
        return (EnumList) (classInstancesTable.get(key));
    }

    public boolean getIsAlive()
    {
        return _isAlive;
    }

    public static void delete(Object obj)
    {
        String key = obj.toString();
        EnumList tmp = (EnumList) classInstancesTable.get(key);
        if (tmp != null)
            tmp.delete();
    }

    /**
     * Call only on a registered object. Hashtable rejects a null key, so removing an instance
     * whose key was never set throws NullPointerException.
     */
    public void delete()
    {
        String key = toString();
        this._isAlive = false;
        classInstancesTable.remove(key);
    }

    synchronized public static Integer getInternalID()
    {
        classInternalID++;
        return new Integer(classInternalID);
    }

    synchronized public static void setInternalID(int internalID)
    {
        classInternalID = internalID;
    }

    synchronized public static int getObjectCount()
    {
        return classInstancesTable.size();
    }

    /**
     * Walks the table's current values in no defined order.
     */
    public static Enumeration getInstances()
    {
        return classInstancesTable.elements();
    }

    public static EnumList getByKeys(int enum_id, String attribute_type)
    {
        String key = KEYLETTER + "_" + enum_id + "_" + attribute_type;
        return (EnumList) classInstancesTable.get(key);
    }

    public String toString()
    {
        return _key;
    }

    public int get_enum_id()
    {
        return (enum_id);
    }

    public String get_attribute_type()
    {
        return (attribute_type);
    }

    public int get_default_enum_value()
    {
        return (default_enum_value);
    }

    public void set_default_enum_value(int default_enum_value)
    {
        this.default_enum_value = default_enum_value;
    }

    /**
     * Reads strings in the order enum id, attribute type, default enum value; elements past the
     * third are ignored.
     */
    public void setAttributes(Vector attributes)
    {
        Audit.audit(class_level, FILE, "setAttributes called for EnumList");

        if (attributes == null || attributes.isEmpty())
        {
            // Nothing to do.
            return;
        }

        int which = 0;

        try
        {
            // Integer.parseInt throws NumberFormatException on text such as "x", and that
            // exception escapes this method; a non-String element throws ClassCastException
            // instead.
            this.enum_id = Integer.parseInt((String)
                attributes.elementAt(which++));
            this.attribute_type = (String) attributes.elementAt(which++);
            this.default_enum_value = Integer.parseInt((String)
                attributes.elementAt(which++));

            if (_key == null)
            {
                _key = KEYLETTER + "_" + this.enum_id + "_" +
                    this.attribute_type;
                classInstancesTable.put(_key, this);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // A two-element vector reaches here after enum_id and attribute_type have already been
            // overwritten. Because _key stays unset, the object is not registered.
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            return;
        }
    }
}
