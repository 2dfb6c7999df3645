// Stand-in for Snmp.LeafSyntax of the old SNMP API package "Snmp" (the syntax of a MIB leaf), which
// cannot be had. Written from pnm.util.PnmSnmp's calls; values are built by the SNMPv3 API's
// stand-in com.adventnet.snmp.snmp2.SnmpVar.
package Snmp;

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
    if (value == null)
    {
      throw new SnmpException("No value for " + name);
    }

    try
    {
      return SnmpVar.of(com.adventnet.snmp.snmp2.SnmpVar.createVariable(value, type).getVariable());
    }
    catch (com.adventnet.snmp.snmp2.SnmpException e)
    {
      throw new SnmpException("Bad " + name + " value: " + value);
    }
  }
}
