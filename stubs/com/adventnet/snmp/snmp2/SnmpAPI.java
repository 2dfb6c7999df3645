// Stand-in for com.adventnet.snmp.snmp2.SnmpAPI, the engine of the SNMPv3 API, which cannot be
// had. Written from pnm.util.PnmSnmp's calls; holds the SNMP4J USM that its sessions use.
package com.adventnet.snmp.snmp2;

import org.snmp4j.SNMP4JSettings;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.snmp2.usm.USMUserTable;

/**
   The SNMPv3 engine: its own engine ID and the USM (user-based security model) with its user
   table, shared by every session made on it. MD5 and SHA-1 authentication and DES privacy are
   offered.
 */
public class SnmpAPI
{
  final USM usm;

  boolean debug = false;

  private final SecurityProvider securityProvider;


  public SnmpAPI()
  {
    SecurityProtocols protocols = SecurityProtocols.getInstance();

    protocols.addAuthenticationProtocol(new AuthMD5());
    protocols.addAuthenticationProtocol(new AuthSHA());
    protocols.addPrivacyProtocol(new PrivDES());

    // A USM error report (wrong digest, decryption error, ...) comes back unauthenticated when the
    // request's keys cannot be used; it is accepted so that its counter reaches the caller.
    SNMP4JSettings.setReportSecurityLevelStrategy(
      SNMP4JSettings.ReportSecurityLevelStrategy.noAuthNoPrivIfNeeded);

    usm = new USM(protocols, new OctetString(MPv3.createLocalEngineID()), 0);
    securityProvider = new SecurityProvider(new USMUserTable(usm));
  }


  /**
     When on, every SNMPv3 request and response is printed on the standard error stream.
  */
  public void setDebug(boolean debug)
  {
    this.debug = debug;
  }


  public SecurityProvider getSecurityProvider()
  {
    return securityProvider;
  }
}
