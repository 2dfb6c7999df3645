package pnm.util;

/**
   Receiver of the results of asynchronous SNMP requests and of traps, called by PnmSnmp.
 */
public interface PnmSnmpIF {

  /**
     The request completed; the OIDs and values of the response are given in varbind order.

     @param oidNames The OIDs of the response
     @param values The values of the response
     @param requestId The id of the request
  */
  void requestComplete(String[] oidNames, String[] values, int requestId);

  /**
     The request failed.

     @param status PnmSnmp.TIMEOUT, or the SNMP error-status of the response
     @param requestId The id of the request
  */
  void requestFail(int status, int requestId);

  /**
     A trap arrived from an agent this receiver listens to.

     @param trap The trap PDU
  */
  void receiveTrap(Snmp.SnmpPDU trap);
}
