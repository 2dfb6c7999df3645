// Stand-in for Snmp.SnmpVar of the old SNMP API package "Snmp", which cannot be had. Written from
// pnm.util.PnmSnmp's calls; the value is an SNMP4J Variable.
package Snmp;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
   The value of a variable binding.
 */
public class SnmpVar
{
  /**
     The BER tag of the value: 2 INTEGER, 4 OCTET STRING, 5 NULL, 6 OBJECT IDENTIFIER,
     64 IpAddress, 65 Counter, 66 Gauge, 67 TimeTicks, 68 Opaque.
  */
  public byte Type;

  final Variable var;

  /**
     The same value as the SNMPv3 API's stand-in, which does the conversions for both packages.
  */
  final com.adventnet.snmp.snmp2.SnmpVar value;


  SnmpVar(Variable var)
  {
    this.var = var;
    this.Type = (byte) var.getSyntax();
    this.value = com.adventnet.snmp.snmp2.SnmpVar.of(var);
  }


  static SnmpVar of(Variable var)
  {
    return (var instanceof OctetString) ? new SnmpString((OctetString) var) : new SnmpVar(var);
  }


  /**
     Returns the value as a Java object: Integer for INTEGER, Long for Counter, Gauge and
     TimeTicks, byte[] for OCTET STRING and Opaque, int[] for OBJECT IDENTIFIER, null for NULL and
     the dotted text for IpAddress.
  */
  public Object toValue()
  {
    return value.toValue();
  }


  public String toString()
  {
    return value.toString();
  }
}
