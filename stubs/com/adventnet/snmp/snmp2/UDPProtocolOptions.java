// Stand-in for com.adventnet.snmp.snmp2.UDPProtocolOptions of the SNMPv3 API, which cannot be
// had. Written from pnm.util.PnmSnmp's calls; maps to an SNMP4J UdpAddress.
package com.adventnet.snmp.snmp2;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.snmp4j.smi.UdpAddress;

/**
   The UDP destination (host and port) of SNMP requests.
 */
public class UDPProtocolOptions
{
  private final String remoteHost;

  private final int remotePort;

  private final InetAddress address;


  /**
     @throws IllegalArgumentException if the host is null or unknown, or the port is out of range
  */
  public UDPProtocolOptions(String remoteHost, int remotePort)
  {
    if ((remoteHost == null) || (remotePort < 0) || (remotePort > 65535))
    {
      throw new IllegalArgumentException("Bad host or port: " + remoteHost + ":" + remotePort);
    }

    try
    {
      address = InetAddress.getByName(remoteHost);
    }
    catch (UnknownHostException e)
    {
      throw new IllegalArgumentException("Unknown host: " + remoteHost);
    }
    this.remoteHost = remoteHost;
    this.remotePort = remotePort;
  }


  public int getRemotePort()
  {
    return remotePort;
  }


  UdpAddress toUdpAddress()
  {
    return new UdpAddress(address, remotePort);
  }


  public String toString()
  {
    return remoteHost + ":" + remotePort;
  }
}
