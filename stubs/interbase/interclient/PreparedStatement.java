// Stands in for the InterClient JDBC driver's interbase.interclient.PreparedStatement; the statements
// come from Jaybird through interbase.interclient.Driver.
package interbase.interclient;

import java.sql.SQLException;

/**
 * A prepared statement of the InterClient driver.
 */
public interface PreparedStatement extends java.sql.PreparedStatement
{
    /**
     * Gets the types of the statement's parameters.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException;
}
