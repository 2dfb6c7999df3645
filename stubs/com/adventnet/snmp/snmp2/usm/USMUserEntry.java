// Stand-in for com.adventnet.snmp.snmp2.usm.USMUserEntry of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls.
package com.adventnet.snmp.snmp2.usm;

import org.snmp4j.PDU;

import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

/**
   A USM user for one remote engine: name, protocols, passwords and the keys localized to that
   engine, and the security level. Authentication protocols: 20 none, 21 MD5, 22 SHA-1. Privacy
   protocols: 50 DES, 51 none. Security levels: 0 noAuthNoPriv, 1 authNoPriv, 3 authPriv.
   The entry takes effect when added to the USMUserTable.
 */
public class USMUserEntry
{
  private final byte[] userName;

  private final byte[] engineID;

  private int authProtocol = 20;

  private int privProtocol = 51;

  private byte[] authPassword = null;

  private byte[] privPassword = null;

  private byte[] authKey = null;

  private byte[] privKey = null;

  private byte securityLevel = 0;

  private SnmpEngineEntry engineEntry = null;


  public USMUserEntry(byte[] userName, byte[] engineID)
  {
    this.userName = userName;
    this.engineID = engineID;
  }


  public byte[] getUserName()
  {
    return userName;
  }


  byte[] getEngineID()
  {
    return engineID;
  }


  public void setAuthProtocol(int authProtocol)
  {
    this.authProtocol = authProtocol;
  }


  public int getAuthProtocol()
  {
    return authProtocol;
  }


  public void setPrivProtocol(int privProtocol)
  {
    this.privProtocol = privProtocol;
  }


  int getPrivProtocol()
  {
    return privProtocol;
  }


  public void setAuthPassword(byte[] authPassword)
  {
    this.authPassword = authPassword;
  }


  public byte[] getAuthPassword()
  {
    return authPassword;
  }


  public void setPrivPassword(byte[] privPassword)
  {
    this.privPassword = privPassword;
  }


  public byte[] getPrivPassword()
  {
    return privPassword;
  }


  /**
     Sets the authentication key, already localized to the engine.
  */
  public void setAuthKey(byte[] authKey)
  {
    this.authKey = authKey;
  }


  byte[] getAuthKey()
  {
    return authKey;
  }


  /**
     Sets the privacy key, already localized to the engine (16 bytes for DES).
  */
  public void setPrivKey(byte[] privKey)
  {
    this.privKey = privKey;
  }


  byte[] getPrivKey()
  {
    return privKey;
  }


  public void setSecurityLevel(byte securityLevel)
  {
    this.securityLevel = securityLevel;
  }


  public byte getSecurityLevel()
  {
    return securityLevel;
  }


  public void setEngineEntry(SnmpEngineEntry engineEntry)
  {
    this.engineEntry = engineEntry;
  }


  public SnmpEngineEntry getEngineEntry()
  {
    return engineEntry;
  }


  /**
     Learns the remote engine's boots and time for this user: sends an empty authenticated GET; an
     out-of-time-window first attempt is answered with a report carrying the engine's clock, and
     SNMP4J resends with it.

     @param session An open session to send through
     @param options The remote engine's address

     @throws SnmpException if no options are given, no answer comes, or the answer is a report
     (unknown user, wrong digest, not in time window, ...)
  */
  public void timeSynchronize(SnmpSession session, UDPProtocolOptions options)
    throws SnmpException
  {
    if (options == null)
    {
      throw new SnmpException("No address for time synchronization");
    }

    SnmpPDU request = new SnmpPDU();

    request.setCommand((byte) PDU.GET);
    request.setUserName(userName);
    request.setContextID(engineID);
    request.setProtocolOptions(options);

    SnmpPDU response = session.syncSend(request);

    if (response == null)
    {
      throw new SnmpException("Time synchronization with " + options + " timed out");
    }

    if (response.getVariableBindings().size() > 0)
    {
      throw new SnmpException("Time synchronization with " + options + " refused: "
        + response.getObjectID(0));
    }
  }
}
