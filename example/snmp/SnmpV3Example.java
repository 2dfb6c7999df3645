import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

import pnm.util.PnmSnmp;

/**
   Runs PnmSnmp's SNMPv3 calls against the device stand-in (stubs/device/SnmpAgent) at
   the address of its settings file: engine discovery, connection parameters, time synchronization, get and set,
   then a change of the user's passwords by KeyChange (RFC 3414) with the password update, a get
   with the new keys, and the change back. The user and passwords are read from the agent's
   settings file (default example/snmp/agent.properties).
   <p>
   java -cp target/classes:&lt;jars&gt; example/snmp/SnmpV3Example.java [settings file]
 */
public class SnmpV3Example
{
  /** the address of the agent, from its settings file */
  private static String HOST;

  private static final String SYS_NAME = ".1.3.6.1.2.1.1.5.0";

  private static final String ELEMENT_NAME = ".1.3.6.1.4.1.99999.2.1.0";

  private static final String OWN_AUTH_KEY_CHANGE = ".1.3.6.1.6.3.15.1.2.2.1.7";

  private static final String OWN_PRIV_KEY_CHANGE = ".1.3.6.1.6.3.15.1.2.2.1.10";


  public static void main(String[] args) throws Exception
  {
    Properties settings = new Properties();

    // Without an argument the settings are read from the agent's default settings file, relative
    // to the working directory.
    try (FileInputStream in = new FileInputStream(
           (args.length > 0) ? args[0] : "example/snmp/agent.properties"))
    {
      settings.load(in);
    }

    HOST = settings.getProperty("address");
    String user = settings.getProperty("user");
    // A missing key makes getProperty return null and getBytes throw, which ends the run before
    // any request.
    byte[] authPassword = settings.getProperty("user.authPassword").getBytes();
    byte[] privPassword = settings.getProperty("user.privPassword").getBytes();

    // Any value of user.auth other than "MD5", an absent one included, selects SHA.
    PnmSnmp.snmpv3SetAuthProtocol("MD5".equals(settings.getProperty("user.auth")) ? "MD5" : "SHA");
    PnmSnmp.snmpv3SetPrivProtocol("DES");
    PnmSnmp.snmpv3SetTimeout(3000);

    // Discovery comes first because every later call takes the engine entry it returns, and the
    // KeyChange calls take its engine ID.
    Object engine = PnmSnmp.snmpCheckDeviceVersion(HOST, 2000);
    check("engine discovery", engine != null);
    byte[] engineId = PnmSnmp.snmpv3GetEngineIdFromEngineEntry(engine);
    System.out.println("  engine ID " + hex(engineId));

    // The user entry made here carries the keys of every later request, so it must exist before
    // time synchronization, get or set.
    Object userEntry = PnmSnmp.snmpv3UpdateConnectionParameters(engine, user, authPassword,
      privPassword, Integer.toString(PnmSnmp.AUTH_PRIV));
    check("connection parameters (user " + PnmSnmp.snmpv3GetUserNameFromUsmUserEntry(userEntry)
      + ", level " + PnmSnmp.snmpv3GetSecurityLevelFromUsmUserEntry(userEntry) + ")",
      userEntry != null);
    check("session protocol options", PnmSnmp.snmpv3SetSessionProtocolOptions(HOST));
    check("time synchronization", PnmSnmp.snmpv3SyncTime(userEntry));

    get(userEntry, engine, "get");
    // The value changes every second, so the get after the set shows whether this run's set
    // reached the agent.
    Object[] value = {"element-" + (System.currentTimeMillis() / 1000)};
    status("set " + ELEMENT_NAME + " = " + value[0], PnmSnmp.snmpSet(HOST,
      new Object[] {ELEMENT_NAME}, new byte[] {4}, value, null, userEntry, engine));
    get(userEntry, engine, "get after set");

    byte[] newAuthPassword = "new-auth-secret".getBytes();
    byte[] newPrivPassword = "new-priv-secret".getBytes();

    changePasswords(userEntry, engine, engineId, user, authPassword, newAuthPassword,
      privPassword, newPrivPassword);
    get(userEntry, engine, "get with the new keys");
    // The second change swaps old and new, so the agent ends with the settings file's passwords
    // and the next run can start from them.
    changePasswords(userEntry, engine, engineId, user, newAuthPassword, authPassword,
      newPrivPassword, privPassword);
    get(userEntry, engine, "get with the old keys again");
    System.exit(0);
  }


  /**
     Sets the KeyChange values of the user's own keys on the agent, then updates the passwords of
     the user entry.
  */
  private static void changePasswords(Object userEntry, Object engine, byte[] engineId,
    String user, byte[] oldAuth, byte[] newAuth, byte[] oldPriv, byte[] newPriv)
  {
    // Element 0 of the returned vector is the KeyChange value the set sends.
    Vector authChange = PnmSnmp.snmpv3GetKeyChange(PnmSnmp.AUTH_PASSPHRASE, oldAuth, newAuth,
      engineId, engineId);
    Vector privChange = PnmSnmp.snmpv3GetKeyChange(PnmSnmp.PRIV_PASSPHRASE, oldPriv, newPriv,
      engineId, engineId);
    String row = rowIndex(engineId, user);

    // Both key changes go in one set, still authenticated with the old keys. The user entry takes
    // the new passwords only afterwards, since a failed set exits in check.
    status("set key changes", PnmSnmp.snmpSet(HOST,
      new Object[] {OWN_AUTH_KEY_CHANGE + row, OWN_PRIV_KEY_CHANGE + row}, new byte[] {4, 4},
      new Object[] {authChange.get(0), privChange.get(0)}, null, userEntry, engine));
    // The auth password is updated before the priv password, and both updates run only after the
    // agent accepted the key change.
    check("password update (auth " + new String(newAuth) + ")",
      PnmSnmp.snmpv3UpdatePassword(userEntry, newAuth, PnmSnmp.AUTH_PASSPHRASE));
    check("password update (priv " + new String(newPriv) + ")",
      PnmSnmp.snmpv3UpdatePassword(userEntry, newPriv, PnmSnmp.PRIV_PASSPHRASE));
  }


  private static void get(Object userEntry, Object engine, String what)
  {
    Object[] values = new Object[2];

    status(what, PnmSnmp.snmpGet(HOST, new Object[] {SYS_NAME, ELEMENT_NAME}, values, null,
      userEntry, engine));
    System.out.println("  " + SYS_NAME + " = " + values[0] + ", " + ELEMENT_NAME + " = " + values[1]);
  }


  /** The usmUserTable index of a user: engine ID and name, each with its length first. */
  private static String rowIndex(byte[] engineId, String user)
  {
    // Each byte is masked to 0..255. Example: engine ID 0x80 0x00 0x1f and user "ab" give
    // ".3.128.0.31.2.97.98", which is appended to the KeyChange column OIDs.
    StringBuilder index = new StringBuilder("." + engineId.length);

    for (byte b : engineId)
    {
      index.append('.').append(b & 0xFF);
    }
    index.append('.').append(user.length());

    for (byte b : user.getBytes())
    {
      index.append('.').append(b & 0xFF);
    }
    return index.toString();
  }


  private static void status(String what, int status)
  {
    check(what + " (status " + status + ")", status == PnmSnmp.SUCCESS);
  }


  private static void check(String what, boolean ok)
  {
    // The first failure exits with status 1, so every later step can rely on the ones before it
    // having succeeded.
    System.out.println((ok ? "OK     " : "FAILED ") + what);

    if (!ok)
    {
      System.exit(1);
    }
  }


  private static String hex(byte[] bytes)
  {
    StringBuilder text = new StringBuilder();

    for (byte b : bytes)
    {
      // Two lowercase hex digits per byte, e.g. 0x0a and 0xff give "0aff".
      text.append(String.format("%02x", b & 0xFF));
    }
    return text.toString();
  }
}
