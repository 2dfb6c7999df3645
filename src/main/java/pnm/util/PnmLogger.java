package pnm.util;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.parsers.FactoryConfigurationError;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggerFactory;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * This class is implementation of local Logger in CSS. It logs method entry and exit at TRACE level and
 * configures the log4j system from xml file.
 */
public class PnmLogger extends Logger {

	/**
	 * Private prefix for enter marking.
	 */
	private static final String ENTER_METHOD_PREFIX = "Enter";

	/**
	 * Private prefix for exit marking.
	 */
	private static final String EXIT_METHOD_PREFIX = "Exit";

	/**
	 * Default period for watching config file in milisecond.
	 */
	public static final long DEFAULT_DELAY = 3000;

	/**
	 * Pointer on default logger factory.
	 */
	private static LoggerFactory c_oLoggerFactory = new PnmLoggerFactory();

	/**
	 * Name of this class.
	 */
	private static final String CLASS_NAME = new StringBuffer().append(PnmLogger.class.getName()).append(".").toString();

	/**
	 * Get logger for class.
	 * 
	 * @param aClass
	 *            PnmLogger wanted for that class.
	 */
	public static PnmLogger getPnmLogger(Class aClass) {
		// The cast relies on c_oLoggerFactory having made the logger; a logger of the same name
		// created earlier through another factory would make this cast fail.
		PnmLogger logger = (PnmLogger)Logger.getLogger(aClass.getName(), c_oLoggerFactory);
		return logger;
	}

	/**
	 * Get logger by name.
	 * 
	 * @param aName
	 *            name of the wanted logger.
	 */
	public static Logger getLogger(String aName) {
		Logger logger = Logger.getLogger(aName, c_oLoggerFactory);
		return logger;
	}

	/**
	 * Get logger for class.
	 * 
	 * @param aClass
	 *            PnmLogger wanted for that class.
	 */
	public static Logger getLogger(Class aClass) {
		Logger logger = Logger.getLogger(aClass.getName(), c_oLoggerFactory);
		return logger;
	}

	/**
	 * Create logger with defined name.
	 * 
	 * @param sName
	 *            Name to identify this logger.
	 */
	protected PnmLogger(String sName) {
		super(sName);
	}

	/**
	 * Mark entering into method with trace value. Enter into method.
	 * 
	 * @param sObjectName
	 *            Name for marking.
	 */
	public void enter(String sObjectName) {
		// Checking first avoids building the message string when TRACE is off.
		if(!isEnterEnabled()) {
			return; // if level is not TRACE will not log enter/exit
		}
		String localMessage = new StringBuffer().append(ENTER_METHOD_PREFIX).append(" ").append(sObjectName).append("()").toString();
		// CLASS_NAME is passed as the fully qualified caller name so log4j reports the calling
		// method as the location, not this wrapper; forcedLog skips a second level check.
		forcedLog(CLASS_NAME, Level.TRACE, localMessage, null);
	}

	/**
	 * Mark entering into method with trace value. Enter into method.
	 * 
	 * @param sObjectName
	 *            Name for marking.
	 * @param oParameters
	 *            Objects to log.
	 */
	public void enter(String sObjectName, Object[] oParameters) {
		if(!isEnterEnabled()) {
			return; // if level is not TRACE will not log enter/exit
		}
		String localMessage = new StringBuffer().append(ENTER_METHOD_PREFIX).append(" ").append(sObjectName).append("(").append(formatArray(oParameters)).append(")").toString();
		forcedLog(CLASS_NAME, Level.TRACE, localMessage, null);
	}

	/**
	 * Mark exiting from method with trace value. Exit from method.
	 * 
	 * @param sObjectName
	 *            Name for marking.
	 */
	public void exit(String sObjectName) {
		if(!isExitEnabled()) {
			return; // if level is not TRACE will not log enter/exit
		}
		String localMessage = new StringBuffer().append(EXIT_METHOD_PREFIX).append(" ").append(sObjectName).append("()").toString();
		forcedLog(CLASS_NAME, Level.TRACE, localMessage, null);
	}

	/**
	 * Mark exiting from method with trace value and the returned value. Exit from method.
	 * 
	 * @param sObjectName
	 *            Name for marking.
	 * @param madeObject
	 *            Object, which is returned.
	 */
	public void exit(String sObjectName, Object madeObject) {
		if(!isExitEnabled()) {
			return; // if level is not TRACE will not log enter/exit
		}
		String localMessage = new StringBuffer().append(EXIT_METHOD_PREFIX).append(" ").append(sObjectName).append("() return: ").append(madeObject).toString();
		forcedLog(CLASS_NAME, Level.TRACE, localMessage, null);
	}

	/**
	 * Mark exiting from method with trace value and the returned values. Exit from method.
	 * 
	 * @param sObjectName
	 *            Name for marking.
	 * @param oReturnValues
	 *            Array of objects, which will be marked as returned.
	 */
	public void exit(String sObjectName, Object[] oReturnValues) {
		if(!isExitEnabled()) {
			return; // if level is not TRACE will not log enter/exit
		}
		String localMessage = new StringBuffer().append(EXIT_METHOD_PREFIX).append(" ").append(sObjectName).append("() return: ").append(formatArray(oReturnValues)).toString();
		forcedLog(CLASS_NAME, Level.TRACE, localMessage, null);
	}

	/**
	 * Predicate to check is marked event may be loged. Specifies level TRACE.
	 * 
	 * @return true if can otherwise false.
	 */
	public boolean isEnterEnabled() {
		return super.isTraceEnabled();
	}

	/**
	 * Predicate to check is marked event may be loged. Specifies level TRACE.
	 * 
	 * @return true if can otherwise false.
	 */
	public boolean isExitEnabled() {
		return super.isTraceEnabled();
	}

	/**
	 * make from array ojects one string with seperate character ',' format is " object_1, object_2, ... object_n"
	 * 
	 * @param objects
	 *            array witch will be format
	 * @return string
	 */
	public String formatArray(java.lang.Object[] objects) {
		// Example: {"a", null, 3} gives "a, null, 3"; null or an empty array gives "".
		String result = "";
		if(null != objects && 0 < objects.length) {
			StringBuffer bufer = new StringBuffer();
			bufer.append(objects[0]);
			for(int i = 1; i < objects.length; i++) {
				bufer.append(", ");
				bufer.append(objects[i]);
			}
			result = bufer.toString();
		}
		return result;
	}

	/**
	 * Configures log4j from the given xml file.
	 */
	public static void configure(String sFileName) throws FileNotFoundException {
		File oFile = new File(sFileName);
		// A missing file throws, while an unreadable or unparsable file is only reported through
		// LogLog and the current configuration stays.
		if(oFile.exists()) {
			try {
				if(oFile.canRead()) {
					DOMConfigurator.configure(oFile.getPath());
				}
				else {
					LogLog.warn(new StringBuffer().append("Can't read configuration file.").append(sFileName).toString());
				}
			}
			catch(FactoryConfigurationError e) {
				LogLog.error(new StringBuffer().append("Can't load configuration file: ").append(sFileName).toString(), e);
			}
		}
		else {
			throw new FileNotFoundException(new StringBuffer().append("File ").append(oFile.getAbsolutePath()).append(" does not exists.").toString());
		}
	}

	/**
	 * Configures log4j from the given xml file and watches the file for changes, with the default delay
	 * ({@link #DEFAULT_DELAY DEFAULT_DELAY}).
	 */
	public static void configureAndWatch(String sFileName) throws FileNotFoundException {
		// DEFAULT_DELAY is in milliseconds, so the file is checked for changes every 3 seconds.
		configureAndWatch(sFileName, DEFAULT_DELAY);
	}

	/**
	 * Configures log4j from the given xml file and watches the file for changes.
	 */
	public static void configureAndWatch(String sFileName, long delay) throws FileNotFoundException {
		File oFile = new File(sFileName);
		if(oFile.exists()) {
			try {
				if(oFile.canRead()) {
					// log4j starts a watchdog thread that reloads the file when it changes,
					// checking every delay milliseconds.
					DOMConfigurator.configureAndWatch(oFile.getPath(), delay);
				}
				else {
					LogLog.warn(new StringBuffer().append("Can't read configuration file.").append(sFileName).toString());
				}
			}
			catch(FactoryConfigurationError e) {
				LogLog.error(new StringBuffer().append("Can't load configuration file: ").append(sFileName).toString(), e);
			}
		}
		else {
			throw new FileNotFoundException(new StringBuffer().append("File ").append(oFile.getAbsolutePath()).append(" does not exists.").toString());
		}
	}
}
