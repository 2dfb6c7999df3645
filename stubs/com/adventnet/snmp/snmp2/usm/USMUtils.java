// Stand-in for com.adventnet.snmp.snmp2.usm.USMUtils of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls; the hashing is SNMP4J's.
package com.adventnet.snmp.snmp2.usm;

import java.security.SecureRandom;

import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.AuthenticationProtocol;
import org.snmp4j.smi.OctetString;

/**
   USM key utilities (RFC 3414): password to localized key, and the KeyChange value.
   Authentication protocols: 21 MD5, 22 SHA-1.
 */
public class USMUtils
{
  private static final SecureRandom RANDOM = new SecureRandom();


  /**
     Returns the key made from the first passwordLength bytes of the password and localized to the
     engine (RFC 3414 A.2): 16 bytes for MD5, 20 for SHA-1; null for another protocol or a null
     password or engine ID.
  */
  public static byte[] password_to_key(int authProtocol, byte[] password, int passwordLength,
    byte[] engineID)
  {
    AuthenticationProtocol protocol = authenticationProtocol(authProtocol);

    if ((protocol == null) || (password == null) || (engineID == null))
    {
      return null;
    }
    return protocol.passwordToKey(new OctetString(password, 0, passwordLength), engineID);
  }


  /**
     Returns the KeyChange value (RFC 3414 5) that turns oldKey into newKey: the random component
     followed by the delta, both keyLength bytes long.

     @param authProtocol The hash of the change: 21 MD5, 22 SHA-1
     @param newRandom true to fill random with new random bytes, false to use the bytes it holds
     @param randomLength The length of the random component
     @param keyLength The length of the keys and the delta
     @param newKey The new key
     @param oldKey The current key
     @param random The random component, filled here when newRandom is true

     @return the KeyChange value, or null for another protocol or keys shorter than keyLength
  */
  public static byte[] getKeyChange(int authProtocol, boolean newRandom, int randomLength,
    int keyLength, byte[] newKey, byte[] oldKey, byte[] random)
  {
    AuthenticationProtocol protocol = authenticationProtocol(authProtocol);

    if ((protocol == null) || (newKey.length < keyLength) || (oldKey.length < keyLength)
        || (random.length < randomLength))
    {
      return null;
    }

    if (newRandom)
    {
      byte[] bytes = new byte[randomLength];

      RANDOM.nextBytes(bytes);
      System.arraycopy(bytes, 0, random, 0, randomLength);
    }

    byte[] keyRandom = new byte[randomLength];
    byte[] oldKeyPart = new byte[keyLength];
    byte[] newKeyPart = new byte[keyLength];

    System.arraycopy(random, 0, keyRandom, 0, randomLength);
    System.arraycopy(oldKey, 0, oldKeyPart, 0, keyLength);
    System.arraycopy(newKey, 0, newKeyPart, 0, keyLength);

    return protocol.changeDelta(oldKeyPart, newKeyPart, keyRandom);
  }


  static AuthenticationProtocol authenticationProtocol(int authProtocol)
  {
    switch (authProtocol)
    {
      case 21:

        return new AuthMD5();

      case 22:

        return new AuthSHA();

      default:

        return null;
    }
  }
}
