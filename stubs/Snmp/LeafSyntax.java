// Stand-in for Snmp.LeafSyntax of the old SNMP API package "Snmp" (the syntax of a MIB leaf), which
// cannot be had. Written from pnm.util.PnmSnmp's calls; values are built as SNMP4J Variables.
package Snmp;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
   A leaf syntax: a name and a BER tag, able to build a value of that type from text.
 */
public class LeafSyntax
{
  public String name;

  /**
     The BER tag of the syntax (2 INTEGER, 4 OCTET STRING, 6 OBJECT IDENTIFIER, 64 IpAddress,
     65 Counter, 66 Gauge, 67 TimeTicks, 68 Opaque).
  */
  public byte type;


  public LeafSyntax(String name, byte type)
  {
    this.name = name;
    this.type = type;
  }


  /**
     Builds a value of this syntax from text: OCTET STRING takes one byte per char (ISO-8859-1),
     OBJECT IDENTIFIER dotted decimal, IpAddress a dotted quad, the number types decimal text.

     @throws SnmpException if the text does not fit the syntax
  */
  public SnmpVar createVariable(String value) throws SnmpException
  {
    int syntax = type & 0xFF;

    if (value == null)
    {
      throw new SnmpException("No value for " + name);
    }

    if (syntax == SMIConstants.SYNTAX_OCTET_STRING)
    {
      return new SnmpString(new OctetString(value.getBytes(StandardCharsets.ISO_8859_1)));
    }

    if (syntax == SMIConstants.SYNTAX_OBJECT_IDENTIFIER)
    {
      OID oid = SnmpOID.parse(value);

      if (oid == null)
      {
        throw new SnmpException("Bad " + name + " value: " + value);
      }
      return new SnmpVar(oid);
    }

    // IpAddress text must be a dotted quad here; a host name would need a name lookup.
    if ((syntax == SMIConstants.SYNTAX_IPADDRESS)
        && !value.trim().matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))
    {
      throw new SnmpException("Bad " + name + " value: " + value);
    }

    Variable variable;

    try
    {
      variable = AbstractVariable.createFromSyntax(syntax);
      ((AssignableFromString) variable).setValue(value.trim());
    }
    catch (RuntimeException e)
    {
      throw new SnmpException("Bad " + name + " value: " + value);
    }
    return SnmpVar.of(variable);
  }
}
