package pnm.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Release version
 * The release version is obtained depending on the OS
 *   Windows NT - through the ReleaseVersionNT native library
 *   Other - read from "/etc/sz/custom/version"
 */


public class ReleaseVersion
{

  private static final String FILE_NAME = "/etc/sz/custom/version";

  public static final String FILE = "ReleaseVersion";

  private static native String getVersionNumberNT();

  /* Get the Release version name */
  public static String getVersionNumber()
  {

    String s_val;

    // The match is exact. Any other value of os.name, including other Windows names, goes to the
    // file-based lookup. A missing os.name property would throw here.
    if (System.getProperty("os.name").equals("Windows NT"))
	    {
	        try {
		        // The library is loaded on every call. If it cannot be loaded, "UNKNOWN" is
		        // audited and returned.
		        System.loadLibrary("ReleaseVersionNT");
	        }
	        catch (UnsatisfiedLinkError e)
	        {
	            System.err.println("Error!!! Unable to load Audit library") ;
		        Audit.error(FILE, new StringBuffer("Can not load ReleaseVersionNT DLL (").append(e).append(")").toString());
		        s_val = "UNKNOWN" ;
		        Audit.audit(102, FILE, new StringBuffer("Release version is: ").append(s_val).toString());
		        return s_val ;
	        }
		    s_val =  getVersionNumberNT();
	    }
	    else
		    s_val =  getVersionNumberUnix();

		Audit.audit(102, FILE, new StringBuffer("Release version is: ").append(s_val).toString());
        return s_val;

  }

  private static String getVersionNumberUnix()
    {
        String s_val = "UNKNOWN";
        BufferedReader reader = null;

		/* Reading the version value from the Version file in Unix */
        try {
		    reader = new BufferedReader(new FileReader(FILE_NAME));
            String line = reader.readLine();
			if (line != null)
            {
				s_val = line;
            }
		}
        catch (IOException ioe)
        {}
        finally
        {
			try
            {
				// reader is null when the file could not be opened. That NullPointerException is
				// caught and ignored.
				reader.close();
			}
            catch(NullPointerException npe){}
            catch (IOException ioe2)
            {}
            // Returning from finally means the result is always returned: the first line of the
            // file, or "UNKNOWN" if the file is missing, empty or unreadable.
            return s_val;
		}

	}

 /**
  * Main method for testing
  */
  public static void main(String args[])
  {
    String s_val =  getVersionNumber();
    System.out.println(new StringBuffer("The version is: ").append(s_val).toString());
  }
}
