package pnm.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Expected values computed with perl's crypt().
 */
public class jcryptTest
{
    /** Convert passes the current time in milliseconds as the salt */
    @Test
    public void cryptsWithFirstTwoCharactersOfTheSalt()
    {
        // Only "17" serves as salt, and DES crypt output begins with those two characters.
        assertEquals("1773ew87NTmqw", jcrypt.crypt("1765432109876", "secret"));
    }
}
