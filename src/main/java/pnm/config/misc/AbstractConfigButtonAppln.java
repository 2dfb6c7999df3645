/*
 * Keeps a class-wide registry of live button-application objects. Each constructor takes the next
 * number from a synchronized counter, forms the key "btnappln_" plus that number, and stores the
 * instance under that key in a shared Hashtable. Static lookups find instances by key or by
 * number. delete and stopProcessing remove an entry and mark the instance not alive. Subclasses
 * supply configButtonPressed and run.
 */
package pnm.config.misc;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class AbstractConfigButtonAppln implements Runnable {

    // private variables
    private static final String FILE = "AbstractConfigButtonAppln";

    private static final String KEYLETTER = "btnappln";
    /**
     * Maps each instance's toString key to the instance; entries stay until delete removes them.
     */
    protected static Hashtable c_classInstancesTable = new Hashtable();
    /**
     * Last number handed out by getInternalID; because it is pre-incremented, the first instance
     * gets 1.
     */
    protected static int c_classInternalID = 0;
    protected boolean m_isAlive = true;

    // protected variables
    protected Integer m_id;
    protected String m_key;

    // public functions
    public AbstractConfigButtonAppln() {
        m_id = AbstractConfigButtonAppln.getInternalID();
        m_key = KEYLETTER + "_" + m_id;
        c_classInstancesTable.put(m_key, this);
    } // constructor

    // class methods
    public static void delete(Object obj) {
        // The argument's toString is used as the lookup key, so passing either an instance or its
        // key string works; an unknown key is ignored.
        String key = obj.toString();
        AbstractConfigButtonAppln opt = (AbstractConfigButtonAppln) c_classInstancesTable.get(key);
        if (opt != null) {
            opt.m_isAlive = false;
            c_classInstancesTable.remove(key);
        }
    } // delete()

    public static synchronized Integer getInternalID() {
        int internalKey = ++c_classInternalID;
        return new Integer(internalKey);
    } // getInternalID() 

    public static synchronized int getObjectCount() {
        return c_classInstancesTable.size();
    } // getObjectCount()

    public static Enumeration getInstances() {
        return c_classInstancesTable.elements();
    } // getInstances()

    /**
     * Takes the bare number, e.g. 3, and looks up the key "btnappln_3".
     */
    public static AbstractConfigButtonAppln getByKeys(Object id) {
        String key = KEYLETTER + "_" + id;
        return (AbstractConfigButtonAppln) c_classInstancesTable.get(key);
    } // getByKeys(Object)

    // instance methods
    public String toString() {
        return m_key;
    } // toString()

    public Integer getID() {
        return m_id;
    } // getID()

    public boolean getIsAlive() {
        return m_isAlive;
    } // getIsAlive()

    // abstract methods (extended classes must define them)
    public abstract void configButtonPressed(Object input);

    public boolean stopProcessing() {
        delete(this);
        return true;
    }

} // class
