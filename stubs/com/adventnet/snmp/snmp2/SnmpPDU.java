// Stand-in for com.adventnet.snmp.snmp2.SnmpPDU of the SNMPv3 API, which cannot be had. Written
// from pnm.util.PnmSnmp's calls; converted to and from SNMP4J ScopedPDUs by SnmpSession.
package com.adventnet.snmp.snmp2;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
   An SNMPv3 PDU: command, user, context, destination and variable bindings of a request, or the
   error status and bindings of a response or report.
 */
public class SnmpPDU
{
  int securityModel = 3;

  byte command = (byte) PDU.GET;

  byte[] userName = null;

  byte[] contextName = new byte[0];

  byte[] contextID = null;

  int reqid = 0;

  UDPProtocolOptions protocolOptions = null;

  private int errstat = 0;

  private final Vector variableBindings = new Vector();


  public SnmpPDU()
  {
  }


  /**
     Sets the security model; 3 is the user-based security model (USM), the only one offered.
  */
  public void setSecurityModel(int securityModel)
  {
    this.securityModel = securityModel;
  }


  /**
     Sets the command as a byte: -96 GET, -95 GETNEXT, -93 SET.
  */
  public void setCommand(byte command)
  {
    this.command = command;
  }


  public void setUserName(byte[] userName)
  {
    this.userName = userName;
  }


  public void setContextName(byte[] contextName)
  {
    this.contextName = contextName;
  }


  /**
     Sets the context engine ID, which is also the authoritative engine the request goes to.
  */
  public void setContextID(byte[] contextID)
  {
    this.contextID = contextID;
  }


  /**
     Sets the request ID; 0 lets the library pick one.
  */
  public void setReqid(int reqid)
  {
    this.reqid = reqid;
  }


  /**
     Sets the destination; it overrides the session's.
  */
  public void setProtocolOptions(UDPProtocolOptions protocolOptions)
  {
    this.protocolOptions = protocolOptions;
  }


  /**
     Appends a binding of the OID with a NULL value, as GET and GETNEXT requests carry.
  */
  public void addNull(SnmpOID oid)
  {
    addVariableBinding(new SnmpVarBind(oid, new SnmpVar(new Null())));
  }


  public void addVariableBinding(SnmpVarBind varBind)
  {
    variableBindings.addElement(varBind);
  }


  /**
     Returns the error-status of a response, 0 when there is no error.
  */
  public int getErrstat()
  {
    return errstat;
  }


  /**
     Returns the variable bindings (SnmpVarBind), in order.
  */
  public Vector getVariableBindings()
  {
    return variableBindings;
  }


  /**
     Returns the value of binding i, or null if there is no such binding.
  */
  public SnmpVar getVariable(int i)
  {
    return (i < variableBindings.size()) ? ((SnmpVarBind) variableBindings.elementAt(i)).variable
      : null;
  }


  /**
     Returns the OID of binding i, or null if there is no such binding.
  */
  public SnmpOID getObjectID(int i)
  {
    return (i < variableBindings.size()) ? ((SnmpVarBind) variableBindings.elementAt(i)).oid
      : null;
  }


  public String toString()
  {
    return PDU.getTypeString(command) + " errstat=" + errstat + " " + variableBindings;
  }


  ScopedPDU toScopedPDU() throws SnmpException
  {
    ScopedPDU pdu = new ScopedPDU();

    pdu.setType(command);

    if (reqid != 0)
    {
      pdu.setRequestID(new Integer32(reqid));
    }

    if (contextName != null)
    {
      pdu.setContextName(new OctetString(contextName));
    }

    if (contextID != null)
    {
      pdu.setContextEngineID(new OctetString(contextID));
    }

    for (int i = 0; i < variableBindings.size(); i++)
    {
      SnmpVarBind varBind = (SnmpVarBind) variableBindings.elementAt(i);

      if ((varBind.oid == null) || (varBind.oid.oid == null) || (varBind.variable == null))
      {
        throw new SnmpException("Invalid variable binding " + (i + 1) + ": " + varBind);
      }
      pdu.add(new VariableBinding(varBind.oid.oid, varBind.variable.var));
    }
    return pdu;
  }


  static SnmpPDU fromPDU(PDU pdu)
  {
    SnmpPDU snmpPdu = new SnmpPDU();

    snmpPdu.command = (byte) pdu.getType();
    snmpPdu.errstat = pdu.getErrorStatus();

    if (pdu instanceof ScopedPDU)
    {
      snmpPdu.contextName = ((ScopedPDU) pdu).getContextName().getValue();
      snmpPdu.contextID = ((ScopedPDU) pdu).getContextEngineID().getValue();
    }

    for (VariableBinding binding : pdu.getVariableBindings())
    {
      snmpPdu.addVariableBinding(new SnmpVarBind(new SnmpOID(binding.getOid()),
        SnmpVar.of(binding.getVariable())));
    }
    return snmpPdu;
  }
}
