package pnm.core.security;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.search.XResultContainer;
import pnm.util.Audit;
import pnm.util.Database;

/**
* The security layer. Objects belong to security groups through the
* SEC_GRPS__ID column of their key table; the user selects the groups of
* interest (SecurityUI), and searches, menu operations and database
* validation are restricted to the selected groups that grant the
* security class asked for.
*
* The security classes are the indexes of SecurityGroup.getFlagValue:
* 0 attach, 1 insert, 2 update, 3 delete, 4 regroup, 5 diagnostics,
* 6 any selected group.
*
* The groups are read from table SEC_GRPS when first needed. The current
* selection is kept in table SEC_GRPS_SELECTED, which the SQL built by
* getSecGrpsTableName and getSecGrpsClause reads, so SQL built before a
* change of the selection follows it. SEC_GRPS.IS_SELECTED holds the saved
* selection that each start begins with.
*
* The object category of an operation is not used: a group grants its
* permissions for objects of every category.
*/
public class Security
{
	static final String FILE = "Security";

	/** The table of the current selection, joined by the search SQL */
	private static final String SELECTION_TABLE = "SEC_GRPS_SELECTED";

	/** Columns of the current selection holding the flags, by security class */
	private static final String[] SELECTION_FLAG_COLUMNS =
	{
		"SEL_ATTACH", "SEL_INSERT", "SEL_UPDATE", "SEL_DELETE",
		"SEL_REGROUP", "SEL_DIAGNOSTICS", null
	};

	/** Reads the groups, in the order of the SecurityGroup constructor */
	private static final String SELECT_GROUPS =
		"SELECT SEC_GRPS__ID, SEC_GRPS__ALIAS, UPDATE_FLAG, INSERT_FLAG, DELETE_FLAG, " +
		"DIAGNOSTICS_FLAG, ATTACH_FLAG, REGROUP_FLAG, IS_SELECTED FROM SEC_GRPS";

	/**
	 * Removes every row, so the table is rebuilt from c_secGroups alone and groups deselected
	 * since the last write drop out.
	 */
	private static final String CLEAR_SELECTION =
		"DELETE FROM " + SELECTION_TABLE;

	/** Parameters: group id, then SecurityGroup.getIntegerFlagData */
	private static final String INSERT_SELECTION =
		"INSERT INTO " + SELECTION_TABLE + " (SEL_GRP_ID, SEL_UPDATE, SEL_INSERT, " +
		"SEL_DELETE, SEL_DIAGNOSTICS, SEL_ATTACH, SEL_REGROUP) VALUES (?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Parameters: the selected flag as 1 or 0, then the group id; adoptSelection adds them in that
	 * order.
	 */
	private static final String SAVE_SELECTION =
		"UPDATE SEC_GRPS SET IS_SELECTED = ? WHERE SEC_GRPS__ID = ?";

	/** The security groups keyed by their Integer id; null until loaded */
	static Hashtable c_secGroups = null;

	/**
	* Converts a flag to its database form.
	* @param flag the flag
	* @return 1 for true, 0 for false
	*/
	public static int boolToInt(boolean flag)
	{
		return flag ? 1 : 0;
	}

	/**
	* Returns the table that SQL restricted by getSecGrpsClause must add to
	* its FROM list.
	* @return the name of the current selection table
	*/
	public static String getSecGrpsTableName()
	{
		// Loading the groups first matters: the first load fills the selection table, so the SQL
		// this name goes into sees the saved selection.
		getSecurityGroups();
		return SELECTION_TABLE;
	}

	/**
	* Returns a condition (without WHERE or AND) restricting the rows of a
	* table to the currently selected security groups that grant a security
	* class. The SQL it goes into must have getSecGrpsTableName in its FROM
	* list.
	* @param table the table, or its alias, holding the SEC_GRPS__ID column
	* @param securityClass the security class the groups must grant
	* @return the condition
	*/
	public static String getSecGrpsClause(String table, int securityClass)
	{
		getSecurityGroups();
		// The join keeps only rows of selected groups; a row whose SEC_GRPS__ID is NULL never
		// matches and is left out.
		String clause = table + ".SEC_GRPS__ID = " + SELECTION_TABLE + ".SEL_GRP_ID";
		// securityClass must be 0 to 6; any other index throws ArrayIndexOutOfBoundsException.
		// Class 6 has no flag column, so any selected group matches.
		String flagColumn = SELECTION_FLAG_COLUMNS[securityClass];

		if (flagColumn != null)
			clause += " AND " + SELECTION_TABLE + "." + flagColumn + " = 1";
		return clause;
	}

	/**
	* Tells whether an operation is allowed on an object of a security group.
	* @param secGrpId the security group of the object
	* @param securityClass the security class of the operation
	* @param objectCategory the category of the object (not used)
	* @return true if the group is selected and grants the class
	*/
	public static boolean isOperationAllowed(int secGrpId, int securityClass, int objectCategory)
	{
		// An id with no loaded group gives null and is refused.
		SecurityGroup group = (SecurityGroup)getSecurityGroups().get(new Integer(secGrpId));
		boolean allowed = group != null && group.getSelectedFlag() && group.getFlagValue(securityClass);

		Audit.audit(102, FILE, "Security group " + secGrpId + ", class " + securityClass +
			": " + (allowed ? "allowed" : "refused"));
		return allowed;
	}

	/**
	* Tells whether an operation is allowed on every object a search matches.
	* @param keyTable the key table of the objects, holding SEC_GRPS__ID
	* @param whereText the search condition (without WHERE), may be null
	* @param fromTables the FROM list of the search (without FROM)
	* @param parameters the parameters of the search SQL, may be null
	* @param securityClass the security class of the operation
	* @param objectCategory the category of the objects (not used)
	* @return true if no object matched lies outside the selected groups that
	*         grant the class
	*/
	public static boolean isOperationAllowed(String keyTable, String whereText, String fromTables,
		Vector parameters, int securityClass, int objectCategory)
	{
		getSecurityGroups();
		String grantingGroups = "SELECT SEL_GRP_ID FROM " + SELECTION_TABLE;
		// Same 0 to 6 range as getSecGrpsClause; class 6 leaves the subquery listing every
		// selected group.
		String flagColumn = SELECTION_FLAG_COLUMNS[securityClass];

		if (flagColumn != null)
			grantingGroups += " WHERE " + flagColumn + " = 1";

		String sql = "SELECT COUNT(*) FROM " + fromTables + " WHERE ";
		if (whereText != null)
			sql += "(" + whereText + ") AND ";
		// Counts matched rows with no group, or with a group that is not selected or does not
		// grant the class. Example: 3 matched rows, one with a NULL group, count 1, refused. This
		// part adds no placeholders, so the parameters still bind to those of whereText in order.
		sql += "(" + keyTable + ".SEC_GRPS__ID IS NULL OR " +
			keyTable + ".SEC_GRPS__ID NOT IN (" + grantingGroups + "))";

		Vector rows = SecurityDBRequest.getDBValues(Database.getDefaultDb(), sql, parameters, 1);
		// A failed query (null rows) refuses the operation.
		boolean allowed = rows != null && ((Number)((Vector)rows.elementAt(0)).elementAt(0)).intValue() == 0;

		Audit.audit(102, FILE, "Objects of " + keyTable + ", class " + securityClass +
			": " + (allowed ? "allowed" : "refused"));
		return allowed;
	}

	/**
	* Tells whether any currently selected security group grants a class.
	* @param securityClass the security class of the operation
	* @param objectCategory the category of the objects (not used)
	* @return true if a selected group grants the class
	*/
	public static boolean isOperationAllowedForCurrentSecuritySelection(int securityClass, int objectCategory)
	{
		// With no groups loaded this returns false for every class.
		Enumeration groups = getSecurityGroups().elements();

		while (groups.hasMoreElements())
		{
			SecurityGroup group = (SecurityGroup)groups.nextElement();
			if (group.getSelectedFlag() && group.getFlagValue(securityClass))
				return true;
		}
		return false;
	}

	/**
	* Makes a new selection of security groups the current one; the result
	* tables search again, those hidden when they show next.
	* @param groups the security groups keyed by their Integer id, with their
	*               selected flags set
	* @param save true to make the selection the one the next start begins with
	*/
	public static void securitySelectionChanged(Hashtable groups, boolean save)
	{
		adoptSelection(groups, save);
		// outside the lock: the windows of the tables ask for the groups on the event thread
		XResultContainer.searchAllAgain();
	}

	/** Makes a new selection the current one, and the saved one when asked */
	private static synchronized void adoptSelection(Hashtable groups, boolean save)
	{
		// The caller's table itself becomes the current one. Later changes to its flags reach the
		// in-memory checks at once, but reach the selection table only on the next writeSelection.
		c_secGroups = groups;
		// Written before saving, so search SQL follows the new selection even when saving fails.
		writeSelection();

		if (save)
		{
			Enumeration e = groups.elements();
			while (e.hasMoreElements())
			{
				SecurityGroup group = (SecurityGroup)e.nextElement();
				Vector parms = new Vector();
				parms.addElement(new Integer(boolToInt(group.getSelectedFlag())));
				parms.addElement(new Integer(group.getSecGroupID()));
				// A failed save is logged and the remaining groups are still saved.
				if (!SecurityDBRequest.updateDBValues(Database.getDefaultDb(), SAVE_SELECTION, parms))
					Audit.error(FILE, "Unable to save the selection of security group " + group.getSecGroupID());
			}
		}
		Audit.audit(102, FILE, "Security selection changed" + (save ? " and saved" : ""));
	}

	/**
	* Returns the security groups, reading them from the database and making
	* their saved selection the current one when first asked.
	* @return the security groups keyed by their Integer id
	*/
	public static synchronized Hashtable getSecurityGroups()
	{
		if (c_secGroups == null)
		{
			// Set before reading, so a failed read leaves an empty table that is never read again.
			c_secGroups = new Hashtable();
			Vector rows = SecurityDBRequest.getDBValues(Database.getDefaultDb(), SELECT_GROUPS, null, 9);

			if (rows == null)
				Audit.error(FILE, "No security groups found");
			else
			{
				for (Enumeration e = rows.elements(); e.hasMoreElements();)
				{
					Vector row = (Vector)e.nextElement();
					int id = ((Number)row.elementAt(0)).intValue();
					// isSet columns 2 to 8 follow the column order of SELECT_GROUPS; keep both in
					// step with the SecurityGroup constructor.
					c_secGroups.put(new Integer(id), new SecurityGroup(id, (String)row.elementAt(1),
						isSet(row, 2), isSet(row, 3), isSet(row, 4), isSet(row, 5),
						isSet(row, 6), isSet(row, 7), isSet(row, 8)));
				}
			}
			// Runs even with no groups, emptying the selection table so restricted SQL matches no
			// row.
			writeSelection();
		}
		return c_secGroups;
	}

	/** Tells whether a flag column of a row read from the database is 1 */
	private static boolean isSet(Vector row, int column)
	{
		// Only the value 1 counts as set; any other number is false.
		return ((Number)row.elementAt(column)).intValue() == 1;
	}

	/** Writes the selected groups into the current selection table. */
	private static void writeSelection()
	{
		// Reads c_secGroups without taking the lock itself; call it only from the synchronized
		// methods.
		Database db = Database.getDefaultDb();

		if (!SecurityDBRequest.updateDBValues(db, CLEAR_SELECTION, null))
			Audit.error(FILE, "Unable to clear the security selection");

		Enumeration e = c_secGroups.elements();
		while (e.hasMoreElements())
		{
			SecurityGroup group = (SecurityGroup)e.nextElement();
			if (group.getSelectedFlag())
			{
				Vector parms = new Vector();
				parms.addElement(new Integer(group.getSecGroupID()));
				// The group id comes first, then getIntegerFlagData; these must follow the
				// INSERT_SELECTION columns update, insert, delete, diagnostics, attach, regroup.
				if (!SecurityDBRequest.updateDBValues(db, INSERT_SELECTION, group.getIntegerFlagData(parms)))
					Audit.error(FILE, "Unable to select security group " + group.getSecGroupID());
			}
		}
	}
}
