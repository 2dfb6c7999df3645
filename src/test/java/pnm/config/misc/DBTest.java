package pnm.config.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import pnm.util.Database;

/**
 * DB against the running server, on the table DB_VALUES of example/db/10-base.sql
 * (alpha 1 'first', beta 2 NULL, gamma 3 'third').
 */
public class DBTest
{
    @BeforeClass
    public static void connect()
    {
        // The defaults point at a local server; the pnm.db.* properties override them.
        DB.initDatabase(System.getProperty("pnm.db.url", "jdbc:interbase://localhost/var/lib/firebird/3.0/data/pnm.fdb"),
                        System.getProperty("pnm.db.user", "PNM"),
                        System.getProperty("pnm.db.password", "pnm"));
    }

    private static Vector params(Object... values)
    {
        return new Vector(Arrays.asList(values));
    }

    /** Both connections are open, and the second one refuses to write */
    @Test
    public void initDatabaseOpensReadWriteAndReadOnlyConnections()
    {
        assertTrue(Database.getDefaultDb().isConnected());
        Object[] error = new Object[1];
        // The update runs inside a transaction on the read-only connection, must return FAIL, and
        // the rollback closes it.
        Database.getReadOnlyDb().startTransaction();
        assertEquals(Database.FAIL, Database.getReadOnlyDb().dbUpdate("UPDATE DB_VALUES SET INT_VALUE = 1 WHERE NAME = 'alpha'", null, error));
        Database.getReadOnlyDb().rollback();
    }

    /** First column of the first row; NULL and no row both give null */
    @Test
    public void getDBValueReadsFirstColumn()
    {
        String sql = "SELECT STR_VALUE, INT_VALUE FROM DB_VALUES WHERE NAME = ?";
        assertEquals("first", DB.getDBValue(sql, params("alpha")));
        // A NULL column and a missing row give the same null.
        assertNull(DB.getDBValue(sql, params("beta")));
        assertNull(DB.getDBValue(sql, params("nobody")));
    }

    /** The vector's size is the number of columns read; NULL comes back as null */
    @Test
    public void getDBRowsReadsAsManyColumnsAsTheVectorHolds()
    {
        // The two-element vector reads NAME and STR_VALUE only, though INT_VALUE is selected.
        Vector rows = DB.getDBRows("SELECT NAME, STR_VALUE, INT_VALUE FROM DB_VALUES WHERE NAME IN ('alpha', 'beta') ORDER BY NAME",
                                   params(null, null));
        assertEquals(params(params("alpha", "first"), params("beta", null)), rows);
        // The cast makes a one-element vector holding null rather than a null varargs array. No
        // rows gives null, not an empty vector.
        assertNull(DB.getDBRows("SELECT NAME FROM DB_VALUES WHERE NAME = 'nobody'", params((Object)null)));
    }

    /** Flag 0: the row must not exist; flag 1: it must */
    @Test
    public void checkValidityFlags()
    {
        String sql = "SELECT NAME FROM DB_VALUES WHERE NAME = ?";
        assertFalse(DB.checkValidity(sql, params("alpha"), 0));
        assertTrue(DB.checkValidity(sql, params("alpha"), 1));
        assertTrue(DB.checkValidity(sql, params("nobody"), 0));
        assertFalse(DB.checkValidity(sql, params("nobody"), 1));
    }

    /** Committed at once; a failing statement gives false */
    @Test
    public void updateDBValueCommits()
    {
        // Sets 30, then puts the sample value 3 back.
        assertTrue(DB.updateDBValue("UPDATE DB_VALUES SET INT_VALUE = 30 WHERE NAME = 'gamma'"));
        assertEquals("30", DB.getDBValue("SELECT INT_VALUE FROM DB_VALUES WHERE NAME = 'gamma'"));
        assertTrue(DB.updateDBValue("UPDATE DB_VALUES SET INT_VALUE = 3 WHERE NAME = 'gamma'"));
        assertFalse(DB.updateDBValue("UPDATE DB_VALUES SET NO_SUCH_COLUMN = 3"));
    }

    /** The change stays in the open transaction until commit; a null parameter is bound by its type */
    @Test
    public void runSqlWithinCurrentTransactionWaitsForCommit()
    {
        String check = "SELECT NAME FROM DB_VALUES WHERE NAME = 'delta' AND STR_VALUE IS NULL";
        DB.startTransaction();
        assertTrue(DB.runSqlWithinCurrentTransaction("INSERT INTO DB_VALUES (NAME, INT_VALUE, STR_VALUE) VALUES (?, ?, ?)",
                                                     params("delta", Integer.valueOf(4), null)));
        // Before the commit, checkValidity does not find the inserted row.
        assertFalse(DB.checkValidity(check, null, 1));
        DB.commit();
        assertTrue(DB.checkValidity(check, null, 1));
        // Removes the row so DB_VALUES matches the sample again.
        assertTrue(DB.updateDBValue("DELETE FROM DB_VALUES WHERE NAME = 'delta'"));
    }
}
