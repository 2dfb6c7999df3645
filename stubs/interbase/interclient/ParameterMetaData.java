// Stands in for the InterClient JDBC driver's interbase.interclient.ParameterMetaData; the metadata
// comes from Jaybird through interbase.interclient.Driver.
package interbase.interclient;

/**
 * The types of a prepared statement's parameters.
 */
public interface ParameterMetaData extends java.sql.ParameterMetaData
{
}
