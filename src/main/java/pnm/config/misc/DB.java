package pnm.config.misc;

import interbase.interclient.PreparedStatement;

import java.sql.ResultSet;
import java.util.Vector;

import pnm.util.Audit;
import pnm.util.Database;

/**
 * DB methods class 
 */

public class DB implements Constants {
   
   public static final String FILE = "DB.java";   

   public static final int SUCCESS = 0;
   public static final int FAIL = 1;
   
   private static Database c_rwDB = null;
   private static Database c_rdonlyDB = null;
   
   public static void main(String[] str) {
   }
   
   
   /**
    * init database connections on startup
    */
   public static synchronized void initDatabase(String dbString, String username, String password) {
      
      //Init read-write db connection
      Database.createDefaultDb(dbString, username, password );
      c_rwDB = Database.getDefaultDb();
      c_rwDB.setAutoCommit(false);
      
      //Init read-only db connection
      Database.createReadOnlyDb(dbString, username, password );
      c_rdonlyDB = Database.getReadOnlyDb();
      c_rdonlyDB.setAutoCommit(false);
         
   }
   
   /**
    * Start transaction on read-write connection
    */
   public static void startTransaction() {
      c_rwDB.startTransaction();  
   }
   
   /**
    * Start transaction on read-only connection
    */
   public static void startReadOnlyTransaction() {
      c_rdonlyDB.startTransaction();  
   }
   
   /**
    * Commit on read-write connection
    */
   public static void commit() {
      c_rwDB.commit();
   }
   
   /**
    * Commit on read-only connection 
    * ** all db transactions against rdonly connection should be wrapped in a 
    *    commit
    */
   public static void readOnlyCommit() {
      c_rdonlyDB.commit();
   }
   
   /**
    * Rollback read-write connection
    */
   public static void rollBack() {
      c_rwDB.rollback();
   }
   
   /**
    * Rollback read-only connection
    */
   public static void readOnlyRollBack() {
      c_rdonlyDB.rollback();
   }
   
   /**
    * single data retrieval of a value using the readonly connection
    */
   public static String getDBValue(String criteria) {
      return getDBValue(criteria, null);
   }
   
   
   /**
    * single data retrieval of a value using the readonly connection
    */
   public static String getDBValue(String criteria, Vector v) {

      String result = null;
      
      // A failed read still commits; the caller receives null, and the column value must be a
      // String.
      startReadOnlyTransaction();
    
      Object[] objArray = new Object[1];
      
      int status = c_rdonlyDB.dbGetOneRow(criteria, objArray, v);
      if(status != SUCCESS) {
            objArray[0] = null;
      }
      
      readOnlyCommit();
       
      result = (String) objArray[0];
      
      return result;
   }
   
   
   /**
    * multi row data query for an arbitrary number of columns using the
    * readonly connection
    * returns null on error   
    * (provide empty vector as the argument of the number of columns desired
    * ie"select cola, colb from table -- should pass a vector with two entries)
    */
   public static Vector getDBRows(String criteria, Vector v) {
      
      Vector resultTypeVec = null;
      
      startReadOnlyTransaction();
      
      PreparedStatement stmt = 
         Database.getReadOnlyDb().dbQuery(criteria, null);
         
      if(stmt != null) {  
         ResultSet rs = null;
         try {
            rs = stmt.executeQuery();
            
            Object[] tmpObjArray = null;
            Vector vec = null;
            
            int l1 = v.size();

            while(rs.next()) {
               
               vec = new Vector();
               
               for(int i = 1; i <= l1; i++) {
                  Object obj = rs.getObject(i);
                  if(rs.wasNull())
                     obj = null;

                  vec.addElement(obj);
               }
               // The result stays null when there are no rows or on error, never an empty Vector.
               if(resultTypeVec == null) {
                  resultTypeVec = new Vector();
               }
               resultTypeVec.addElement(vec);
            
            }
         }
         catch(Exception e) {
            Audit.error(FILE,"getDBRows - " + e.getMessage());
         }
         finally {
            try { if(rs != null) rs.close(); } catch(Exception e) {}
            try { stmt.close(); } catch(Exception e) {}
         }
      } 
      else {
         Audit.error(FILE,"SQL Prepare error - " + criteria);
      }
      // Committed even after an error so the read-only transaction is never left open.
      readOnlyCommit();
      
      return resultTypeVec;
      
   }
   
   /**
    * multi row data query for an arbitrary number of columns using the
    * readonly connection, this provides a method of checking that a record either
    * already exists or is unique among a group.
    * 
    * flag = 0 -- if record exists return false, if record does not exist return true
    * flag = 1 -- if record does not exist return false, if record does exist return true
    */
   public static boolean checkValidity(String criteria, Vector v, int flag) {

      boolean result = false;

      startReadOnlyTransaction();

      Object[] objArray = new Object[1];

      int status = c_rdonlyDB.dbGetOneRow(criteria, null, v);
      
      // Any flag other than 0 or 1 always yields false.
      if( (flag == 0) && (status == Database.NO_RECORD))
         result = true;
      else if((flag == 1) && (status == SUCCESS))
         result = true;

      readOnlyCommit();

      return result;
   }
   

   /**
    * multi row data update using the read-write connection
    * returns true for success and false for failure
    */
   public static boolean updateDBValue(String criteria) {
   
      boolean status = true;
      int dbStat = 0;
   
      startTransaction();
      dbStat = c_rwDB.dbUpdate(criteria, null, null);
      
      if(dbStat != SUCCESS)
         status = false;
      
      // Commit runs whether or not the update succeeded; only the returned flag reports failure.
      commit();

      return status;
   
   }
   
   /**
    * update data in database -- used within an existing, aka current, transaction 
    */ 
   public static boolean runSqlWithinCurrentTransaction(String criteria, Vector fieldVect) {
      
     boolean status = true;
     int dbStat = 0;

     dbStat = Database.getDefaultDb().dbUpdate(criteria, fieldVect, null);
      
     if(dbStat != SUCCESS )
        status = false;
     
     return status;
   }
}
