package pnm.config.license;

import pnm.util.Audit;

/**
 * Static front for the native options library. Every query falls back to a fixed default when the
 * library did not load.
 */
public class Options
{

    /**
     * File Name of this class
     */
    public static final String FILE = "Options";

    /**
     * This is a flag that indicates whether the shared library is accessible or not.
     */
    private static boolean c_optionlibLoaded = false;

    /**
     * Must stay declared after c_optionlibLoaded. Static initializers run in text order, so if
     * this came first, the later "= false" would reset the flag the constructor had just set.
     */
    private static Options classOptionsInstance = new Options();

    private Options()
    {
        try
        {
            System.loadLibrary("cfgopt");
            c_optionlibLoaded = true;
        }
        catch (UnsatisfiedLinkError e)
        {
            // A load failure is reported but not thrown. From then on the wrappers return their
            // defaults instead of calling native methods.
            System.err.println("Error!!! Unable to load Options library");
        }
    }

    /**
     * this actually makes the call to the shared library and gets the return value.
     */
    public native int initOptionsC();

    /**
     * This method initializes options processing through the shared library.
     * @return	 the shared library's result, or -2 if the library is not loaded
     */
    public static int initOptions()
    {
        int rv = 0;
        if (c_optionlibLoaded)
        {
            {
                rv = classOptionsInstance.initOptionsC();
            }
        }
        else
        {
            //the library load failed.  Don't bother trying to call the absent function,
            //let's just return something to indicate the failure.
            rv = -2;
        }
        return rv;
    }

    /**
     * this actually makes the call to the shared library and gets the return value.
     */
    public native boolean isConfigLicenseAvailableC();

    /**
     * This method is to test if the user has the option to use the config.
     * @return	boolean
     */
    public static boolean isConfigLicenseAvailable()
    {
        boolean rv = false;
        if (c_optionlibLoaded)
        {
            rv = classOptionsInstance.isConfigLicenseAvailableC();
        }
        return rv;
    }

    /**
     * this actually makes the call to the shared library and gets the return value.
     */
    public native boolean isPurchasedC(long optionId, String produce);

    /**
     * This methos is to test if the specified config feature is activiated.
     * @param optionId	option id bits of the feature
     * @param produce	product to check the option for
     * @return	boolean
     */
    public static boolean isPurchased(long optionId, String produce)
    {
        boolean rv = false;
        // produce must not be null. "saturn" is decided from the system key alone, without the
        // library.
        if (produce.equals("saturn"))
        {
            //the option is purchased when all of its bits are set in the system key
            Audit.audit(103, FILE, getSystemKey() + " and " + optionId + ": " + (getSystemKey() & optionId));
            // Example: key 13 (1101) and option 5 (0101): 13 & 5 = 5, so purchased. Option 6
            // (0110): 13 & 6 = 4, so not purchased. Option 0 always passes.
            if ((getSystemKey() & optionId) == optionId)
            {
                rv = true;
            }
        }
        else
        {
            // Any other product needs the library and yields false when it is not loaded.
            if (c_optionlibLoaded)
            {
                rv = classOptionsInstance.isPurchasedC(optionId, produce);
            }
        }
        return rv;
    }

    /**
     * this actually makes the call to the shared library and gets the return value.
     */
    public native boolean isEnabledStatsC();

    /**
     * This method is for test if the statistics option is enabled.
     * @return	boolean
     */
    public static boolean isEnabledStats()
    {
        boolean rv = false;
        if (c_optionlibLoaded)
        {
            rv = classOptionsInstance.isEnabledStatsC();
        }
        return rv;
    }

    /**
     * this actually makes the call to the shared library and gets the return value.
     */
    public native boolean isLogonStatsC(String user);

    /**
     * This method is for test when user logs in to see if need to bring up
     *		statistics server.
     * @return	boolean
     * @param   user	name of user
     */
    public static boolean isLogonStats(String user)
    {
        boolean rv = false;
        if (c_optionlibLoaded)
        {
            rv = classOptionsInstance.isLogonStatsC(user);
        }
        return rv;
    }

    /**
     * this actually makes the call to the shared library and gets the return value.
     * @return	the system id for this instance
     */
    public native int getSysIdC();

    /**
     * Gets the system id from the shared library.
     * @return	the system id for this instance, or 0 if the library is not loaded
     */
    public static int getSysId()
    {
        int rv = 0;
        if (c_optionlibLoaded)
        {
            rv = classOptionsInstance.getSysIdC();
        }
        return rv;
    }

    /**
     * this actually makes the call to the shared library and gets the return value.
     */
    public native boolean isReportsLicenseAvailableC();

    /**
     * This method is to test if the user has the option to use the reports.
     * @return	 boolean
     */
    public static boolean isReportsLicenseAvailable()
    {
        boolean rv = false;
        if (c_optionlibLoaded)
        {
            rv = classOptionsInstance.isReportsLicenseAvailableC();
        }
        return rv;
    }

    /**
     * this actually makes the call to the shared library and gets the return value.
     */
    public native boolean isLogonConfigManagerC(String user);

    /**
     * This method is for test when user logs in to see if need to bring up
     *		configuration manager server.
     * @return	boolean
     * @param   user	name of user
     */
    public static boolean isLogonConfigManager(String user)
    {
        boolean rv = false;
        if (c_optionlibLoaded)
        {
            rv = classOptionsInstance.isLogonConfigManagerC(user);
        }
        return rv;
    }

    /**
     * This method obtains the system key from the system properties.
     */
    private static long getSystemKey()
    {
        // Read on every call, so a changed property applies at once. With the default "0", only
        // option 0 passes.
        String systemKey = System.getProperty("SYSTEM_KEY", "0");
        Audit.audit(101, FILE, "value of system key: " + systemKey);
        // A non-numeric or out-of-range property throws NumberFormatException out of isPurchased.
        return Long.parseLong(systemKey);
    }
}
