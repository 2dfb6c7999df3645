package pnm.util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Unix DES crypt of a password, as stored in the database for password
 * fields. The work is done by commons-codec's UnixCrypt.
 */
public class jcrypt
{
    /** Characters a DES crypt salt may be made of */
    private static final String SALT_CHARS =
        "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * Encrypts a password with the traditional 13 character DES crypt.
     * Only the first two characters of the salt are used; a salt that is
     * shorter is padded with '.', and a character that a salt may not hold
     * is replaced by one that it may, so any string serves as a salt.
     * @param salt the salt, e.g. the current time in milliseconds
     * @param original the password
     * @return the salt's two characters followed by the encrypted password
     */
    public static String crypt(String salt, String original)
    {
        StringBuffer saltChars = new StringBuffer();

        for (int i = 0; i < 2; i++)
        {
            char c = '.';
            if (salt != null && i < salt.length())
                c = salt.charAt(i);
            if (SALT_CHARS.indexOf(c) == -1)
                c = SALT_CHARS.charAt(c % SALT_CHARS.length());
            saltChars.append(c);
        }
        return UnixCrypt.crypt(original, saltChars.toString());
    }
}
