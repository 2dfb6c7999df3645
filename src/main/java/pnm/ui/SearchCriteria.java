/*
 * Holds one search condition for a field: a field name, a data type, a numeric criteria type and
 * up to two values, set through the constructors or setters. toString renders the condition for
 * display according to the criteria type, adding * markers or a translated prefix. equals compares
 * two conditions by criteria type and values. Nothing checks the criteria type until toString
 * runs.
 */
package pnm.ui;

import pnm.config.misc.Constants;
import pnm.util.Translator;

/**
 * The SearchCriteria class provides a way for a search criteria to be
 * associated with a field name.
 * 
 */
public class SearchCriteria implements Constants, Cloneable {

    private static final String FILE = "SearchCriteria";

    private String  m_fieldName;
    private int     m_dataType;
    /**
     * Selects the rendering in toString. Types 0 through 8 are handled, and any other value
     * renders as the translated invalid_criteria text.
     */
    private int     m_criteriaType;
    private Object  m_firstValue;
    /**
     * Only criteria type 6 shows this value in toString, but equals compares it for every type.
     */
    private Object  m_secondValue;

    /**
     * Constructs a new SearchCriteria.
     */
    public SearchCriteria() {}

    /**
     * Constructs a new SearchCriteria.
     */
    public SearchCriteria(String fieldName, int dataType) {
        // Without an explicit criteria type, 4 is used, which toString renders as the bare first
        // value.
        this(fieldName, dataType, 4);
    }

    /**
     * Constructs a new SearchCriteria.
     */
    public SearchCriteria(String fieldName, int dataType, int criteriaType) {
        m_fieldName = fieldName;
        m_dataType = dataType;
        m_criteriaType = criteriaType;
    }

    public String getFieldName() {
        return m_fieldName;
    }

    public void setFieldName(String fieldName) {
        m_fieldName = fieldName;
    }

    public int getDataType() {
        return m_dataType;
    }

    public void setDataType(int dataType) {
        m_dataType = dataType;
    }

    public int getCriteriaType() {
        return m_criteriaType;
    }

    public void setCriteriaType(int criteriaType) {
        m_criteriaType = criteriaType;
    }

    public Object getFirstValue() {
        return m_firstValue;
    }

    public void setFirstValue(Object obj) {
        m_firstValue = obj;
    }

    public Object getSecondValue() {
        return m_secondValue;
    }

    public void setSecondValue(Object obj) {
        m_secondValue = obj;
    }

    public String toString() {
        String ret = null;

        // Without a first value there is nothing to show
        if (m_firstValue == null) {
            // A null first value gives null even for an unknown criteria type, so callers must
            // handle a null result.
            ret = null;
        }
        else if (m_criteriaType == 0) {
            // Example: a first value of abc gives *abc*.
            ret = new StringBuffer()
                .append("*")
                .append(m_firstValue.toString())
                .append("*")
                .toString();
        }
        else if (m_criteriaType == 1) {
            // Example: abc gives abc*.
            ret = new StringBuffer()
                .append(m_firstValue.toString())
                .append("*")
                .toString();
        }
        else if (m_criteriaType == 2) {
            // Example: abc gives *abc.
            ret = new StringBuffer()
                .append("*")
                .append(m_firstValue.toString())
                .toString();
        }
        else if (m_criteriaType == 3) {
            ret = m_firstValue.toString();
        }
        else if (m_criteriaType == 4) {
            ret = m_firstValue.toString();
        }
        else if (m_criteriaType == 5) {
            // The translated prefix is joined directly to the value with no separator added.
            ret = new StringBuffer()
                .append(Translator.defaultTranslate(2, "not_equal_to"))
                .append(m_firstValue.toString())
                .toString();
        }
        else if (m_criteriaType == 6) {
            ret = m_firstValue.toString();
            // With values 10 and 20 the result is 10 - 20; with no second value it stays 10.
            if (m_secondValue != null) {
                ret = new StringBuffer()
                    .append(ret)
                    .append(" - ")
                    .append(m_secondValue.toString())
                    .toString();
            }
        }
        else if (m_criteriaType == 7) {
            ret = new StringBuffer()
                .append(Translator.defaultTranslate(2, "less_than"))
                .append(m_firstValue.toString())
                .toString();
        }
        else if (m_criteriaType == 8) {
            ret = new StringBuffer()
                .append(Translator.defaultTranslate(2, "greater_than"))
                .append(m_firstValue.toString())
                .toString();
        }
        else {
            ret = Translator.defaultTranslate(2, "invalid_criteria");
        }
        return ret;
    }

    public boolean equals(SearchCriteria sc) {
        boolean retval = false;

        // Field name and data type are not compared, so criteria on different fields with the same
        // type and values count as equal; a null argument gives false.
        if (sc != null && sc.getCriteriaType() == m_criteriaType) {
            Object fv = sc.getFirstValue();
            Object sv = sc.getSecondValue();
            // Each value pair matches when both are null or when the local value is non-null and
            // equals the other.
            if ((m_firstValue == null && fv == null || 
                    m_firstValue != null && m_firstValue.equals(fv)) &&
                (m_secondValue == null && sv == null || 
                    m_secondValue != null && m_secondValue.equals(sv))) {
                retval = true;
            }
        }
        return retval;
    }

    /**
     * Creates and returns a copy of this object. 
     * This is a shallow copy.
     */
    public synchronized Object clone() 
        throws CloneNotSupportedException {

        // Object.clone is allowed here because the class implements Cloneable.
        return super.clone();
    }
}
