// Stand-in for Snmp.SnmpPDU of the old SNMP API package "Snmp", which cannot be had. Written from
// pnm.util.PnmSnmp's calls; converted to and from SNMP4J PDUs by SnmpSession.
package Snmp;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.VariableBinding;

/**
   An SNMPv1 PDU: command, error status and index, and the variable bindings in order.
 */
public class SnmpPDU
{
  /**
     The PDU command as a byte: -96 GET, -95 GETNEXT, -94 response, -93 SET, -92 trap.
  */
  public byte command;

  /**
     The error-status of a response, 0 when there is no error.
  */
  public int errstat = 0;

  /**
     The 1-based index of the variable binding that caused the error.
  */
  public int errindex = 0;

  /**
     The variable bindings (SnmpVarBind), in order.
  */
  public Vector variables = new Vector();

  /**
     The community of a received PDU.
  */
  public String community = null;

  /**
     The address of the agent that sent a received PDU.
  */
  public String agent_addr = null;


  public SnmpPDU(SnmpAPI api)
  {
  }


  /**
     Appends a binding of the OID with a NULL value, as GET and GETNEXT requests carry.
  */
  public void addNull(SnmpOID oid)
  {
    SnmpVarBind varBind = new SnmpVarBind();

    varBind.oid = oid;
    varBind.variable = new SnmpVar(new Null());
    variables.addElement(varBind);
  }


  /**
     Returns the bindings one per line.
  */
  public String printVarBinds()
  {
    StringBuilder text = new StringBuilder();

    for (int i = 0; i < variables.size(); i++)
    {
      text.append(variables.elementAt(i)).append('\n');
    }
    return text.toString();
  }


  PDU toPDU() throws SnmpException
  {
    PDU pdu = new PDU();

    pdu.setType(command);

    for (int i = 0; i < variables.size(); i++)
    {
      SnmpVarBind varBind = (SnmpVarBind) variables.elementAt(i);

      if ((varBind.oid == null) || (varBind.oid.oid == null) || (varBind.variable == null))
      {
        throw new SnmpException("Invalid variable binding " + (i + 1) + ": " + varBind);
      }
      pdu.add(new VariableBinding(varBind.oid.oid, varBind.variable.var));
    }
    return pdu;
  }


  static SnmpPDU fromPDU(PDU pdu, String community, String agentAddress)
  {
    SnmpPDU snmpPdu = new SnmpPDU(null);

    snmpPdu.command = (byte) pdu.getType();
    snmpPdu.errstat = pdu.getErrorStatus();
    snmpPdu.errindex = pdu.getErrorIndex();
    snmpPdu.community = community;
    snmpPdu.agent_addr = agentAddress;

    for (VariableBinding binding : pdu.getVariableBindings())
    {
      SnmpVarBind varBind = new SnmpVarBind();

      varBind.oid = new SnmpOID(binding.getOid());
      varBind.variable = SnmpVar.of(binding.getVariable());
      snmpPdu.variables.addElement(varBind);
    }
    return snmpPdu;
  }
}
