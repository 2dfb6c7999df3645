/*
 * Wraps one-off database reads and writes for the security code, each run inside its own
 * transaction on the passed Database. getDBValues prepares a parameterised query and copies the
 * first ncols columns of each result row into a Vector of row Vectors. updateDBValues runs a
 * single update. Failures are logged through Audit instead of being thrown.
 */
package pnm.core.security;

import interbase.interclient.PreparedStatement;
import interbase.interclient.ResultSet;

import java.sql.SQLException;
import java.util.Vector;

import pnm.util.Audit;
import pnm.util.Database;

/* Runs the security queries and updates against the database.
 */

class SecurityDBRequest
{

  static final  String FILE = "SecurityDatabaseOps";
  
  /**
   * Returns null, not an empty Vector, when an argument is null, the prepare fails, an SQL error
   * occurs or no rows match, so callers must null-check.
   */
  static Vector getDBValues(    Database  db,
                                String    sql_cmd,
                                Vector    parms,
                                int       ncols)
  {
    int       Error = 0;
    Object[]  ErrFmt = new Object[1];

    PreparedStatement   Stmt = null;
    Vector              OneRow = null;
    Vector              DBData = null;
    Object              obj;

    /* Do some edits
     */
    if (db == null || sql_cmd == null)
    {
      Audit.error(  FILE,
                    "getDBValues was called with null Database object or SQL");
      return null;
    }
    try
    {
      // The transaction is opened before the query so the commit in the finally block closes it
      // even if an exception follows.
      db.startTransaction();

      Stmt = db.dbQuery(sql_cmd, parms);
      if (Stmt == null)
      {
        Error = 1;
        ErrFmt[0] = "SYSTEM ERROR";
        Audit.error(FILE, "SQL Prepare error - " + sql_cmd);
      }
      else
      {
        try
        {
          ResultSet rs;

          rs = (ResultSet)Stmt.executeQuery();

          while (rs.next() == true)
          {
            OneRow = new Vector();
            for (int i = 1; i <= ncols; i++)
            {
              obj = rs.getObject(i);
              // SQL NULL columns are stored as null entries, so every row keeps exactly ncols
              // elements in column order.
              if (rs.wasNull())
                  obj = null;
              OneRow.addElement(obj);
            }
            if (DBData == null)
            {
              // Created only on the first row, which is why an empty result returns null.
              DBData = new Vector();
            }
            DBData.addElement(OneRow);
          }
        }
        catch (SQLException e)
        {
          Error = 1;
          // Drops any rows already read so a failed query never returns partial data.
          DBData = null;
          ErrFmt[0] = e.getMessage();
          Audit.error(FILE,
                      "SQL error - " + ErrFmt[0] + " code is " +
                       e.getErrorCode());         
        }
        
        
        try
        {
           Stmt.close();
        }
        catch (Exception e)
        {
          Audit.error(FILE,
                      "Stmt Closing error " + "Error message is " + e.getMessage());
        }
      }
    }
    catch (Exception e)
    {
      Audit.audit(102, FILE, "DBRequest interrupted " + e.getMessage());

      try
      {
        if (Stmt != null)
        {
          Stmt.close();
        }
      }
      catch (Exception e1)
      {}
    }
    finally
    {
      db.commit();
    }
    return DBData;
  }

  
  static boolean updateDBValues(Database    db,
                                String      sql_cmd,
                                Vector      parms)
  {
    boolean rc = true;
    /* Do some edits.
     */
    if (db == null || sql_cmd == null)
    {
      Audit.error(FILE,
            "UpdateDBValues was called with null Database object or SQL");
      return false;
    }

    db.startTransaction();

    // The transaction is committed whether or not the update reports Database.SUCCESS.
    if (db.dbUpdate(sql_cmd, parms, null) != Database.SUCCESS)
       rc = false;
    db.commit();

    return rc;
  }
}
