package pnm.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.xml.DOMConfigurator;

import pnm.util.path.PathConstants;

/**
 * Do operations like compression, switching, and sending messages
 */
public class LogManager extends Observable {

	/**
	 * Logger for this class.
	 */
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(LogManager.class);

	/**
	 * True while debug logging is switched on.
	 */
	public static boolean c_bDebugOn = false;

	/**
	 * Change on state
	 */
	public static final String STARTED_ZIPPING = "StartedZipping";

	/**
	 * Change on state
	 */
	public static final String FINISHED_ZIPPING = "FinishedZipping";

	/**
	 * LogManager instance
	 */
	private static LogManager c_LogManagerInstance = null;

	/**
	 * Template for date created.
	 */
	private static final String DATE_FORMAT_FOR_FILE_NAME = "yyyy-MM-dd_HH-mm-ss_SSS";

	/**
	 * Log template file.
	 */
	private static final String LOG_DEBUG_TEMPLATE_FILE_NAME = "css_log.xml";

	/**
	 * Cpm log template file.
	 */
	private static final String LOG_KPI_TEMPLATE_FILE_NAME = "css_cpm_log.csv";

	/**
	 * Log file name.
	 */
	private static final String LOG_DEBUG_OUT_FILE_NAME = new StringBuffer().append("css_").append(PathConstants.CSS_TEMPDIR_NAME.toString()).append("_log.xml").toString();

	/**
	 * KPI file name
	 */
	private static final String LOG_KPI_OUT_FILE_NAME = new StringBuffer().append("css_").append(PathConstants.CSS_TEMPDIR_NAME.toString()).append("_cpm_log.csv").toString();

	/**
	 * Managers Observable
	 */
	private static final LogManagerObservable LOG_MANAGER_OBSERVABLE = new LogManagerObservable();

	/**
	 * String which is the config for logging OFF
	 */
	public static final String LOGGING_OFF_CONFIG = WorkingResourcesFactory.getInstance().makeWorkingResource(PathConstants.CSS_LOGGING_OFF.toString(), null, new WorkingResourcesFactory.DontCareModifier(new WorkingResourcesFactory.ReplaceStringInContentModifier(LOG_KPI_TEMPLATE_FILE_NAME,
	LOG_KPI_OUT_FILE_NAME)));

	/**
	 * String which is the config for logging ON
	 */
	public static final String LOGGING_ON_CONFIG = WorkingResourcesFactory.getInstance().makeWorkingResource(PathConstants.CSS_LOGGING_ON.toString(), null,

		new WorkingResourcesFactory.DontCareModifier(new WorkingResourcesFactory.ReplaceStringInContentModifier(LOG_DEBUG_TEMPLATE_FILE_NAME,
			LOG_DEBUG_OUT_FILE_NAME)).setNext(

		new WorkingResourcesFactory.DontCareModifier(new WorkingResourcesFactory.ReplaceStringInContentModifier(LOG_KPI_TEMPLATE_FILE_NAME,
			LOG_KPI_OUT_FILE_NAME))));

	/**
	 * Whether debug logging has been switched on since start.
	 */
	private boolean c_LogWasOn = false;

	/**
	 * Creates the log manager and registers restorers for the KPI log.
	 */
	private LogManager() {
		LOG.enter("LogManager");
		// register on created working resources
		if(null != LOGGING_OFF_CONFIG && 0 < LOGGING_OFF_CONFIG.length()) {
			// The KPI restorers are registered only when the off configuration was produced as a
			// non-empty path, since that configuration is the one that writes the KPI log.
			String sourcePathKpi = new StringBuffer().append(PathConstants.CSS_LOGS_CHAIN.toString()).append(File.separatorChar).append(LOG_KPI_TEMPLATE_FILE_NAME).toString();
			// The working copy that log4j writes into; the restorer below takes its content back
			// to the template path.
			String targetPathKpi = new StringBuffer().append(PathConstants.CSS_LOGS_CHAIN.toString()).append(File.separatorChar).append(LOG_KPI_OUT_FILE_NAME).toString();

			// The append restorer adds the working KPI file's content to the template file instead
			// of overwriting it, so KPI lines from earlier runs are kept.
			WorkingResourcesFactory.AppendRestorer appendRestorer = new WorkingResourcesFactory.AppendRestorer();
			appendRestorer.setPaths(targetPathKpi, sourcePathKpi);
			// Wraps the append so the working file is deleted after its content has been carried
			// over.
			WorkingResourcesFactory.DeleteAfterRestorer deleteAfterRestorer = new WorkingResourcesFactory.DeleteAfterRestorer(appendRestorer);
			deleteAfterRestorer.setPaths(targetPathKpi, sourcePathKpi);
			// The outer wrapper is added last; the order of wrapping sets the order of steps:
			// append, then delete.
			WorkingResourcesFactory.DontCareRestorer dontCareRestorer = new WorkingResourcesFactory.DontCareRestorer(deleteAfterRestorer);
			WorkingResourcesFactory.getInstance().addRestorer(dontCareRestorer);
		}

		LOG.exit("LogManager");
	}

	/**
	 * return LogManager object
	 * 
	 * @return LogManager
	 */
	public static LogManager getInstance() {
		LOG.enter("getInstance");
		// Lazy creation: the first caller builds the instance and registers the restorers, and
		// later calls reuse it.
		if(c_LogManagerInstance == null) {
			c_LogManagerInstance = new LogManager();
		}
		LOG.exit("getInstance", c_LogManagerInstance);
		return c_LogManagerInstance;
	}

	/**
	 * That method register Observers on state.
	 * 
	 * @param pObserver object which will be observe
	 */
	public void addLogManagerObserver(Observer pObserver) {
		LOG.enter("addLogManagerObserver", new Object[]{pObserver});
		// Observers get STARTED_ZIPPING and FINISHED_ZIPPING from switchLog; the NO_ZIPPING
		// message goes through getLogManagerObservable() instead.
		addObserver(pObserver);
		LOG.exit("addLogManagerObserver");
	}

	/**
	 * get path on debug log file.
	 * 
	 * @return path in string type
	 */
	private String getPathToLogFile() {
		LOG.enter("getPathToLogFile");
		String log = PathConstants.CSS_LOGS_CHAIN.toString();
		// Must match the file name that LOGGING_ON_CONFIG writes to, or the exists check in
		// safeClose looks at the wrong file.
		String pathToLogFile = new StringBuffer().append(log).append(File.separator).append(LOG_DEBUG_OUT_FILE_NAME).toString();
		LOG.exit(pathToLogFile);
		return pathToLogFile;
	}

	/**
	 * Restores the initial logging before css closing and zips the log file if debug logging is on.
	 */
	public void safeClose() {
		LOG.enter("safeClose");
		// The initial configuration goes back first, so the debug file is no longer being written
		// while it is zipped or checked.
		DOMConfigurator.configure(PathConstants.CSS_LOGGING_ININAL.toString());
		if(c_bDebugOn) {
			LOG.info("CSS is going to be closed and logging is turn on");
			// With debug on, the zip runs on its own thread at minimum priority, and safeClose
			// returns without waiting for it.
			Thread zipThread = new Thread(new Runnable() {

				public void run() {
					LOG.enter("Thread for compression log started");
					try {
						// True tells PnmZip that this call happens during closing rather than
						// while the GUI is running.
						zipLogs(true);
					}
					catch(FileNotFoundException e) {
						LOG.error("log file was not found", e);
					}
					LOG.exit("Thread for compression log completed work");
				}
			});
			zipThread.setPriority(Thread.MIN_PRIORITY);
			zipThread.start();
		}
		else {
			// if log is OFF
			LOG.info("CSS is going to be closed and logging is turn off");
			DOMConfigurator.configure(PathConstants.CSS_LOGGING_ININAL.toString());
			File logFile = new File(getPathToLogFile());
			// A debug file that still exists with logging off is left over from a session where
			// debug was switched off again.
			if(logFile.exists()) {
				// if log exist
				if(c_LogWasOn) { // if log was on send to watcher
					// When debug was on during this run, the zip watcher is shown instead of
					// telling the GUI there is nothing to zip.
					PnmZip.getPnmZipperObservable().sendMessage("Show");

				}
				else {// if log was of send message to gui
					LOG_MANAGER_OBSERVABLE.sendMessage(LogManagerObservable.NO_ZIPPING);
				}
			}
			else {
				// if log file does not exist
				LOG_MANAGER_OBSERVABLE.sendMessage(LogManagerObservable.NO_ZIPPING);
			}

		}
		LOG.exit("safeClose");
	}

	/**
	 * Change configuration file to value from param.
	 * 
	 * @param p_ConfigName -
	 *            string only on accept value LOGGING_OFF_CONFIG or LOGGING_ON_CONFIG.
	 */
	public synchronized void switchLog(String p_ConfigName) {
		LOG.enter("switchLog", new Object[]{p_ConfigName});

		if(p_ConfigName == null) {
			LOG.error("p_ConfigName is null");
		}
		else if(p_ConfigName.equals(LOGGING_OFF_CONFIG)) {
			// Only the exact strings built in the static fields are accepted; any other path falls
			// to the error branch.
			DOMConfigurator.configureAndWatch(LOGGING_OFF_CONFIG);
			LOG.enter(new StringBuffer().append("Change cofiguration to ").append(LOGGING_OFF_CONFIG).toString());

			// if debug was on
			if(c_bDebugOn) {

				// create new thread which do zipping log file
				Thread zipThread = new Thread(new Runnable() {

					public void run() {
						LOG.enter("Thread for compression log started");
						setChanged();
						notifyObservers(STARTED_ZIPPING);
						try {
							zipLogs(false);
						}
						catch(FileNotFoundException e) {
							LOG.error("log file was not found", e);
						}
						setChanged();
						notifyObservers(FINISHED_ZIPPING);
						LOG.exit("Thread for compression log completed work");
					}
				});

				// run with lowest priority
				zipThread.setPriority(Thread.MIN_PRIORITY);
				zipThread.start();

				// Cleared at once, before the zip thread finishes, so a second switch to off does
				// not start another zip.
				c_bDebugOn = false;
			}
		}
		else if(p_ConfigName.equals(LOGGING_ON_CONFIG)) {

			// remember that logging has been on
			c_LogWasOn = true;
			DOMConfigurator.configureAndWatch(LOGGING_ON_CONFIG);
			LOG.enter(new StringBuffer().append("Change cofiguration to ").append(LOGGING_ON_CONFIG).toString());
			// Set after the new configuration is applied, so safeClose zips only when the on
			// configuration really took effect.
			c_bDebugOn = true;
		}
		else {
			LOG.error("switchLog - Switcher received unrecognized value");
		}
		LOG.exit("switchLog");
	}

	/**
	 * set to zip log file and save in the log file chain
	 * 
	 * @param p_isMainThread -
	 *            when true that means , that zipLogs thread is main thread, and method is invoke
	 *            before css closing. When fales is invoking by running GUI.
	 * @throws FileNotFoundException -
	 *             if file does not exist when operation is invoke.
	 */
	private synchronized void zipLogs(boolean p_isMainThread) throws FileNotFoundException {
		LOG.enter("zipLogs");
		String log = PathConstants.CSS_LOGS_CHAIN.toString();
		String pathToLogFile = new StringBuffer().append(log).append(File.separator).append(LOG_DEBUG_OUT_FILE_NAME).toString();

		// The timestamp down to milliseconds keeps zip names apart, so earlier archives in the log
		// chain are not overwritten.
		String pathToZipFile = new StringBuffer().append(log).append(File.separator).append("css_log_").append(generateTimeDesc()).append(".zip").toString();
		int err = 0;
		if(!PnmZip.zip(pathToZipFile, new String[]{pathToLogFile}, p_isMainThread)) {
			LOG.error("Problem during writting to log zip file");
		}

		// The log file is deleted even when zipping reported a failure.
		File f = new File(pathToLogFile);
		if(!f.delete()) {
			LOG.warn(new StringBuffer().append("Unable delete log file ").append(pathToLogFile).toString());
		}
		else {
			LOG.trace(new StringBuffer().append("Log file was deleted ").append(pathToLogFile).toString());
		}

		LOG.exit("zipLogs");
	}

	/**
	 * make description current date
	 * 
	 * @return date and time
	 */
	private String generateTimeDesc() {
		LOG.enter("generateTimeDesc");
		Calendar c = Calendar.getInstance();
		// The pattern has no spaces or colons, so the result can be used directly in a file name.
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_FOR_FILE_NAME);
		String dateDesc = format.format(c.getTime());
		LOG.exit("generateTimeDesc", dateDesc);
		return dateDesc;
	}

	/**
	 * Return observable object, which is own LogManager what enable observing changing state.
	 * 
	 * @return LogManagerObservable object
	 */
	public LogManagerObservable getLogManagerObservable() {
		LOG.enter("getLogManagerObservable");
		LOG.exit("getLogManagerObservable", LOG_MANAGER_OBSERVABLE);
		return LOG_MANAGER_OBSERVABLE;
	}

	/**
	 * 
	 * Helps observe LogManager class and send message ,informed about zipping current logs
	 */
	public static final class LogManagerObservable extends Observable {

		/**
		 * Message send to observers when previously nothing is doing.
		 */
		public static final String NO_ZIPPING = "No_Zipping";
		/**
		 * Logger for this class.
		 */
		private static final PnmLogger LOG = PnmLogger.getPnmLogger(LogManagerObservable.class);

		/**
		 * Sends the message to Observers.
		 * 
		 * @param msg -
		 *            message to send.
		 */
		public void sendMessage(String msg) {
			LOG.enter("sendMessage", new Object[]{msg});
			// Without setChanged, notifyObservers would not notify anyone.
			setChanged();
			notifyObservers(msg);
			LOG.exit("sendMessage");
		}
	}
}
