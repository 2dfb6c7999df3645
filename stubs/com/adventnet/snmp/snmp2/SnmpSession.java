// Stand-in for com.adventnet.snmp.snmp2.SnmpSession of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls; requests go out through an SNMP4J engine with the USM of
// the SnmpAPI.
package com.adventnet.snmp.snmp2;

import java.io.IOException;

import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Snmp;
import org.snmp4j.TimeoutModel;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUserEntry;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
   An SNMPv3 session on its own UDP socket (any free local port). Each request goes to the
   destination set on the PDU, else to the session's, as the user named on the PDU, at the
   security level of that user's entry in the USM user table for the PDU's engine ID.
 */
public class SnmpSession
{
  private final SnmpAPI api;

  private int timeout = 5000;

  private int retries = 0;

  private int version = 3;

  private TimeoutPolicy timeoutPolicy = null;

  private UDPProtocolOptions protocolOptions = null;

  Snmp snmp = null;


  public SnmpSession(SnmpAPI api)
  {
    this.api = api;
  }


  /**
     Opens the session's UDP socket and starts receiving.

     @throws SnmpException if the socket cannot be opened
  */
  public void open() throws SnmpException
  {
    MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();

    dispatcher.addMessageProcessingModel(new MPv3(api.usm));

    try
    {
      snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping());
      snmp.listen();
    }
    catch (IOException e)
    {
      snmp = null;
      throw new SnmpException("Cannot open the SNMPv3 session: " + e.getMessage());
    }

    snmp.setTimeoutModel(new TimeoutModel()
    {
      public long getRetryTimeout(int retryCount, int totalNumberOfRetries, long targetTimeout)
      {
        return (timeoutPolicy == null) ? targetTimeout
          : timeoutPolicy.calculateTimeout(totalNumberOfRetries + 1,
              totalNumberOfRetries - retryCount);
      }

      public long getRequestTimeout(int totalNumberOfRetries, long targetTimeout)
      {
        long total = 0;

        for (int i = 0; i <= totalNumberOfRetries; i++)
        {
          total += getRetryTimeout(i, totalNumberOfRetries, targetTimeout);
        }
        return total;
      }
    });
  }


  /**
     Sets the time in milliseconds to wait for each attempt.
  */
  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }


  public int getTimeout()
  {
    return timeout;
  }


  public void setRetries(int retries)
  {
    this.retries = retries;
  }


  public int getRetries()
  {
    return retries;
  }


  /**
     Sets the policy that gives the wait of each attempt; without one every attempt waits the
     session timeout.
  */
  public void setTimeoutPolicy(TimeoutPolicy timeoutPolicy)
  {
    this.timeoutPolicy = timeoutPolicy;
  }


  /**
     Sets the SNMP version; only 3 can be sent.
  */
  public void setVersion(int version)
  {
    this.version = version;
  }


  /**
     Returns the session's destination, null until set.
  */
  public UDPProtocolOptions getProtocolOptions()
  {
    return protocolOptions;
  }


  public void setProtocolOptions(UDPProtocolOptions protocolOptions)
  {
    this.protocolOptions = protocolOptions;
  }


  /**
     Sends the request and waits for its response. A USM error (unknown user, wrong digest, ...)
     comes back as a report PDU whose one binding is the usmStats counter of that error.

     @return the response or report, or null if none came in time

     @throws SnmpException if the session is not open, is not version 3, has no destination, the
     PDU has no user or engine ID or an invalid binding, or the request could not be sent
  */
  public SnmpPDU syncSend(SnmpPDU request) throws SnmpException
  {
    UDPProtocolOptions options =
      (request.protocolOptions != null) ? request.protocolOptions : protocolOptions;

    if (snmp == null)
    {
      throw new SnmpException("Session not open");
    }

    if ((version != 3) || (request.securityModel != 3))
    {
      throw new SnmpException("Only SNMPv3 with USM can be sent");
    }

    if ((options == null) || (request.userName == null) || (request.contextID == null))
    {
      throw new SnmpException("No destination, user name or engine ID");
    }

    OctetString userName = new OctetString(request.userName);
    UserTarget<UdpAddress> target = new UserTarget<UdpAddress>();

    target.setAddress(options.toUdpAddress());
    target.setVersion(SnmpConstants.version3);
    target.setSecurityModel(request.securityModel);
    target.setSecurityName(userName);
    target.setAuthoritativeEngineID(request.contextID);
    target.setSecurityLevel(securityLevel(new OctetString(request.contextID), userName));
    target.setTimeout(timeout);
    target.setRetries(retries);

    if (api.debug)
    {
      System.err.println("SNMPv3 request to " + options + ": " + request);
    }

    ResponseEvent<UdpAddress> event;

    try
    {
      event = snmp.send(request.toScopedPDU(), target);
    }
    catch (IOException e)
    {
      throw new SnmpException("Cannot send to " + options + ": " + e.getMessage());
    }

    if ((event == null) || (event.getResponse() == null))
    {
      if ((event != null) && (event.getError() != null))
      {
        throw new SnmpException(event.getError().toString());
      }
      return null;
    }

    SnmpPDU response = SnmpPDU.fromPDU(event.getResponse());

    if (api.debug)
    {
      System.err.println("SNMPv3 response from " + options + ": " + response);
    }
    return response;
  }


  /**
     The security level of the user's entry: authPriv with a privacy protocol, authNoPriv with
     only an authentication protocol, noAuthNoPriv otherwise (also for a user not in the table).
  */
  private int securityLevel(OctetString engineID, OctetString userName)
  {
    UsmUserEntry entry = api.usm.getUser(engineID, userName);

    if ((entry == null) || (entry.getUsmUser().getAuthenticationProtocol() == null))
    {
      return SecurityLevel.NOAUTH_NOPRIV;
    }
    return (entry.getUsmUser().getPrivacyProtocol() == null) ? SecurityLevel.AUTH_NOPRIV
      : SecurityLevel.AUTH_PRIV;
  }
}
