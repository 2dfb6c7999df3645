// Stand-in for Snmp.SnmpString of the old SNMP API package "Snmp", which cannot be had. Written
// from pnm.util.PnmSnmp's calls.
package Snmp;

import org.snmp4j.smi.OctetString;

/**
   An OCTET STRING value.
 */
public class SnmpString extends SnmpVar
{
  SnmpString(OctetString var)
  {
    super(var);
  }


  /**
     Returns the octets as a String of one char (0 to 255) per byte.
  */
  public String toByteString()
  {
    return ((com.adventnet.snmp.snmp2.SnmpString) value).toByteString();
  }
}
