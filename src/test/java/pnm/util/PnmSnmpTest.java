/*
 * Runs PnmSnmp's SNMPv1 and SNMPv3 calls against two in-process agents built in startAgents, and
 * checks result codes and returned values. The timeouts, retries and privacy protocol set there
 * are static, so every test sees them. The v3 tests first discover the engine and build a user
 * entry in v3Connect, then pass both to each request. The last test checks the KeyChange value
 * with no agent involved.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.adventnet.snmp.snmp2.usm.USMUtils;

import device.SnmpAgent;

/**
 * SNMP requests through PnmSnmp against the device stand-in, which runs in-process with the data
 * of example/snmp/device.data: for SNMPv1 on a free port (PnmSnmp's remote port is settable), for
 * SNMPv3 on 127.0.0.1:161, where PnmSnmp's engine discovery always goes.
 */
public class PnmSnmpTest {

    private static final String HOST = "127.0.0.1";

    private static final String RESET = ".1.3.6.1.4.1.99999.1.1";

    private static SnmpAgent v1Agent;

    private static SnmpAgent v3Agent;

    private static Properties settings = new Properties();

    @BeforeClass
    public static void startAgents() throws Exception {
        settings.setProperty("address", HOST);
        settings.setProperty("community", "public");
        settings.setProperty("user", "pnmadmin");
        settings.setProperty("user.auth", "SHA");
        settings.setProperty("user.authPassword", "pnm-auth-secret");
        settings.setProperty("user.priv", "DES");
        settings.setProperty("user.privPassword", "pnm-priv-secret");
        settings.setProperty("data", "device.data");
        // Port 0 lets the v1 agent take any free port, and getPort() reads the chosen port back
        // for PnmSnmp.
        settings.setProperty("port", "0");
        v1Agent = new SnmpAgent(settings, new File("example/snmp"));
        settings.setProperty("port", "161");
        v3Agent = new SnmpAgent(settings, new File("example/snmp"));

        PnmSnmp.setRemotePort(v1Agent.getPort());
        // With no retries, a peer that never answers yields TIMEOUT after a single wait.
        PnmSnmp.setTimeOut(1000);
        PnmSnmp.setRetries(0);
        PnmSnmp.snmpv3SetTimeout(2000);
        PnmSnmp.snmpv3SetRetries(0);
        PnmSnmp.snmpv3SetPrivProtocol(PnmSnmp.DES_PRIV);
    }

    @AfterClass
    public static void stopAgents() throws Exception {
        v1Agent.close();
        v3Agent.close();
    }

    /** The device reset of EngineUtilities: GETNEXT finds the instance, SET writes it, GET reads it back. */
    @Test
    public void v1GetNextThenSetThenGet() {
        Object[] names = new Object[1];
        Object[] values = new Object[1];

        // GETNEXT on the object's prefix returns the first instance under it, RESET + ".0", which
        // still holds 0 before the set.
        assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGetNext(HOST, new String[] {RESET}, names, values, "public", null, null));
        assertEquals(RESET + ".0", names[0]);
        assertEquals(0, values[0]);

        // Writes to the instance GETNEXT returned; the text "1" sent with type byte 2 reads back
        // as the number 1.
        assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpSet(HOST, new Object[] {names[0]}, new byte[] {2}, new Object[] {"1"}, "public", null, null));
        assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(HOST, new Object[] {names[0]}, values, "public", null, null));
        assertEquals(1, values[0]);
    }

    @Test
    public void v1TimeoutWhenNothingAnswers() throws Exception {
        // The bound socket never replies, and try-with-resources closes it after the call; this
        // snmpSet overload takes the port directly.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName(HOST))) {
            assertEquals(PnmSnmp.TIMEOUT, PnmSnmp.snmpSet(HOST, silent.getLocalPort(), new Object[] {RESET + ".0"}, new byte[] {2}, new Object[] {"1"}, "public"));
        }
    }

    @Test
    public void v1AgentErrorStatusIsReturned() {
        // The same instance sent with type byte 4 and text "x" is refused with badValue, and a v1
        // GET of an unknown object reports noSuchName, where the v3 test expects noSuchObject for
        // that OID.
        assertEquals(PnmSnmp.SNMP_ERR_BADVALUE, PnmSnmp.snmpSet(HOST, new Object[] {RESET + ".0"}, new byte[] {4}, new Object[] {"x"}, "public", null, null));
        assertEquals(PnmSnmp.SNMP_ERR_NOSUCHNAME, PnmSnmp.snmpGet(HOST, new Object[] {".1.3.6.1.4.1.99999.9.0"}, new Object[1], "public"));
    }

    /**
     * A wrong auth password still yields a user entry; the mismatch shows only when a request's
     * digest is checked. The method returns {user, engine}, the order in which the request calls
     * take them.
     */
    private static Object[] v3Connect(String authPassword) {
        Object engine = PnmSnmp.snmpCheckDeviceVersion(HOST, 1000);
        assertNotNull(engine);
        Object user = PnmSnmp.snmpv3UpdateConnectionParameters(engine, "pnmadmin", authPassword.getBytes(), "pnm-priv-secret".getBytes(), "3");
        assertNotNull(user);
        PnmSnmp.snmpv3SetSessionProtocolOptions(HOST);
        return new Object[] {user, engine};
    }

    @Test
    public void v3SetAndGetWithAuthAndPriv() {
        Object[] entries = v3Connect("pnm-auth-secret");
        Object[] values = new Object[1];
        String oid = ".1.3.6.1.4.1.99999.2.1.0";

        // The agent's boots and time must be learned before it accepts authenticated requests.
        assertEquals(true, PnmSnmp.snmpv3SyncTime(entries[0]));
        // A character outside ASCII checks that the value comes back unchanged through the
        // encrypted exchange.
        assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpSet(HOST, new Object[] {oid}, new byte[] {4}, new Object[] {"element-\u00e9"}, null, entries[0], entries[1]));
        assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(HOST, new Object[] {oid}, values, null, entries[0], entries[1]));
        assertEquals("element-\u00e9", values[0]);
        assertEquals(PnmSnmp.SNMP_ERR_NO_SUCH_OBJECT, PnmSnmp.snmpGet(HOST, new Object[] {".1.3.6.1.4.1.99999.9.0"}, values, null, entries[0], entries[1]));
    }

    @Test
    public void v3WrongPasswordIsWrongDigest() {
        Object[] entries = v3Connect("not-the-password");

        // A GET of sysName.0 fails on its digest, because the digest was made with a key from the
        // wrong password.
        assertEquals(PnmSnmp.SNMP_ERR_WRONG_DIGEST, PnmSnmp.snmpGet(HOST, new Object[] {".1.3.6.1.2.1.1.5.0"}, new Object[1], null, entries[0], entries[1]));
    }

    /** Applies the KeyChange value to the old key as the agent does (RFC 3414 5): it must give the new key. */
    @Test
    public void keyChangeTurnsOldKeyIntoNewKey() throws Exception {
        byte[] engineId = "engine-id-12".getBytes();
        byte[] oldKey = USMUtils.password_to_key(22, "old-password".getBytes(), 12, engineId);
        byte[] newKey = USMUtils.password_to_key(22, "new-password".getBytes(), 12, engineId);
        // Both passphrases are localized with the same engine ID; the Vector holds the value and
        // its random part as ISO-8859-1 strings, one char per byte.
        Vector change = PnmSnmp.snmpv3GetKeyChange(PnmSnmp.AUTH_PASSPHRASE, "old-password".getBytes(), "new-password".getBytes(), engineId, engineId);
        byte[] value = ((String) change.get(0)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] random = ((String) change.get(1)).getBytes(StandardCharsets.ISO_8859_1);

        assertEquals(40, value.length);
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        sha.update(oldKey);
        sha.update(random);
        byte[] produced = sha.digest();
        // The first 20 bytes of the value must be the random part, and XORing the last 20 with
        // SHA-1(oldKey + random) must give back the new key.
        for (int i = 0; i < 20; i++) {
            assertEquals(random[i], value[i]);
            produced[i] ^= value[20 + i];
        }
        assertArrayEquals(newKey, produced);
    }
}
