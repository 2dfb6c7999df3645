// Stands in for the InterClient JDBC driver's interbase.interclient.ResultSet; the rows come from
// Jaybird through interbase.interclient.Driver.
package interbase.interclient;

import java.sql.SQLException;

/**
 * A result set of the InterClient driver.
 */
public interface ResultSet extends java.sql.ResultSet
{
    /**
     * Tells whether a column of the current row is SQL NULL.
     *
     * @param columnIndex column, from 1.
     * @return true if the column is NULL.
     */
    public boolean isNull(int columnIndex) throws SQLException;
}
