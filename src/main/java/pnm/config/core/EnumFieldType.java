/*
 * Keeps enum field settings for each attribute type in a class-wide registry keyed by "eftype_"
 * plus the attribute type. The two-argument constructor registers the object at once, while an
 * empty instance registers only when setAttributes fills it from a positional string vector.
 * Lookups go through getByKeys or getByName, and delete unregisters the object and marks it dead.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class EnumFieldType implements Constants
{
    protected static int class_level = 101;
    public static final String KEYLETTER = "eftype";
    public static final String FILE = "EnumFieldType.java";

    /**
     * Shared across all instances of this class. Constructing a second object with the same
     * attribute type replaces the first in the table, and the first still reports itself alive.
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    protected String _key;
    protected boolean _isAlive = true;

    protected static int classInternalID = 0;

    protected String attribute_type;
    protected int default_enum_list;

    public EnumFieldType()
    {
    }

    public EnumFieldType(String attribute_type, int default_enum_list)
    {
        this.attribute_type = attribute_type;
        this.default_enum_list = default_enum_list;

        // With attribute type "mode" the key is "eftype_mode"; a null type gives "eftype_null".
        _key = KEYLETTER + "_" + this.attribute_type;
        classInstancesTable.put(_key, this);

        Audit.audit(class_level, FILE, "constructor - attribute_type = " +
            this.attribute_type);
    }

    public static EnumFieldType getByName(String key)
    {
        return (EnumFieldType) (classInstancesTable.get(key));
    }

    public boolean getIsAlive()
    {
        return _isAlive;
    }

    /**
     * Resolves the argument through toString, so passing either the key String or the instance
     * itself works; a null argument throws NullPointerException.
     */
    public static void delete(Object obj)
    {
        String key = obj.toString();
        EnumFieldType tmp = (EnumFieldType) classInstancesTable.get(key);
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
     * Pre-increments under the class lock, so starting from zero the first call returns 1, and
     * after setInternalID(5) the next call returns 6.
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

    public static EnumFieldType getByKeys(String attribute_type)
    {
        String key = KEYLETTER + "_" + attribute_type;
        return (EnumFieldType) classInstancesTable.get(key);
    }

    public String toString()
    {
        return _key;
    }

    public String get_attribute_type()
    {
        return (attribute_type);
    }

    public int get_default_enum_list()
    {
        return (default_enum_list);
    }

    public void set_default_enum_list(int default_enum_list)
    {
        this.default_enum_list = default_enum_list;
    }

    public void setAttributes(Vector attributes)
    {
        Audit.audit(class_level, FILE, "setAttributes called for EnumFieldType");

        if (attributes == null || attributes.isEmpty())
        {
            // Nothing to do.
            return;
        }

        int which = 0;

        try
        {
            this.attribute_type = (String) attributes.elementAt(which++);
            this.default_enum_list = Integer.parseInt((String)
                attributes.elementAt(which++));

            // The key is fixed the first time only. A later call that changes attribute_type
            // leaves the object filed, and found by getByKeys, under the old type.
            if (_key == null)
            {
                _key = KEYLETTER + "_" + this.attribute_type;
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
