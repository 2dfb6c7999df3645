package pnm.config.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import pnm.config.core.AttributeType;
import pnm.ui.SearchCriteria;

/**
 * The SQL Convert builds for a search criterion and for a database validation with the security
 * clause, the latter run on the sample database (sites of OPERATOR, selected at start).
 */
public class ConvertTest
{
    /** CONTAINING and = have no wildcards: `_` and `%` stay as typed */
    @Test
    public void containsAndMatchesKeepUnderscoreAndPercentAsText()
    {
        // uiValToSQLVal looks the type up by name, so "Text" is registered first.
        new AttributeType("Text", 4, 0, 0);
        SearchCriteria contains = new SearchCriteria("name", 4, 0);
        contains.setFirstValue("dev_1 5%'s");
        // Only the quote is escaped, by doubling: 5%'s becomes 5%''s.
        assertEquals(" CONTAINING 'dev_1 5%''s'", Convert.uiValToSQLVal("Text", contains));
        SearchCriteria matches = new SearchCriteria("name", 4, 3);
        matches.setFirstValue("dev_1 5%'s");
        assertEquals(" = 'dev_1 5%''s'", Convert.uiValToSQLVal("Text", matches));
    }

    /** The text literals of the validation SQL keep their case when the security clause is added */
    @Test
    public void securityClauseKeepsTheCaseOfTextLiterals()
    {
        // There are no defaults here, so the pnm.db.* properties must be set.
        DB.initDatabase(System.getProperty("pnm.db.url"), System.getProperty("pnm.db.user"),
                        System.getProperty("pnm.db.password"));
        // The literal 'Munich' must reach the server unchanged, or the Munich site would pass the
        // check.
        String sql = Convert.addSecurityToSQL("SELECT SITE_ID FROM SITE_LOCATIONS WHERE SITE_NAME = ? AND CITY <> 'Munich'");
        Vector site = new Vector();
        site.addElement("Branch office");   // in Munich
        assertFalse(DB.checkValidity(sql, site, 1));
        site.setElementAt("Core room A", 0);   // in Hamburg
        assertTrue(DB.checkValidity(sql, site, 1));
    }
}
