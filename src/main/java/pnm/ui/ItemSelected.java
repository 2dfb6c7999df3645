package pnm.ui;

import java.util.Vector;

/**
 * The ItemSelected class describes the object(s) selected in a result table: the
 * window class they belong to, the result container that shows them, their keys
 * and, for several rows, the search criteria that find them.
 */
public class ItemSelected {

    private String  m_className;
    private Object  m_resultContainer;
    private Vector  m_keyValues;
    private String  m_searchCriteria;
    private String  m_tablesInvolved;
    private String  m_keyDBTable;
    /**
     * Starts at -1 so a row whose group was never set is not taken for a real group id.
     */
    private int     m_securityID = -1;

    /**
     * Constructs a new ItemSelected.
     */
    public ItemSelected(String className, Object resultContainer) {
        // Only these two are set here; every other field stays null until its setter is called.
        m_className = className;
        m_resultContainer = resultContainer;
    }

    public String getClassName() {
        return m_className;
    }

    public Object getResultContainer() {
        return m_resultContainer;
    }

    /**
     * XResultContainer hands over the id of the selected row, or null for several rows; nothing
     * reads it back.
     */
    public void setId(Object id) {
    }

    /**
     * Field names and values, alternating: Strings for one row, SearchCriteria for several.
     */
    public Vector getKeyValues() {
        // Null until setKeyValues is called; the element types differ between one row and several.
        return m_keyValues;
    }

    public void setKeyValues(Vector keyValues) {
        m_keyValues = keyValues;
    }

    /**
     * The WHERE clause that finds the selected rows.
     */
    public String getSearchCriteria() {
        // Read together with getTablesInvolved: the criteria refer to the tables of that FROM
        // list.
        return m_searchCriteria;
    }

    public void setSearchCriteria(String searchCriteria) {
        m_searchCriteria = searchCriteria;
    }

    /**
     * The tables of the FROM clause that goes with the search criteria.
     */
    public String getTablesInvolved() {
        return m_tablesInvolved;
    }

    public void setTablesInvolved(String tablesInvolved) {
        m_tablesInvolved = tablesInvolved;
    }

    public String getKeyDBTable() {
        return m_keyDBTable;
    }

    public void setKeyDBTable(String keyDBTable) {
        m_keyDBTable = keyDBTable;
    }

    /**
     * The security group id of the selected row; -1 when unknown.
     */
    public int getSecurityID() {
        return m_securityID;
    }

    public void setSecurityID(int securityID) {
        m_securityID = securityID;
    }
}
