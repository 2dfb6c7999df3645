// Stands in for the InterClient JDBC driver's interbase.interclient.BugCheckException; raised by
// interbase.interclient.Driver for the matching Firebird error code.
package interbase.interclient;

import java.sql.SQLException;

/**
 * A statement failed on an internal consistency check of the server.
 */
public class BugCheckException extends SQLException
{
    /**
     * @param cause the exception of the underlying driver, whose message, SQL state and error
     *              code this one keeps.
     */
    public BugCheckException(SQLException cause)
    {
        super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), cause);
    }
}
