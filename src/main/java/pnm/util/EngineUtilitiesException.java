package pnm.util;

/**
 * Raised by the EngineUtilities operations when loading, validating or saving fails.
 */
public class EngineUtilitiesException extends Exception
{
	/**
	 * @param fatal true when the operation was aborted, false when it only partly failed
	 * @param message the translation key or text describing the failure
	 */
	public EngineUtilitiesException(boolean fatal, String message)
	{
		// fatal is not stored. Both constructors build the same exception, which carries only the
		// message.
		super(message);
	}

	public EngineUtilitiesException(String message)
	{
		super(message);
	}
}
