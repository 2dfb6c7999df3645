// Stand-in for Snmp.SnmpException of the old SNMP API package "Snmp", which cannot be had.
// Written from pnm.util.PnmSnmp's calls.
package Snmp;

import org.snmp4j.PDU;

/**
   Signals a request that could not be built or sent.
 */
public class SnmpException extends Exception
{
  public SnmpException(String message)
  {
    super(message);
  }


  /**
     Returns the text of an SNMP error-status, e.g. "No such name" for 2.
  */
  public static String exceptionString(byte errstat)
  {
    return PDU.toErrorStatusText(errstat & 0xFF);
  }
}
