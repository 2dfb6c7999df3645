// Stand-in for com.adventnet.snmp.snmp2.SnmpString of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls.
package com.adventnet.snmp.snmp2;

import java.nio.charset.StandardCharsets;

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
    return new String(((OctetString) var).getValue(), StandardCharsets.ISO_8859_1);
  }
}
