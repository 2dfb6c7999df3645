// Stand-in for Snmp.SnmpAPI, the engine of the old SNMP API package "Snmp" (SNMPv1 requests with a
// community), which cannot be had. Written from pnm.util.PnmSnmp's calls; SNMP4J does the work.
package Snmp;

import java.io.IOException;

import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
   The SNMP engine shared by all sessions, PDUs and OIDs of this package: one SNMP4J engine on one
   UDP socket bound to a free local port, receiving from start() on.
 */
public class SnmpAPI
{
  /**
     PDU command of an SNMPv1 trap.
  */
  public final byte TRAP_MSG = (byte) PDU.V1TRAP;

  /**
     PDU command of a response.
  */
  public final byte GET_RSP_MSG = (byte) PDU.RESPONSE;

  /**
     When true, every request and response is printed on the standard error stream.
  */
  public boolean DEBUG = false;

  Snmp snmp = null;

  String startError = "SnmpAPI not started";


  public SnmpAPI()
  {
  }


  /**
     Opens the UDP socket and starts receiving. Sessions can be opened only after this.
  */
  public synchronized void start()
  {
    if (snmp != null)
    {
      return;
    }

    try
    {
      MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
      dispatcher.addMessageProcessingModel(new MPv1());

      snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping());
      snmp.listen();
    }
    catch (IOException e)
    {
      snmp = null;
      startError = "SnmpAPI could not open its UDP socket: " + e.getMessage();
    }
  }
}
