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
        assertEquals("1773ew87NTmqw", jcrypt.crypt("1765432109876", "secret"));
    }

    /** Salts that UnixCrypt refuses: too short, or with a character a salt may not hold */
    @Test
    public void refusedSaltsAreMadeUsable()
    {
        assertEquals("..EBVOMug1tuI", jcrypt.crypt("", "secret"));
        assertEquals("a.p.EoZq2pwgo", jcrypt.crypt("a", "secret"));
        assertEquals("aYSZXCaJXJ9Fc", jcrypt.crypt("a$", "secret"));
    }
}
