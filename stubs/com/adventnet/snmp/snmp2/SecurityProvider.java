// Stand-in for com.adventnet.snmp.snmp2.SecurityProvider of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls.
package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUserTable;

/**
   Gives access to the tables of the security models of an SnmpAPI.
 */
public class SecurityProvider
{
  private final USMUserTable usmUserTable;


  SecurityProvider(USMUserTable usmUserTable)
  {
    this.usmUserTable = usmUserTable;
  }


  /**
     Returns the table of the given security model: the USMUserTable for 3 (USM), null for any
     other model.
  */
  public Object getTable(int securityModel)
  {
    return (securityModel == 3) ? usmUserTable : null;
  }
}
