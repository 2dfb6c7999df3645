// Stand-in for Snmp.SnmpVarBind of the old SNMP API package "Snmp", which cannot be had. Written
// from pnm.util.PnmSnmp's calls.
package Snmp;

/**
   One variable binding: an OID and its value.
 */
public class SnmpVarBind
{
  public SnmpOID oid = null;

  public SnmpVar variable = null;


  public SnmpVarBind()
  {
  }


  public String toString()
  {
    return oid + ": " + variable;
  }
}
