package pnm.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import pnm.config.misc.DB;

/**
 * Runs against the sample database (example/db/20-security.sql): groups
 * 1 ADMIN (all flags), 2 OPERATOR (update, diagnostics) and 3 VIEWER (no
 * flags), with OPERATOR and VIEWER selected. The security group table itself
 * serves as the key table, as in a values search for security groups.
 */
public class SecurityTest
{
    /**
     * Both tables appear in the FROM clause of the restricted searches.
     */
    private static final String FROM = "SEC_GRPS, SEC_GRPS_SELECTED";

    @BeforeClass
    public static void connect()
    {
        DB.initDatabase(System.getProperty("pnm.db.url", "jdbc:interbase://localhost/var/lib/firebird/3.0/data/pnm.fdb"),
                        System.getProperty("pnm.db.user", "PNM"),
                        System.getProperty("pnm.db.password", "pnm"));
    }

    /** Puts the sample selection back, saved, and starts the next test from the database */
    @After
    public void restoreSampleSelection()
    {
        // Clearing c_secGroups makes the groups load again from the database. Clearing it before
        // the save means the save acts on the stored groups; clearing it after means the next test
        // loads them again.
        Security.c_secGroups = null;
        Security.securitySelectionChanged(selection(2, 3), true);
        Security.c_secGroups = null;
    }

    /** The aliases of the groups a search restricted by the clause of a class finds */
    private static TreeSet aliasesFound(int securityClass)
    {
        // The clause joins the selected-groups table onto the group table, which serves here as
        // its own key table.
        String sql = "SELECT SEC_GRPS.SEC_GRPS__ALIAS FROM SEC_GRPS, " + Security.getSecGrpsTableName() +
                     " WHERE " + Security.getSecGrpsClause("SEC_GRPS", securityClass);
        Vector one = new Vector();
        one.addElement("SEC_GRPS__ALIAS");
        TreeSet aliases = new TreeSet();
        // The one-element vector reads one column; no rows gives null, which leaves the set empty.
        Vector rows = DB.getDBRows(sql, one);
        if (rows != null)
            for (Enumeration e = rows.elements(); e.hasMoreElements();)
                aliases.add(((Vector)e.nextElement()).elementAt(0));
        return aliases;
    }

    /** The loaded groups with only the given ids selected */
    private static Hashtable selection(int... ids)
    {
        // Changes the flags of the loaded groups in place and returns the same table; an unknown
        // id throws.
        Hashtable groups = Security.getSecurityGroups();
        for (Enumeration e = groups.elements(); e.hasMoreElements();)
            ((SecurityGroup)e.nextElement()).setSelectedFlag(false);
        for (int id : ids)
            ((SecurityGroup)groups.get(new Integer(id))).setSelectedFlag(true);
        return groups;
    }

    @Test
    public void clauseRestrictsQueryToSelectedGroupsGrantingTheClass()
    {
        // With OPERATOR and VIEWER selected, class 6 finds both groups, class 2 only OPERATOR, and
        // class 3 none.
        assertEquals("[OPERATOR, VIEWER]", aliasesFound(6).toString());
        assertEquals("[OPERATOR]", aliasesFound(2).toString());
        assertEquals("[]", aliasesFound(3).toString());
    }

    @Test
    public void singleObjectAllowedOnlyInSelectedGroupGrantingTheClass()
    {
        assertTrue(Security.isOperationAllowed(2, 2, 0));
        assertFalse(Security.isOperationAllowed(2, 3, 0));   // group does not grant delete
        assertFalse(Security.isOperationAllowed(1, 2, 0));   // group not selected
        // An unknown group is refused, not an error.
        assertFalse(Security.isOperationAllowed(99, 6, 0));  // no such group
    }

    @Test
    public void currentSelectionAllowsWhatAnySelectedGroupGrants()
    {
        assertTrue(Security.isOperationAllowedForCurrentSecuritySelection(2, 0));
        assertTrue(Security.isOperationAllowedForCurrentSecuritySelection(6, 0));
        assertFalse(Security.isOperationAllowedForCurrentSecuritySelection(3, 0));
    }

    @Test
    public void searchAllowedOnlyWhenEveryObjectMatchedIsInAGroupGrantingTheClass()
    {
        String where = Security.getSecGrpsClause("SEC_GRPS", 6);
        // Allowed only when every row the where clause matches is in a group granting the class.
        assertTrue(Security.isOperationAllowed("SEC_GRPS", where, FROM, null, 6, 0));
        assertFalse(Security.isOperationAllowed("SEC_GRPS", where, FROM, null, 2, 0));   // VIEWER lacks update
        assertTrue(Security.isOperationAllowed("SEC_GRPS", where + " AND SEC_GRPS.SEC_GRPS__ALIAS = 'OPERATOR'",
                                               FROM, null, 2, 0));
        // With no where clause, ADMIN is matched too, and it is not selected.
        assertFalse(Security.isOperationAllowed("SEC_GRPS", null, "SEC_GRPS", null, 6, 0));  // ADMIN not selected
    }

    @Test
    public void selectionChangeActsAtOnceAndLastsOnlyForTheSession()
    {
        // false: the selection is not saved.
        Security.securitySelectionChanged(selection(1), false);
        assertEquals("[ADMIN]", aliasesFound(3).toString());
        assertTrue(Security.isOperationAllowedForCurrentSecuritySelection(3, 0));

        Security.c_secGroups = null;   // next start
        assertEquals("[]", aliasesFound(3).toString());
        assertFalse(Security.isOperationAllowedForCurrentSecuritySelection(3, 0));
    }

    @Test
    public void savedSelectionIsTheOneTheNextStartBeginsWith()
    {
        // true: the selection is saved and becomes the one loaded next time.
        Security.securitySelectionChanged(selection(1), true);

        Security.c_secGroups = null;   // next start
        assertEquals("[ADMIN]", aliasesFound(6).toString());
        assertTrue(Security.isOperationAllowed(1, 3, 0));
        assertFalse(Security.isOperationAllowed(2, 2, 0));
    }
}
