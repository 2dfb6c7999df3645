package pnm.util;

import Snmp.LeafSyntax;
import Snmp.SnmpAPI;
import Snmp.SnmpClient;
import Snmp.SnmpVarBind;

import com.adventnet.snmp.snmp2.SecurityProvider;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.TimeoutPolicy;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;
import com.adventnet.snmp.snmp2.usm.USMUtils;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
   <p>
   PnmSnmp defines the SNMP interface for the PNM application.  It provides
   the definition of some generic SNMP constants that can be used by client
   APIs and methods which send SNMP requests (SNMPv1/v2c or SNMPv3).
   <p>
   PnmSnmp offers the following:
   <ul>
   <li>Definition of constants</li>
   <li>snmpGet method</li>
   <li>snmpGetNext method</li>
   <li>snmpSet method</li>
   <li>and set/get methods SNMP parameters</li>
   </ul>
   <p>
   Each request method does synchronous send and receive.
   <p>
   @see SnmpAPI
 */
public final class PnmSnmp implements SnmpClient {

  /**
     Operation completed successful.
  */
  public static final int SUCCESS = 0;

  /**
     Operation completed unsuccessful.
  */
  public static final int FAIL = -99;

  /**
     Operation completed unsuccessful as a result of it being timed-out.
  */
  public static final int TIMEOUT = -100;

  /**
     Operation on an asynchronous send request completed unsuccessful.
  */
  public static final int ASYNC_REQUEST_FAIL = -1;

  /**
     The default number of retries for SNMP requests.
  */
  public static final int DEFAULT_SNMP_RETRIES = 1;

  /**
     The default destination port for SNMP requests.
  */
  public static final int DEFAULT_SNMP_REMOTE_PORT = 161;

  /**
     The default timeout of SNMP requests.
  */
  public static final int DEFAULT_SNMP_TIMEOUT = 15000;

  /**
     The default community string.
  */
  public static final String DEFAULT_SNMP_COMMUNITY = "D";

  /**
     The default community string with write access.
  */
  public static final String WRITE_SNMP_COMMUNITY = "M";

  /**
     The default destination port number for SNMP trap/inform packets.
  */
  public static final int DEFAULT_SNMP_TRAP_PORT = 162;

  /**
     The default port number of the SNMP trap/inform packet receiver.
  */
  public static final int DEFAULT_SNMP_LOCAL_TRAP_PORT = 162;

  /**
     The default size of the SNMP socket session pool.
   */
  public static final int DEFAULT_SNMP_SESSIONS = 40;


  /**
     The response is too big to fit in a single message.
   */
  public static final int SNMP_ERR_TOOBIG = 1;


  /**
     Error in requests to find non-existent OIDs.  The index field in the
     error status field indicates which variable could not be found.
   */
  public static final int SNMP_ERR_NOSUCHNAME = 2;


  /**
     Error because of type mismatch or an out of range value.  The index
     field in the error status field indicates which result variable had
     the problem.
   */
  public static final int SNMP_ERR_BADVALUE = 3;


  /**
     Error because of attempt to set a read-only variable.  The index field
     in the error status field indicates which result variable had the
     problem.
   */
  public static final int SNMP_ERR_READONLY = 4;


  /**
     Unknown error.  Error can not be described using the error codes listed.
   */
  public static final int SNMP_ERR_GENERR = 5;


  /**
     Access to the variable was denied by the agent.
   */
  public static final int SNMP_ERR_NOACCESS = 6;


  /**
     Error for type mismatch.
   */
  public static final int SNMP_ERR_WRONGTYPE = 7;


  /**
     Error for incorrect length.
   */
  public static final int SNMP_ERR_WRONGLENGTH = 8;


  /**
     Error for incorrect encoding.  Encoding error.
   */
  public static final int SNMP_ERR_WRONGENCODING = 9;


  /**
     Error for incorrect value.
   */
  public static final int SNMP_ERR_WRONGVALUE = 10;


  /**
     Error if variable cannot be created with set request.
   */
  public static final int SNMP_ERR_NOCREATION = 11;


  /**
     Error for an inconsistent value.  This value is correct but can't be set
     at this time.  Example: changing an active scalar variable from 0 to 1.
   */
  public static final int SNMP_ERR_INCONSISTENTVALUE = 12;


  /**
     Resource unavailable.
   */
  public static final int SNMP_ERR_RESOURCEUNAVAILABLE = 13;


  /**
     Commit failed.
   */
  public static final int SNMP_ERR_COMMITFAILED = 14;


  /**
     Undo failed.
   */
  public static final int SNMP_ERR_UNDOFAILED = 15;


  /**
     May occur for security reasons.
   */
  public static final int SNMP_ERR_AUTHORIZATIONERROR = 16;


  /**
     Attempt to write to a read-only object failed.
   */
  public static final int SNMP_ERR_NOTWRITABLE = 17;


  /**
     May occur for security reasons.
   */
  public static final int SNMP_ERR_INCONSISTENTNAME = 18;


  /**
     Error for unsupported security level.
   */
  public static final int SNMP_ERR_UNSUPPORTED_SEC_LEV = 19;


  /**
     Error if command received by SNMP agent is out of user-defined time window.
   */
  public static final int SNMP_ERR_NOT_IN_TIME_WINDOW = 20;


  /**
     Error is user is unknown to USM table.
   */
  public static final int SNMP_ERR_UNKNOWN_USER_NAME = 21;


  /**
     Error if SNMP agent has unknown engine id when EngineEntry parameter is
     NULL.  The engine id should be populated via engine id discovery.
   */
  public static final int SNMP_ERR_UNKNOWN_ENGINE_ID = 22;


  /**
     Error if user-defined message digests do not match the digest received
     from SNMP agent.
   */
  public static final int SNMP_ERR_WRONG_DIGEST = 23;


  /**
     Error is decryption of SNMP command fails on SNMP agent side.
   */
  public static final int SNMP_ERR_DECRYPTION_ERROR = 24;


  /**
     Error if a GETNEXT request reached the end of the MIB view.
   */
  public static final int SNMP_ERR_END_OF_MIB = 25;


  /**
     Error if the requested instance does not exist.
   */
  public static final int SNMP_ERR_NO_SUCH_INSTANCE = 26;


  /**
     Error if the requested object does not exist.
   */
  public static final int SNMP_ERR_NO_SUCH_OBJECT = 27;


  /**
     String oid for unsupported security level.
   */
  public static final String UNSUPPORTED_SECURITY_LEVEL_OID =
    ".1.3.6.1.6.3.15.1.1.1.0";


  /**
     String oid for not in time window.
   */
  public static final String NOT_IN_TIME_WINDOW_OID =
    ".1.3.6.1.6.3.15.1.1.2.0";


  /**
     String oid for unknown user name.
   */
  public static final String UNKNOWN_USER_NAME_OID =
    ".1.3.6.1.6.3.15.1.1.3.0";


  /**
     String oid for unknown engine id.
   */
  public static final String UNKNOWN_ENGINE_ID_OID =
    ".1.3.6.1.6.3.15.1.1.4.0";


  /**
     String oid for wrong digest.
   */
  public static final String WRONG_DIGEST_OID =
    ".1.3.6.1.6.3.15.1.1.5.0";


  /**
     String oid for decryption error.
   */
  public static final String DECRYPTION_ERROR_OID =
    ".1.3.6.1.6.3.15.1.1.6.0";


  protected static final int NOT_FOUND = -1;


  protected static PnmSnmp c_instance = null;

  /**
     The source code file in which audits will be made.
  */
  public static final String FILE = "PnmSnmp.java";

  /**
     The audit level used for trace messages.
  */
  private static final int TRACE_LEVEL = 103;


  // SNMPv3 CODE BEGINS

  /**
     Default SNMPv3 remote port.
  */
  public static final int DEFAULT_SNMPV3_REMOTE_PORT = 161;

  /**
     Default SNMPv3 engine id discovery retries value.
  */
  public static final int DEFAULT_SNMPV3_ENGINE_ID_DISCOVERY_RETRIES = 0;

  /**
     Default SNMPv3 engine id discovery additional timeout.
  */
  public static final int DEFAULT_SNMPV3_ENGINE_ID_DISCOVERY_ADDITIONAL_TIMEOUT = 1000;

  /**
     SNMPv3 security level value for noAuthNoPriv
  */
  public static final int NO_AUTH_NO_PRIV = 0;

  /**
     SNMPv3 security level value for authNoPriv
  */
  public static final int AUTH_NO_PRIV = 1;

  /**
     SNMPv3 security level value for authPriv
  */
  public static final int AUTH_PRIV = 3;

  /**
     SNMPv3 password type value for authentication passphrase
  */
  public static final int AUTH_PASSPHRASE = 1;

  /**
     SNMPv3 password type value for privacy passphrase
  */
  public static final int PRIV_PASSPHRASE = 2;

  /**
     MD5 authentication algorithm
  */
  public static final String MD5_AUTH = "MD5";

  /**
     DES privacy algorithm
  */
  public static final String DES_PRIV = "DES";


  // SNMPv3 STATIC VARIABLES BEGIN
  private static final String ENCODE_CHARSET = "ISO-8859-1";

  private static final int MD5_HASH_LENGTH = 16;

  private static final int SHA_HASH_LENGTH = 20;
  // SNMPv3 STATIC VARIABLES END


  private static SnmpAPI classSnmpApi = new SnmpAPI();

  private static Hashtable classTrapTable = new Hashtable();

  private static Hashtable classReqTable = new Hashtable();

  private static Vector m_classSnmpSessions = null;

  // SNMPv3 VARIABLES BEGIN

  private static com.adventnet.snmp.snmp2.SnmpAPI classSnmpv3Api = null;

  private static SnmpSession snmpv3Session = null;

  private static SnmpSession snmpv3TrapSession = null;

  private static SecurityProvider snmpv3SecurityProvider = null;

  private static String contextName = null;

  // SHA authentication
  private static int snmpv3AuthProtocol = 22;

  private static int snmpv3PrivProtocol = 49;

  private static int snmpv3EngineIdDiscoveryAdditionalTimeout = DEFAULT_SNMPV3_ENGINE_ID_DISCOVERY_ADDITIONAL_TIMEOUT;

  // SNMPv3 VARIABLES END


  private static int classRetries = DEFAULT_SNMP_RETRIES;

  private static int classRemotePort = DEFAULT_SNMP_REMOTE_PORT;

  private static int classTimeOut = DEFAULT_SNMP_TIMEOUT;

  private static String classCommunity = DEFAULT_SNMP_COMMUNITY;

  private static int classTrapPort = DEFAULT_SNMP_TRAP_PORT;

  private static int classLocalTrapPort = DEFAULT_SNMP_LOCAL_TRAP_PORT;


  /**
   * Both SNMP engines are set up once, when the class loads. The older API is started here so the
   * session pool built in initialize() can use it. The SNMPv3 security provider is kept so USM
   * user entries can be added later.
   */
  static
  {
    classSnmpApi.DEBUG = false;
    classSnmpApi.start();

    classSnmpv3Api = new com.adventnet.snmp.snmp2.SnmpAPI();
    classSnmpv3Api.setDebug(false);
    snmpv3SecurityProvider = classSnmpv3Api.getSecurityProvider();
    // An empty context name is sent on every SNMPv3 PDU built by this class.
    contextName = "";
  }


  /**
   * Every public operation is static, so callers need no instance.
   */
  protected PnmSnmp()
  {
  }


  public void finalize()
  {
  }


  // SNMPv3 METHODS BEGIN


  /**
     Do a time synchronization for the SNMP engine specified by the the
     parameter.  The engine id field of the USMUserTable for this user entry
     is used to identify the remote engine.  A successful time
     synchronization must be done before running any commands with this OID.

     @param userEntryObject A specific USMUserEntry specifying which remote
     engine to use.

     @return A boolean to indicate success or failure.

     @see #addUSMUserEntry
  */
  private static boolean snmpv3SynchronizeTime(Object userEntryObject)
  {
    // The caller must pass a USMUserEntry; the cast below fails for any other type. snmpv3SyncTime
    // checks the type before calling this.
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SynchronizeTime");

    SnmpSession session = getSnmpv3Session();

    if (session == null)
    {
      Audit.error(FILE, "CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");

      return false;
    }

    // The remote engine is reached through the shared SNMPv3 session's current protocol options.
    // snmpv3SetSessionProtocolOptions should therefore point the session at the agent before this
    // runs.
    try
    {
      ((USMUserEntry) userEntryObject).timeSynchronize(session,
        session.getProtocolOptions());
    }
    catch(SnmpException snmpException)
    {
      Audit.error(FILE, "CRITICAL ERROR : SNMPv3 TIME SYNCHRONIZATION FAILED");

      return false;
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SynchronizeTime");

    return true;
  }


  /**
     Decode the strings encoded in an OID.  Each string is stored as a
     length sub-identifier followed by one sub-identifier per character.

     @param oid To be converted

     @return The decoded strings, or null if the OID cannot be decoded
  */
  public static synchronized String[] convertOidToString(String oid)
  {
    String retstr[];

    Audit.audit(TRACE_LEVEL, FILE, "Enter convertOidToString");

    //
    // Error with arguments return NULL
    //

    if (oid == null)
    {
      return null;
    }

    // Each string is stored as a length sub-identifier followed by its characters. For example
    // ".3.97.98.99.1.120" decodes to {"abc", "x"}.
    SnmpOID snmpOid = new SnmpOID(oid);

    byte[] key = snmpOid.toBytes();

    // Each sub-identifier takes 4 bytes; keep the low byte of each
    byte[] bytes = new byte[key.length / 4];

    try
    {
      int count = 0, i = 0, offset = 0;

      // toBytes() gives 4 bytes per sub-identifier, and index 3 of each group is kept. A
      // sub-identifier above 255 therefore keeps only its lowest 8 bits.
      for (int idx = 3, i2 = 0; idx < key.length; idx += 4, i2++)
      {
        bytes[i2] = key[idx];
      }

      // This first pass only counts the strings by hopping from one length byte to the next. In
      // the example above, i goes 0, then 4, then 6, giving count = 2.
      while (i < bytes.length)
      {
        i += (bytes[i] & 0xFF) + 1;
        count++;
      }

      retstr = new String[count];

      for (int idx = 0; idx < retstr.length; idx++)
      {
        // A length that runs past the end of the array throws here. The catch below then turns the
        // whole result into null rather than returning a partial array.
        retstr[idx] = new String(bytes, offset + 1, bytes[offset] & 0xFF, ENCODE_CHARSET);

        offset += (bytes[offset] & 0xFF) + 1;
      }
    }
    catch (Exception e)
    {
      retstr = null;
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit convertOidToString");

    return retstr;
  }


  /**
     Converts a table containing the components of OID to a string
     representation

     @param oid The components of the OID as as array of integers

     @return OID in string form
  */
  public static synchronized String convertIntArrayToOid(int[] oid)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter convertIntArrayToOid");

    Audit.audit(TRACE_LEVEL, FILE, "Exit convertIntArrayToOid");

    // The SnmpOID library class does the formatting; nothing is validated here.
    return (new SnmpOID(oid)).toString();
  }


  /**
     Add a new User Based Security Model entry (USMUserEntry) to the USM Table.

     @param userEntryObject A USMUserEntry object custom-built to possess
     the correct user information.

     @return A boolean to indicate success or failure.
  */
  public static synchronized boolean addUSMUserEntry(Object userEntryObject)
  {
    USMUserTable usmUserTable = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter addUSMUserEntry");

    // Any other type, including null, is reported as failure rather than thrown.
    if (!(userEntryObject instanceof USMUserEntry))
    {
      return false;
    }

    USMUserEntry userEntry = (USMUserEntry) userEntryObject;

    // 3 selects the USM user table
    usmUserTable = (USMUserTable) snmpv3SecurityProvider.
      getTable(3);

    if (usmUserTable == null)
    {
      return false;
    }

    // The table's own addEntry decides whether the entry is accepted; a false result is passed
    // through as failure.
    if (!(usmUserTable.addEntry(userEntry)))
    {
      return false;
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit addUSMUserEntry");

    return true;
  }


  /**
     Returns a KeyChange value from the supplied information.

     @param keyType The password type (AUTH_PASSPHRASE or PRIV_PASSPHRASE).
     @param oldPassword A byte array containing the user's old password.
     @param newPassword A byte array containing the user's new password.
     @param oldEngineId A byte array containing the user's old engine id.
     @param newEngineId A byte array containing the user's new engine id.
     @return A vector containing the keychange value and the generated random
     component, or null on failure.
  */
  public static synchronized Vector snmpv3GetKeyChange(int keyType, byte[] oldPassword,
    byte[] newPassword, byte[] oldEngineId, byte[] newEngineId)
  {
    Vector retVector = null;

    byte[] keyChangeFor, keyChangeOut, oldKuCurrent = null, newKuForChanged = null;


    int keyLength = 0;

    String keyChangeForString, keyChangeOutString;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3GetKeyChange");

    // Both keys are localized with the protocol currently configured for the class, not with the
    // user entry's protocol. The passwords and engine ids must be non-null because their lengths
    // are read here.
    oldKuCurrent = USMUtils.password_to_key(snmpv3AuthProtocol, oldPassword,
      oldPassword.length, oldEngineId);

    if (oldKuCurrent == null)
    {
      return null;
    }

    newKuForChanged = USMUtils.password_to_key(snmpv3AuthProtocol, newPassword,
      newPassword.length, newEngineId);

    if (newKuForChanged == null)
    {
      return null;
    }

    // The key-change length follows the hash size. MD5 gives 16 bytes. SHA gives 20 bytes for the
    // authentication key, but the privacy key is cut to 16 bytes, the same length
    // snmpv3UpdatePassword stores for privacy keys.
    switch (snmpv3AuthProtocol)
    {
      // MD5 authentication
      case 21:

        keyLength = MD5_HASH_LENGTH;

        break;

      // SHA authentication
      case 22:

        if (keyType == PRIV_PASSPHRASE)
        {
          keyLength = MD5_HASH_LENGTH;

          // Only the first 16 of the 20 SHA bytes are kept, so the old and new keys match the
          // length passed to getKeyChange.
          byte[] oldKuCurrentTemp = new byte[keyLength];
          byte[] newKuForChangedTemp = new byte[keyLength];

          System.arraycopy(oldKuCurrent, 0, oldKuCurrentTemp, 0, keyLength);
          System.arraycopy(newKuForChanged, 0, newKuForChangedTemp, 0, keyLength);

          oldKuCurrent = oldKuCurrentTemp;
          newKuForChanged = newKuForChangedTemp;
        }
        else
        {
          keyLength = SHA_HASH_LENGTH;
        }

        break;

      default:

        return null;
    }

    // getKeyChange fills this buffer with the random component that goes with the returned key
    // change.
    keyChangeOut = new byte[keyLength];

    keyChangeFor = USMUtils.getKeyChange(snmpv3AuthProtocol, true, keyLength,
      keyLength, newKuForChanged, oldKuCurrent, keyChangeOut);

    if ((keyChangeFor == null) || (keyChangeOut == null))
    {
      return null;
    }

    try
    {
      // ISO-8859-1 maps each byte to one char in the range 0 to 255. The bytes can then travel as
      // Strings and be recovered exactly with getBytes(ENCODE_CHARSET).
      keyChangeForString = new String(keyChangeFor, ENCODE_CHARSET);

      keyChangeOutString = new String(keyChangeOut, ENCODE_CHARSET);
    }
    catch (UnsupportedEncodingException uee)
    {
      return null;
    }

    // Element 0 holds the key-change value and element 1 holds the random component.
    retVector = new Vector();

    retVector.add(keyChangeForString);

    retVector.add(keyChangeOutString);

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3GetKeyChange");

    return retVector;
  }


  /**
     Return a reference to the SNMP session associated with the base SNMPv3 variable bindings.
  */
  private static SnmpSession getSnmpv3Session()
  {
    Audit.audit(TRACE_LEVEL, FILE, "Entert getSnmpv3Session");

    // The SNMPv3 session is created lazily and shared by every SNMPv3 request. If open() fails,
    // the field stays null, so the next call tries again.
    if (snmpv3Session == null)
    {
      snmpv3Session = new SnmpSession(classSnmpv3Api);

      try
      {
        snmpv3Session.open();
      }
      catch(SnmpException snmpException)
      {
        snmpv3Session = null;

        Audit.error(FILE, "CRITICAL ERROR : FAILED TO OPEN SNMPv3 SESSION");

        return snmpv3Session;
      }

      snmpv3Session.setTimeout(DEFAULT_SNMP_TIMEOUT);
      snmpv3Session.setRetries(DEFAULT_SNMP_RETRIES);

      snmpv3Session.setTimeoutPolicy(new TimeoutPolicy()
      {
        // Every retry uses the session's current timeout, so the wait does not grow between
        // attempts. With a 15000 ms timeout and 1 retry, a request can wait up to 30000 ms.
        public int calculateTimeout(int TotalAttempts, int AttemptsRemaining)
        {
          return snmpv3Session.getTimeout();
        }

      });

      // SNMP version 3
      snmpv3Session.setVersion(3);
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit getSnmpv3Session");

    return snmpv3Session;
  }


  /**
     Create and return a new SNMPv3 session for traps.
  */
  public static synchronized SnmpSession getSnmpv3TrapSession()
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter getSnmpv3TrapSession");

    // A new, unopened session is built on every call and replaces the stored reference. Opening
    // and closing it are left to the caller.
    snmpv3TrapSession = new SnmpSession(classSnmpv3Api);

    snmpv3TrapSession.setTimeout(DEFAULT_SNMP_TIMEOUT);
    snmpv3TrapSession.setRetries(DEFAULT_SNMP_RETRIES);
    // SNMP version 3
    snmpv3TrapSession.setVersion(3);

    Audit.audit(TRACE_LEVEL, FILE, "Exit getSnmpv3TrapSession");

    return snmpv3TrapSession;
  }


  /**
     Do an SNMPv3 Engine ID discovery and return an SnmpEngineEntry object on success.

     @param deviceName A hostname or IP address in String form.

     @param engineTimeout An integer specifying an SNMP timeout to use when sending SNMP packets.

     @return An Object reference to an SnmpEngineEntry object containing the discovered Engine ID.
  */
  public static synchronized Object snmpCheckDeviceVersion(String deviceName,
    int engineTimeout)
  {
    SnmpEngineEntry snmpEngineEntry = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpCheckDeviceVersion");

    if (deviceName == null)
    {
      return null;
    }

    // Discovery always targets the default SNMPv3 port, whatever port the session options hold.
    snmpEngineEntry = new SnmpEngineEntry(deviceName, DEFAULT_SNMPV3_REMOTE_PORT);

    SnmpSession session = getSnmpv3Session();

    if (session == null)
    {
      Audit.error(FILE, "CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");

      return null;
    }

    // The shared session's timeout and retries are saved here and restored after discovery. Other
    // SNMPv3 requests then keep their own settings.
    int originalSnmpTimeout = session.getTimeout();

    int originalSnmpNumRetries = session.getRetries();

    session.setRetries(DEFAULT_SNMPV3_ENGINE_ID_DISCOVERY_RETRIES);

    // The extra margin is added before use. For example, 5000 ms plus the default 1000 ms gives
    // 6000 ms for both the session and the discovery call.
    engineTimeout += snmpv3EngineIdDiscoveryAdditionalTimeout;

    session.setTimeout(engineTimeout);

    try
    {
      snmpEngineEntry.discoverSnmpEngineID(session, engineTimeout,
          DEFAULT_SNMPV3_ENGINE_ID_DISCOVERY_RETRIES);
    }
    catch (SnmpException se)
    {
      // Any discovery failure gives null, so callers can tell a missing SNMPv3 engine from a found
      // one.
      snmpEngineEntry = null;
    }
    catch (SQLException sse)
    {
      snmpEngineEntry = null;
    }

    // The settings are restored on both the success and the failure path, because both catches
    // fall through to this point.
    session.setRetries(originalSnmpNumRetries);

    session.setTimeout(originalSnmpTimeout);

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpCheckDeviceVersion");

    return snmpEngineEntry;
  }


  /**
     Update the current password.

     @param userEntryObject The USMUserEntry to update.
     @param password The new password to be added to the UsmUserEntry
     @param passwordType the password type

     @return A boolean to indicate success or failure.
  */
  public static synchronized boolean snmpv3UpdatePassword(Object userEntryObject,
    byte[] password, int passwordType)
  {
    USMUserEntry usmUserEntry = null;

    byte[] authKey = null;

    byte[] privKey = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3UpdatePassword");

    if (!(userEntryObject instanceof USMUserEntry))
    {
      return false;
    }

    usmUserEntry = (USMUserEntry) userEntryObject;

    SnmpEngineEntry engineEntry = usmUserEntry.getEngineEntry();

    if (engineEntry == null)
    {
      return false;
    }

    if (password == null)
    {
      return false;
    }

    // The stored password and the localized key are updated together so they stay consistent.
    switch (passwordType)
    {
      case AUTH_PASSPHRASE:

        usmUserEntry.setAuthPassword(password);

        // The key is localized to the engine already held by the entry, so the entry must have
        // been built with an engine before this call.
        authKey = USMUtils.password_to_key(usmUserEntry.getAuthProtocol(), password,
          password.length, engineEntry.getEngineID());

        usmUserEntry.setAuthKey(authKey);

        break;

      case PRIV_PASSPHRASE:

        usmUserEntry.setPrivPassword(password);

        // The privacy key is localized with the entry's authentication protocol and then cut to 16
        // bytes.
        privKey = USMUtils.password_to_key(usmUserEntry.getAuthProtocol(), password,
          password.length, engineEntry.getEngineID());

        byte[] shortKey = new byte[MD5_HASH_LENGTH];

        // This copy needs privKey to be at least 16 bytes; both MD5 and SHA keys meet that.
        System.arraycopy(privKey, 0, shortKey, 0, MD5_HASH_LENGTH);

        usmUserEntry.setPrivKey(shortKey);

        break;

      default:

        return false;
    }

    // The entry is added to the USM table again so the new keys take effect.
    if (addUSMUserEntry(usmUserEntry) == false)
    {
      return false;
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3UpdatePassword");

    return true;
  }


  /**
     Populate and add a new UsmUserEntry to the UsmUserTable.

     @param engineEntryObject An SnmpEngineEntry object returned by snmpCheckDeviceVersion

     @param userName The username to be added to the UsmUserEntry

     @param authPassword The authentication passphrase to be added to the UsmUserEntry

     @param privPassword The privacy passphrase to be added to the UsmUserEntry

     @param securityLevel The security level to be used by the UsmUserEntry

     @return An Object reference to a UsmUserEntry object.
  */
  public static synchronized Object snmpv3UpdateConnectionParameters(Object engineEntryObject, String userName, byte[] authPassword, byte[] privPassword, String securityLevel)
  {
    USMUserEntry usmUserEntry = null;

    SnmpEngineEntry engineEntry = null;

    byte[] authKey = null;

    byte[] privKey = null;

    byte securityLevelByte;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3UpdateConnectionParameters");

    if ((engineEntryObject == null) || (userName == null) || (securityLevel == null))
    {
      return null;
    }

    if (!(engineEntryObject instanceof SnmpEngineEntry))
    {
      return null;
    }

    engineEntry = (SnmpEngineEntry) engineEntryObject;

    // The user name is encoded with the platform default charset.
    usmUserEntry = new USMUserEntry(userName.getBytes(), engineEntry.getEngineID());

    try
    {
      // The level arrives as a decimal string such as "0", "1" or "3". A non-numeric string gives
      // null. byteValue keeps only the low 8 bits of the parsed number.
      securityLevelByte = (new Integer(securityLevel)).byteValue();
    }
    catch (NumberFormatException nfe)
    {
      return null;
    }

    // A level of 2 is not accepted and falls to the default, which returns null.
    switch (securityLevelByte)
    {
      case NO_AUTH_NO_PRIV:

        // 20 = no authentication, 51 = no privacy
        usmUserEntry.setAuthProtocol(20);
        // With no authentication, any keys passed in are ignored and the entry holds no keys.
        usmUserEntry.setAuthPassword(null);
        usmUserEntry.setAuthKey(null);
        usmUserEntry.setPrivProtocol(51);
        usmUserEntry.setPrivPassword(null);
        usmUserEntry.setPrivKey(null);

        break;

      case AUTH_NO_PRIV:
      case AUTH_PRIV:

      usmUserEntry.setAuthProtocol(snmpv3AuthProtocol);
      usmUserEntry.setAuthPassword(authPassword);

      // authPassword must be non-null for AUTH_NO_PRIV and AUTH_PRIV, because its length is read
      // here.
      authKey = USMUtils.password_to_key(usmUserEntry.getAuthProtocol(), authPassword,
        authPassword.length, engineEntry.getEngineID());

      usmUserEntry.setAuthKey(authKey);

      if (securityLevelByte == AUTH_PRIV)
      {
        usmUserEntry.setPrivProtocol(snmpv3PrivProtocol);
        usmUserEntry.setPrivPassword(privPassword);

        // privPassword must be non-null for AUTH_PRIV.
        privKey = USMUtils.password_to_key(usmUserEntry.getAuthProtocol(), privPassword,
          privPassword.length, engineEntry.getEngineID());

        // The privacy key is the first 16 bytes of the localized key
        byte privKeyShort[] = new byte[MD5_HASH_LENGTH];

        System.arraycopy(privKey, 0, privKeyShort, 0, MD5_HASH_LENGTH);

        usmUserEntry.setPrivKey(privKeyShort);
      }
      else
      {
        // 51 = no privacy
        usmUserEntry.setPrivProtocol(51);
        usmUserEntry.setPrivPassword(null);
        usmUserEntry.setPrivKey(null);
      }

      break;

      default:

      return null;
    }

    // The engine entry is attached before the entry is added. Later lookups and snmpGetV3 read the
    // engine id through it.
    usmUserEntry.setEngineEntry(engineEntry);
    usmUserEntry.setSecurityLevel(securityLevelByte);

    boolean retVal = addUSMUserEntry(usmUserEntry);

    if (retVal == false)
    {
      Audit.error(FILE, "CRITICAL ERROR : UNABLE TO ADD USER INFO TO USMUSERTABLE");

      return null;
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3UpdateConnectionParameters");

    return usmUserEntry;
  }


  /**
     Return an SnmpEngineEntry object referenced by an UsmUserEntry.

     @param userEntryObject -> An UsmUserEntry object from snmpv3UpdateConnectionParameters

     @return An Object reference to an SnmpEngineEntry object.
  */
  public static synchronized Object snmpv3GetEngineIdFromUsmUserEntry(Object userEntryObject)
  {
    SnmpEngineEntry engineEntry = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3GetEngineIdFromUsmUserEntry");

    // On success the method returns without writing the exit trace; only the null path logs it.
    // The same pattern holds for the getters that follow.
    if (userEntryObject instanceof USMUserEntry)
    {
      engineEntry = ((USMUserEntry)userEntryObject).getEngineEntry();

      if (engineEntry != null)
      {
        return (Object) engineEntry;
      }
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3GetEngineIdFromUsmUserEntry");

    return null;
  }


  /**
     Returns the username associated with the UsmUserEntry.

     @param userEntryObject -> An UsmUserEntry object from snmpv3UpdateConnectionParameters

     @return A String containing the username.
  */
  public static synchronized String snmpv3GetUserNameFromUsmUserEntry(Object userEntryObject)
  {
    byte[] userNameBytes = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3GetUserNameFromUsmUserEntry");

    if (userEntryObject instanceof USMUserEntry)
    {
      userNameBytes = ((USMUserEntry)userEntryObject).getUserName();

      if (userNameBytes != null)
      {
        // The name is decoded with the platform default charset, matching how
        // snmpv3UpdateConnectionParameters encoded it.
        return new String(userNameBytes);
      }
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3GetUserNameFromUsmUserEntry");

    return null;
  }


  /**
     Return the engine id of the engine that is referenced by the SnmpEngineEntry.

     @param engineEntryObject An SnmpEngineEntry created by snmpCheckDeviceVersion
     @return A byte[] containing the engine id.
  */
  public static synchronized byte[] snmpv3GetEngineIdFromEngineEntry(Object engineEntryObject)
  {
    byte[] engineId = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3GetEngineIdFromEngineEntry");

    if (engineEntryObject instanceof SnmpEngineEntry)
    {
      engineId = ((SnmpEngineEntry)engineEntryObject).getEngineID();

      if (engineId != null)
      {
        return engineId;
      }
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3GetEngineIdFromEngineEntry");

    return null;
  }


  /**
     Return the authentication password in the USMUserEntry.

     @param userEntryObject An UsmUserEntry created by snmpv3UpdateConnectionParameters
     @return A byte[] containing the password.
  */
  public static synchronized byte[] snmpv3GetAuthPassFromUsmUserEntry(Object userEntryObject)
  {
    byte[] authPassword = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3GetAuthPassFromUsmUserEntry");

    if (userEntryObject instanceof USMUserEntry)
    {
      authPassword = ((USMUserEntry)userEntryObject).getAuthPassword();

      if (authPassword != null)
      {
        return authPassword;
      }
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3GetAuthPassFromUsmUserEntry");

    return null;
  }


  /**
     Return the privacy password in the USMUserEntry.

     @param userEntryObject An UsmUserEntry created by snmpv3UpdateConnectionParameters
     @return A byte[] containing the password.
  */
  public static synchronized byte[] snmpv3GetPrivPassFromUsmUserEntry(Object userEntryObject)
  {
    byte[] privPassword = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3GetPrivPassFromUsmUserEntry");

    if (userEntryObject instanceof USMUserEntry)
    {
      privPassword = ((USMUserEntry)userEntryObject).getPrivPassword();

      if (privPassword != null)
      {
        return privPassword;
      }
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3GetPrivPassFromUsmUserEntry");

    return null;
  }


  /**
     Return the security level in the USMUserEntry.

     @param userEntryObject An UsmUserEntry created by snmpv3UpdateConnectionParameters
     @return A String containing the security level.
  */
  public static synchronized String snmpv3GetSecurityLevelFromUsmUserEntry(Object userEntryObject)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3GetSecurityLevelFromUsmUserEntry");

    if (userEntryObject instanceof USMUserEntry)
    {
      // The level is returned as a decimal string, the same form snmpv3UpdateConnectionParameters
      // accepts.
      return Integer.toString(((USMUserEntry)userEntryObject).getSecurityLevel());
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3GetSecurityLevelFromUsmUserEntry");

    return null;
  }


  /**
     Performing a synchronize time action based on security level algorithm

          @param userEntryObject A USMUserEntry Object

          @return A boolean to indicate success or failure.
  */
  public static synchronized boolean snmpv3SyncTime(Object userEntryObject)
  {
    int securityLevel = -1;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SyncTime");

    if (userEntryObject instanceof USMUserEntry)
    {
      securityLevel = ((USMUserEntry)userEntryObject).getSecurityLevel();

      // Only authenticated levels need time synchronization. noAuthNoPriv succeeds at once, and an
      // unknown level gives false.
      switch (securityLevel)
      {
        case NO_AUTH_NO_PRIV:

          return true;

        case AUTH_NO_PRIV:
        case AUTH_PRIV:

          return snmpv3SynchronizeTime(userEntryObject);

        default:

          break;
      }
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SyncTime");

    return false;
  }


  /**
     Call snmpv3SetSessionProtocolOptions() with the default port number.

     @param address The address for SNMPv3 requests to be sent to

     @return A boolean to indicate success or failure.
  */
  public static synchronized boolean snmpv3SetSessionProtocolOptions(String address)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SetSessionProtocolOptions");

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SetSessionProtocolOptions");

    return snmpv3SetSessionProtocolOptions(address, DEFAULT_SNMPV3_REMOTE_PORT);
  }


  /**
     Update the snmpv3Session SnmpSession options for SNMPv3 requests.

     @param address The address for SNMPv3 requests to be sent to

     @param port The port for SNMPv3 requests to be sent to

     @return A boolean to indicate success or failure.
  */
  public static synchronized boolean snmpv3SetSessionProtocolOptions(String address, int port)
  {
    UDPProtocolOptions udpOptions = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SetSessionProtocolOptions");

    SnmpSession session = getSnmpv3Session();

    if (session == null)
    {
      Audit.error(FILE, "CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");

      return false;
    }

    try
    {
      // An address the options class rejects gives false, and the session keeps its previous
      // options.
      udpOptions = new UDPProtocolOptions(address, port);
    }
    catch (IllegalArgumentException iae)
    {
      return false;
    }

    // snmpGetV3 and snmpSetV3 use only the port from these options; the address is replaced by
    // each request's peer name.
    session.setProtocolOptions(udpOptions);

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SetSessionProtocolOptions");

    return true;
  }


  /**
     Sets the timeout of SNMPv3 requests.

     @param timeout The timeout in milliseconds
  */
  public static synchronized void snmpv3SetTimeout(int timeout)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SetTimeout");

    SnmpSession session = getSnmpv3Session();

    if (session != null)
    {
      session.setTimeout(timeout);
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SetTimeout");
  }


  /**
     Gets the base timeout for SNMPv3 requests in milliseconds
  */
  public static synchronized int snmpv3GetTimeout()
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3GetTimeout");

    SnmpSession session = getSnmpv3Session();

    if (session == null)
    {
      // 0 means the SNMPv3 session could not be opened.
      return 0;
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SetTimeout");

    return session.getTimeout();
  }


  /**
     Gets the Additional Timeout (in milliseconds) for SNMPv3 Engine ID Discovery requests
  */
  public static synchronized int snmpv3GetEngineIdDiscoveryAdditionalTimeout()
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3GetEngineIdDiscoveryAdditionalTimeout");

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3GetEngineIdDiscoveryAdditionalTimeout");

    return snmpv3EngineIdDiscoveryAdditionalTimeout;
  }


  /**
     Sets the Additional Timeout (in milliseconds) for SNMPv3 Engine ID Discovery requests.

     @param timeout The additional timeout in milliseconds
  */
  public static synchronized void snmpv3SetEngineIdDiscoveryAdditionalTimeout(int timeout)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SetEngineIdDiscoveryAdditionalTimeout");

    // The new value applies to the next snmpCheckDeviceVersion call.
    snmpv3EngineIdDiscoveryAdditionalTimeout = timeout;

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SetEngineIdDiscoveryAdditionalTimeout");
  }


  /**
     Gets the retries for SNMPv3 requests
  */
  public static synchronized int snmpv3GetRetries()
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SetRetries");

    SnmpSession session = getSnmpv3Session();

    if (session == null)
    {
      // -1 means the SNMPv3 session could not be opened.
      return -1;
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SetRetries");

    return session.getRetries();
  }


  /**
     Sets the retries for SNMPv3 requests.

     @param retries The number of retries
  */
  public static synchronized void snmpv3SetRetries(int retries)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SetRetries");

    SnmpSession session = getSnmpv3Session();

    if (session != null)
    {
      session.setRetries(retries);
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SetRetries");
  }


  /**
     Sets the Authentication protocol used for SNMPv3 requests.

     @param protocol The authentication protocol.
  */
  public static synchronized void snmpv3SetAuthProtocol(String protocol)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SetAuthProtocol");

    // Only "MD5" changes the protocol; any other value, including null, leaves the current
    // protocol in place. The starting value is SHA. The choice affects users built or re-keyed
    // after this call.
    if (MD5_AUTH.equals(protocol))
    {
      // MD5 authentication
      snmpv3AuthProtocol = 21;
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SetAuthProtocol");
  }


  /**
     Sets the Privacy Protocol used for SNMPv3 requests.

     @param protocol The privacy protocol
  */
  public static synchronized void snmpv3SetPrivProtocol(String protocol)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3SetPrivProtocol");

    // Only "DES" changes the protocol; any other value leaves the current one in place.
    if (DES_PRIV.equals(protocol))
    {
      // DES privacy
      snmpv3PrivProtocol = 50;
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3SetPrivProtocol");
  }


  /**
     Enables debug tracing for the SNMPv3 API.
  */
  public static synchronized void snmpv3EnableDebug()
  {
    Audit.audit(TRACE_LEVEL, FILE, "Enter snmpv3EnableDebug");

    classSnmpv3Api.setDebug(true);

    Audit.audit(TRACE_LEVEL, FILE, "Exit snmpv3EnableDebug");
  }


  /**
     Check for additional SNMPv3-specific error statuses reported as a single
     counter varbind and return the mapped error value.
     Values in the following list may be returned by this method:
     <ul>
     <li>19=Usecurity level not supported</li>
     <li>20=Not in time window</li>
     <li>21=Unknown user name</li>
     <li>22=Unknown engine-id</li>
     <li>23=Wron digest</li>
     <li>24=Decryption error</li>
     </ul>
     <p>
     @param pdu The PDU to be mapped

     @return Integer indicating if more errors should be reported
      0 - if no other error type
      FAIL - if the varbind cannot be read
      Otherwise check for below mentioned values.
      Constants
      SNMP_ERR_UNSUPPORTED_SEC_LEV      = 19 ;
      SNMP_ERR_NOT_IN_TIME_WINDOW       = 20 ;
      SNMP_ERR_UNKNOWN_USER_NAME        = 21 ;
      SNMP_ERR_UNKNOWN_ENGINE_ID        = 22 ;
      SNMP_ERR_WRONG_DIGEST             = 23 ;
      SNMP_ERR_DECRYPTION_ERROR         = 24 ;
   */
  private static int snmpv3CheckForAdditonallErrors(SnmpPDU pdu)
  {
    SnmpVar snmpVar = null;

    SnmpOID oid = null;

    int retval = 0;

    String pduOid = null;

    Audit.audit(TRACE_LEVEL, FILE, "Enter "+
      "snmpv3CheckForAdditonallErrors");

    // A USM error report comes back as exactly one Counter32 varbind. A response with any other
    // number of varbinds is treated as ordinary data.
    if(pdu.getVariableBindings().size() != 1)
    {
      return(retval);
    }

    snmpVar = pdu.getVariable(0);

    if(snmpVar == null)
    {
      return(PnmSnmp.FAIL);
    }

    // 65 = Counter32
    if(snmpVar.getType() != 65)
    {
      return(retval);
    }

    oid = pdu.getObjectID(0);

    if(oid == null)
    {
      return(PnmSnmp.FAIL);
    }

    pduOid = oid.toString();

    // The numbers returned match the SNMP_ERR_* constants 19 to 24. A Counter32 varbind with an
    // unlisted OID gives 0.
    if(pduOid.equals(UNSUPPORTED_SECURITY_LEVEL_OID))
    {
      return(SNMP_ERR_UNSUPPORTED_SEC_LEV);
    }
    else if(pduOid.equals(NOT_IN_TIME_WINDOW_OID))
    {
      return(SNMP_ERR_NOT_IN_TIME_WINDOW);
    }
    else if(pduOid.equals(UNKNOWN_USER_NAME_OID))
    {
      return(SNMP_ERR_UNKNOWN_USER_NAME);
    }
    else if(pduOid.equals(UNKNOWN_ENGINE_ID_OID))
    {
      return(SNMP_ERR_UNKNOWN_ENGINE_ID);
    }
    else if(pduOid.equals(WRONG_DIGEST_OID))
    {
      return(SNMP_ERR_WRONG_DIGEST);
    }
    else if(pduOid.equals(DECRYPTION_ERROR_OID))
    {
      return(SNMP_ERR_DECRYPTION_ERROR);
    }

    Audit.audit(TRACE_LEVEL, FILE, "Exit "+
      "snmpv3CheckForAdditonallErrors");

    return(retval);
  }


  // SNMPv3 METHODS END



  /**
     Initializes the SNMP communication artifices. It should be called before trying to send SNMP requests. It initializes an SNMP socket pool whose size is read from the PoolSize system property.
  */
  public static int initialize()
  {
    String poolSize = "";

    int size = PnmSnmp.DEFAULT_SNMP_SESSIONS;

    Audit.audit(TRACE_LEVEL, FILE, "Inside Intialize");

    try
    {
      // The pool size comes from the PoolSize system property. A missing or non-numeric value
      // leaves the default of 40, and the error is only logged.
      poolSize = System.getProperty("PoolSize");

      if (poolSize != null)
        size = (Integer.parseInt(poolSize));
    }
    catch (SecurityException e)
    {
      Audit.error(FILE, "Security exception" + e);
    }
    catch (NullPointerException e2)
    {
      Audit.error(FILE, "NullPointerException exception" + e2);
    }
    catch (IllegalArgumentException e3)
    {
      Audit.error(FILE, "IllegalArgumentException exception" + e3);
    }
    catch (Exception e4)
    {
      Audit.error(FILE, "Unknown exception" + e4);
    }

    Audit.audit(TRACE_LEVEL, FILE, "Size of snmp pool = " + size);

    // Sessions are filled in order. If one fails to open, the loop stops without adding that
    // session, and FAIL is returned with a partly filled pool.
    m_classSnmpSessions = new Vector(size);
    Snmp.SnmpSession snmpSession;
    int statusCode = SUCCESS;

    for (int i = 0; i < size; i++)
    {
      snmpSession = new Snmp.SnmpSession(classSnmpApi);
      snmpSession.retries = classRetries;
      snmpSession.timeout = classTimeOut;
      // Local port 0 lets the system pick a free port for each pooled session.
      snmpSession.local_port = 0;

      try
      {
        snmpSession.open();
        m_classSnmpSessions.addElement(snmpSession);
      }
      catch (Exception e)
      {
        Audit.error(FILE, "CRITICAL ERROR : FAIL TO OPEN SESSION " + e.getMessage());
        Audit.audit(TRACE_LEVEL, FILE, "CRITICAL ERROR : FAIL TO OPEN SESSION " + e.getMessage());
        e.printStackTrace(System.err);
        statusCode = FAIL;
        // An empty pool is dropped so the next request tries to build it again
        if (m_classSnmpSessions.isEmpty())
          m_classSnmpSessions = null;
        // stop creating further sessions
        i = size;
      }
    }

    Audit.audit(TRACE_LEVEL, FILE, "Done initializing");

    return (statusCode);
  }


  /**
   * Every OID is added with a NULL value, as GET and GETNEXT require. One OID the MIB cannot
   * resolve makes the whole PDU null.
   */
  public static Snmp.SnmpPDU getPDU(Object[] oidInstance)
  {
    Snmp.SnmpOID oid;
    Snmp.SnmpPDU pdu = new Snmp.SnmpPDU(classSnmpApi);

    Audit.audit(TRACE_LEVEL, FILE, "Inside getPDU");

    for (int i = 0; i < oidInstance.length; i++)
    {
      oid = new Snmp.SnmpOID((String)oidInstance[i],classSnmpApi);

      if (!(oid.toValue() == null))
        pdu.addNull(oid);
      else
      {
        Audit.error(FILE, "Invalid OID argument: " + (String)oidInstance[i]);
        Audit.audit(TRACE_LEVEL, FILE, "Invalid OID argument: " + (String)oidInstance[i]);
        pdu = null;
        break;
      }
    }
    return (pdu);
  }


  /**
   * A new timeout applies to each pooled session when it is next taken from the pool.
   */
  public static synchronized void setTimeOut(int to)
  {
    classTimeOut = to;
  }


  public static synchronized int getTimeOut()
  {
    return classTimeOut;
  }


  public static synchronized void setRetries(int num)
  {
    classRetries = num;
  }


  public static synchronized int getRetries()
  {
    return classRetries;
  }


  public static void setTrapPort(int port)
  {
    classTrapPort = port;
  }


  public static int getTrapPort()
  {
    return classTrapPort;
  }


  public static void setRemotePort(int port)
  {
    classRemotePort = port;
  }


  public static int getRemotePort()
  {
    return classRemotePort;
  }


  public static void setCommunity(String community)
  {
    Audit.audit(TRACE_LEVEL, FILE, "setCommunity called");
    classCommunity = community;
  }


  public static String getCommunity()
  {
    return classCommunity;
  }


  /**
     Sends an SNMP GET request.  When both a USMUserEntry and an
     SnmpEngineEntry are given, the request is sent as SNMPv3 using the
     user entry; otherwise an SNMPv1/v2c request is sent using the community.

     @param peername The name or IP address of the host to ask for the data

     @param oidInstances A string array of OIDs representing the data instances (the OID value plus .1.0 in most cases) to request from the host.

     @param dataValues An object array to return the information from the host

     @param community The community for the read

     @param userEntryObject A USMUserEntry containing user information.

     @param snmpEngineEntry An SnmpEngineEntry containing login parameters.

     @return An integer error value for the request that is processing.
  */
  public static int snmpGet(String peername, Object[] oidInstances,
    Object[] dataValues, String community, Object userEntryObject,
    Object snmpEngineEntry)
  {
    int errStatus = -1;

    // SNMPv3 is used only when both entries are given. The engine entry itself is not passed on,
    // because snmpGetV3 reads the engine through the user entry.
    if ((snmpEngineEntry != null) && (userEntryObject != null))
    {
      // -96 = GET request
      errStatus = snmpGetV3(peername, oidInstances, null, dataValues,
        (byte) -96,
        (USMUserEntry)userEntryObject);
    }
    else
    {
      errStatus = snmpGet(peername, oidInstances, dataValues, community);
    }

    return errStatus;
  }


  /**
     Sends an SNMP GET request.  Note that the OID names must be fully
     instantiated.  That is the OID value must have a .1.0 at the end of it
     to get the data at that OID (in most cases).

     @param peername The name or IP address of the host to ask for the data

     @param oidInstances A string array of OIDs representing the data instances (the OID value plus .1.0 in most cases) to request from the host.

     @param dataValues An object array to return the information from the host

     @param community The community for the read

     @return An integer error value for the request that is processing.
  */
  public static int snmpGet(String peername, Object[] oidInstances,
    Object[] dataValues, String community)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Inside snmpGet");

    // -96 = GET request
    return get(peername, classRemotePort, oidInstances, dataValues,
      (byte) -96, null, community);
  }


  /**
     Sends an SNMP GETNEXT request.

     @param peername The hostname or IP address (in String form) of the host to examine.

     @param oidInstances An array of Object containing the OIDs to GETNEXT

     @param oidNames An array of Object that contains the names of the OIDs after the GETNEXT operation is complete.

     @param dataValues An array of Object that contains the data values retrieved from the GETNEXT

     @param community The community to use for a GETNEXT

     @param userEntryObject A USMUserEntry containing user information.

     @param snmpEngineEntry An SnmpEngineEntry containing login parameters.

     @return An integer error value for the request that is processing.
  */
  public static int snmpGetNext(String peername, Object[] oidInstances,
    Object[] oidNames, Object[] dataValues, String community,
    Object userEntryObject, Object snmpEngineEntry)
  {
    int errStatus = -1;

    // As in snmpGet, both entries are needed to select SNMPv3, and oidNames receives the OIDs that
    // follow those asked for.
    if ((snmpEngineEntry != null) && (userEntryObject != null))
    {
      // -95 = GETNEXT request
      errStatus = snmpGetV3(peername, oidInstances, oidNames, dataValues,
        (byte) -95,
        (USMUserEntry)userEntryObject);
    }
    else
    {
      errStatus = snmpGetNext(peername, oidInstances, oidNames, dataValues, community);
    }

    return errStatus;
  }


  /**
     Sends an SNMP GETNEXT request.

     @param peername The hostname or IP address (in String form) of the host to examine.

     @param oidInstances An array of Object containing the OIDs to GETNEXT

     @param oidNames An array of Object that contains the names of the OIDs after the GETNEXT operation is complete.

     @param dataValues An array of Object that contains the data values retrieved from the GETNEXT

     @param community The community to use for a GETNEXT

     @return An integer error value for the request that is processing.
  */
  public static int snmpGetNext(String peername, Object[] oidInstances,
    Object[] oidNames, Object[] dataValues, String community)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Inside snmpGetNext");

    // -95 = GETNEXT request
    return get(peername, classRemotePort, oidInstances, dataValues,
      (byte) -95, oidNames, community);
  }


  private static synchronized Snmp.SnmpSession getSnmpSession()
  {
    Snmp.SnmpSession snmpSession = null;

    int statusCode = SUCCESS;

    Audit.audit(TRACE_LEVEL, FILE, "Inside getSnmpSession()");

    // The pool is built on first use. If initialize() fails, null is returned. Later calls skip
    // initialize(), because the vector now exists, and draw from whatever sessions were pooled.
    if (m_classSnmpSessions == null)
    {
      Audit.audit(TRACE_LEVEL, FILE, "Called PnmSnmp.initialize()");
      statusCode = initialize();
    }

    if (statusCode == PnmSnmp.SUCCESS)
    {
      // This method holds the class lock as a static synchronized method. wait() releases that
      // lock so putSnmpSession can return a session. The loop re-checks the pool after every
      // wake-up, including after an interrupt.
      while (m_classSnmpSessions.isEmpty())
      {
        try
        {
          Audit.audit(TRACE_LEVEL, FILE, "Inside getSnmpSession(), waiting for a free session");
          PnmSnmp.class.wait();
          Audit.audit(TRACE_LEVEL, FILE, "Inside getSnmpSession(), out of wait for a free session");
        }
        catch (java.lang.InterruptedException e)
        {
          Audit.error(FILE, "InterruptedException while waiting in getSnmpSession()"+e.getMessage());
        }
      }

      Audit.audit(TRACE_LEVEL, FILE, "Going to get an snmp session, Pool = " + m_classSnmpSessions.size());

      try
      {
        // Sessions are handed out last in, first out.
        snmpSession = (Snmp.SnmpSession )m_classSnmpSessions.lastElement();
        m_classSnmpSessions.removeElementAt(m_classSnmpSessions.size() - 1 );

        if (snmpSession != null)
        {
          // The current class timeout and retries are applied on every checkout, so setTimeOut and
          // setRetries affect sessions already in the pool.
          snmpSession.timeout = classTimeOut;
          snmpSession.retries = classRetries;
        }
      }
      catch (Exception e)
      {
        Audit.audit(TRACE_LEVEL, FILE, "ERROR accessing pool "+e.getMessage());
      }
      Date d = new Date(System.currentTimeMillis());
      Audit.audit(TRACE_LEVEL, FILE, "Obtained snmp session, size of Pool "+
        m_classSnmpSessions.size()+d);
    }
    return snmpSession;
  }


  /**
   * Every session taken by getSnmpSession must come back here; otherwise the pool shrinks and
   * later callers can wait forever.
   */
  private static synchronized void putSnmpSession(Snmp.SnmpSession snmpSession)
  {
    Audit.audit(TRACE_LEVEL, FILE, "Inside putSnmpSession(), before returning snmp session, Pool = " + m_classSnmpSessions.size());
    m_classSnmpSessions.addElement(snmpSession);
    Audit.audit(TRACE_LEVEL, FILE, "Inside putSnmpSession(), after returning snmp session, Pool = " + m_classSnmpSessions.size());

    try
    {
      // One session returned wakes one waiter. The caller holds the class lock as a static
      // synchronized method, so notify() does not throw here.
      PnmSnmp.class.notify();
    }
    catch (java.lang.IllegalMonitorStateException e)
    {
      Audit.error(FILE, "IllegalMonitorStateException in putSnmpSession(), this should never happen"+e.getMessage());
    }

    Audit.audit(TRACE_LEVEL, FILE, "Notifying any  snmp session");
  }


  private static int snmpGetV3(String peerName, Object[] oidInstances,
    Object[] oidNames, Object[] dataValues, byte messageType, USMUserEntry userEntry)
  {
    SnmpVar snmpVar = null;

    SnmpPDU pdu = null;

    SnmpPDU snmpResponsePdu = null;

    SnmpSession session = getSnmpv3Session();

    int additionalError = 0xFFFFFFFF;

    if (session == null)
    {
      Audit.error(FILE, "CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");

      return FAIL;
    }

    // The SNMPv3 PDU carries user, context and engine data from the user entry. The peer name
    // replaces the session address, while the port still comes from the session options.
    pdu = new SnmpPDU();

    // 3 = user based security model
    pdu.setSecurityModel(3);

    pdu.setCommand(messageType);

    pdu.setUserName(userEntry.getUserName());

    pdu.setContextName(contextName.getBytes());

    pdu.setContextID(userEntry.getEngineEntry().getEngineID());

    // Request id 0 leaves the id for the library to assign.
    pdu.setReqid(0);

    UDPProtocolOptions options = (UDPProtocolOptions) session.getProtocolOptions();

    // The options are null until snmpv3SetSessionProtocolOptions has run, and that case is
    // reported as FAIL.
    if (options == null)
    {
      return (FAIL);
    }

    UDPProtocolOptions pdu_options = new UDPProtocolOptions(peerName,
      options.getRemotePort());

    pdu.setProtocolOptions(pdu_options);

    for (int i = 0; i < oidInstances.length; i++)
    {
      pdu.addNull(new SnmpOID(oidInstances[i].toString()));
    }

    try
    {
      snmpResponsePdu = session.syncSend(pdu);
    }
    catch (SnmpException se)
    {
      Audit.error(FILE, "CRITICAL ERROR : CAN NOT SEND SNMPv3 PACKET:" +
        se.toString());

      return (FAIL);
    }

    if (snmpResponsePdu == null)
    {
      return (TIMEOUT);
    }

    // A non-zero error status is returned as is, so values 1 to 18 line up with the SNMP_ERR_*
    // constants.
    if (snmpResponsePdu.getErrstat() != 0)
    {
      return (snmpResponsePdu.getErrstat());
    }

    // USM errors such as an unknown user or a time-window failure come back with status 0, so they
    // are checked separately.
    if ((additionalError = snmpv3CheckForAdditonallErrors(snmpResponsePdu)) != 0)
    {
      return (additionalError);
    }

    // dataValues must not be longer than the number of varbinds returned, or getVariable yields
    // null and FAIL is returned.
    for (int i = 0; i < dataValues.length; i++)
    {
      snmpVar = snmpResponsePdu.getVariable(i);

      if (snmpVar == null)
      {
        return (FAIL);
      }

      switch (snmpVar.getType())
      {
        // OCTET STRING
        case 4:

          // OCTET STRING values are returned through toByteString() rather than toValue().
          dataValues[i] = ((SnmpString) snmpVar).toByteString();

          break;

        // NULL value carrying an exception
        case 5:

          switch (snmpVar.getError())
          {
            // noSuchObject
            case -128:

              return (SNMP_ERR_NO_SUCH_OBJECT);

            // noSuchInstance
            case -127:

              return (SNMP_ERR_NO_SUCH_INSTANCE);

            // endOfMibView
            case -126:

              // End of MIB is normal at the end of a GETNEXT walk, so only GETNEXT reports it as
              // SNMP_ERR_END_OF_MIB.
              if(messageType == -95)
              {
                return (SNMP_ERR_END_OF_MIB);
              }
              else
              {
                return (FAIL);
              }

            default:

              break;
          }
          break;

        // OBJECT IDENTIFIER
        case 6:

            dataValues[i] = snmpVar.toString();
        break;

        default:

          dataValues[i] = snmpVar.toValue();
      }

      if (dataValues[i] == null)
      {
        return (FAIL);
      }
    }

    // -95 = GETNEXT request
    if (messageType == -95)
    {
      // Only GETNEXT reports the OIDs actually returned; oidNames may be null for GET.
      for (int i = 0; i < dataValues.length; i++)
      {
        SnmpOID oid = snmpResponsePdu.getObjectID(i);

        if (oid == null)
        {
          return (FAIL);
        }

        if (oid.toString() == null)
        {
          return (FAIL);
        }

        oidNames[i] = oid.toString();
      }
    }

    return (SUCCESS);
  }


  private static int get(String peername,
                         int remote_port,
                         Object[] oidInstances,
                         Object[] dataValues,
                         byte command,
                         Object[] oidNames,
                         String community
                        )
  {
    Snmp.SnmpSession snmpSession = null;
    SnmpVarBind vb = null;
    Snmp.SnmpPDU pdu = null;

    // statusCode starts at SUCCESS and is moved to FAIL or TIMEOUT or the agent's error. Each
    // later step runs only while it is still SUCCESS.
    int statusCode = SUCCESS;

    Audit.audit(TRACE_LEVEL, FILE, "Inside snmpGet");
    Audit.audit(TRACE_LEVEL, FILE, "oids: " + oidInstances);
    snmpSession = getSnmpSession();

    if (snmpSession != null)
    {
      // The pooled session is reused, so the peer, community and port are set again on every
      // request.
      snmpSession.peername = peername;
      snmpSession.community = community;
      snmpSession.remote_port = remote_port;

      pdu = PnmSnmp.getPDU( oidInstances );
      if (pdu == null)
      {
        statusCode = FAIL;
        Audit.error(FILE, "Fail to get pdu");
      }

      if (statusCode != FAIL)
      {
        pdu.command = command;
      }

      if (statusCode == SUCCESS)
      {
        Audit.audit(TRACE_LEVEL, FILE, "Sending SNMP GET/GET NEXT PDU "+
          snmpSession.peername + " " + snmpSession.remote_port);
        try
        {
          pdu = snmpSession.syncSend(pdu);
          Audit.audit(TRACE_LEVEL, FILE, "Successfully sent to "+
            snmpSession.peername + " " + snmpSession.remote_port);
        }
        catch (Exception e)
        {
          statusCode = FAIL;
          Audit.audit(TRACE_LEVEL, FILE, "Fail to send PDU: "+
            e.getMessage()+" to "+peername);
          e.printStackTrace(System.err);
        }

        if (statusCode != FAIL)
        {
          // A null response from syncSend means no reply arrived after all retries.
          if (pdu == null)
          {
            statusCode = TIMEOUT;
            Audit.audit(TRACE_LEVEL, FILE, "snmp GET/GETNEXT timed out to:"+peername);
          }
          else if (pdu.errstat != 0)
          {
            statusCode = pdu.errstat;
            Audit.audit(TRACE_LEVEL, FILE, "Error Indication in response: " + statusCode);
          }
        }

        if (statusCode == SUCCESS)
        {
          Audit.audit(TRACE_LEVEL, FILE, "Response received.");
          Audit.audit(TRACE_LEVEL, FILE, "VarBinds Values -\n" + pdu.printVarBinds());
          int numOids = pdu.variables.size();

          // Values are copied only when every requested OID got exactly one varbind, so results
          // line up with oidInstances by index.
          if (numOids == oidInstances.length)
          {
            for (int i = 0; i < numOids; i++)
            {
              vb = (SnmpVarBind) pdu.variables.elementAt(i);
              Snmp.SnmpOID oid = vb.oid;
              // -95 = GETNEXT request
              if (command == -95)
              {
                // For GETNEXT, oidNames must have room for every OID requested.
                oidNames[i] = oid.toShortString();
              }


              Snmp.SnmpVar variable = vb.variable;

              // 6 = OBJECT IDENTIFIER, 4 = OCTET STRING
              if (variable.Type == 6)
              {
                dataValues[i] = variable.toString();
              }
              else if (variable.Type == 4)
              {
                dataValues[i] = ((Snmp.SnmpString)variable).toByteString();
              }
              else
              {
                dataValues[i] = variable.toValue();
              }
            }
          }
          else
          {
            statusCode = FAIL;
            Audit.error(FILE, "SNMP return incorrect number of VarBinds - " + pdu.printVarBinds());
            Audit.audit(TRACE_LEVEL, FILE, "SNMP return incorrect number of VarBinds - " + pdu.printVarBinds());
          }
        }
      }
      Date d = new Date(System.currentTimeMillis());
      Audit.audit(TRACE_LEVEL, FILE, "Release the SNMP session "+d);
      // The session goes back to the pool on every path that obtained one, including failures.
      putSnmpSession(snmpSession);
      Audit.audit(TRACE_LEVEL, FILE, "Released SNMP session");
    }
    else
    {
      Audit.error(FILE, "Fail to get an SNMP session");
      statusCode = FAIL;
    }
    return statusCode;
  }


  /**
     Sends an SNMP SET request. Providing the USMUserEntry Object and SnmpEngineEntry Object will allow for USMUser encrypted sets in an SNMPv3 environment. Using null for objects specified by this method results in an SNMPv1 or an SNMPv2C set being used.  Note that the OID names must be fully instantiated.  That is the oidName value must have a .1.0 at the end of it to set the data at that OID (in most cases).

     @param peername The name or IP address of the host to ask for the data

     @param oidNames A vector of OIDs representing the data names (the OID value plus .1.0 in most cases) to request from the host.

     @param oidTypes A vector of types that correspond to an oidName

     @param stringValues A vector of string values to be set for the moduleOidInstances

     @param community The community for the write

     @param userEntryObject A USMUserEntry object filled with user-specific information.

     @param engineEntryObject An SnmpEngineEntry object filled with engine-specific information.

     @return An integer error value for the request that is processing.
  */
  public static int snmpSet(String peername, Vector oidNames, Vector oidTypes,
    Vector stringValues, String community, Object userEntryObject,
    Object engineEntryObject)
  {
    int errStatus = -1;

    SnmpEngineEntry engineEntry = (SnmpEngineEntry) engineEntryObject;

    USMUserEntry userEntry = (USMUserEntry) userEntryObject;

    // Both entries are needed to select SNMPv3; otherwise the community-based set is used.
    if ((engineEntry != null) && (userEntry != null))
    {
      try
      {
        if (((oidNames.size()) != (stringValues.size())) ||
            ((oidNames.size()) != (oidTypes.size())))
        {
          Audit.error(FILE, "Vectors passed to snmpSet have different lengths - aborting send.");

          errStatus = FAIL;
        }
        else
        {
          Object[] oidInstances = new Object[oidNames.size()];

          Object[] dataValues = new Object[stringValues.size()];

          byte[] oidTypesNum = new byte[oidTypes.size()];

          for (int iCounter = 0; iCounter < oidNames.size(); iCounter++)
          {
            oidInstances[iCounter] = ((String)oidNames.elementAt(iCounter));

            dataValues[iCounter] = (String)stringValues.elementAt(iCounter);

            // Each type must be a Byte holding the SNMP tag, such as 2 for INTEGER or 4 for OCTET
            // STRING. Wrong element types are caught and reported as FAIL.
            oidTypesNum[iCounter] = ((Byte)oidTypes.elementAt(iCounter)).byteValue();
          }

          errStatus = snmpSetV3(peername, oidInstances, oidTypesNum, dataValues,
            userEntry);
        }
      }
      catch (ClassCastException cce)
      {
        Audit.error(FILE, "Class cast failed a vector probably has the wrong data type: " + cce);

        errStatus = FAIL;
      }
      catch (NullPointerException npe)
      {
        Audit.error(FILE, "Null pointer exception");

        errStatus = FAIL;
      }
    }
    else
    {
      errStatus = snmpSet(peername, classRemotePort, oidNames, oidTypes, stringValues, community);
    }

    return errStatus;
  }


  public static int snmpSet(String peername, int remote_port, Vector oidNames, Vector oidTypes, Vector stringValues, String community)
  {
    int errStatus = SUCCESS;

    // The lengths of the three vectors must match, because values are paired by index.
    try
    {
      if (((oidNames.size()) != (stringValues.size()))
      || ((oidNames.size()) != (oidTypes.size())))
      {
        Audit.error(FILE, "Vectors passed to snmpSet have different lengths - aborting send.");
        errStatus = FAIL;
      }
      else
      {
        Object[] oidName = new Object[oidNames.size()];
        Object[] stringVals = new Object[stringValues.size()];
        byte[] oidTypesNum = new byte[oidTypes.size()];

        for (int iCounter = 0; iCounter < oidNames.size(); iCounter++)
        {
          oidName[iCounter] = ((String)oidNames.elementAt(iCounter));
          stringVals[iCounter] = (String)stringValues.elementAt(iCounter);
          oidTypesNum[iCounter] = ((Byte)oidTypes.elementAt(iCounter)).byteValue();
        }

        errStatus = snmpSet(peername, remote_port, oidName, oidTypesNum, stringVals, community);
      }
    }
    catch (ClassCastException cce)
    {
      Audit.error(FILE, "Class cast failed - a vector probably has the wrong data type: " + cce);
      errStatus = FAIL;
    }
    catch (NullPointerException n)
    {
      Audit.error(FILE, "Got a null pointer....");
      errStatus = FAIL;
    }
    finally
    {
      // Returning from finally means any exception not caught above is discarded, and the current
      // errStatus is returned instead.
      return errStatus;
    }
  }


  /**
     Sends an SNMP SET request. Note that the OID names must be fully instantiated.  That is the OID value must have a .1.0 at the end of it to set the data at that OID (in most cases).

     @param peername The name or IP address of the host to ask for the data

     @param oidInstances A String array of OIDs representing the data instances (the OID value plus .1.0 in most cases) to request from the host.

     @param oidTypes The types of the values

     @param values An object array of values that may be placed at each of the oidInstances

     @param community The community for the write

     @param userEntryObject A USMUserEntry object filled with user-specific information.

     @param engineEntryObject An SnmpEngineEntry object filled with engine-specific information.

     @return An integer error value for the request that is processing.
  */
  public static int snmpSet(String peername, Object[] oidInstances,
    byte[] oidTypes, Object[] values, String community,
    Object userEntryObject, Object engineEntryObject)
  {
    int statusCode = -1;

    SnmpEngineEntry engineEntry = (SnmpEngineEntry) engineEntryObject;

    USMUserEntry userEntry = (USMUserEntry) userEntryObject;

    // The typed-array form chooses between SNMPv3 and the community-based set by the same rule as
    // the Vector form.
    if ((engineEntry != null) && (userEntry != null))
    {
      statusCode = snmpSetV3(peername, oidInstances, oidTypes, values,
        userEntry);
    }
    else
    {
      statusCode = snmpSet(peername, classRemotePort, oidInstances, oidTypes,
        values, community);
    }

    return statusCode;
  }


  /**
   * values must be non-null, because its length is compared before any OID is read.
   */
  public static int snmpSet(String peername, int remote_port, Object[] oidInstances, byte[] oidTypes, Object[] values, String community)
  {
    int statusCode = SUCCESS;

    Audit.audit(TRACE_LEVEL, FILE, "Inside snmpSet");
    Audit.audit(TRACE_LEVEL, FILE, "oidInstance: " + oidInstances + ", varbinds: " + values);

    Snmp.SnmpSession session = getSnmpSession();

    if (session != null)
    {
      session.peername = peername;
      session.community = community;
      session.remote_port = remote_port;

      Snmp.SnmpPDU pdu = new Snmp.SnmpPDU(classSnmpApi);
      // -93 = SET request
      pdu.command = -93;

      // The null checks and the length checks together make every index valid in the loop below.
      if ((oidInstances == null) || (oidTypes == null))
      {
        statusCode = FAIL;
        Audit.error(FILE, "Non-existed oidInstance or syntax");
      }
      else if ((oidInstances.length != values.length)
         || (oidInstances.length != oidTypes.length)
         || (oidTypes.length != values.length))
       {
        statusCode = FAIL;
        Audit.error(FILE, "The size of input Object array are different");
        Audit.audit(TRACE_LEVEL, FILE, "The size of input Object array are different");
       }
       else
       {
        for (int i = 0; i < oidInstances.length; i++)
        {
          Snmp.SnmpOID oid = new Snmp.SnmpOID((String) oidInstances[i], classSnmpApi);
          // An OID the MIB cannot resolve stops the loop and sends nothing.
          if (oid.toValue() == null)
          {
            statusCode = FAIL;
            Audit.error(FILE, "Invalid OID argument: " + (String) oidInstances[i]);
            Audit.audit(TRACE_LEVEL, FILE, "Invalid OID argument: " + (String) oidInstances[i]);
            break;
          }
          if ((values[i] != null) && !(values[i] instanceof String))
          {
            statusCode = FAIL;
            Audit.error(FILE, "Value is not a String for OID: " + (String) oidInstances[i]);
            break;
          }
          statusCode = addVarBind(classSnmpApi, pdu, oid, oidTypes[i], (String) values[i]);
        }
      }

      if (statusCode == SUCCESS)
      {
        try
        {
          Audit.audit(TRACE_LEVEL, FILE, "Send SNMP Set PDU");
          // A thrown error leaves pdu as the request PDU, which is not null. Status then stays
          // FAIL, because the request's error status is normally 0.
          pdu = session.syncSend(pdu);
        }
        catch (Snmp.SnmpException e)
        {
          statusCode = FAIL;
          Audit.error(FILE, "Error sending PDU: " + e.getMessage());
          Audit.audit(TRACE_LEVEL, FILE, "Error sending PDU: " + e.getMessage());
        }

        if (pdu == null)
        {
          statusCode = TIMEOUT;
          Audit.audit(TRACE_LEVEL, FILE, "snmp SET timed out to:"+peername);
        }
        else if (pdu.errstat != 0)
        {
          statusCode = pdu.errstat;
          Audit.audit(TRACE_LEVEL, FILE, "Error Indication in response: " + Snmp.SnmpException.exceptionString((byte)pdu.errstat)+
            "\nErrindex: "+ pdu.errindex);
        }

        if (statusCode == SUCCESS)
        {
          Audit.audit(TRACE_LEVEL, FILE, "Response received");
          Audit.audit(TRACE_LEVEL, FILE, "VarBinds Values -\n" + pdu.printVarBinds());
        }
      }

      Audit.audit(TRACE_LEVEL, FILE, "About to release the SNMP session");
      // The session returns to the pool whether the set succeeded or not.
      putSnmpSession(session);
      Audit.audit(TRACE_LEVEL, FILE, "Released SNMP session");
    }
    else
    {
      Audit.error(FILE, "Fail to get an SNMP session, COULD NOT perform snmpSet");
      Audit.audit(TRACE_LEVEL, FILE, "Fail to get an SNMP session, COULD NOT perform snmpSet");
      statusCode = FAIL;
    }
    return statusCode;
  }


  // SNMPv3 WRITE METHOD

  /**
      Write a value to the remote host.
   */
  private static int snmpSetV3(String peerName, Object[] oidInstances,
    byte[] oidTypes, Object[] values, USMUserEntry userEntry)
  {
    SnmpVar snmpVar = null;

    SnmpPDU pdu = null;

    // Like snmpGetV3, this needs snmpv3SetSessionProtocolOptions to have set the port; the peer
    // name replaces the address.
    SnmpSession session = getSnmpv3Session();

    int additionalError = 0xFFFFFFFF;

    if (session == null)
    {
      Audit.error(FILE, "CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");

      return FAIL;
    }

    pdu = new SnmpPDU();

    // 3 = user based security model
    pdu.setSecurityModel(3);

    // -93 = SET request
    pdu.setCommand((byte) -93);

    pdu.setUserName(userEntry.getUserName());

    pdu.setContextName(contextName.getBytes());

    pdu.setContextID(userEntry.getEngineEntry().getEngineID());

    pdu.setReqid(0);

    UDPProtocolOptions options = (UDPProtocolOptions) session.getProtocolOptions();

    if (options == null)
    {
      return (FAIL);
    }

    UDPProtocolOptions pdu_options = new UDPProtocolOptions(peerName,
      options.getRemotePort());

    pdu.setProtocolOptions(pdu_options);

    for (int i = 0; i < oidInstances.length; i++)
    {
      SnmpOID oid = new SnmpOID(oidInstances[i].toString());

      if (oid == null)
      {
        return (FAIL);
      }

      snmpVar = null;

      // OCTET STRING values are re-encoded one byte per character
      if(oidTypes[i] == 4)
      {
        Object tempObject = values[i];

        if(tempObject instanceof String)
        {
          char tempCharArray[] = ((String)tempObject).toCharArray();

          byte byteValueBytes[] = new byte[tempCharArray.length];

          for(int i1=0;i1<tempCharArray.length;i1++)
          {
            byteValueBytes[i1] = (byte)tempCharArray[i1];
          }

          try
          {
             values[i] = new String(byteValueBytes,ENCODE_CHARSET);
          }
          catch (UnsupportedEncodingException uee)
          {
            return FAIL;
          }
        }
        else
        {
          return FAIL;
        }
      }

      try
      {
        // The library builds the variable from the string and type tag; a value it cannot parse
        // gives FAIL before anything is sent.
        snmpVar = SnmpVar.createVariable((String)values[i], oidTypes[i]);
      }
      catch(SnmpException se)
      {
        return FAIL;
      }

      pdu.addVariableBinding(new com.adventnet.snmp.snmp2.SnmpVarBind(oid,
        snmpVar));
    }

    try
    {
      pdu = session.syncSend(pdu);
    }
    catch (SnmpException se)
    {
      Audit.error(FILE, "CRITICAL ERROR : CAN NOT SEND SNMPv3 PACKET:" +
        se.toString());

      return (FAIL);
    }

    if (pdu == null)
    {
      return TIMEOUT;
    }

    if (pdu.getErrstat() != 0)
    {
      return (pdu.getErrstat());
    }

    // USM errors come back with status 0, so they are checked in the same way as for get.
    if ((additionalError = snmpv3CheckForAdditonallErrors(pdu)) != 0)
    {
      return (additionalError);
    }

    return SUCCESS;
  }


  private static int addVarBind(SnmpAPI snmpapi, Snmp.SnmpPDU pdu, Snmp.SnmpOID oid,
    byte type, String value)
  {
    int statusCode = SUCCESS;

    Audit.audit(TRACE_LEVEL, FILE, "Inside addVarBind for snmpSet");

    LeafSyntax syntax = null;

    // Only these type tags are accepted for a set; any other tag gives FAIL.
    if (type == 2)
      syntax = new LeafSyntax("INTEGER", (byte) 2);
    else if (type == 4)
      syntax = new LeafSyntax("OCTET STRING", (byte) 4);
    else if (type == 66)
      syntax = new LeafSyntax("Gauge", (byte) 66);
    else if (type == 67)
      syntax = new LeafSyntax("TimeTicks", (byte) 67);
    else if (type == 68)
      syntax = new LeafSyntax("Opaque", (byte) 68);
    else if (type == 64)
      syntax = new LeafSyntax("IpAddress", (byte) 64);
    else if (type == 65)
      syntax = new LeafSyntax("Counter", (byte) 65);
    else if (type == 6)
      syntax = new LeafSyntax("OBJECT IDENTIFIER", (byte) 6);
    else
    {
      statusCode = FAIL;
      Audit.error(FILE, "Invalid variable type for snmpSet : " + type);
    }

    // The type is checked against the MIB only when the OID resolved to a MIB node. An OID without
    // a node skips the check and is sent with the requested type.
    if ((statusCode == SUCCESS) && (oid.node != null))
    {
      if (oid.node.syntax == null)
      {
        statusCode = FAIL;
        Audit.error(FILE, "Invalid MIB node - not leaf node: " + oid);
        Audit.audit(TRACE_LEVEL, FILE, "Invalid MIB node - not leaf node: " + oid);
      }
      else if (syntax.type != oid.node.syntax.type)
      {
        statusCode = FAIL;
        // The two numbers are concatenated with no separator, with the MIB type first and the
        // requested type second.
        Audit.error(FILE, "MIB and variable type mismatch: " + oid.node.syntax.type + type);
        Audit.audit(TRACE_LEVEL, FILE, "MIB and variable type mismatch: " + oid.node.syntax.type + type);
      }
    }

    if (statusCode == SUCCESS)
    {
      SnmpVarBind vb = new SnmpVarBind();
      vb.oid = oid;
      try
      {
        // The syntax parses the string, so a value that does not fit the type, such as letters for
        // INTEGER, gives FAIL.
        vb.variable = syntax.createVariable(value);
      }
      catch (Snmp.SnmpException e)
      {
        statusCode = FAIL;
        Audit.error(FILE, "Cannot create variable: " + oid + " with value: " + value);
        Audit.audit(TRACE_LEVEL, FILE, "Cannot create variable: " + oid + " with value: " + value);
      }

      if (statusCode == SUCCESS)
        pdu.variables.addElement(vb);
    }
    return statusCode;
  }


  public boolean authenticate(Snmp.SnmpPDU pdu, String community)
  {
    // The community comparison is case-sensitive, and the PDU's community must be non-null.
    return pdu.community.equals(community);
  }


  public void debugPrint(String message)
  {
    Audit.audit(TRACE_LEVEL, FILE + " ", message);
  }


  public boolean callback(Snmp.SnmpSession session, Snmp.SnmpPDU pdu, int sessID)
  {
    // returns true to free the SnmpSession
    // returns false if the SnmpSession should be kept
    boolean bRet = true;

    Audit.audit(TRACE_LEVEL, FILE, "Inside of callback");

    // A null PDU means the request timed out. The waiting manager is removed from the request
    // table so it is told only once, and the session is closed.
    if (pdu == null)
    {
      PnmSnmpIF manager = (PnmSnmpIF) classReqTable.remove(new Integer(sessID));

      if (manager != null)
      {
        manager.requestFail(TIMEOUT, sessID);
      }
      else
      {
        Audit.error(FILE, "Cannot forward the request time-out message, requestId = " + sessID);
        Audit.audit(TRACE_LEVEL, FILE, "Cannot forward the request time-out message, requestId = " + sessID);
      }

      if (session != null)
      {
        Audit.audit(TRACE_LEVEL, FILE, "Close SNMP session");
        session.peername = null;
        session.close();
      }

      bRet = true;
    }
    else if (pdu.errstat != 0)
    {
      Audit.audit(TRACE_LEVEL, FILE, "Request failed: " + Snmp.SnmpException.exceptionString((byte)pdu.errstat));

      PnmSnmpIF manager = (PnmSnmpIF) classReqTable.remove(new Integer(sessID));

      if (manager != null)
      {
        manager.requestFail(pdu.errstat, sessID);
      }
      else
      {
        Audit.error(FILE, "Cannot forward the request fail message, requestId = " + sessID);
        Audit.audit(TRACE_LEVEL, FILE, "Cannot forward the request fail message, requestId = " + sessID);
      }

      if (session != null)
      {
        Audit.audit(TRACE_LEVEL, FILE, "Close SNMP session");
        session.peername = null;
        session.close();
      }

      bRet = true;
    }
    else if (pdu.command == PnmSnmp.classSnmpApi.TRAP_MSG)
    {
      Vector vec = (Vector) classTrapTable.get(pdu.agent_addr);

      if (vec != null)
      {
        for (int i = 0; i < vec.size(); i++)
        {
          PnmSnmpIF manager = (PnmSnmpIF) vec.elementAt(i);
          if (manager != null)
          {
            manager.receiveTrap(pdu);
          }
        }
      }
      else
      {
        Audit.error(FILE, "No registered listener for " + pdu.agent_addr);
        Audit.audit(TRACE_LEVEL, FILE, "No registered listener for " + pdu.agent_addr);
      }

      bRet = false;
    }
    else if (pdu.command == PnmSnmp.classSnmpApi.GET_RSP_MSG)
    {
      PnmSnmpIF manager = (PnmSnmpIF) classReqTable.remove(new Integer(sessID));
      if (manager != null)
      {
        // The OIDs and values are passed as parallel arrays in varbind order.
        String oidNames[] = new String[pdu.variables.size()];
        String values[] = new String[pdu.variables.size()];
        for (int i = 0; i < pdu.variables.size(); i++)
        {
          SnmpVarBind varbind = (SnmpVarBind) pdu.variables.elementAt(i);
          oidNames[i] = varbind.oid.toString();
          values[i] = varbind.variable.toString();
        }

        manager.requestComplete(oidNames, values, sessID);
      }
      else
      {
        Audit.error(FILE, "Cannot forward the request complete message, requestId = " + sessID);
        Audit.audit(TRACE_LEVEL, FILE, "Cannot forward the request complete message, requestId = " + sessID);
      }

      if (session != null)
      {
        Audit.audit(TRACE_LEVEL, FILE, "Close SNMP session");
        session.peername = null;
        session.close();
      }

      bRet = true;
    }
    else
    {
      Audit.error(FILE, "Got a PDU that is not a TRAP nor a GET RESPONSE, requestId = " + sessID);
      Audit.audit(TRACE_LEVEL, FILE, "Got a PDU that is not a TRAP nor a GET RESPONSE, requestId = " + sessID);
    }
    return bRet;
  }


}
