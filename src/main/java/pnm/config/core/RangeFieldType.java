/*
 * Keeps the default range list for each attribute type, together with an operator code and an
 * operand, in a class-wide table keyed by "rftype_" plus the type. The full constructor registers
 * the object at once, while the empty one relies on setAttributes to fill the four fields in order
 * and register it. Lookups go through getByKeys or getByName, and delete both unregisters the
 * object and marks it dead for holders of stale references.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class RangeFieldType implements Constants
{
    protected static int class_level = 101;
    public static final String KEYLETTER = "rftype";
    public static final String FILE = "RangeFieldType.java";

    /**
     * Separate from the tables of the other configuration classes, which also use different key
     * prefixes, so the same attribute type can appear in each without clashing.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;

    protected static int classInternalID = 0;

    protected String attribute_type;
    protected int default_range_list;
    protected int integer_operator;
    protected int integer_operand;

    public RangeFieldType()
    {
    }

    /**
     * Registers under the type even if an entry already exists, replacing that entry.
     */
    public RangeFieldType(String attribute_type, int default_range_list,
        int integer_operator, int integer_operand)
    {
        this.attribute_type = attribute_type;
        this.default_range_list = default_range_list;
        this.integer_operator = integer_operator;
        this.integer_operand = integer_operand;

        // Type "speed" yields "rftype_speed".
        _key = KEYLETTER + "_" + this.attribute_type;
        classInstancesTable.put(_key, this);

        Audit.audit(class_level, FILE, "constructor - attribute_type = " +
            this.attribute_type);
    }

    public static RangeFieldType getByName(String key)
    {
        return (RangeFieldType) (classInstancesTable.get(key));
    }

    public boolean getIsAlive()
    {
        return _isAlive;
    }

    /**
     * Does nothing for a string that matches no key, so a second delete of the same key has no
     * effect.
     */
    public static void delete(Object obj)
    {
        String key = obj.toString();
        RangeFieldType tmp = (RangeFieldType) classInstancesTable.get(key);
        if (tmp != null)
            tmp.delete();
    }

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
     * Reports the table size, which drops on delete and stays the same when a duplicate type
     * replaces an entry.
     */
    synchronized public static int getObjectCount()
    {
        return classInstancesTable.size();
    }

    public static Enumeration getInstances()
    {
        return classInstancesTable.elements();
    }

    public static RangeFieldType getByKeys(String attribute_type)
    {
        String key = KEYLETTER + "_" + attribute_type;
        return (RangeFieldType) classInstancesTable.get(key);
    }

    public String toString()
    {
        return _key;
    }

    public String get_attribute_type()
    {
        return (attribute_type);
    }

    public int get_default_range_list()
    {
        return (default_range_list);
    }

    public void set_default_range_list(int default_range_list)
    {
        this.default_range_list = default_range_list;
    }

    public int get_integer_operator()
    {
        return (integer_operator);
    }

    public void set_integer_operator(int integer_operator)
    {
        this.integer_operator = integer_operator;
    }

    public int get_integer_operand()
    {
        return (integer_operand);
    }

    public void set_integer_operand(int integer_operand)
    {
        this.integer_operand = integer_operand;
    }

    /**
     * Reads strings in the order attribute type, default range list, operator, operand. The three
     * numbers must be plain decimal integers.
     */
    public void setAttributes(Vector attributes)
    {
        Audit.audit(class_level, FILE, "setAttributes called for RangeFieldType");

        if (attributes == null || attributes.isEmpty())
        {
            // Nothing to do.
            return;
        }

        int which = 0;

        try
        {
            // A non-String element fails here with ClassCastException, which the catch below does
            // not handle.
            this.attribute_type = (String) attributes.elementAt(which++);
            this.default_range_list = Integer.parseInt((String)
                attributes.elementAt(which++));
            this.integer_operator = Integer.parseInt((String)
                attributes.elementAt(which++));
            this.integer_operand = Integer.parseInt((String)
                attributes.elementAt(which++));

            // Only the first successful call files the object; later calls change fields under the
            // existing key.
            if (_key == null)
            {
                _key = KEYLETTER + "_" + this.attribute_type;
                classInstancesTable.put(_key, this);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // For a vector of fewer than four elements, the fields already read stay changed and a
            // new object is left unregistered.
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            return;
        }
    }
}
