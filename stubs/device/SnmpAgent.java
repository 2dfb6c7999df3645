// Stand-in for the network element (the device) that pnm.util.PnmSnmp talks to over SNMP, which
// cannot be had. An SNMP4J agent on a UDP address of this machine: SNMPv1 with one community and
// SNMPv3 with one USM user; GET, GETNEXT and SET act on values held in memory, loaded from a data
// file at start.
package device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.security.UsmUserEntry;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
   The device stand-in. Its settings file (a properties file) holds:
   <ul>
   <li>address, port: where it listens (127.0.0.1, 161)</li>
   <li>community: the SNMPv1 community for reading and writing</li>
   <li>user, user.auth (MD5 or SHA), user.authPassword, user.priv (DES or none),
       user.privPassword: the SNMPv3 user</li>
   <li>data: the data file, relative to the settings file</li>
   </ul>
   Each line of the data file is "OID type value", type one of integer, string, oid, ipaddress,
   counter, gauge, timeticks; lines starting with # are comments.
   <p>
   SET changes only existing values of the same type. The SNMPv3 user may change its own keys by a
   SET of usmUserOwnAuthKeyChange or usmUserOwnPrivKeyChange (RFC 3414).
 */
public class SnmpAgent implements CommandResponder
{
  private static final OID USM_USER_ENTRY = new OID("1.3.6.1.6.3.15.1.2.2.1");

  private static final int OWN_AUTH_KEY_CHANGE = 7;

  private static final int OWN_PRIV_KEY_CHANGE = 10;

  private final TreeMap<OID, Variable> values;

  private final OctetString community;

  private final OctetString engineID;

  private final OctetString userName;

  private final USM usm;

  private final Snmp snmp;

  private final DefaultUdpTransportMapping transport;


  /**
     Starts the agent.

     @param settings The settings, as described above
     @param baseDir The folder the data file name is relative to

     @throws IOException if the data file cannot be read or the address cannot be bound
  */
  public SnmpAgent(Properties settings, File baseDir) throws IOException
  {
    values = loadData(new File(baseDir, settings.getProperty("data")));
    community = new OctetString(settings.getProperty("community"));
    userName = new OctetString(settings.getProperty("user"));
    engineID = new OctetString(MPv3.createLocalEngineID(new OctetString("pnm-device")));

    SecurityProtocols protocols = SecurityProtocols.getInstance();

    protocols.addAuthenticationProtocol(new AuthMD5());
    protocols.addAuthenticationProtocol(new AuthSHA());
    protocols.addPrivacyProtocol(new PrivDES());

    usm = new USM(protocols, engineID, 1);

    String auth = settings.getProperty("user.auth", "none");
    String priv = settings.getProperty("user.priv", "none");
    OID authId = "MD5".equals(auth) ? AuthMD5.ID : "SHA".equals(auth) ? AuthSHA.ID : null;
    OID privId = "DES".equals(priv) ? PrivDES.ID : null;

    usm.addUser(userName, engineID, new UsmUser(userName,
      authId, (authId == null) ? null : new OctetString(settings.getProperty("user.authPassword")),
      privId, (privId == null) ? null : new OctetString(settings.getProperty("user.privPassword"))));

    MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();

    dispatcher.addMessageProcessingModel(new MPv1());
    // USM error reports go out unauthenticated where the request's keys cannot be used
    // (RFC 3414 3.2), so that a manager with a wrong key can read them.
    SNMP4JSettings.setReportSecurityLevelStrategy(
      SNMP4JSettings.ReportSecurityLevelStrategy.noAuthNoPrivIfNeeded);
    dispatcher.addMessageProcessingModel(new MPv3(usm));

    transport = new DefaultUdpTransportMapping(new UdpAddress(
      settings.getProperty("address", "127.0.0.1") + "/" + settings.getProperty("port", "161")));
    snmp = new Snmp(dispatcher, transport);
    snmp.addCommandResponder(this);
    snmp.listen();
  }


  /**
     Runs the agent until the process ends: java device.SnmpAgent settings-file
  */
  public static void main(String[] args) throws Exception
  {
    if (args.length != 1)
    {
      System.err.println("Usage: java device.SnmpAgent <settings file>");
      System.exit(2);
    }

    File file = new File(args[0]).getAbsoluteFile();
    Properties settings = new Properties();

    try (InputStream in = new FileInputStream(file))
    {
      settings.load(in);
    }

    SnmpAgent agent = new SnmpAgent(settings, file.getParentFile());

    System.out.println("SNMP agent listening on " + agent.transport.getListenAddress()
      + ", engine ID " + agent.engineID.toHexString() + ", " + agent.values.size() + " values");

    while (true)
    {
      Thread.sleep(Long.MAX_VALUE);
    }
  }


  /**
     Returns the UDP port the agent listens on.
  */
  public int getPort()
  {
    return transport.getListenAddress().getPort();
  }


  public void close() throws IOException
  {
    snmp.close();
  }


  /**
     Answers GET, GETNEXT and SET; other requests and SNMPv1 requests with another community are
     dropped.
  */
  public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event)
  {
    PDU request = event.getPDU();
    boolean v1 = (event.getMessageProcessingModel() == MessageProcessingModel.MPv1);

    if ((request == null)
        || (v1 && !community.equals(new OctetString(event.getSecurityName()))))
    {
      return;
    }

    PDU response;

    synchronized (values)
    {
      switch (request.getType())
      {
        case PDU.GET:
          response = get(request, v1);
          break;
        case PDU.GETNEXT:
          response = getNext(request, v1);
          break;
        case PDU.SET:
          response = set(request, v1, new OctetString(event.getSecurityName()));
          break;
        default:
          return;
      }
    }

    response.setType(PDU.RESPONSE);

    try
    {
      event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
        event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
        event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
    }
    catch (MessageException e)
    {
      System.err.println("Cannot answer " + event.getPeerAddress() + ": " + e.getMessage());
    }
    event.setProcessed(true);
  }


  private PDU get(PDU request, boolean v1)
  {
    PDU response = (PDU) request.clone();

    for (int i = 0; i < response.size(); i++)
    {
      VariableBinding binding = response.get(i);
      Variable value = values.get(binding.getOid());

      if (value != null)
      {
        binding.setVariable(value);
      }
      else if (v1)
      {
        return error(request, PDU.noSuchName, i);
      }
      else
      {
        OID object = binding.getOid().trim();
        OID next = values.ceilingKey(object);

        binding.setVariable(((next != null) && next.startsWith(object)) ? Null.noSuchInstance
          : Null.noSuchObject);
      }
    }
    return response;
  }


  private PDU getNext(PDU request, boolean v1)
  {
    PDU response = (PDU) request.clone();

    for (int i = 0; i < response.size(); i++)
    {
      VariableBinding binding = response.get(i);
      OID next = values.higherKey(binding.getOid());

      if (next != null)
      {
        binding.setOid(next);
        binding.setVariable(values.get(next));
      }
      else if (v1)
      {
        return error(request, PDU.noSuchName, i);
      }
      else
      {
        binding.setVariable(Null.endOfMibView);
      }
    }
    return response;
  }


  /**
     Checks every binding first, then sets them all, or none.
  */
  private PDU set(PDU request, boolean v1, OctetString securityName)
  {
    for (int i = 0; i < request.size(); i++)
    {
      VariableBinding binding = request.get(i);
      Variable current = values.get(binding.getOid());

      if (!v1 && (keyChangeColumn(binding.getOid(), securityName) != 0))
      {
        UsmUserEntry user = usm.getUser(engineID, securityName);
        byte[] key = (keyChangeColumn(binding.getOid(), securityName) == OWN_AUTH_KEY_CHANGE)
          ? user.getAuthenticationKey() : user.getPrivacyKey();

        if (!(binding.getVariable() instanceof OctetString) || (key == null)
            || (((OctetString) binding.getVariable()).length() != 2 * key.length))
        {
          return error(request, PDU.wrongValue, i);
        }
      }
      else if (current == null)
      {
        return error(request, v1 ? PDU.noSuchName : PDU.noCreation, i);
      }
      else if (current.getSyntax() != binding.getVariable().getSyntax())
      {
        return error(request, v1 ? PDU.badValue : PDU.wrongType, i);
      }
    }

    for (VariableBinding binding : request.getVariableBindings())
    {
      int column = v1 ? 0 : keyChangeColumn(binding.getOid(), securityName);

      if (column != 0)
      {
        changeKey(column, ((OctetString) binding.getVariable()).getValue(), securityName);
      }
      else
      {
        values.put(binding.getOid(), binding.getVariable());
      }
      System.out.println("SET " + binding);
    }
    return (PDU) request.clone();
  }


  /**
     Returns OWN_AUTH_KEY_CHANGE or OWN_PRIV_KEY_CHANGE if the OID is that column of the
     requesting user's row, else 0.
  */
  private int keyChangeColumn(OID oid, OctetString securityName)
  {
    OID row = new OID(USM_USER_ENTRY);

    row.append(0);
    row.append(engineID.toSubIndex(false));
    row.append(securityName.toSubIndex(false));

    for (int column : new int[] {OWN_AUTH_KEY_CHANGE, OWN_PRIV_KEY_CHANGE})
    {
      row.set(USM_USER_ENTRY.size(), column);

      if (row.equals(oid))
      {
        return column;
      }
    }
    return 0;
  }


  /**
     Applies a KeyChange value (random followed by delta) to the user's key (RFC 3414 5): the new
     key is the delta XOR the digests of the old key and the random, iterated.
  */
  private void changeKey(int column, byte[] keyChange, OctetString securityName)
  {
    UsmUserEntry user = usm.getUser(engineID, securityName);
    int length = keyChange.length / 2;
    byte[] random = Arrays.copyOfRange(keyChange, 0, length);
    byte[] newKey = new byte[length];
    byte[] temp = (column == OWN_AUTH_KEY_CHANGE) ? user.getAuthenticationKey()
      : user.getPrivacyKey();
    MessageDigest digest;

    try
    {
      digest = MessageDigest.getInstance(
        AuthMD5.ID.equals(user.getUsmUser().getAuthenticationProtocol()) ? "MD5" : "SHA-1");
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }

    for (int done = 0; done < length; )
    {
      digest.update(temp);
      digest.update(random);
      temp = digest.digest();

      for (int j = 0; (j < temp.length) && (done < length); j++, done++)
      {
        newKey[done] = (byte) (temp[j] ^ keyChange[length + done]);
      }
    }

    if (column == OWN_AUTH_KEY_CHANGE)
    {
      user.setAuthenticationKey(newKey);
    }
    else
    {
      user.setPrivacyKey(newKey);
    }
  }


  private static PDU error(PDU request, int status, int index)
  {
    PDU response = (PDU) request.clone();

    response.setErrorStatus(status);
    response.setErrorIndex(index + 1);
    return response;
  }


  private static TreeMap<OID, Variable> loadData(File file) throws IOException
  {
    TreeMap<OID, Variable> data = new TreeMap<OID, Variable>();

    try (BufferedReader reader = new BufferedReader(new FileReader(file)))
    {
      String line;

      while ((line = reader.readLine()) != null)
      {
        line = line.trim();

        if ((line.length() == 0) || line.startsWith("#"))
        {
          continue;
        }

        String[] parts = line.split("\\s+", 3);
        String oid = parts[0].startsWith(".") ? parts[0].substring(1) : parts[0];
        String text = (parts.length > 2) ? parts[2] : "";

        data.put(new OID(oid), variable(parts[1], text));
      }
    }
    return data;
  }


  private static Variable variable(String type, String text) throws IOException
  {
    switch (type)
    {
      case "integer":
        return new Integer32(Integer.parseInt(text));
      case "string":
        return new OctetString(text);
      case "oid":
        return new OID(text.startsWith(".") ? text.substring(1) : text);
      case "ipaddress":
        return new IpAddress(text);
      case "counter":
        return new Counter32(Long.parseLong(text));
      case "gauge":
        return new Gauge32(Long.parseLong(text));
      case "timeticks":
        return new TimeTicks(Long.parseLong(text));
      default:
        throw new IOException("Unknown type in data file: " + type);
    }
  }
}
