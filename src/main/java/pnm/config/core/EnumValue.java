/*
 * Describes one value of an enum list for an attribute type, with a display label and a position.
 * Each value is kept in a class-wide table keyed by enum id, attribute type and value. Objects
 * enter the table on full construction or on the first successful setAttributes, getByKeys looks
 * them up by those three fields, and delete removes them. Label and position can be changed in
 * place without affecting the key.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class EnumValue implements Constants
{
    protected static int class_level = 101;
    public static final String KEYLETTER = "enum";
    public static final String FILE = "EnumValue.java";

    /**
     * Holds only EnumValue objects; a new object with the same three key fields displaces the
     * earlier one.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;

    protected static int classInternalID = 0;

    protected int enum_id;
    protected String attribute_type;
    protected int value;
    protected String value_label;
    protected int position;

    public EnumValue()
    {
    }

    public EnumValue(int enum_id, String attribute_type, int value,
        String value_label, int position)
    {
        this.enum_id = enum_id;
        this.attribute_type = attribute_type;
        this.value = value;
        this.value_label = value_label;
        this.position = position;

        // Enum id 2, type "color" and value 7 give "enum_2_color_7".
        _key = KEYLETTER + "_" + this.enum_id + "_" + this.attribute_type +
            "_" + this.value;
        classInstancesTable.put(_key, this);

        Audit.audit(class_level, FILE, "constructor - enum_id = " +
            this.enum_id + " attribute_type = " + this.attribute_type +
            " value = " + this.value);
    }

    public static EnumValue getByName(String key)
    {
        return (EnumValue) (classInstancesTable.get(key));
    }

    public boolean getIsAlive()
    {
        return _isAlive;
    }

    public static void delete(Object obj)
    {
        String key = obj.toString();
        EnumValue tmp = (EnumValue) classInstancesTable.get(key);
        if (tmp != null)
            tmp.delete();
    }

    /**
     * Clears the live flag before removing the entry, so callers that still hold the object can
     * tell through getIsAlive that it has left the table.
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

    /**
     * Counts registered objects, not objects created, so unregistered or replaced ones are not
     * included.
     */
    synchronized public static int getObjectCount()
    {
        return classInstancesTable.size();
    }

    public static Enumeration getInstances()
    {
        return classInstancesTable.elements();
    }

    /**
     * Builds the key with the same separators as the constructor, so it finds only an object
     * registered under exactly these three values.
     */
    public static EnumValue getByKeys(int enum_id, String attribute_type,
        int value)
    {
        String key = KEYLETTER + "_" + enum_id + "_" + attribute_type + "_" + value;
        return (EnumValue) classInstancesTable.get(key);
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

    public int get_value()
    {
        return (value);
    }

    public String get_value_label()
    {
        return (value_label);
    }

    public void set_value_label(String value_label)
    {
        this.value_label = value_label;
    }

    public int get_position()
    {
        return (position);
    }

    public void set_position(int position)
    {
        this.position = position;
    }

    /**
     * Reads five strings in order: enum id, attribute type, value, label, position. A shorter
     * vector stops at the first missing index.
     */
    public void setAttributes(Vector attributes)
    {
        Audit.audit(class_level, FILE, "setAttributes called for EnumValue");

        if (attributes == null || attributes.isEmpty())
        {
            // Nothing to do.
            return;
        }

        int which = 0;

        try
        {
            this.enum_id = Integer.parseInt((String)
                attributes.elementAt(which++));
            this.attribute_type = (String) attributes.elementAt(which++);
            this.value = Integer.parseInt((String)
                attributes.elementAt(which++));
            // The label is stored as given, without parsing.
            this.value_label = (String) attributes.elementAt(which++);
            this.position = Integer.parseInt((String)
                attributes.elementAt(which++));

            // Registration happens only if all five reads succeed, because a missing element jumps
            // to the catch before this point.
            if (_key == null)
            {
                _key = KEYLETTER + "_" + this.enum_id + "_" +
                    this.attribute_type + "_" + this.value;
                classInstancesTable.put(_key, this);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            return;
        }
    }
}
