package pnm.config.license;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * One licensed-operation row. It maps an operation name to a feature key and an option id, and
 * registers itself in a class-wide table that License walks.
 */
public class LicensedOperation implements Constants
{
    /**
     * audit  level for this class
     */
    protected static int class_level = 101;

    /**
     * KEYLETTER of this class
     */
    public static final String KEYLETTER = "licoperation";

    /**
     * File Name of this class
     */
    public static final String FILE = "LicensedOperation.java";

    /**
     * Hashtable for tracking all objects of this type
     */
    protected static Hashtable classInstancesTable = new Hashtable();

    /**
     * Instance name
     */
    protected String _key;

    /**
     * Alive state of this instance of this class
     */
    protected boolean _isAlive = true;

    /**
     * Counter for instances of this class
     */
    protected static int classInternalID = 0;

    /**
     * Attribute: operation_name
     */
    protected String operation_name;

    /**
     * Attribute: featureKeyName
     */
    protected String featureKeyName;

    /**
     * Attribute: optionId
     */
    protected long optionId;

    ////////////////////////////////////////////////////////////////////
    //////////////////////////METHODS
    ////////////////////////////////////////////////////////////////////

    public LicensedOperation()
    {
        // do nothing
    }

    /**
     * Creates the instance and registers it in the instance table under its key.
     */
    public LicensedOperation(String operation_name, String featureKeyName, long optionId)
    {
        //set attributes from the parameters
        this.operation_name = operation_name;
        this.featureKeyName = featureKeyName;
        this.optionId = optionId;

        // Example: operation "reset", feature "F1", option 4 gives "licoperation_reset_F1_4".
        // Building the same triple again replaces the earlier instance in the table.
        _key = KEYLETTER + "_" + operation_name + "_" + featureKeyName + "_" + optionId;
        classInstancesTable.put(_key, this);
        Audit.audit(class_level, FILE, "constructor - operation_name = " + operation_name + " featureKeyName = " + featureKeyName + " optionId = " + optionId);
    }

    /**
     * looks up an instance by its key
     */
    public static LicensedOperation getByName(String key)
    {
        // Returns null when nothing is registered under the key.
        return ((LicensedOperation) classInstancesTable.get(key));
    }

    /**
     * This method is for  to return the Alive state of this instance of this class
     * @return	boolean
     * 
     */
    public boolean getIsAlive()
    {
        return _isAlive;
    }

    /**
     * deletes the specified licensed object from the data structures.
     */
    public static void delete(Object licensedObject)
    {
    	// Only toString of the argument is used, so passing the key string itself also works.
    	String key = licensedObject.toString();
        LicensedOperation objToDelete = ((LicensedOperation) classInstancesTable.get(key));
        if (objToDelete != null)
        {
            objToDelete.delete();
        }
    }

    /**
     * Marks this instance as not alive and removes it from the instance table.
     */
    public void delete()
    {
    	String key = this.toString();
        // References held elsewhere stay usable, but the instance drops out of getInstances and is
        // no longer seen by license checks.
        _isAlive = false;
        classInstancesTable.remove(key);
    }

    /**
     * Increments (starts with 0) the identifier counter, the increment method is used
     * for every new instance of this class.
     * 
     */
    public static synchronized Integer getInternalID()
    {
        // The first call returns 1. The counter is independent of the table; constructors do not
        // advance it.
        return new Integer(++classInternalID);
    }

    /**
     * set the identifier counter to a given value.
     * 
     * @param i
     *                     int
     */
    public static synchronized void setInternalID(int i)
    {
        classInternalID = i;
    }

    public static synchronized int getObjectCount()
    {
        return classInstancesTable.size();
    }

    /**
     * This method is for to get the enumeration of instances of this class
     * @return	Enumeration
     * 
     */
    public static Enumeration getInstances()
    {
        return classInstancesTable.elements();
    }

    public static LicensedOperation getByKeys(String operation_name, String featureKeyName, long optionId)
    {
        // Must build exactly the same string as the constructor, KEYLETTER included.
        String key = "licoperation_" + operation_name + "_" + featureKeyName + "_" + optionId;
        return (LicensedOperation) classInstancesTable.get(key);
    }

    /**
     * get the instance name
     */
    public String toString()
    {
        // Null for an instance made with the no-arg constructor until setAttributes has registered
        // it.
        return _key;
    }

    /**
     * Accessor method of of attribute operation_name
     * 
     * @return String
     * 
     */
    public String get_operation_name()
    {
        return operation_name;
    }

    /**
     * Accessor method of of attribute featureKeyName
     * 
     * @return String
     * 
     */
    public String get_featureKeyName()
    {
        return featureKeyName;
    }

    /**
     * Accessor method of of attribute optionId
     * 
     * @return long
     * 
     */
    public long get_optionId()
    {
        return optionId;
    }

    public void setAttributes(Vector attributeVector)
    {
        Audit.audit(class_level, FILE, "setAttributes called for LicensedOperation");
        // A null or empty vector leaves the object unchanged and unregistered.
        if (attributeVector != null && !attributeVector.isEmpty())
        {
            int i = 0;
            try	// for out of range index number
            {
                //----------------------------------------------------
                // ASSUMPTION: THE ORDER HERE MUST MATCH THE ORDER
                // IN THE CONFIG FILE ITSELF
                //----------------------------------------------------

                operation_name = (String) attributeVector.elementAt(i++);
                featureKeyName = (String) attributeVector.elementAt(i++);
                // The third element must be a decimal long string. A bad value throws
                // NumberFormatException out of this method, after the name and feature key are
                // already assigned.
                optionId = Long.valueOf((String) attributeVector.elementAt(i++)).longValue();
                //----------------------------------------------------
                //put this object in the map
                //----------------------------------------------------
                if (_key == null)
                {
                    // Registration happens only on the first call. Later calls change the
                    // attributes but keep the old key, so getByKeys with the new values will not
                    // find it.
                    _key = KEYLETTER + "_" + operation_name + "_" + featureKeyName + "_" + optionId;
                    classInstancesTable.put(_key, this);
                }
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // With fewer than three elements, the attributes read so far stay assigned and the
                // object is not registered.
                Audit.error(FILE, "setAttributes called with incorrect number of parameters");
            }
        }
    }
}
