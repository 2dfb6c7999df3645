// Stand-in for Snmp.SnmpSession of the old SNMP API package "Snmp" (an SNMPv1 session with a
// community), which cannot be had. Written from pnm.util.PnmSnmp's calls; requests go out through
// the SNMP4J engine of the SnmpAPI.
package Snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

/**
   An SNMPv1 session. The public fields may be changed between requests; each request is sent to
   peername:remote_port with the current community, timeout (ms) and retries.
 */
public class SnmpSession
{
  public int retries = 0;

  /**
     The time in milliseconds to wait for each attempt.
  */
  public int timeout = 5000;

  /**
     The local port; 0 (any free port) is the only value used, the API's socket serves all sessions.
  */
  public int local_port = 0;

  public int remote_port = 161;

  public String peername = null;

  public String community = "public";

  private final SnmpAPI api;

  private boolean opened = false;


  public SnmpSession(SnmpAPI api)
  {
    this.api = api;
  }


  /**
     @throws SnmpException if the API was not started or its socket could not be opened
  */
  public void open() throws SnmpException
  {
    if (api.snmp == null)
    {
      throw new SnmpException(api.startError);
    }
    opened = true;
  }


  public void close()
  {
    opened = false;
  }


  /**
     Sends the request and waits for its response.

     @return the response, or null if none came within timeout x (retries + 1)

     @throws SnmpException if the session is not open, the peer, community or a binding is
     missing or invalid, or the request could not be sent
  */
  public SnmpPDU syncSend(SnmpPDU request) throws SnmpException
  {
    if (!opened)
    {
      throw new SnmpException("Session not open");
    }

    if ((peername == null) || (community == null))
    {
      throw new SnmpException("No peer name or community set");
    }

    CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>();

    try
    {
      target.setAddress(new UdpAddress(InetAddress.getByName(peername), remote_port));
    }
    catch (UnknownHostException e)
    {
      throw new SnmpException("Unknown host: " + peername);
    }

    target.setCommunity(new OctetString(community));
    target.setVersion(SnmpConstants.version1);
    target.setRetries(retries);
    target.setTimeout(timeout);

    if (api.DEBUG)
    {
      System.err.println("SNMP request to " + target.getAddress() + ":\n" + request.printVarBinds());
    }

    ResponseEvent<UdpAddress> event;

    try
    {
      event = api.snmp.send(request.toPDU(), target);
    }
    catch (IOException e)
    {
      throw new SnmpException("Cannot send to " + peername + ": " + e.getMessage());
    }

    if ((event == null) || (event.getResponse() == null))
    {
      if ((event != null) && (event.getError() != null))
      {
        throw new SnmpException(event.getError().toString());
      }
      return null;
    }

    SnmpPDU response = SnmpPDU.fromPDU(event.getResponse(), community, peername);

    if (api.DEBUG)
    {
      System.err.println("SNMP response from " + peername + ":\n" + response.printVarBinds());
    }
    return response;
  }
}
