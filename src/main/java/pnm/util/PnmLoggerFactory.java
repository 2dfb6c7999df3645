package pnm.util;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * log4j logger factory that makes PnmLoggers. PnmLogger hands it to log4j for every logger it
 * asks for; log4j configuration files name it as their categoryFactory so that loggers they
 * declare are PnmLoggers too.
 */
public class PnmLoggerFactory implements LoggerFactory {

	/**
	 * Makes a new PnmLogger.
	 * 
	 * @param sName
	 *            Name of the logger.
	 */
	public Logger makeNewLoggerInstance(String sName) {
		// A new instance on each call. log4j keeps loggers by name, so it asks only once for each
		// name.
		return new PnmLogger(sName);
	}
}
