/*
 * Left-pads a string with zeros to the given length; a string at or over that length is returned
 * unchanged.
 */
package pnm.util;

public class IntegerFormat 
{
    public static String addLeadingZeros (String string1, int totallength)
    {
        String string2 = "";
        for (int i = string1.length(); i < totallength; i++)
            string2 += "0";
    
        return string2 + string1;
    }
}
