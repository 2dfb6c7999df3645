// Stand-in for Snmp.SnmpVar of the old SNMP API package "Snmp", which cannot be had. Written from
// pnm.util.PnmSnmp's calls; the value is an SNMP4J Variable.
package Snmp;

import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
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


  SnmpVar(Variable var)
  {
    this.var = var;
    this.Type = (byte) var.getSyntax();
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
    if (var instanceof Null)
    {
      return null;
    }
    else if (var instanceof Integer32)
    {
      return Integer.valueOf(var.toInt());
    }
    else if ((var instanceof UnsignedInteger32) || (var instanceof Counter64))
    {
      return Long.valueOf(var.toLong());
    }
    else if (var instanceof OctetString)
    {
      return ((OctetString) var).getValue();
    }
    else if (var instanceof OID)
    {
      return ((OID) var).getValue();
    }
    return var.toString();
  }


  public String toString()
  {
    return (var instanceof OID) ? "." + ((OID) var).toDottedString() : var.toString();
  }
}
