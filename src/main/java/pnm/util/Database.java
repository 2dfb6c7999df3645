/*
 * Manages JDBC connections through DriverManager, using the InterClient driver's statement and
 * exception types. Two class-level instances can be built: a default one with auto-commit off and
 * a read-only one with auto-commit on. Every constructed instance is kept in a table keyed by a
 * sequential id, so that shutdown can close them all. dbQuery prepares and binds a statement for
 * the caller to run, dbUpdate runs an update and turns failures into error-code strings, and
 * dbGetOneRow reads one row as strings through the read-only instance. startTransaction sets a
 * per-instance lock flag under the object monitor, and commit or rollback clears it and wakes a
 * waiter.
 */
package pnm.util;

import interbase.interclient.BugCheckException;
import interbase.interclient.DeadlockException;
import interbase.interclient.LockConflictException;
import interbase.interclient.OutOfMemoryException;
import interbase.interclient.ParameterMetaData;
import interbase.interclient.PreparedStatement;
import interbase.interclient.ResultSet;
import interbase.interclient.UpdateConflictException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** This class Represents a Database Connection
  *
  */
public class Database
{
    /**
     * Status codes: dbUpdate returns SUCCESS or FAIL, and dbGetOneRow can also return NO_RECORD.
     * MAX_RETRY bounds the connection attempts in dbConnect, which sleeps RECONNECT_TIMEOUT
     * between them.
     */
    public static final int SUCCESS          = 0;
    public static final int FAIL             = 1;
    public static final int NO_RECORD        = 2;
    public static final int MAX_RETRY        = 3;
    public static final int RECONNECT_TIMEOUT= 500; // millisecond before trying to reconnect

    /**
     * Set by createDefaultDb and returned by getDefaultDb; defaultCommit commits this instance
     * whichever object it is called on.
     */
    private static Database        classDefaultDb = null;
    private static String          classUserName = null;
    private static String          classDbPath = null;
    private static String          classPassWord = null;

    /**
     * Set by createReadOnlyDb; dbGetOneRow always runs its query through this instance.
     */
    private static Database        classReadOnlyDb = null;
    private static String          classReadOnlyUserName = null;
    private static String          classReadOnlyDbPath = null;
    private static String          classReadOnlyPassWord = null;

    /**
     * Maps each instance's m_id to the instance; c_id is the next id to hand out.
     */
    private static Hashtable       c_classInstancesTable = new Hashtable();
    private static int             c_id = 0;

    /**
     * m_retryCount counts consecutive failed connects and is reset to 0 on success. m_autoCommit
     * is kept so dbConnect can reapply it to a new connection. m_dbLock is the transaction flag,
     * read and written only while holding this object's monitor.
     */
    private        Connection      m_dbConnection = null;
    private        int             m_retryCount = 0;
    private        String          m_userName = null;
    private        String          m_dbPath = null;
    private        String          m_passWord = null;
    private        boolean         m_autoCommit = false;
    private        PreparedStatement m_stmt = null;
    private        boolean         m_dbLock = false;
    private        Integer         m_id;

    /**
     * dbConnect logs its own failures and does not throw, so an instance whose connection could
     * not be made is still given an id and registered, with m_dbConnection left null; isConnected
     * reports that case.
     */
    public Database (String dbPath, String userName, String passWord)
    {
        try 
        {
            m_userName = userName;
            m_dbPath = dbPath;
            m_passWord = passWord;
            dbConnect();
            m_id = getID();
            c_classInstancesTable.put(m_id, this);
        } 
        catch(Exception e)
        {
            Audit.error ("Database", "Unable to connect to database");
        }
    }

    /**
     * Rollback runs before close so uncommitted work is discarded. The finally block removes the
     * instance from the registry even when rollback or close fails. close and shutdown call this
     * directly, not only the garbage collector.
     */
    protected void finalize()
    {
        if (m_dbConnection  == null){
            return;
        }
        try {
            m_dbConnection.rollback();
            m_dbConnection.close();
        } catch (Exception e) {
            Audit.error("Database","cannot rollback & close connection in finalizer! " + e);
        } finally {
            c_classInstancesTable.remove(m_id);
        }
    }

    /**
     * Ids are handed out in order starting at 0, so the first instance gets 0 and the second gets
     * 1.
     */
    public static Integer getID()
    {
        return new Integer(c_id++);
    }

    public static Enumeration getInstances()
    {
        return c_classInstancesTable.elements() ;
    }

    /**
     * Delegates to finalize: roll back, close the connection and unregister.
     */
    public static void close(Database db)
    {
        db.finalize();
    }

    /**
     * Each call replaces the previous default instance; the old one stays in the registry until it
     * is closed.
     */
    public static void createDefaultDb( String dbPath, String userName, String passWord)
    {
        classDbPath = dbPath;
        classUserName = userName;
        classPassWord = passWord;

        classDefaultDb = new Database(dbPath, userName, passWord);
        classDefaultDb.setAutoCommit(false);    
    }

    public static Database getDefaultDb()
    {
        return classDefaultDb;
    }

    /**
     * Auto-commit goes on before the read-only flag; startTransaction commits on read-only
     * connections before returning.
     */
    public static void createReadOnlyDb( String dbPath, String userName, String passWord)
    {
        classReadOnlyDbPath = dbPath;
        classReadOnlyUserName = userName;
        classReadOnlyPassWord = passWord;

        classReadOnlyDb = new Database(dbPath, userName, passWord);
        classReadOnlyDb.setAutoCommit(true);
        classReadOnlyDb.setReadOnly(true); 
    }

    public static Database getReadOnlyDb()
    {
        return classReadOnlyDb;
    }

    /**
     * The statement is prepared but not executed; the caller must execute and close it. On any
     * failure the error is logged and the statement is closed but still returned, or null is
     * returned if preparing itself failed.
     */
    public PreparedStatement dbQuery(String sql, Vector parameters)
    {
        PreparedStatement stmt = null;
        int i = 0;
        ParameterMetaData pmd = null;
        Enumeration e;
        Object obj;

        // Audit maps level 103 to INFO, so every query text is logged at INFO.
        Audit.audit (103, "Database", "db query " + sql);
        try {
           stmt =  (PreparedStatement)m_dbConnection.prepareStatement(sql);
           if (parameters != null )
           {
               e = parameters.elements();
               while (e.hasMoreElements())
               {
                   obj = e.nextElement();
                   // A null element is bound as SQL NULL, using the parameter's type from the
                   // metadata. The metadata is fetched only once, at the first null. For
                   // parameters [5, null, "x"] the calls are setObject(1, 5), setNull(2, type of
                   // parameter 2) and setObject(3, "x").
                   if (obj == null) 
                   {
                       if (pmd == null) 
                       {
                           pmd = stmt.getParameterMetaData();
                       }
                       // The index goes up before each bind because JDBC parameter positions start
                       // at 1.
                       i++;
                       stmt.setNull(i, pmd.getParameterType(i));
                   }
                   else 
                   {
                       i++;
                       stmt.setObject(i, obj);
                   }
               }
           }
        } catch (Exception e2) {
           Audit.error ("Database", "unable to query database : " + e2 + " : " + sql);
           try {
               stmt.close();
           } catch (Exception e3) {
           }
        }
        return stmt;
    }

    /**
     * Executes a database update.
     *
     * @param p_sql Database query.
     * @param p_parameters Parameters for prepared statement.
     * @param p_error exception code returns to the caller on failure.
     * @return SUCCESS on success, FAIL on failure.
     */
    public synchronized int dbUpdate (String p_sql, Vector p_parameters, Object[] p_error)
    {
        // Synchronized on this, the same monitor that guards the transaction flag. Binding works
        // as in dbQuery. Each driver-specific exception is caught before the general SQLException
        // handler and mapped to a fixed code. p_error, if given, must have at least one slot.
        PreparedStatement stmt;
        int i = 0;
        ParameterMetaData pmd = null;
        Enumeration e;
        Object obj;

        try 
        {
           stmt = (PreparedStatement)m_dbConnection.prepareStatement(p_sql);
           if (p_parameters != null )
           {
               e = p_parameters.elements();
               while (e.hasMoreElements())
               {
                   obj = e.nextElement();
                   if (obj == null) 
                   {
                       if (pmd == null) 
                       {
                           pmd = stmt.getParameterMetaData();
                       }
                       i++;
                       stmt.setNull(i, pmd.getParameterType(i));
                   }
                   else 
                   {
                       i++;
                       stmt.setObject(i, obj);
                   }
               }
           }
           // The affected row count is not checked, so an update that matches no rows still
           // returns SUCCESS.
           stmt.executeUpdate();
           stmt.close();
        } 
        catch (DeadlockException ex)
        {
            Audit.error ("Database", "unable to update database : " + ex.getMessage() + " Code : " + ex.getErrorCode());
            if (p_error != null)
                p_error[0] = new String("DATABASE_DEADLOCK");
            return FAIL;
        }
        catch (UpdateConflictException ex)
        {
            Audit.error ("Database", "unable to update database : " + ex.getMessage() + " Code : " + ex.getErrorCode());
            if (p_error != null)
                p_error[0] = new String("DATABASE_UPDATE_CONFLICT");
            return FAIL;
        }
        catch (LockConflictException ex)
        {
            Audit.error ("Database", "unable to update database : " + ex.getMessage() + " Code : " + ex.getErrorCode());
            if (p_error != null)
                p_error[0] = new String("DATABASE_LOCK_CONFLICT");
            return FAIL;
        }
        catch (OutOfMemoryException ex)
        {
            Audit.error ("Database", "unable to update database : " + ex.getMessage() + " Code : " + ex.getErrorCode());
            if (p_error != null)
                p_error[0] = new String("DATABASE_OUT_OF_MEMORY");
            return FAIL;
        }
        catch (BugCheckException ex)
        {
            Audit.error ("Database", "unable to update database : " + ex.getMessage() + " Code : " + ex.getErrorCode());
            if (p_error != null)
                p_error[0] = new String("DATABASE_BUG_DETECTED");
            return FAIL;
        }
        catch (SQLException ex)
        {
            // A null message is replaced with the generic code before parsing. StringTokenizer
            // skips empty lines, so for "header\n\nunique key error" the second token is "unique
            // key error", and that becomes "unique_key_error".
            SQLException se = ex;

            Audit.error ("Database", "unable to update database : " + se.getMessage() + " Code : " + se.getErrorCode());
            if (p_error != null) {
                if (se.getMessage() == null) {
                    se = new SQLException("DATABASE_GENERIC_DB_ERROR");
                }

                StringTokenizer st = new StringTokenizer(se.getMessage(), "\n");

                if (st.countTokens() > 1) {

                    /* throw away first token */
                    st.nextToken();

                    /* the second line becomes the error code */
                    p_error[0] = st.nextToken().replace(' ', '_');
                }
                else {
                    String message = se.getMessage();
                    if (message != null)
                    {
                        // The keyword search is case-sensitive, so a message containing
                        // "Violation" but not "violation" gets the generic code.
                        int errorIndex = message.indexOf("violation");
                        if (errorIndex != -1)
                        {
                            // Single-line messages are sorted by keyword: "violation" with PRIMARY
                            // or UNIQUE becomes a key violation, with FOREIGN KEY a foreign-key
                            // violation, otherwise a consistency error.
                            if ((message.indexOf("PRIMARY") != -1) || (message.indexOf("UNIQUE") != -1)) 
                                message = new String("DATABASE_PRIMARY_KEY_VIOLATION");
                            else if (message.indexOf("FOREIGN KEY") != -1) 
                                message = new String("DATABASE_FOREIGN_KEY_VIOLATION");
                            else
                                message = new String("DATABASE_CONSISTENCY_ERROR");
                        }
                        else
                            message = new String("DATABASE_GENERIC_DB_ERROR");
                    }  
                    p_error[0] = message;
                }
            }
            return FAIL;
        }
        return SUCCESS;
    }

    public void startTransaction ()
    {
        synchronized (this)
        {
            try 
            {
                // Only one transaction holds the lock at a time; a second caller waits until
                // commit or rollback clears the flag and notifies. The check is a loop, so a
                // woken caller rechecks the flag before proceeding.
                while (m_dbLock)
                    wait();

                m_dbLock = true;
                // The flag is set before the commit, so if the commit throws, the flag stays set
                // until commit or rollback is called. If wait is interrupted, the exception is
                // only logged and the method returns without setting the flag.
                if (m_dbConnection.isReadOnly())
                    m_dbConnection.commit();
            } catch (Exception e) {
                Audit.error ("Database", "start transaction failed: " + e);
            }
        }
    }

    public void setAutoCommit (boolean flag)
    {
        // The mode is stored even with no connection, so dbConnect applies it to the next
        // connection it opens.
        m_autoCommit =  flag;
        if (m_dbConnection != null)
        {
            try
            {
                m_dbConnection.setAutoCommit (m_autoCommit);
            } catch (SQLException e)
            {
                Audit.error ("Database","unable to set autocommit to " + m_autoCommit + ", Reason: " + e);
            }
        }
    }

    public void commit()
    {
        if (m_dbConnection != null)
        {
            synchronized (this)
            {
                try 
                {
                    // The finally block clears the flag and wakes one waiter even when the commit
                    // fails, so a failed commit does not block later transactions. With no
                    // connection the flag is left as it is.
                    m_dbConnection.commit();
                } catch (Exception e) {
                    Audit.error ("Database", "unable to commit: " + e);
                } finally {
                    m_dbLock = false;
                    notify();
                }
            }
        } 
        else
        {
            Audit.audit (102, "Database", "commit - no connection open!");
        }
    }

    public void defaultCommit()
    {
        // Acts on the class default instance, not on this one; it fails if createDefaultDb has not
        // run.
        Database.classDefaultDb.commit();
    }

    public void rollback()
    {
        if (m_dbConnection != null)
        {
            synchronized (this)
            {
                try
                {
                    // As in commit, the flag is cleared and one waiter is woken whether or not the
                    // rollback succeeds.
                    m_dbConnection.rollback();
                } catch (SQLException e)
                {
                Audit.error ("Database", "unable to rollback: " + e);
                } finally {
                    m_dbLock = false;
                    notify();
                }
            }
        } 
        else
        {
            Audit.audit (102, "Database", "rollback - no connection open!");
        }
    }

    public void setReadOnly (boolean flag)
    {

        // Unlike auto-commit, the flag is not stored, so dbConnect does not reapply it to a new
        // connection.
        if (m_dbConnection != null)
        {
            try
            {
                m_dbConnection.setReadOnly (flag);
            } catch (SQLException e)
            {
                Audit.error ("Database", "unable to set connection to be readonly: " + e);
            }
        }
    }

    public synchronized void dbConnect()
    {
        // Any existing connection is closed first, and close errors are ignored.
        if (m_dbConnection != null)
        {
            try 
            {
                m_dbConnection.close();
            } catch(Exception e) {
            }
        }
        try 
        {

            m_dbConnection = DriverManager.getConnection(m_dbPath, m_userName, m_passWord);
            m_dbConnection.setAutoCommit (m_autoCommit);

            Audit.audit (103, "Database", "Connection established to " + m_dbPath);
            m_retryCount = 0;
        } 
        catch(Exception e)
        {
            // Retries by recursion after a sleep. Attempt 1 fails (count 1 < 3), attempt 2 fails
            // (count 2 < 3), attempt 3 fails (count 3), then it gives up. That is three attempts
            // and about one second of sleep. The count is not reset on giving up, so the next
            // failed call gives up at once (4 is not < 3).
            m_retryCount += 1;
            if (m_retryCount < MAX_RETRY)
            {
                Audit.error("Database", "Unable to establish connection to " + m_dbPath + " Count - " + m_retryCount + " reason: " + e);
                try
                {
                    Thread.currentThread().sleep(RECONNECT_TIMEOUT);
                } catch (InterruptedException i) { }

                dbConnect();
            } else
            {
                Audit.error ("Database", "Unable to establish connection to " + m_dbPath);
            }
        }
    }

    /**
     * Gets a single row from the an SQL query.
     * 
     * @param sql An SQL query statement.
     * @param results An array of strings, the return values.
     * @param param_vector parameter values for the prepared statement query
     * @return Database.SUCCESS if a row found.
     * @return Database.NO_RECORD if no rows found.
     * @return Database.FAIL if unable to execute the query.
     */
    public int dbGetOneRow (String sql, Object[] results, Vector param_vector)
    {
        ResultSet rs;
        int i = 0;
        // createReadOnlyDb must have run first, or getReadOnlyDb returns null and this line throws
        // outside the try block.
        PreparedStatement stmt = Database.getReadOnlyDb().dbQuery(sql, param_vector);
        
        // The length of results decides how many columns are read; a null array reads no columns,
        // but a found row still returns SUCCESS.
        if (results != null)
            i = results.length;

        // Starts as FAIL so that the exception path returns FAIL.
        int rc = Database.FAIL;

        // A null statement means preparing failed in dbQuery.
        if (stmt == null)
        {
            Audit.error ("Database", "fail to select " + sql);
            return Database.FAIL;
        }

        try 
        {
            rs = (ResultSet)stmt.executeQuery();

            if (rs.next())
            {
                // Only the first row is read. Columns are filled from last to first into results
                // at one index lower: with length 2, column 2 goes to results[1] and then column 1
                // to results[0]. SQL NULL becomes null; any other value is read with getString.
                for (; i > 0; i--)
                    if (rs.isNull (i))
                        results[i - 1] = null;
                    else
                        results[i - 1] = rs.getString(i);
                rc = Database.SUCCESS;
            } else
            {
                rc = Database.NO_RECORD;
            }

            rs.close();
            stmt.close();
        } 
        catch (Exception e3)
        {
            Audit.error ("Database", "SQL ERROR: " + sql + ", Exception is " + e3);
            try { stmt.close(); } catch (Exception e4) {}
        }
        return rc;
    }

    /**
     * Test if a database is connected.
     * @return true if connected.
     */
    public synchronized boolean isConnected ()
    {
        // Only checks that a connection object exists, not that it is open or reachable.
        boolean rc = true;

        if (m_dbConnection == null)
        {
            rc = false;
        }
        return rc;
    }

    /**
     * Closes every registered instance; each close removes that instance from the table in
     * finalize's finally block.
     */
    public static void shutdown()
    {
        Database db;
        Enumeration e = getInstances();

        while (e.hasMoreElements())
        {
            db = (Database)e.nextElement();
            close(db);
        }
    }
}
