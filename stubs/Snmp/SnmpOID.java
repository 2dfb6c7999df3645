// Stand-in for Snmp.SnmpOID of the old SNMP API package "Snmp", which cannot be had. Written from
// pnm.util.PnmSnmp's calls; the value is an SNMP4J OID.
package Snmp;

import org.snmp4j.smi.OID;

/**
   A numeric object identifier such as ".1.3.6.1.2.1.1.1.0"; the leading dot may be left out.
   No MIB is loaded, so names are not resolved: text that is not numeric gives an OID whose
   toValue() is null.
 */
public class SnmpOID
{
  /**
     The MIB node of the OID; always null, as no MIB is loaded.
  */
  public MibNode node = null;

  final OID oid;

  private final String text;


  public SnmpOID(String text, SnmpAPI api)
  {
    this.text = text;
    this.oid = com.adventnet.snmp.snmp2.SnmpOID.parse(text);
  }


  SnmpOID(OID oid)
  {
    this.oid = oid;
    this.text = null;
  }


  /**
     Returns the sub-identifiers as an int[], or null if the text could not be parsed.
  */
  public Object toValue()
  {
    return (oid == null) ? null : oid.getValue();
  }


  /**
     Returns the numeric form with a leading dot, which parses back to the same OID.
  */
  public String toShortString()
  {
    return toString();
  }


  public String toString()
  {
    return (oid == null) ? text : "." + oid.toDottedString();
  }
}
