// Stand-in for com.adventnet.snmp.snmp2.usm.USMUserTable of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls; the users go into SNMP4J's USM.
package com.adventnet.snmp.snmp2.usm;

import org.snmp4j.security.AuthenticationProtocol;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUserEntry;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
   The USM users of an SnmpAPI, one per user name and engine ID.
 */
public class USMUserTable
{
  private final USM usm;


  public USMUserTable(USM usm)
  {
    this.usm = usm;
  }


  /**
     Adds the user, replacing an entry of the same name and engine ID.

     @return false if the entry has no name or engine ID, an unknown protocol or level, or lacks
     the keys its level needs
  */
  public boolean addEntry(USMUserEntry entry)
  {
    AuthenticationProtocol auth = USMUtils.authenticationProtocol(entry.getAuthProtocol());
    OID authId = null;
    OID privId = null;
    byte[] authKey = null;
    byte[] privKey = null;

    if ((entry.getUserName() == null) || (entry.getEngineID() == null))
    {
      return false;
    }

    switch (entry.getSecurityLevel())
    {
      case 0:

        break;

      case 3:

        if ((entry.getPrivProtocol() != 50) || (entry.getPrivKey() == null))
        {
          return false;
        }
        privId = PrivDES.ID;
        privKey = entry.getPrivKey();

        // authPriv also needs the authentication key

      case 1:

        if ((auth == null) || (entry.getAuthKey() == null))
        {
          return false;
        }
        authId = auth.getID();
        authKey = entry.getAuthKey();

        break;

      default:

        return false;
    }

    usm.addUsmUserEntry(new UsmUserEntry(entry.getEngineID(), new OctetString(entry.getUserName()),
      authId, authKey, privId, privKey));
    return true;
  }
}
