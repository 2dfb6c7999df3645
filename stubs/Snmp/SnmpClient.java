// Stand-in for Snmp.SnmpClient, the callback interface of the old SNMP API package "Snmp", which
// cannot be had. Written from pnm.util.PnmSnmp, which implements it.
package Snmp;

/**
   Receiver of asynchronous responses and traps of a session.
 */
public interface SnmpClient
{
  /**
     Returns true if the PDU carries the expected community.
  */
  boolean authenticate(SnmpPDU pdu, String community);

  void debugPrint(String message);

  /**
     Called with the response (null after a timeout) of the request with the given id; returns
     true if the session may be freed.
  */
  boolean callback(SnmpSession session, SnmpPDU pdu, int requestId);
}
