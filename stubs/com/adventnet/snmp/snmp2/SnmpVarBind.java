// Stand-in for com.adventnet.snmp.snmp2.SnmpVarBind of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls.
package com.adventnet.snmp.snmp2;

/**
   One variable binding: an OID and its value.
 */
public class SnmpVarBind
{
  final SnmpOID oid;

  final SnmpVar variable;


  public SnmpVarBind(SnmpOID oid, SnmpVar variable)
  {
    this.oid = oid;
    this.variable = variable;
  }


  public String toString()
  {
    return oid + ": " + variable;
  }
}
