package pnm.util.path;

import java.io.File;
import java.net.URL;

import pnm.util.ReleaseVersion;

/**
 * Paths of the folders and files the shell works with. Each is resolved once, when the class is
 * first used, from a system property; an unset property takes the default given here.
 *
 * <pre>
 * property               constant                    default
 * pnm.path.tempdir       CSS_TEMPDIR_CHAIN           &lt;java.io.tmpdir&gt;/css_&lt;process id&gt;
 *                        (ends with a separator; CSS_TEMPDIR_NAME is its last name)
 * pnm.path.logsdir       CSS_LOGS_CHAIN              &lt;java.io.tmpdir&gt;/css_logs
 *                        (no trailing separator)
 * pnm.path.logconfigdir  CSS_LOGGING_ININAL          &lt;folder&gt;/log4j.xml
 *                        CSS_LOGGING_ON              &lt;folder&gt;/css_logging_on.xml
 *                        CSS_LOGGING_OFF             &lt;folder&gt;/css_logging_off.xml
 *                        (folder default: the class path folder holding log4j.xml,
 *                        i.e. the build's copy of src/main/resources)
 * pnm.path.paramfile     CSS_GLOBALPARAMFILE_CHAIN   &lt;user.home&gt;/css_param.xml
 * pnm.version            CSS_VERSION_VARIABLE        ReleaseVersion.getVersionNumber()
 * </pre>
 *
 * The temporary and logs folders are created when missing. The logs folder is also put back into
 * the system property pnm.path.logsdir, which the log4j configuration files name as
 * ${pnm.path.logsdir}.
 */
public class PathConstants
{
	/**
	 * Compile-time constants, so code that reads them does not initialise this class or create its
	 * folders.
	 */
	public static final String TEMPDIR_PROPERTY = "pnm.path.tempdir";
	public static final String LOGSDIR_PROPERTY = "pnm.path.logsdir";
	public static final String LOGCONFIGDIR_PROPERTY = "pnm.path.logconfigdir";
	public static final String PARAMFILE_PROPERTY = "pnm.path.paramfile";
	public static final String VERSION_PROPERTY = "pnm.version";

	/** Per-run temporary folder, ending with a file separator */
	public static final String CSS_TEMPDIR_CHAIN = folder(System.getProperty(TEMPDIR_PROPERTY,
			new File(System.getProperty("java.io.tmpdir"), "css_" + ProcessHandle.current().pid()).getPath()))
			+ File.separator;

	/** Bare name of the temporary folder */
	public static final String CSS_TEMPDIR_NAME = new File(CSS_TEMPDIR_CHAIN).getName();

	/** Logs folder, without a trailing separator */
	public static final String CSS_LOGS_CHAIN = folder(System.getProperty(LOGSDIR_PROPERTY,
			new File(System.getProperty("java.io.tmpdir"), "css_logs").getPath()));

	/** Folder of the log4j configuration files */
	private static final String LOG_CONFIG_DIR = System.getProperty(LOGCONFIGDIR_PROPERTY, classPathFolderOf("/log4j.xml"));

	/** log4j configuration in force at start and restored at close */
	public static final String CSS_LOGGING_ININAL = new File(LOG_CONFIG_DIR, "log4j.xml").getPath();

	/** log4j configuration template for debug logging on */
	public static final String CSS_LOGGING_ON = new File(LOG_CONFIG_DIR, "css_logging_on.xml").getPath();

	/** log4j configuration template for debug logging off */
	public static final String CSS_LOGGING_OFF = new File(LOG_CONFIG_DIR, "css_logging_off.xml").getPath();

	/** Global param file */
	public static final String CSS_GLOBALPARAMFILE_CHAIN = System.getProperty(PARAMFILE_PROPERTY,
			new File(System.getProperty("user.home"), "css_param.xml").getPath());

	/** Version text */
	public static final String CSS_VERSION_VARIABLE = System.getProperty(VERSION_PROPERTY, ReleaseVersion.getVersionNumber());

	/**
	 * Static initialisers run in textual order, so this must stay below CSS_LOGS_CHAIN. Placed
	 * above it, it would pass null to setProperty, which throws.
	 */
	static
	{
		System.setProperty(LOGSDIR_PROPERTY, CSS_LOGS_CHAIN);
	}

	/**
	 * Creates the folder when missing.
	 * @return the folder's path without a trailing separator
	 */
	private static String folder(String path)
	{
		File oFolder = new File(path);
		// The result of mkdirs is ignored. When creation fails, the path is still returned.
		oFolder.mkdirs();
		// getPath drops a trailing separator, so "/tmp/css_logs/" becomes "/tmp/css_logs". The
		// temporary folder gets its separator added back afterwards.
		return oFolder.getPath();
	}

	/**
	 * @return the folder holding the class path resource, or the working folder when the
	 * resource is not a plain file
	 */
	private static String classPathFolderOf(String resource)
	{
		// This runs even when pnm.path.logconfigdir is set, because the default argument of
		// getProperty is evaluated first.
		URL oUrl = PathConstants.class.getResource(resource);
		String sFolder = ".";
		try
		{
			// A resource inside a jar has a "jar" URL and falls back to the working folder. A
			// URISyntaxException also leaves the folder as ".".
			if (null != oUrl && "file".equals(oUrl.getProtocol()))
			{
				sFolder = new File(oUrl.toURI()).getParent();
			}
		}
		catch (java.net.URISyntaxException e)
		{
		}
		return sFolder;
	}
}
