/*
 * Stores one numeric range, a start and an end value under a range id and attribute type, and
 * files it in a class-wide table. All four fields make up the key and none has a setter, so apart
 * from setAttributes a registered range's values cannot change. Construction or the first complete
 * setAttributes call registers the object, and getByKeys finds it by the same four values.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class Range implements Constants
{
    protected static int class_level = 101;
    public static final String KEYLETTER = "range";
    public static final String FILE = "Range.java";

    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;

    protected static int classInternalID = 0;

    protected int range_id;
    protected String attribute_type;
    protected int start_value;
    protected int end_value;

    public Range()
    {
    }

    public Range(int range_id, String attribute_type, int start_value,
        int end_value)
    {
        this.range_id = range_id;
        this.attribute_type = attribute_type;
        this.start_value = start_value;
        this.end_value = end_value;

        // Range id 1, type "speed", start 0 and end 10 give "range_1_speed_0_10"; negative numbers
        // keep their minus sign in the key.
        _key = KEYLETTER + "_" + this.range_id + "_" + this.attribute_type +
            "_" + this.start_value + "_" + this.end_value;
        classInstancesTable.put(_key, this);

        Audit.audit(class_level, FILE, "constructor - range_id = " +
            this.range_id + " attribute_type = " + this.attribute_type +
            " start_value = " + this.start_value +
            " end_value = " + this.end_value);
    }

    /**
     * Takes the full key string as returned by toString, not the separate fields.
     */
    public static Range getByName(String key)
    {
        return (Range) (classInstancesTable.get(key));
    }

    public boolean getIsAlive()
    {
        return _isAlive;
    }

    public static void delete(Object obj)
    {
        String key = obj.toString();
        Range tmp = (Range) classInstancesTable.get(key);
        if (tmp != null)
            tmp.delete();
    }

    public void delete()
    {
        String key = toString();
        this._isAlive = false;
        classInstancesTable.remove(key);
    }

    /**
     * The counter is separate from the table; creating or deleting ranges does not move it.
     */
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

    public static Enumeration getInstances()
    {
        return classInstancesTable.elements();
    }

    /**
     * All four values must match exactly. This does not search for a range containing a value, and
     * start and end are not reordered.
     */
    public static Range getByKeys(int range_id, String attribute_type,
        int start_value, int end_value)
    {
        String key = KEYLETTER + "_" + range_id + "_" + attribute_type + "_" +
            start_value + "_" + end_value;
        return (Range) classInstancesTable.get(key);
    }

    public String toString()
    {
        return _key;
    }

    public int get_range_id()
    {
        return (range_id);
    }

    public String get_attribute_type()
    {
        return (attribute_type);
    }

    public int get_start_value()
    {
        return (start_value);
    }

    public int get_end_value()
    {
        return (end_value);
    }

    /**
     * Reads range id, attribute type, start and end in that order. Calling it again on a
     * registered object updates the values but not the table key.
     */
    public void setAttributes(Vector attributes)
    {
        Audit.audit(class_level, FILE, "setAttributes called for Range");

        if (attributes == null || attributes.isEmpty())
        {
            // Nothing to do.
            return;
        }

        int which = 0;

        try
        {
            this.range_id = Integer.parseInt((String)
                attributes.elementAt(which++));
            this.attribute_type = (String) attributes.elementAt(which++);
            // parseInt accepts a leading sign, so "-5" is a valid start, but it does not trim
            // spaces.
            this.start_value = Integer.parseInt((String)
                attributes.elementAt(which++));
            this.end_value = Integer.parseInt((String)
                attributes.elementAt(which++));

            // Prevents filing the same object a second time under a new key when setAttributes
            // runs more than once.
            if (_key == null)
            {
                _key = KEYLETTER + "_" + this.range_id + "_" +
                    this.attribute_type + "_" + this.start_value + "_" +
                    this.end_value;
                classInstancesTable.put(_key, this);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // With only three elements, range_id, attribute_type and start_value are already set
            // when this runs, but end_value is not.
            Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            return;
        }
    }
}
