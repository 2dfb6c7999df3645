// Stand-in for com.adventnet.snmp.snmp2.SnmpOID of the SNMPv3 API, which cannot be had. Written
// from pnm.util.PnmSnmp's calls; the value is an SNMP4J OID.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

/**
   A numeric object identifier such as ".1.3.6.1.2.1.1.1.0" (the leading dot may be left out).
   No MIB is loaded, so names are not resolved; text that is not numeric gives an invalid OID,
   which cannot be sent.
 */
public class SnmpOID
{
  final OID oid;

  private final String text;


  public SnmpOID(String text)
  {
    this.text = text;
    this.oid = parse(text);
  }


  public SnmpOID(int[] subIds)
  {
    this.text = null;
    this.oid = (subIds == null) ? null : new OID(subIds);
  }


  SnmpOID(OID oid)
  {
    this.text = null;
    this.oid = oid;
  }


  /**
     Returns the sub-identifiers as 4 bytes each, most significant byte first; an invalid OID gives
     no bytes.
  */
  public byte[] toBytes()
  {
    if (oid == null)
    {
      return new byte[0];
    }

    int[] subIds = oid.getValue();
    byte[] bytes = new byte[subIds.length * 4];

    for (int i = 0; i < subIds.length; i++)
    {
      bytes[4 * i] = (byte) (subIds[i] >>> 24);
      bytes[4 * i + 1] = (byte) (subIds[i] >>> 16);
      bytes[4 * i + 2] = (byte) (subIds[i] >>> 8);
      bytes[4 * i + 3] = (byte) subIds[i];
    }
    return bytes;
  }


  /**
     Returns the dotted form with a leading dot, e.g. ".1.3.6.1.6.3.15.1.1.3.0"; an invalid OID
     gives the text it was made from.
  */
  public String toString()
  {
    return (oid == null) ? text : "." + oid.toDottedString();
  }


  /**
     Parses dotted decimal text, with or without a leading dot; returns null for anything else.
     Also used by the stand-in Snmp.SnmpOID.
  */
  public static OID parse(String text)
  {
    if (text == null)
    {
      return null;
    }

    String digits = text.trim();

    if (digits.startsWith("."))
    {
      digits = digits.substring(1);
    }

    String[] parts = digits.split("\\.", -1);
    int[] value = new int[parts.length];

    try
    {
      for (int i = 0; i < parts.length; i++)
      {
        long subId = Long.parseLong(parts[i]);

        if ((subId < 0) || (subId > 0xFFFFFFFFL) || (parts[i].charAt(0) == '+'))
        {
          return null;
        }
        value[i] = (int) subId;
      }
    }
    catch (NumberFormatException e)
    {
      return null;
    }
    return new OID(value);
  }
}
