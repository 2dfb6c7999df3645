/*
 * Translates attribute values between UI text, stored database values and SQL condition fragments.
 * Each conversion is chosen from the data type and UI presentation codes of the AttributeType
 * looked up by key. Integer and range types apply a stored operand and operator when storing and
 * the inverse when displaying, so uiValToDBVal and dbValToUIVal mirror each other. The SQL
 * builders mark LIKE wildcards with escapeSpecialChars and double quotes with escapeQuotes before
 * wrapping values. addSecurityToSQL rewrites a query to join a security-groups table and add its
 * clause.
 */
package pnm.config.misc;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import pnm.config.core.AttributeType;
import pnm.config.core.EnumValue;
import pnm.config.core.IntegerAttributeType;
import pnm.config.core.RangeFieldType;
import pnm.core.security.Security;
import pnm.ui.SearchCriteria;
import pnm.util.Audit;
import pnm.util.IntegerFormat;
import pnm.util.Translator;
import pnm.util.jcrypt;

/**
 * this class is a container for methods that convert one value
 * to another 
 */

public class Convert implements Constants {
    
   /**
    * converts the UI value to a DB value using the field type 
    */
   public static String uiValToDBVal(String attribute_type, String uiValue) {

      // Stays null when the type is unknown, the input is null, a number cannot be parsed, or the
      // integer/range definition is missing; in those cases null is returned.
      String dbval = null;
      boolean error = false;

      AttributeType ftype = AttributeType.getByKeys(attribute_type);
      if (ftype == null) {
         Audit.error("Convert", "Unable to find FieldType for " + attribute_type);
      }
      else if (uiValue != null) {

         int data_type = ftype.get_data_type();
         int ui_presentation = ftype.get_ui_presentation();

         double number = 0;

         // Data types 1 and 3 take their operand and operator from IntegerAttributeType or
         // RangeFieldType respectively.
         if ((data_type == 1) || (data_type == 3)) {

            try {
               // Presentation 2 reads the text as hexadecimal, so "ff" becomes 255. Any other
               // presentation parses a decimal double, so fractions survive until the scaling
               // below.
               if (ui_presentation == 2) {
                  number = Integer.parseInt(uiValue, 16);
               } else {
                  Double db = Double.valueOf(uiValue);
                  number = db.doubleValue();
               }
            } catch (NumberFormatException e) {
               Audit.error("Convert", "Unable to convert to integer for " + uiValue);
               error = true;
            }
            
            if(!error) {
               IntegerAttributeType iType = null;
               RangeFieldType rType = null;
               int integer_operand = 0;
               int integer_operator = 0;
   
               if (data_type == 1) {
                  iType = IntegerAttributeType.getByKeys(attribute_type);
                  if (iType != null) {
                     integer_operand = iType.get_integer_operand();
                     integer_operator = iType.get_integer_operator();
                  } else {
                     Audit.error("Convert", "Unable to find IntegerFieldtype " + attribute_type);
                     error = true;
                  }

               } else {
                  rType = RangeFieldType.getByKeys(attribute_type);
                  if (rType != null) {
                     integer_operand = rType.get_integer_operand();
                     integer_operator = rType.get_integer_operator();
                  } else {
                     Audit.error("Convert", "Unable to find RangeFieldtype " + attribute_type);
                     error = true;
                  }
               }
   
               if (!error) {
                  // Operators 1 to 4 divide by, multiply by, add or subtract the operand;
                  // dbValToUIVal applies the inverse. Example: operand 10, operator 2 and UI "2.5"
                  // give 25.0, stored as "25". The result is always rounded to a whole number, and
                  // an operand of 0 leaves the number unscaled.
                  if (integer_operand != 0) {
                     if (integer_operator == 1) {
                        number = number / (double) integer_operand;
                     } else if (integer_operator == 2) {
                        number = number * (double) integer_operand;
                     } else if (integer_operator == 3) {
                        number = number + (double) integer_operand;
                     } else if (integer_operator == 4) {
                        number = number - (double) integer_operand;
                     }
                     dbval = Long.toString(Math.round(number));
                  } else {
                     dbval = Long.toString(Math.round(number));
                  }
               }
            }

         }
         else if (data_type == 4) {
            // Presentation 3 stores only the jcrypt result of the entered text, with the current
            // time in milliseconds as the first argument; dbValToUIVal returns null for this
            // presentation.
            if (ui_presentation == 3) {
               if (uiValue != null) {
                  dbval = jcrypt.crypt(String.valueOf(System.currentTimeMillis()), uiValue);
               }
            }
            else if (ui_presentation == 8) {
               StringTokenizer UIToks = new StringTokenizer(uiValue, ".");
               String hexVal = "";
               String tmpString = "";
               for (int i = 1; i <= 4; i++) {
                  tmpString = Integer.toHexString(Integer.parseInt((String)UIToks.nextElement()));
                  // Pads a single hex digit such as "a" to "0a", so each part takes exactly two
                  // digits.
                  if (tmpString.length() != 2)
                     tmpString = "0" + tmpString;
                  hexVal += tmpString;
               }
               dbval = Integer.toString(new BigInteger(hexVal.trim(), 16).intValue());
            } else if (ui_presentation == 10) {
               // Presentation 10 parses "yyyy-MM-dd HH:mm:ss" in the default time zone and stores
               // whole seconds since the epoch, the reverse of the matching branch in
               // dbValToUIVal(String, String).
               SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
               Integer seconds = null;
               try {
                  seconds = new Integer((int) (sdf.parse(uiValue).getTime() / 1000));
               } catch (ParseException e) {
                  String hexVal = "";
               }
               dbval = seconds.toString();

            } else {
               dbval = uiValue;
            }
         } else {
            dbval = uiValue;
         }

      } /* end if value not = null */

      return dbval;

   } // end uiValToDBVal()
   
   /**
    * Builds an equality or LIKE condition from text that may hold * and ? wildcards, which become
    * SQL % and _ after any literal % or _ has been prefixed with the U+001D marker. Example: "ab*"
    * gives " LIKE 'ab%'" and "abc" gives " = 'abc'". The attribute type is not consulted.
    */
   public static String uiValToSQLVal(String attribute_type, String uiVal) {

      String sqlVal = "";
      String dbValueForUiVal = null;
      
      sqlVal = Convert.escapeSpecialChars(uiVal);
      
      sqlVal = sqlVal.replace('*', '%');
      
      sqlVal = sqlVal.replace('?', '_');
      
      // The text stays unchanged only if it held none of _, %, * or ?, so exact matching is used
      // only in that case.
      boolean exactMatch = sqlVal.equals(uiVal);
      
      sqlVal = Convert.escapeQuotes(sqlVal);
      
      if(exactMatch)
         sqlVal = " = '" + sqlVal + "'";
      else 
         sqlVal = " LIKE '" + sqlVal + "'";
      
      
      return sqlVal;
      
   }

   /**
    * converts UI value to either a sql_value string or sql where phrase
    */
   public static String uiValToSQLVal(String attribute_type, SearchCriteria sCriteria) {

      // The criteria code selects the operator: 6 gives BETWEEN first AND second (or >= first when
      // there is no second), 4 gives a wildcard match via the String overload, 0 CONTAINING, 1
      // starts-with LIKE, 2 ends-with LIKE, 3 equality and 5 inequality. Any other code returns an
      // empty string.
      String sqlVal = "";
      String dbValueForUiVal = null;
      String dbValueForUiVal2 = null;

      AttributeType fType = AttributeType.getByKeys(attribute_type);
      int data_type = fType.get_data_type();
      int criteria = sCriteria.getCriteriaType();
      String uiVal = sCriteria.getFirstValue().toString();

      // Literal % and _ are marked before the value goes into LIKE patterns. The unmarked first
      // value is reused for CONTAINING, non-numeric equality and the wildcard case.
      uiVal = Convert.escapeSpecialChars(uiVal);
      
      if (uiVal != null) {
         // Numeric types are compared in their stored form, so the UI value is scaled and rounded
         // by uiValToDBVal and inserted unquoted.
         if ((data_type == 1) || (data_type == 3)) {
            dbValueForUiVal = Convert.uiValToDBVal(attribute_type, uiVal);
         }
      }

      // Both range bounds are converted to stored values. Example: operand 10, operator 2 and
      // values 1 and 2 give " BETWEEN 10 AND 20".
      if (criteria == 6) {

         String secondUiVal = null;
         String secondDbVal = null;

         if (sCriteria.getSecondValue() != null) {
            secondUiVal = sCriteria.getSecondValue().toString();
            secondDbVal = Convert.uiValToDBVal(attribute_type, secondUiVal);
         }

         if (secondUiVal != null) {
            sqlVal = " BETWEEN " + dbValueForUiVal + " AND " + secondDbVal;
         } else {
            sqlVal = " >= " + dbValueForUiVal;
         }

      } else if (criteria == 4) {

         // wildcard match on the unescaped value
         sqlVal = Convert.uiValToSQLVal(attribute_type, sCriteria.getFirstValue().toString());

      } else {

         String escapeChar = "";
         /*
          * Escape any % and _
          */
         if(!uiVal.equals(sCriteria.getFirstValue().toString()))
            escapeChar = " ESCAPE '\u001d'";

         uiVal = Convert.escapeQuotes(uiVal);

         if (criteria == 0) {
            sqlVal = " CONTAINING '" + Convert.escapeQuotes(sCriteria.getFirstValue().toString()) + "'";
         } else if (criteria == 1) {
            sqlVal = " LIKE '" + uiVal + "%'" + escapeChar;
         } else if (criteria == 2) {
            sqlVal = " LIKE '%" + uiVal + "'" + escapeChar;
         } else if (criteria == 3) {
            if (data_type == 1 || (data_type == 3))
               sqlVal = " = " + dbValueForUiVal + "";
            else
               sqlVal = " = '" + Convert.escapeQuotes(sCriteria.getFirstValue().toString()) + "'";
         } else if (criteria == 5) {
            if (data_type == 1 || (data_type == 3))
               sqlVal = " != " + dbValueForUiVal + "";
            else {
               // For non-numeric types, inequality accepts * and ? wildcards. They are converted
               // after marking, so only the user's wildcards act as SQL wildcards.
               uiVal = uiVal.replace('*', '%');
               uiVal = uiVal.replace('?', '_');
               sqlVal = " NOT LIKE '" + uiVal + "'" + escapeChar;
            }
         }
      }

      return sqlVal;

   } // end uiValToSQLVal()

   /**
    * Prefixes each _ and % with the U+001D marker character so that a LIKE ... ESCAPE clause
    * matches them literally. Example: "a_b" becomes "a", U+001D, "_b". Text without either
    * character is returned as is, and null stays null.
    */
   public static String escapeSpecialChars(String val) {
      
      String newVal = "";
      
      if(val != null) {
         if((val.indexOf('_') >= 0)  || (val.indexOf('%') >= 0)) {
            char c = '\0';
            for (int index = 0, maxIndex = val.length(); index < maxIndex; index++) {
               c = val.charAt(index);
               if(c == '_')
                  newVal = newVal + "\u001d" + '_';
               else if(c == '%')
                  newVal = newVal + "\u001d" + '%';
               else
                  newVal = newVal + c;      
            }
         }
         else
            newVal = val;
      }
      else
         newVal = null;
      
      return newVal;
      
   }

   /**
    * Doubles single quotes so the value can sit inside a SQL string literal; for example, O'Neil
    * becomes O''Neil.
    */
   private static String escapeQuotes(String val) {
      return (val == null) ? null : val.replace("'", "''");
   }

   /**
    * converts db value to ui value using the field type
    */
   public static String dbValToUIVal(String attribute_type, int dbVal) {

      // Returns null if the attribute type is unknown or no enum value matches; otherwise returns
      // text built from the data type and presentation.
      String uiVal = null;
      double number = dbVal;
      String maxValueHex = "";

      boolean errorfound = false;

      AttributeType atype = AttributeType.getByKeys(attribute_type);
      if (atype == null) {
         Audit.error("Convert", "Unable to find FieldType for " + attribute_type);
      } else {

         int data_type = atype.get_data_type();
         int ui_presentation = atype.get_ui_presentation();

         if ((data_type == 1) || (data_type == 3)) {

            IntegerAttributeType iType = null;
            RangeFieldType rType = null;
            int integer_operand = 0;
            int integer_operator = 0;

            if (data_type == 1) {
               iType = IntegerAttributeType.getByKeys(attribute_type);
               if (iType != null) {
                  integer_operand = iType.get_integer_operand();
                  integer_operator = iType.get_integer_operator();
                  // Only hex-presented integers record the maximum value's hex form, whose length
                  // is used as the display width below; it stays empty for range types.
                  if (ui_presentation == 2) {
                     maxValueHex = Integer.toHexString(iType.get_max_value());
                  }
               } else {
                  Audit.error("Convert", "Unable to find IntegerFieldtype " + attribute_type);
                  errorfound = true;
               }

            } else {
               rType = RangeFieldType.getByKeys(attribute_type);
               if (rType != null) {
                  integer_operand = rType.get_integer_operand();
                  integer_operator = rType.get_integer_operator();
               } else {
                  Audit.error("Convert", "Unable to find RangeFieldtype " + attribute_type);
                  errorfound = true;
               }
            }

            if (!errorfound) {
               // Applies the inverse of uiValToDBVal's operator. Example: operand 10, operator 2
               // and stored 25 give 2.5. When the definition is not found the operand stays 0 and
               // the raw value is shown.
               if (integer_operand != 0) {
                  if (integer_operator == 2) {
                     number = (double) dbVal / (double) integer_operand;
                  } else if (integer_operator == 1) {
                     number = dbVal * integer_operand;
                  } else if (integer_operator == 3) {
                     number = dbVal - integer_operand;
                  } else if (integer_operator == 4) {
                     number = dbVal + integer_operand;
                  }
               }
            }
            
            Double db = new Double(number);
            // Hex display uses the whole-number part, passed to IntegerFormat.addLeadingZeros with
            // the maximum's hex digit count as the width; for example, a maximum of 4095 ("fff")
            // gives width 3.
            if (ui_presentation == 2) {
               uiVal = Long.toHexString(db.longValue());
               uiVal = IntegerFormat.addLeadingZeros(uiVal, maxValueHex.length());
            } else if (integer_operand != 0) {
               if (integer_operator == 2) {
                  // After division, a whole result prints without a decimal point (stored 30 with
                  // operand 10 shows "3"), while a fraction such as 2.5 uses Double.toString.
                  if (db.intValue() == number) {
                     uiVal = Integer.toString(db.intValue());
                  } else {
                     uiVal = db.toString();
                  }
               } else {
                  // The other operators are printed as the whole-number part via longValue.
                  uiVal = Long.toString(db.longValue());
               }
   
            }
            else
               uiVal = Long.toString(db.longValue());

         } // end if data_type = integer or range
         else if (data_type == 2) {
            // Enum types scan every EnumValue for one with this attribute type and numeric value,
            // and return its label through Translator. No match logs an error and returns null.
            Enumeration eval = EnumValue.getInstances();
            boolean found = false;
            while (eval.hasMoreElements()) {
               EnumValue ev = (EnumValue) eval.nextElement();
               if (ev.get_attribute_type().equals(attribute_type)
                     && (ev.get_value() == dbVal)) {
                  found = true;
                  uiVal = Translator.defaultTranslate(3, ev.get_value_label());
                  break;
               }
            }
            if(found == false)
               Audit.error("Convert", "could not find enum value of " + dbVal + " for " + attribute_type);
            return uiVal;
         }
         else if (data_type == 6) {
            // Data type 6 treats the stored value as seconds since the epoch and formats it with
            // the default locale's date-time format.
            uiVal = DateFormat.getDateTimeInstance().format(new Date(new Double(dbVal * 1000.0).longValue()));
         }
         else if (data_type == 4) {
            if (ui_presentation == 3) {
               uiVal = null;
            } else if (ui_presentation == 8) {
               // Presentation 8 shows the stored int as four hex pairs taken from its base-16
               // digits; for example, 2130706433 ("7f000001") gives "7f.00.00.01".
               String tmpString = new BigInteger("" + dbVal).toString(16);
               String hexVal = "";
               uiVal = "";
               for (int i = 0; i < 8; i = i + 2) {
                  hexVal = "" + tmpString.charAt(i) + tmpString.charAt(i + 1);
                  if (i == 0)
                     uiVal = uiVal + hexVal;
                  else
                     uiVal = uiVal + "." + hexVal;
               }
            } else
               uiVal = Integer.toString(dbVal);
         }
         else
            uiVal = Integer.toString(dbVal);

      }

      return uiVal;

   } // end dbValToUIVal

   /**
    * Converts only the address and timestamp presentations of data type 4. Every other type, and
    * an unknown one, returns the stored text unchanged and untrimmed.
    */
   public static String dbValToUIVal(String attribute_type, String dbVal) {
      
      String uiVal = dbVal;
      dbVal = dbVal.trim();

      AttributeType ftype = AttributeType.getByKeys(attribute_type);
      
      if(ftype == null) {
         Audit.error("Convert", "Unable to find FieldType for " + attribute_type);
      }
      else {
         
         int data_type = ftype.get_data_type();
         int ui_presentation = ftype.get_ui_presentation();

         if ( (data_type == 4) 
               && (ui_presentation == 8)) {
            uiVal = Integer.toHexString(new Integer(dbVal));
            if (uiVal.length() != 8) {
               int limit = 8 - uiVal.length();
               String zeros = "";
               for (int i = 1; i <= limit; i++) {
                 zeros = zeros + "0";
               }
               uiVal = zeros + uiVal;
            }
            String octet1 = uiVal.substring(0, uiVal.length() - 6);
            String octet2 = uiVal.substring(uiVal.length() - 6, uiVal.length() - 4);
            String octet3 = uiVal.substring(uiVal.length() - 4, uiVal.length() - 2);
            String octet4 = uiVal.substring(uiVal.length() - 2, uiVal.length());
            int decOctet1 = Integer.decode("0x" + octet1).intValue();
            int decOctet2 = Integer.decode("0x" + octet2).intValue();
            int decOctet3 = Integer.decode("0x" + octet3).intValue();
            int decOctet4 = Integer.decode("0x" + octet4).intValue();
            uiVal = decOctet1 + "." + decOctet2 + "." + decOctet3 + "." + decOctet4;
         }
         else if ( (data_type == 4) 
            && (ui_presentation == 9)) {
            if (dbVal.indexOf(".") != -1){
               uiVal = dbVal;
            }
            else {
               StringTokenizer dbValToks = new StringTokenizer(dbVal);
               String octet1 = dbValToks.nextToken();
               String octet2 = dbValToks.nextToken();
               String octet3 = dbValToks.nextToken();
               String octet4 = dbValToks.nextToken();
               int decOctet1 = Integer.decode("0x" + octet1).intValue();
               int decOctet2 = Integer.decode("0x" + octet2).intValue();
               int decOctet3 = Integer.decode("0x" + octet3).intValue();
               int decOctet4 = Integer.decode("0x" + octet4).intValue();
               uiVal = decOctet1 + "." + decOctet2 + "." + decOctet3 + "." + decOctet4;
            }
         }
         else if ( (data_type == 4) 
               && (ui_presentation == 10)) {
            // Presentation 10 turns stored seconds into milliseconds and formats them as
            // yyyy-MM-dd HH:mm:ss, matching the parser in uiValToDBVal.
            long newVal = new Long(dbVal).longValue()*1000;
            Date dateVal = new Date(newVal);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            uiVal = sdf.format(dateVal);
         }
      }
      
      return uiVal;

   } // end dbValtoUIVal()
   
   /**
    * Passes readOnly false, so the security clause is requested with level 6.
    */
   public static String addSecurityToSQL(String sql) {
      return addSecurityToSQL(sql, false);
   }
   
   /**
    * Splits the query at the first " FROM " and " WHERE ", found in an upper-cased copy so
    * matching ignores case, but cut from the original text. It takes the first table after FROM,
    * asks Security for a group clause, and if one exists joins the groups table and ANDs the
    * clause in. Example: "SELECT a FROM devices d WHERE x=1" becomes "SELECT a FROM devices d, G
    * WHERE x=1 AND C". With no FROM or a null clause the query is returned unchanged; a null query
    * returns null.
    */
   public static String addSecurityToSQL(String sql, boolean readOnly) {
      
      String crit = null;
      String fromPhrase = null;
      String newSql = null;
      String wherePhrase = null;
      String tablename = null;
      String secGrpStr = null;
      
      newSql = sql;
      
      if(sql != null) {
         String secGrpsTbl = Security.getSecGrpsTableName();
              
         String tmpSql = sql.toUpperCase();
         int fromIndex = tmpSql.indexOf(" FROM ");
         int whereIndex = tmpSql.indexOf(" WHERE ");
      
         if(fromIndex != -1) {
            String criteria = sql.substring(0,fromIndex);
            
            if(whereIndex != -1) {
               fromPhrase = sql.substring(fromIndex,whereIndex);
               wherePhrase = sql.substring(whereIndex);
            }
            else
               fromPhrase = sql.substring(fromIndex);
               
            int commaIndex = fromPhrase.indexOf(",");
            // substring(6) skips the six characters of " FROM "; only the text before the first
            // comma is taken as the table reference.
            if(commaIndex != -1)
               tablename = fromPhrase.substring(6,commaIndex);
            else
               tablename = fromPhrase.substring(6);
            
            // an aliased table name keeps only the part after the spaces
            String trimmedName = tablename.trim();
            int tnameIndex = trimmedName.indexOf(" ");
            if(tnameIndex != -1) {
               // Skips the whole run of spaces, so "devices   d" also yields "d".
               while(trimmedName.charAt(tnameIndex) == ' ')
                  tnameIndex++;
               tablename = trimmedName.substring(tnameIndex);
            }
            // readOnly selects level 1 instead of 6 as the second argument to
            // Security.getSecGrpsClause.
            if(readOnly==true)
               secGrpStr = Security.getSecGrpsClause(tablename,1);
            else
               secGrpStr = Security.getSecGrpsClause(tablename,6);
            
            if(secGrpStr != null) {
               fromPhrase = fromPhrase + ", " + secGrpsTbl;

               if(wherePhrase != null)
                  wherePhrase = wherePhrase + " AND " + secGrpStr;
               else
                  wherePhrase = " WHERE " + secGrpStr;
                  
               // The SELECT part keeps its original text; only the FROM and WHERE parts are
               // extended.
               newSql = criteria + fromPhrase + wherePhrase;

            }
         }
      }
      return newSql;
   }

} // end class
