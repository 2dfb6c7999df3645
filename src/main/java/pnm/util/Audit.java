package pnm.util;

import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.LoggingEvent;

/** This is a Audit class for Recording Errors
  *
  */
public class Audit
implements AuditConstants
{
    /** class logger */
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(Audit.class);

    /**
      * Logger repository used to check whether a level is disabled
      */
    private static LoggerRepository c_oLogRepository =
        LOG.getLoggerRepository();

    /** class name */
    private static final String CLASS_NAME = Audit.class.getName() + ".";

    protected Audit()
    {
    }

    /**
     * Has no effect.
     *
     * @param level audit level
     * @param destination output destination
     */
    public static void initAudit(int level, String destination)
    {
    }

    /**
     * Has no effect.
     */
    public static void setAuditOff()
    {
    }

    /**
     * Has no effect.
     *
     * @param level audit level
     */
    public static void setAuditOn(int level)
    {
    }

    /**
     * Maps an audit level to a log4j level. Unknown audit levels are
     * mapped to DEBUG and a warning is logged.
     */
    protected static Level getMappedLevel(int level)
    {
        // Every branch assigns a level, so the result is never null and callers may call toInt on
        // it directly.
        Level oLevel = null;

        switch (level)
        {
        case 3:
        case 8:
        case 10:
        case 14:
        case 101:
        case 102:
        case 103:
            oLevel = Level.INFO;
            break;

        case 1001:
            oLevel = Level.FATAL;
            break;

        case 1002:
            oLevel = Level.ERROR;
            break;

        case 1003:
            oLevel = Level.WARN;
            break;

        case 1004:
        case 1005:
        case 1006:
        case 1007:
        case 1008:
            oLevel = Level.INFO;
            break;

        case 1009:
        case 1010:
        case 1011:
        case 1012:
            oLevel = Level.TRACE;
            break;

        // Any unlisted level, including negatives and zero, logs at DEBUG with a warning on every
        // call, so a frequently used unknown level floods the log with warnings.
        default:
            oLevel = Level.DEBUG;
            LOG.warn("Undefined audit level " + level + " using DEBUG");
            break;
        }

        return oLevel;
    }

    /**
     * Logs a message at the log4j level mapped from the given audit level.
     *
     * @param level The audit level
     * @param facility The source of the audit record (not used)
     * @param message The string to be audited
     */
    public static void audit(
        int level,
        String facility,
        String message)
    {
        Level oMappedLevel = getMappedLevel(level);
        
        int intLevel = oMappedLevel.toInt();

        //Only pass messages that are within the set up level range
        if (   (c_oLogRepository.isDisabled(intLevel) == false)
            && (oMappedLevel.isGreaterOrEqual(LOG.getEffectiveLevel())))
        {
            // Passing this class name as the fully qualified caller name lets log4j skip Audit's
            // own frames when working out caller location.
            LoggingEvent event = new LoggingEvent(
                CLASS_NAME,
                LOG,     // logger
                oMappedLevel,
                message,
                null);

            // Appenders are called directly, bypassing Logger.log, so the level check above is the
            // only filtering applied.
            LOG.callAppenders(event);
        }
    }

    /**
     * This method logs a message at ERROR level.
     *
     * @param method the caller (not used)
     * @param message the message to log
     */
    public static void error(
        String method,
        String message)
    {
        Level oMappedLevel = Level.ERROR;
        
        // Fixed at ERROR, so this passes unless ERROR itself is disabled or the logger's level is
        // above ERROR.
        int intLevel = oMappedLevel.toInt();
        
        //Only pass messages that are within the set up level range
        if (   (c_oLogRepository.isDisabled(intLevel) == false)
            && (oMappedLevel.isGreaterOrEqual(LOG.getEffectiveLevel())))
        {
            LoggingEvent event = new LoggingEvent(
                CLASS_NAME,
                LOG, // logger
                oMappedLevel,
                message,
                null);

            LOG.callAppenders(event);
        }
    }

    /**
     * This method logs the panic message as an error and then
     * exits the virtual machine with the given level as status.
     */
    public static void panic(
        int level,
        String class_name,
        String panic_msg)
    {
        error(class_name, panic_msg);
        // Exits the JVM with the audit level as the status code, so registered shutdown hooks run
        // but the caller never returns.
        System.exit(level);
    }

    /**
     * Has no effect.
     *
     * @param p_sLevel level as String 
     */
    public static void setBatchMode(String p_sLevel)
    {
    }

    public static void setGUIMode()
    {
    }
}
