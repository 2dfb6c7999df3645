// Stand-in for com.adventnet.snmp.snmp2.SnmpException of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls.
package com.adventnet.snmp.snmp2;

/**
   Signals a request, session or value that could not be built, opened or sent.
 */
public class SnmpException extends Exception
{
  public SnmpException(String message)
  {
    super(message);
  }
}
