/*
 * Checks that ReleaseVersion reports "UNKNOWN" without /etc/sz/custom/version; assumeFalse skips
 * the test where that file exists.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.io.File;

import org.junit.Test;

public class ReleaseVersionTest {

    @Test
    public void unknownWithoutVersionFile() {
        assumeFalse(new File("/etc/sz/custom/version").exists());
        assertEquals("UNKNOWN", ReleaseVersion.getVersionNumber());
    }
}
