/*
 * Holds a named table of field rows: m_listRows stores FieldsRow objects by list position, and
 * each row keeps its XField objects both in a name-keyed TreeMap for lookup and in an ArrayList
 * for ordered walking. The class itself adds no rows or fields, so subclasses must fill both
 * collections of a row with the same fields. Lookups log a warning or error and return null, or an
 * iterator placed at the end, instead of throwing when a name or row is missing. Getters hand out
 * the live collections, so a caller's changes alter the row directly.
 */
package pnm.config.configwindow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.TreeMap;

import pnm.util.PnmLogger;

/**
 * This class represents collections of XField's arranged in collections of
 * rows. It provides an easy access to particular row of fields.
 */
abstract public class FieldsTable
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(FieldsTable.class);
    protected String m_sTableName = null;
    protected ArrayList m_listRows = new ArrayList();

    /**
     * Orders XField keys by their field_id, which must implement Comparable. Two distinct fields
     * with equal field_id compare as 0, so the map treats them as one key and a later put replaces
     * the earlier value.
     */
    protected TreeMap m_mapFieldsInRow = new TreeMap(
        new Comparator () {
            public int compare(Object fieldA, Object fieldB) {
                int nResult = 0;
                if (false == fieldA.equals(fieldB)) {
                    nResult = ((Comparable)((XField)fieldA).field_id).compareTo( (Comparable)((XField)fieldB).field_id );
                }
                return nResult;
            }
        }
    );

    /**
     * Represents single row of fields belonging to some window.
     */
    abstract public static class FieldsRow {
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(FieldsRow.class);
        /**
         * Keyed by field name, as getFieldByName and getIteratorFromField look fields up by
         * String; size() counts entries here, not in the list.
         */
        protected TreeMap m_mapFieldsInRow = null;
        /**
         * Must hold the same XField objects as the map, because getIteratorFromField finds a
         * field's position here by indexOf.
         */
        protected ArrayList m_listFieldsInRow = null;
        protected int m_nRowId = -1;

        protected FieldsRow(int rowId) {
            LOG.enter("FieldsRow", new Object[]{Integer.toString(rowId)});
            m_nRowId = rowId;
            m_mapFieldsInRow = new TreeMap();
            m_listFieldsInRow = new ArrayList();
            LOG.exit("FieldsRow");
        };

        public XField getFieldByName(String fieldName) {
            LOG.enter("getFieldByName", new Object[]{fieldName});
            XField xField = null;
            // The null test comes first because a TreeMap with natural ordering throws
            // NullPointerException on containsKey(null).
            if ((null != fieldName) && (true == m_mapFieldsInRow.containsKey(fieldName))) {
                xField = (XField)m_mapFieldsInRow.get(fieldName);
            }
            else {
                LOG.warn("getFieldByName - provided field: " + fieldName + " was not found");
            };
            LOG.exit("getFieldByName", xField);
            return xField;
        };

        public TreeMap getFieldsMap() {
            LOG.enter("getFieldsMap");
            LOG.exit("getFieldsMap", m_mapFieldsInRow);
            return m_mapFieldsInRow;
        };

        public Iterator getFieldsMapIterator() {
            LOG.enter("getFieldsMapIterator");
            Iterator it = m_mapFieldsInRow.entrySet().iterator();
            LOG.exit("getFieldsMapIterator", it);
            return it;
        };

        public ArrayList getFieldsList() {
            LOG.enter("getFieldsMap");
            LOG.exit("getFieldsMap", m_listFieldsInRow);
            return m_listFieldsInRow;
        };

        public ListIterator getFieldsListIterator() {
            LOG.enter("getFieldsListIterator");
            ListIterator listIt = m_listFieldsInRow.listIterator();
            LOG.exit("getFieldsListIterator", listIt);
            return listIt;
        };

        public int getRowId() {
            LOG.enter("getRowId");
            LOG.exit("enclosing_method", Integer.toString(m_nRowId));
            return m_nRowId;
        };

        public int size() {
            LOG.enter("size");
            LOG.exit("size", Integer.toString(m_mapFieldsInRow.size()));
            return m_mapFieldsInRow.size();
        };

        /**
         * Returns an iterator whose next() yields the named field and then the fields after it in
         * list order. For list [a, b, c] and name "b", indexOf gives 1, so next() returns b. A
         * null name reaches TreeMap.get, which throws NullPointerException under natural ordering.
         */
        synchronized public ListIterator getIteratorFromField(String fieldName) {
            LOG.enter("getIteratorFromField", new Object[]{fieldName});
            // The default sits past the last element, so hasNext() is false when the name is
            // unknown or the field is absent from the list.
            ListIterator iterator = m_listFieldsInRow.listIterator(m_listFieldsInRow.size());
            // just find field in map, then find appropiate index and create iterator over list!
            XField xField = (XField)m_mapFieldsInRow.get(fieldName);
            if (null != xField) {
                int index = m_listFieldsInRow.indexOf(xField);
                if (-1 != index) {
                    iterator = m_listFieldsInRow.listIterator(index);
                }
                else {
                    LOG.warn("getIteratorFromField - unexpected condition: list and map are out of sync!!!");
                };
            }
            else {
                LOG.warn("getIteratorFromField - there is no field with provided name: " + fieldName);
            };
            LOG.exit("getIteratorFromField", iterator);
            return iterator;
        };
    };

// FUNCTIONS..

    /** Construct instance without field columns, rows but with table
        name specified. Actual rows has to be added later by user. */
    protected FieldsTable(String tableName) {
        LOG.enter("FieldsTable", new Object[]{tableName});
        m_sTableName = tableName;
        LOG.exit("FieldsTable");
    };

    public FieldsRow getRow(int rowId) {
        LOG.enter("getRow", new Object[]{Integer.toString(rowId)});
        FieldsRow fieldsRow = null;
        // Only the upper bound is checked. With 3 rows, rowId 3 logs an error and returns null. A
        // negative rowId reaches ArrayList.get and throws IndexOutOfBoundsException.
        if (rowId < m_listRows.size()) {
            fieldsRow = (FieldsRow) m_listRows.get(rowId);
        }
        else {
            LOG.error("getRow - provided row ID: " + Integer.toString(rowId) + " is out of bounds!!!");
        };
        LOG.exit("getRow", fieldsRow);
        return fieldsRow;
    };

    public int getNumberOfRows() {
        LOG.enter("getNumberOfRows");
        LOG.exit("getNumberOfRows", Integer.toString(m_listRows.size()));
        return m_listRows.size();
    };

    public ListIterator getRowIterator() {
        LOG.enter("getRowIterator");
        LOG.exit("getRowIterator", m_listRows.listIterator());
        return m_listRows.listIterator();
    };

    public ListIterator getRowIterator(int rowId) {
        LOG.enter("getRowIterator", new Object[]{Integer.toString(rowId)});
        // rowId equal to the row count gives an iterator at the end. A value below 0 or above the
        // count throws IndexOutOfBoundsException.
        ListIterator iterator = m_listRows.listIterator(rowId);
        LOG.exit("getRowIterator", iterator);
        return iterator;
    };

}
