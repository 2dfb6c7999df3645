/*
 * Connects once through DB.initDatabase, then provokes database errors and checks that Database
 * returns FAIL and puts an error key string in the caller's one-element array. The update helper
 * runs each statement inside a transaction it always rolls back, so failing statements leave
 * nothing behind. The conflict test adds a second connection on another thread; the last test
 * checks binding of a null parameter through a read-only connection.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import pnm.config.misc.DB;

/**
 * How Database reports failures: as FAIL with an error key, never as an exception. Runs against
 * the running server on the tables of example/db/10-base.sql.
 */
public class DatabaseTest
{
    /**
     * Connection settings come from the pnm.db.* system properties, with local defaults when
     * unset.
     */
    private static final String URL = System.getProperty("pnm.db.url", "jdbc:interbase://localhost/var/lib/firebird/3.0/data/pnm.fdb");
    private static final String USER = System.getProperty("pnm.db.user", "PNM");
    private static final String PASSWORD = System.getProperty("pnm.db.password", "pnm");

    @BeforeClass
    public static void connect()
    {
        DB.initDatabase(URL, USER, PASSWORD);
    }

    private static String update(String sql)
    {
        Object[] error = new Object[1];
        Database db = Database.getDefaultDb();
        db.startTransaction();
        int rc = db.dbUpdate(sql, null, error);
        // Rolls back before the assertion, so a statement that unexpectedly succeeds is still
        // undone.
        db.rollback();
        assertEquals(Database.FAIL, rc);
        return (String)error[0];
    }

    @Test
    public void syntaxErrorComesBackAsErrorKey()
    {
        assertEquals("DATABASE_GENERIC_DB_ERROR", update("UPDAT DB_VALUES SET INT_VALUE = 1"));
    }

    @Test
    public void keyViolationsComeBackAsTheirKeys()
    {
        assertEquals("DATABASE_PRIMARY_KEY_VIOLATION", update("INSERT INTO DB_VALUES (NAME) VALUES ('alpha')"));
        assertEquals("DATABASE_FOREIGN_KEY_VIOLATION", update("INSERT INTO DB_VALUE_REFS (ID, NAME) VALUES (2, 'nobody')"));
    }

    /** A second connection updating a row the read-write connection changed fails once that commits */
    @Test
    public void updateConflictComesBackAsDeadlock() throws Exception
    {
        // A separate connection, so its update has to wait on the row locked by db's uncommitted
        // update.
        final Database other = new Database(URL, USER, PASSWORD);
        final Object[] error = new Object[1];
        final int[] rc = new int[1];
        Database db = Database.getDefaultDb();
        db.startTransaction();
        assertEquals(Database.SUCCESS, db.dbUpdate("UPDATE DB_VALUES SET INT_VALUE = 10 WHERE NAME = 'alpha'", null, null));
        Thread waiting = new Thread()
        {
            public void run()
            {
                rc[0] = other.dbUpdate("UPDATE DB_VALUES SET INT_VALUE = 20 WHERE NAME = 'alpha'", null, error);
            }
        };
        waiting.start();
        // Gives the thread time to reach the locked row before the commit; the check relies on
        // this timing.
        Thread.sleep(500);
        db.commit();
        // Bounded wait, so a hanging update cannot stall the test; the results are read
        // afterwards.
        waiting.join(10000);
        Database.close(other);
        // Resets alpha before asserting, so the row is restored even when an assertion fails.
        DB.updateDBValue("UPDATE DB_VALUES SET INT_VALUE = 1 WHERE NAME = 'alpha'");
        assertEquals(Database.FAIL, rc[0]);
        assertEquals("DATABASE_DEADLOCK", error[0]);
    }

    /** A null parameter is bound with the type the statement's parameter metadata gives */
    @Test
    public void nullParameterIsBoundThroughParameterMetaData()
    {
        Vector params = new Vector();
        params.addElement(null);
        Object[] row = new Object[1];
        // IS NOT DISTINCT FROM with a null parameter matches rows whose STR_VALUE is null, which
        // here is beta.
        assertEquals(Database.SUCCESS, Database.getReadOnlyDb().dbGetOneRow("SELECT NAME FROM DB_VALUES WHERE STR_VALUE IS NOT DISTINCT FROM ?", row, params));
        assertEquals("beta", row[0]);
    }
}
