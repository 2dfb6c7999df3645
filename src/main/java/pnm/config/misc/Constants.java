package pnm.config.misc;

/**
 * Constants shared by the configuration classes; the classes that use them
 * unqualified implement this interface.
 */
public interface Constants {

	/** Integer forms of a true and false flag, as stored in the metadata and the database */
	public static final Integer INT_TRUE = new Integer(1);
	/**
	 * Compare these with equals, not ==: each is a separate Integer created by new, not the cached
	 * Integer.valueOf instance.
	 */
	public static final Integer INT_FALSE = new Integer(0);

	/** This shell is the element manager's */
	public static final boolean IS_ELEMENT_MGR = true;

	/** Searches, operations and database validation are restricted by the security groups */
	public static final boolean SECURITY_ENABLED = true;

	/** Values used for a database column that has no value */
	public static final String DEFAULT_DB_INT_VALUE = "0";
	public static final String DEFAULT_DB_STRING_VALUE = "";
}
