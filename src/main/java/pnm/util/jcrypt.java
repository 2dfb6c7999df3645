package pnm.util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Unix DES crypt of a password, as stored in the database for password
 * fields. The work is done by commons-codec's UnixCrypt.
 */
public class jcrypt
{
    /**
     * Encrypts a password with the traditional 13 character DES crypt.
     * Only the first two characters of the salt are used.
     * @param salt the salt, e.g. the current time in milliseconds
     * @param original the password
     * @return the salt's two characters followed by the encrypted password
     */
    public static String crypt(String salt, String original)
    {
        // The arguments are swapped: UnixCrypt takes the password first and the salt second.
        return UnixCrypt.crypt(original, salt);
    }
}
