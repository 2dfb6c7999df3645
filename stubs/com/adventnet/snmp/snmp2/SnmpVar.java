// Stand-in for com.adventnet.snmp.snmp2.SnmpVar of the SNMPv3 API, which cannot be had. Written
// from pnm.util.PnmSnmp's calls; the value is an SNMP4J Variable.
package com.adventnet.snmp.snmp2;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

/**
   The value of a variable binding. The exception values of a response (noSuchObject,
   noSuchInstance, endOfMibView) are NULL values (type 5) whose getError() is -128, -127 or -126.
 */
public class SnmpVar
{
  final Variable var;


  SnmpVar(Variable var)
  {
    this.var = var;
  }


  /**
     Returns the value of the SNMP4J variable, an SnmpString for an OCTET STRING. Also used by the
     stand-in Snmp.SnmpVar, which hands its conversions on to this class.
  */
  public static SnmpVar of(Variable var)
  {
    return (var instanceof OctetString) ? new SnmpString((OctetString) var) : new SnmpVar(var);
  }


  /**
     Returns the SNMP4J variable; used by the stand-in Snmp.LeafSyntax.
  */
  public Variable getVariable()
  {
    return var;
  }


  /**
     Returns the BER tag: 2 INTEGER, 4 OCTET STRING, 5 NULL (also for the exception values),
     6 OBJECT IDENTIFIER, 64 IpAddress, 65 Counter32, 66 Gauge32, 67 TimeTicks, 68 Opaque,
     70 Counter64.
  */
  public byte getType()
  {
    return var.isException() ? (byte) SMIConstants.SYNTAX_NULL : (byte) var.getSyntax();
  }


  /**
     Returns the exception of a NULL value: -128 noSuchObject, -127 noSuchInstance,
     -126 endOfMibView; 0 for any other value.
  */
  public byte getError()
  {
    return var.isException() ? (byte) var.getSyntax() : 0;
  }


  /**
     Returns the value as a Java object: Integer for INTEGER, Long for Counter32, Gauge32,
     TimeTicks and Counter64, byte[] for OCTET STRING and Opaque, int[] for OBJECT IDENTIFIER, the
     dotted text for IpAddress, null for NULL and the exception values.
  */
  public Object toValue()
  {
    if ((var instanceof Null) || var.isException())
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


  /**
     Builds a value of the given type from text: OCTET STRING takes one byte per char
     (ISO-8859-1), OBJECT IDENTIFIER dotted decimal, IpAddress a dotted quad, the number types
     decimal text.

     @throws SnmpException if the type is unknown or the text does not fit it
  */
  public static SnmpVar createVariable(String value, byte type) throws SnmpException
  {
    int syntax = type & 0xFF;

    if (value == null)
    {
      throw new SnmpException("No value for type " + syntax);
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
        throw new SnmpException("Bad OBJECT IDENTIFIER value: " + value);
      }
      return new SnmpVar(oid);
    }

    // IpAddress text must be a dotted quad here; a host name would need a name lookup.
    if ((syntax == SMIConstants.SYNTAX_IPADDRESS)
        && !value.trim().matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))
    {
      throw new SnmpException("Bad IpAddress value: " + value);
    }

    Variable variable;

    try
    {
      variable = AbstractVariable.createFromSyntax(syntax);
      ((AssignableFromString) variable).setValue(value.trim());
    }
    catch (RuntimeException e)
    {
      throw new SnmpException("Bad value for type " + syntax + ": " + value);
    }
    return of(variable);
  }
}
