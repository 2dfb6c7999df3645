/*
 * Holds numeric settings for an integer attribute type: a minimum, a maximum, an operator code, an
 * operand and an increment. Each object is registered in a class-wide table keyed by "iattrtype_"
 * plus the type, either by the six-argument constructor or by the first complete setAttributes
 * call, and is then found with getByKeys or getByName. Each numeric field has a setter, but the
 * type, which forms the key, does not.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class IntegerAttributeType implements Constants
{
    protected static int class_level = 101;
    public static final String KEYLETTER = "iattrtype";
    public static final String FILE = "IntegerAttributeType.java";

    /**
     * Keyed only by attribute type, so at most one object per type is reachable here at a time.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;

    protected static int classInternalID = 0;

    protected String attribute_type;
    protected int min_value;
    protected int max_value;
    protected int integer_operator;
    protected int integer_operand;
    /**
     * Unlike the other numeric fields this is a double, and setAttributes parses it with
     * Double.valueOf.
     */
    protected double increment;

    public IntegerAttributeType()
    {
    }

    public IntegerAttributeType(String attribute_type, int min_value,
        int max_value, int integer_operator, int integer_operand,
        double increment)
    {
        this.attribute_type = attribute_type;
        this.min_value = min_value;
        this.max_value = max_value;
        this.integer_operator = integer_operator;
        this.integer_operand = integer_operand;
        this.increment = increment;

        // Type "load" gives "iattrtype_load"; getByKeys rebuilds the same string.
        _key = KEYLETTER + "_" + this.attribute_type;
        classInstancesTable.put(_key, this);

        Audit.audit(class_level, FILE, "constructor - attribute_type = " +
            this.attribute_type);
    }

    public static IntegerAttributeType getByName(String key)
    {
        return (IntegerAttributeType) (classInstancesTable.get(key));
    }

    public boolean getIsAlive()
    {
        return _isAlive;
    }

    /**
     * A null argument throws NullPointerException from toString; an unknown key does nothing.
     */
    public static void delete(Object obj)
    {
        String key = obj.toString();
        IntegerAttributeType tmp =
            (IntegerAttributeType) classInstancesTable.get(key);
        if (tmp != null)
            tmp.delete();
    }

    /**
     * The object itself stays usable after removal. Only the table entry goes, and getIsAlive
     * turns false.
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

    /**
     * Resets the counter; after setting it to 10, the next getInternalID returns 11.
     */
    synchronized public static void setInternalID(int internalID)
    {
        classInternalID = internalID;
    }

    synchronized public static int getObjectCount()
    {
        return classInstancesTable.size();
    }

    public static Enumeration getInstances()
    {
        return classInstancesTable.elements();
    }

    public static IntegerAttributeType getByKeys(String attribute_type)
    {
        String key = KEYLETTER + "_" + attribute_type;
        return ((IntegerAttributeType) classInstancesTable.get(key));
    }

    public String toString()
    {
        return _key;
    }

    public String get_attribute_type()
    {
        return (attribute_type);
    }

    public int get_min_value()
    {
        return (min_value);
    }

    public void set_min_value(int min_value)
    {
        this.min_value = min_value;
    }

    public int get_max_value()
    {
        return (max_value);
    }

    public void set_max_value(int max_value)
    {
        this.max_value = max_value;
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

    public double get_increment()
    {
        return (increment);
    }

    public void set_increment(double increment)
    {
        this.increment = increment;
    }

    /**
     * Expects six strings: type, minimum, maximum, operator, operand, increment. The four integers
     * go through Integer.parseInt and the last value through Double.valueOf.
     */
    public void setAttributes(Vector attributes)
    {
        Audit.audit(class_level, FILE, "setAttributes called for IntegerAttributeType");

        if (attributes == null || attributes.isEmpty())
        {
            // Nothing to do.
            return;
        }

        int which = 0;

        try
        {
            this.attribute_type = (String) attributes.elementAt(which++);
            this.min_value = Integer.parseInt((String)
                attributes.elementAt(which++));
            this.max_value = Integer.parseInt((String)
                attributes.elementAt(which++));
            this.integer_operator = Integer.parseInt((String)
                attributes.elementAt(which++));
            this.integer_operand = Integer.parseInt((String)
                attributes.elementAt(which++));
            // Double.valueOf accepts forms such as "0.5" or "1e-3". Bad text throws
            // NumberFormatException, which is not caught here and leaves the earlier fields
            // already changed.
            this.increment = (Double.valueOf(
                ((String) (attributes.elementAt(which++)))).doubleValue());

            if (_key == null)
            {
                _key = KEYLETTER + "_" + this.attribute_type;
                classInstancesTable.put(_key, this);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // Reached when fewer than six elements are given. Fields read before the gap keep
            // their new values, and an object that had no key stays unregistered.
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            return;
        }
    }
}
