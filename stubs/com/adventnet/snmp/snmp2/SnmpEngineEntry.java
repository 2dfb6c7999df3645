// Stand-in for com.adventnet.snmp.snmp2.SnmpEngineEntry of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls; discovery is SNMP4J's.
package com.adventnet.snmp.snmp2;

import java.sql.SQLException;

import org.snmp4j.smi.UdpAddress;

/**
   A remote SNMPv3 engine: its host, port and, once discovered, its engine ID.
 */
public class SnmpEngineEntry
{
  private final String remoteHost;

  private final int remotePort;

  private byte[] engineID = null;


  public SnmpEngineEntry(String remoteHost, int remotePort)
  {
    this.remoteHost = remoteHost;
    this.remotePort = remotePort;
  }


  /**
     Learns the engine ID of the remote engine by an unauthenticated request (RFC 3414 4).

     @param session An open session to send through
     @param timeout The time in milliseconds to wait for each attempt
     @param retries The number of further attempts

     @return the engine ID

     @throws SnmpException if the session is not open, the host is unknown or no engine answered
     @throws SQLException never here (an engine table kept in a database could throw it)
  */
  public byte[] discoverSnmpEngineID(SnmpSession session, int timeout, int retries)
    throws SnmpException, SQLException
  {
    if (session.snmp == null)
    {
      throw new SnmpException("Session not open");
    }

    UdpAddress address;

    try
    {
      address = new UDPProtocolOptions(remoteHost, remotePort).toUdpAddress();
    }
    catch (IllegalArgumentException e)
    {
      throw new SnmpException(e.getMessage());
    }

    for (int attempt = 0; (attempt <= retries) && (engineID == null); attempt++)
    {
      engineID = session.snmp.discoverAuthoritativeEngineID(address, timeout);
    }

    if (engineID == null)
    {
      throw new SnmpException("No SNMPv3 engine answered at " + remoteHost + ":" + remotePort);
    }
    return engineID;
  }


  /**
     Returns the engine ID, or null before discovery.
  */
  public byte[] getEngineID()
  {
    return engineID;
  }}
