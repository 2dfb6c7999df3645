/*
 * Builds and runs database search windows from configuration metadata, as a state machine whose
 * handler methods each take an Object[] of arguments. The two creation handlers assemble a SELECT
 * statement with its FROM and WHERE parts from configured fields, join definitions, per-table
 * criteria and, when enabled, security-group clauses. They store that SQL on an
 * InstanceSearchWindow (type 2) or ValuesSearchWindow (type 1) record and register a SearchField
 * vector for the window. Search later reads both back, appends the user's criteria and sends the
 * finished SQL to the window's XResultContainer. Static hashtables are shared by every instance:
 * per-window field lists, and per-class SQL cached by getSearchSqlFor.
 */
package pnm.config.search;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.configmetadata.CommonSearchField;
import pnm.config.configmetadata.CommonValuesField;
import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.configmetadata.ValuesField;
import pnm.config.configmetadata.ValuesFieldMap;
import pnm.config.configmetadata.ValuesGroup;
import pnm.config.configmetadata.WindowTab;
import pnm.config.configmetadata.WindowTable;
import pnm.config.configmetadata.WindowType;
import pnm.config.core.AttributeType;
import pnm.config.core.EnumValue;
import pnm.config.core.IntegerAttributeType;
import pnm.config.core.RangeFieldType;
import pnm.config.core.StringAttributeType;
import pnm.config.misc.Constants;
import pnm.config.misc.Convert;
import pnm.core.security.Security;
import pnm.ui.PnmDialog;
import pnm.ui.PnmField;
import pnm.ui.PnmMisc;
import pnm.ui.PnmTable;
import pnm.ui.PnmWindow;
import pnm.ui.SearchCriteria;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

/**
 * State handlers are the public methods named after states (Idle, Search, Clear, Close and so on).
 * Most of them finish by calling setCurrentState("Idle"); Value_Selected instead posts a close
 * event to this searcher. Search type 1 means a values search, and type 2 or any other value means
 * an instance search.
 */
public class XSearcher extends Searcher
implements Constants
{
	/**
	 * The five m_treeNode tables are keyed by class (window) name and are filled only by
	 * getSearchSqlFor. This one holds the full SELECT DISTINCT statement.
	 */
	private static Hashtable m_treeNodeSQLTable = new Hashtable();
	/**
	 * Holds the "SELECT count(*) " statement built over the same FROM and WHERE as the cached
	 * SELECT.
	 */
	private static Hashtable m_treeNodeCountSQLTable = new Hashtable();
	/**
	 * Holds the header list, which is "H_ID" followed by the translated labels of displayed search
	 * fields.
	 */
	private static Hashtable m_treeNodeUIFieldListTable = new Hashtable();
	/**
	 * Holds configuration field names in the same order as the columns of the cached SELECT.
	 */
	private static Hashtable m_treeNodeDBFieldListTable = new Hashtable();
	/**
	 * Holds SearchField objects that use internal ids and no search window id.
	 */
	private static Hashtable m_treeNodeSearchFieldListTable = new Hashtable();
	/**
	 * The creation handlers key this table by the window record object (isw or vsw), not by the
	 * window id. Search looks it up with the record that getByKeys returns for the window id.
	 */
	private static Hashtable m_fieldInWindowTable = new Hashtable();	//list of fields in the window
	/**
	 * Keyed by search window id. The vector is registered while still empty and filled afterwards,
	 * so getSearchFields returns the fully populated list.
	 */
	private static Hashtable m_searchFieldInWindowTable = new Hashtable();	//list of search fields in the window

    /**
     * The key becomes "srchr_" followed by the server id (for example "srchr_7"). Registering in
     * classInstancesTable before start() lets the instance be found by that key.
     */
    public XSearcher(Object iSearchServerId) 
    {
        srch_srvr_id = iSearchServerId;
        _key = "srchr_" + srch_srvr_id;
		classInstancesTable.put(_key, this);
        start();
    }	//constructor


	/**
	 * Replaces any list already stored for the same key. Hashtable throws NullPointerException for
	 * a null key or a null value.
	 */
	public static void addUIFieldsInWindow( Object windowId, 
											Vector fields)	//vector of field names
	{
		m_fieldInWindowTable.put(windowId, fields);
	}	//addUIFieldsInWindow

	/**
	 * Although this is an instance method, it reads the static table. It returns null when no list
	 * was stored for the key.
	 */
	public Vector getUIFieldsInWindow( Object windowId)
	{
		return( (Vector) m_fieldInWindowTable.get( windowId));
	}	//getUIFieldsInWindow

	/**
	 * Only drops the registration; the SearchField objects and their UI fields are left untouched.
	 */
	public static void deleteSearchFields( Object windowId)
	{
		m_searchFieldInWindowTable.remove( windowId);
	}	//deleteSearchFields

	/**
	 * Returns null for a window that has not been built by a creation handler.
	 */
	public static Vector getSearchFields(Object windowId)	//search window id
	{
		return( (Vector) m_searchFieldInWindowTable.get( windowId));
	}	//getSearchFields

	/**
	 * Stores the caller's vector as is, so elements added to it later are visible through
	 * getSearchFields.
	 */
	public static void addSearchFields( Object windowId, Vector fields)
	{
		m_searchFieldInWindowTable.put( windowId, fields);
	}	//addSearchFields

//using searchWindowID retrieve vector of SearchFields and clear the
// value of each displayed search field
	public static void clearSearchFields( Object searchWindowId)
	{
		Vector v = (Vector) m_searchFieldInWindowTable.get( searchWindowId);
		if (v != null)
		{
			for (Enumeration vEnum = v.elements(); vEnum.hasMoreElements();)
			{
				SearchField sf = (SearchField) vEnum.nextElement();

				// Only displayed fields are cleared. Hidden fields hold an internal id from
				// SearchField.getInternalID rather than a PnmField, so there is nothing in the UI
				// to clear for them.
				if ( sf.get_search_win_id().equals( (searchWindowId)) &&
					 sf.get_display() == 1)
				{
					// Clearing the saved value as well keeps the stored criteria consistent with
					// the emptied widget.
					sf.set_saved_value( null);
					PnmField.clear( sf.get_id());
				}
			}
		}
		else
		{	//cannot find the vector of SearchFields associated with the searchWindowId
			// The failure is only logged; callers continue as if the fields had been cleared.
			Audit.error("Searcher.java", 
						"Unable to find search field list for " + searchWindowId);
		}
	}	//clearSearchFields

/**
* based on the attributeType name passed in, lookup the attribute type table
* to retrieve the attribute object. Based on the data type information
* capture in the attribute, a PnmField is created
*/
    private Object createUIField( Object groupId, String attTypeName, String labelName)
    {
		Object fId = null;
		// All later branches rely on the AttributeType looked up here for the data type, UI style
		// and presentation.
		AttributeType at = AttributeType.getByKeys(attTypeName);
		
		// These defaults apply to every type that does not override them; for example, a string
		// field with no StringAttributeType keeps a length of 256.
		int intOp = 0;
		int intOpndCnt = 0;
		int radix = 10;
		int intMin = 0;
		int intMax = Integer.MAX_VALUE;
		int strLen = 256;
		Vector fldLbls = null;
		Vector fldVals = null;
		double incVal = 0.0;
		
		// A UI presentation value of 2 switches integer entry to radix 16; every other value stays
		// decimal.
		if ( at.get_ui_presentation() == 2)
		{
			radix = 16;
		}
		
		switch ( at.get_data_type())
		{
			case 1:	// integer
			{
				// Integer fields take their bounds, operator, operand count and increment from the
				// IntegerAttributeType registered under the same name.
				IntegerAttributeType it = 
							IntegerAttributeType.getByKeys(attTypeName);
				intMin = it.get_min_value();
				intMax = it.get_max_value();
				intOp = it.get_integer_operator();
				intOpndCnt = it.get_integer_operand();
				incVal = it.get_increment();
				break;
			}
			
			case 2:	// enumeration
			{
				// The label and value vectors are kept index-aligned. Index 0 pairs "Any" with a
				// null value, so an enum position p is stored at index p+1.
				fldLbls = new Vector();
				fldVals = new Vector();
				fldLbls.addElement( "Any");
				fldVals.addElement(null);

				for (Enumeration vals = EnumValue.getInstances(); 
					 vals.hasMoreElements();)
				{
					EnumValue en = (EnumValue) vals.nextElement();
					
					// EnumValue.getInstances covers every enum value of every type, so only
					// entries for this attribute type are used.
					if ( en.get_attribute_type().equals( attTypeName))
					{
						String vLabel = en.get_value_label();
						int vPos = en.get_position();
						
						// A label that has already been added is skipped, so the first occurrence
						// of a duplicate wins.
						if ( fldLbls.contains( vLabel))
						{
							continue;
						}

						// When the list is too short it is padded with nulls up to p+2. For
						// example, with only "Any" present (size 1), position 2 grows both vectors
						// to size 4 and fills index 3, leaving indexes 1 and 2 as null
						// placeholders.
						if ( fldLbls.size() < (vPos+2))
						{
							fldLbls.setSize( vPos+2);
							fldVals.setSize( vPos+2);
							fldLbls.setElementAt( vLabel, vPos+1);
							fldVals.setElementAt( new Integer(en.get_value()), vPos+1);
						}
						else if ( fldVals.elementAt( vPos+1) != null)
						{
							fldLbls.insertElementAt( vLabel, vPos+1);
							fldVals.insertElementAt( new Integer(en.get_value()), vPos+1);
						}
						else
						{
							fldLbls.setElementAt( vLabel, vPos+1);
							fldVals.setElementAt( new Integer(en.get_value()), vPos+1);
						}
					}
				}
				break;
			}

			case 3:	// range
			{
				// Range bounds come from PnmMisc rather than from the RangeFieldType; only the
				// operator and operand count come from the type, and the step is fixed at 1.0.
				RangeFieldType rft = 
							RangeFieldType.getByKeys(attTypeName);
				intMin = PnmMisc.getMinRangeValue(attTypeName);
				intMax = PnmMisc.getMaxRangeValue(attTypeName);
				intOp = rft.get_integer_operator();
				intOpndCnt = rft.get_integer_operand();
				incVal = 1.0;
				break;
			}

			case 4:	// string
			{
				StringAttributeType st = 
							StringAttributeType.getByKeys(attTypeName);
				// When no StringAttributeType exists under this name, the 256-character default is
				// kept.
				if (st != null)
				{
					strLen = st.get_max_length();
				}
				break;
			}
			
			default:
				// An unknown data type is only logged, and the field is still created with the
				// default settings.
				Audit.error("Searcher.java", 
							"Invalid data type: " + at.get_data_type());
			break;
		}	//switch
		
		// The attribute's data type doubles as the PnmField field type, and search fields are
		// always created editable and visible.
		fId = PnmField.createSearchField( groupId,
										  at.get_data_type(),// fieldtype
										  labelName,		// label
										  true,			   // editable
										  true,			   // visible
										  radix,			  // radix of an integer field
										  intMin,
										  intMax,
										  at.get_ui_style(),
										  strLen,
										  intOp,
										  intOpndCnt,
										  incVal
										);
		// Enumeration items are attached after creation and only for data type 2; the third list
		// is passed as null.
		if (at.get_data_type() == 2)
		{
			PnmField.setEnumFieldItems( fId, fldLbls, fldVals, null);
		}
		return( fId);
    }   //createUIField

    /**
     * iArgs[0] is the requestor object and iArgs[1] is the class (window) name. An existing window
     * for the same server and class is reused; otherwise a new window is built together with its
     * tabs, field groups, search fields, SQL and result container.
     */
    public void Instance_Searcher_Creation(Object[] iArgs)
    {
		Audit.audit(class_level, "Searcher.java", "entering STATE - Instance_Searcher_Creation");

		Object ObjID				= iArgs[0];
		String windowName			= (String) iArgs[1];
		Audit.audit(class_level, "Searcher.java", " **** Class Name passed in is "+ windowName);
		
		Object searchWindowId		= null;
		// DISTINCT stops joined tables from repeating identical rows.
		String SQLText				= "SELECT DISTINCT ";
		String whereClause			= "";
		String fromClause			= " FROM ";
		Vector tableNameVector		= new Vector();
		boolean first_select_field	= true;
		boolean first_from_table	= true;
		boolean first_where_clause	= true;
		ConfigurationGroups fnode	= null;
		String	tabName			= null;
		String		table			= null;
		WindowTab	wTab			= null;
		String		groupName		= null;
		String		windowTable		= null;
		ConfigurationFields	pfld	= null;
		String		fieldName		= null;
		InstanceSearchWindow isw	= null;
		XResultContainer rc 		= null;
		
		
		String dynamicCriteria = null;

		// The value 1 means no matching window has been found yet; it switches to 0 on the first
		// match and ends the loop.
		int lookForWindow			= 1;
		
		Enumeration isEnum			= InstanceSearchWindow.getInstances();

		while (isEnum.hasMoreElements() && lookForWindow == 1)
		{
			isw = (InstanceSearchWindow) isEnum.nextElement();
			if (isw.get_srch_srvr_id().equals(srch_srvr_id) &&
				isw.get_class_name().equals(windowName))
			{
				Audit.audit(class_level, "Searcher.java", "Instance Searcher Found");
				lookForWindow 		= 0;
				searchWindowId		= isw.get_search_win_id();
				XResultContainer resultcont = (XResultContainer) XResultContainer.getByKeys(isw.get_container_id());
				// A reused window gets its result table hidden, so it reopens showing only the
				// search fields.
				PnmWindow.hideResultTable(searchWindowId);

			}
		}
		
		if (lookForWindow == 1)
		{
			boolean addABasicTab = false;
			Hashtable fieldTableEntries = new Hashtable();
			WindowTable w = null;
			// The last argument, 2, creates the window as an instance search.
			searchWindowId = PnmWindow.createFindWindow( 
							"Find: " + windowName,	  // title
							windowName + ".gif",		// icon file
							windowName,				// identity
							2);						// instance search
			
			PnmWindow.setCallbackObject( searchWindowId, this);

			// Close reads these arguments as iArgs[0] (the window id) and iArgs[1] (the search
			// type), so the order must stay the same.
			Object[] closeArgs = new Object[2];
			closeArgs[0] = searchWindowId;
			closeArgs[1] = new Integer( 2);

			PnmWindow.setCloseEvent( searchWindowId, "srchr8__close", closeArgs, this);

			PnmWindow.addStatusBar( searchWindowId);
			PnmWindow.buildMenus( searchWindowId);
			PnmWindow.setNodeSelected( searchWindowId, windowName);

			Audit.audit(class_level, "Searcher.java", " Search window id is  " + searchWindowId);
			
			// The record starts with null SQL and a null container id. Both are set further down,
			// and they must be set before Search reads them through getByKeys.
			isw = new InstanceSearchWindow ( searchWindowId,		   //name
											  srch_srvr_id,			 // searchServerID
											  null,				   // dynamicSQLStmt
											  ObjID,				  // requestor id
											  windowName,			 // name of the class (e.g.circuit)
											  null,				   // dynamicCountSQLStmt
											  2,					  // instance search
											  null,				   // request ID
											  null,				   // container ID
											  null				   // staticCountSQLCriteria
											);

			String optWindowName = windowName;
			
			Audit.audit(class_level, "Searcher.java", " --> Building Search fields for Window "+optWindowName);
		    WindowType wf = WindowType.getByKeys(optWindowName);
		    if (wf != null)
		    {
				// Tabs, groups and fields are singly linked by name: each record names the next
				// one, and an empty or null name ends the chain.
				tabName 		= wf.get_first_UI_tab();
				windowTable 	= wf.get_key_DB_table();
				groupName		= wf.get_first_UI_group();

		        // first create Tabs
				while (tabName != null && !tabName.equals(""))
				{
					wTab = WindowTab.getByKeys(optWindowName, tabName);

					if (wTab != null)
					{
						PnmWindow.addTab( tabName, wTab.get_tab_label_code(), searchWindowId);
						// Each tab gets an empty vector that tracks its field groups; tabs whose
						// vector stays empty are removed after the groups are built.
						fieldTableEntries.put(tabName, new Vector());
						addABasicTab = true;
						tabName = wTab.get_next_tab_name();
					}
					else
					{
						Audit.error("Searcher.java", "Could not find Window Tab for "+tabName);
						// A missing tab record ends the chain instead of skipping to the next tab.
						tabName = null;
					}
				}

				// When no configured tab exists, a single "Basic" tab is added, and every group is
				// then placed on it.
				if (!addABasicTab)
				{
					PnmWindow.addTab( "Basic", "Basic", searchWindowId);
					fieldTableEntries.put("Basic", new Vector());
				}
			}
			else
			{
			    Audit.error("Searcher.java", "Could not find Window Type for "+optWindowName);
			}

			// fieldsInWindow lists the configuration field names in SELECT column order. headers
			// starts with "H_ID" and then gets only the labels of displayed fields.
			Vector fieldsInWindow = new Vector();  //vector of fields
			Vector headers = new Vector();
			headers.addElement("H_ID");
			Vector SearchFields = new Vector();
			// The vector is registered first and filled inside the loop below; this works because
			// the table stores the same vector object.
			addSearchFields( searchWindowId, SearchFields);

			while (groupName != null && !groupName.equals(""))
			{
			    fnode = ConfigurationGroups.getByKeys(groupName);
			    if (fnode != null)
			    {
					boolean childFields = false;
				    // Only groups with table type 0 contribute fields; any other group is skipped,
				    // but the walk still moves on to its next group.
				    if (fnode.get_table_type() == 0)	// UI table
				    {
						// The group goes on its configured tab, or on "Basic" when the fallback
						// tab was used.
						String tabName2 = addABasicTab ? fnode.get_tab_name() : "Basic"; 
						Object dynamicGroup = PnmWindow.addFieldGroup( searchWindowId,
																	   fnode.get_group_label_code(),
																	   tabName2
																	 );
						((Vector)fieldTableEntries.get(tabName2)).addElement(dynamicGroup);
						fieldName = fnode.get_first_UI_field();
						while (fieldName != null && !fieldName.equals(""))
						{
						    pfld = ConfigurationFields.getByKeys(fieldName);
						    if (pfld != null)
						    {
							    boolean isfSearchField = false;
				    
					    	    // A field counts as a search field if it is flagged as one, or if
					    	    // it is a key field of the window's key DB table. For example, a
					    	    // key field stored in another table is left out unless it is
					    	    // flagged.
					    	    if (pfld.get_is_a_search_field() == 1)
					    	    {
									isfSearchField = true;
					    	    }
								else if ((pfld.get_is_key() == 1) && (pfld.get_db_table_name().equals(windowTable)))
								{
									isfSearchField = true;
								}
								
							    if (isfSearchField)
							    {
								    Object f = null;
								    
								    // Displayed fields get a UI widget and a header. Hidden fields
								    // get an internal id but are still selected in the SQL and
								    // registered as SearchFields.
								    if (pfld.get_display() == 1)
								    {
										headers.addElement( Translator.defaultTranslate( 3, pfld.get_field_label_code()));
										f = createUIField ( dynamicGroup, pfld.get_attribute_type(), pfld.get_field_label_code());
										childFields = true;
								    }
								    else
								    {
										f = SearchField.getInternalID();
								    }
				    
								    // Only the first column goes without a leading comma, giving
								    // text such as "SELECT DISTINCT a.x,b.y".
								    if (first_select_field)
								    {
									    first_select_field  = false;
								    }
									else
									{
										SQLText += ",";
									}

									SQLText += pfld.get_db_table_name() + "." + 
							       			   pfld.get_db_field_name();
							       	// Add to field list
							       	fieldsInWindow.addElement( fieldName);	//add UIFIELD instance

						    	    // Each table is listed in FROM once, in the order it is first
						    	    // seen. tableNameVector also decides below which join
						    	    // conditions and table criteria apply.
						    	    if (!tableNameVector.contains(pfld.get_db_table_name()))
						    	    {
										if (first_from_table)
										{
										   first_from_table = false;
										}
										else
										{
										   fromClause += ",";
										}
						
										fromClause += pfld.get_db_table_name();
										tableNameVector.addElement(pfld.get_db_table_name());
						    	    }

							    	SearchFields.addElement ( new SearchField(
															  			f,							 // owner
															 			fieldName,					 // field name
															 			windowName,					// name of the object owns this field
															 			searchWindowId,				 // search window id
															 			pfld.get_db_table_name(),	   // table name
															 			pfld.get_field_label_code(),   // dplay name of the field
															 			pfld.get_attribute_type(),	 // attribute type
															 			null,						  // search value
															 			pfld.get_is_key(),			 // is a key ?
															 			pfld.get_db_field_name(),	   // database field name
															 			pfld.get_display()			  // display ?
																	   ));
					    	    }
								// The walk moves on even when the field was not a search field.
								fieldName = pfld.get_next_field_name();
						    }
						    else
						    {
							    Audit.error("Searcher.java", "Could not find UIField for "+fieldName);
							    fieldName = null;
						    }
						} // end while
						
						// childFields becomes true only for displayed fields, so a group holding
						// only hidden or non-search fields is removed from the window and from its
						// tab's tracking vector.
						if (!childFields)
						{
							PnmWindow.removeFieldGroup( dynamicGroup, tabName2, searchWindowId);
							((Vector)fieldTableEntries.get(tabName2)).removeElement(dynamicGroup);
						}
					} // end if UI table

					groupName = fnode.get_next_group_name();
			    }
			    else
			    {
				    Audit.error("Searcher.java", "Could not find UIGroup for "+groupName);
				    groupName = null;
			    }
			} // end while

			// remove tabs left without groups
			String tName3;
			// A tab whose tracking vector is empty has no remaining groups and is removed from the
			// window.
			for ( Enumeration es = fieldTableEntries.keys(); es.hasMoreElements(); )
			{
			    tName3 = (String) es.nextElement();
			    if (((Vector)fieldTableEntries.get(tName3)).isEmpty())
			    {
					PnmWindow.removeTab( tName3, searchWindowId);
			    }
			}

			// now add common Search Field SQL String
			String conjunction="";
			// Each CommonSearchField defines an equality join between two tables. The first
			// accepted join produces " WHERE t1.f1 = t2.f2", and each later one is appended as "
			// AND t1.f1 = t2.f2".
			for (Enumeration cs = CommonSearchField.getInstances() ; cs.hasMoreElements() ;) 
			{
				CommonSearchField csf = (CommonSearchField) cs.nextElement();

				if (csf.get_window_name().equals(windowName))
				{
					String table1 = csf.get_first_table_name();
					String table2 = csf.get_second_table_name();
	
					// but only if the two tables exists in the dynamicSQLStatement
					if (tableNameVector.contains(table1) && 
						tableNameVector.contains(table2))
					{
						if (first_where_clause)
						{
							conjunction = " WHERE ";
							first_where_clause = false;
						}
						else
						{
							conjunction = whereClause + " AND ";
						}
						
						whereClause = conjunction + 
							  table1 +
							  "." + 
							  csf.get_first_field_name() + 
							  " = "  +
							  table2 +
							  "." + 
							  csf.get_second_field_name();
						conjunction = "";
					}
				}   
			}   //end for CommonSearchFields
			
			// add the window table specific criteria
		   	for (table = windowTable; (w = WindowTable.getByKeys( windowName, table)) != null; table = w.get_next_table_name())
		   	{
		   		if ( tableNameVector.contains(table))
		   		{
		   			String sqlCriteria = w.get_special_SQL_criteria();

		   			// dynamicCriteria collects only these table criteria, joined by AND and
		   			// without the join clauses. For example, criteria "t.x=1" and then "t.y=2"
		   			// give "t.x=1 AND t.y=2".
		   			if ((sqlCriteria != null) && (!sqlCriteria.equals("")))
		   			{
			   			String conj1 = "";
			   			
	   		   			if ( first_where_clause)
	   		   			{
			   				conj1 = " WHERE ";
		   		   			first_where_clause = false;
							dynamicCriteria = "";
	   		   			}
	   		   			else
	   		   			{
			   				conj1 = whereClause + " AND ";
							// When joins opened the WHERE clause first, dynamicCriteria is still
							// null here, so it starts as an empty string without a leading AND.
							dynamicCriteria = (dynamicCriteria == null) ? "" : dynamicCriteria + " AND ";
	   		   			}
	   		   			
			   			whereClause = conj1 + sqlCriteria;
			   			dynamicCriteria += sqlCriteria;
		   			}
		   		}
		   	}   //end for "table"

		   	// The value stays null when no table in FROM had a criterion.
		   	isw.set_special_sql_criteria (dynamicCriteria);

		   	// add security group restrictions when security is enabled
		   	if (SECURITY_ENABLED)
		   	{
			   	if ( windowTable != null)
			   	{
					Audit.audit(10, "Searcher.java", "Security ENABLED! Adding security SQL : keyTableName = " + windowTable);

				   	String secGroupTableName = Security.getSecGrpsTableName( );
				   	String securityClause = Security.getSecGrpsClause( windowTable, 6 );	// full access
			   		   
			   		if ( secGroupTableName != null)
			   		{
						fromClause += ", " + secGroupTableName;
			   		}

			   		if ( securityClause != null)
			   		{
				   		if ( first_where_clause)
					   		whereClause += (" WHERE " + securityClause);
				   		else
					   		whereClause += (" AND " + securityClause);
			   		}
		   		}
		   	}

		   	// For example: "SELECT DISTINCT a.x,b.y FROM a,b WHERE a.id = b.aid AND a.x > 0".
		   	SQLText      = SQLText + fromClause + whereClause;

		   	Audit.audit(class_level, "Searcher.java", windowName + " sql string is " + SQLText );
		   	tableNameVector.removeAllElements();
		   	isw.set_dynamic_sql(SQLText);
		   	// The count criteria is only the FROM and WHERE text; Search prefixes it with "SELECT
		   	// COUNT(*) ".
		   	isw.set_static_count_sql_criteria(fromClause + whereClause);

			// The key is the InstanceSearchWindow record itself; Search looks the list up through
			// getUIFieldsInWindow with the record that getByKeys returns.
			addUIFieldsInWindow( isw, fieldsInWindow);	//a list of fields in a window 
		   	// The container is created with the window id as its id, type 2, the collected headers
		   	// and the last argument set to true.
		   	rc = new XResultContainer(searchWindowId, this, windowName, 2, searchWindowId, headers, true);

		   	// Because the container id equals the window id,
		   	// XResultContainer.getByKeys(get_container_id()) resolves to the container created
		   	// above.
		   	isw.set_container_id(searchWindowId);
		   	PnmWindow.addResultTable(rc.getTable() ,searchWindowId);
			PnmWindow.hideResultTable( searchWindowId);
		} // end if lookForWindow == true

		// Both the reuse path and the build path end by showing and unlocking the window.
		PnmWindow.show(searchWindowId);
		PnmWindow.unlock(searchWindowId);
		
		setCurrentState("Idle");
	}   //Instance_Searcher_Creation
///////////////////////////////////////
    public void Idle(Object[] iArgs)
    {
		// Idle only logs its entry and does no other work.
		Audit.audit(class_level, "Searcher.java", "entering STATE - Idle");

    }   //Idle
///////////////////////////////////////
    public void Search(Object[] iArgs)
    {
		// iArgs[0] is the search window id and iArgs[1] is the search type as an Integer. The
		// previous results are cleared, criteria are built from the displayed fields, and
		// rescont3__execute_sql is sent to the window's container.
		Audit.audit(class_level, "Searcher.java", "entering STATE - Search");

		boolean valid = true;
		Object searchWindowId 	= iArgs[0];
		int searchType		 	= ((Integer) iArgs[1]).intValue();
		Audit.audit(class_level, "Searcher.java", " The type of Search is  " + searchType );
		Audit.audit(class_level, "Searcher.java", " Search window id is  " + searchWindowId );
		
		Object cID				= null;
		ResultContainer rc	  	= null;
		String baseSQL			= "";
		String baseCountSQL	= "SELECT COUNT(*) ";
		Vector				fieldsInWindow = null; 
		SearchField SearchField = null;
		SearchCriteria val		= null;
	   
		// Type 1 reads the ValuesSearchWindow record; any other type reads the
		// InstanceSearchWindow record.
		if ( searchType == 1)	// values search
		{
			Audit.audit(class_level, "Searcher.java", "Value Search Request");
			ValuesSearchWindow vsw = ValuesSearchWindow.getByKeys( searchWindowId);

			if ( vsw != null)
			{
				cID = vsw.get_container_id();
				rc	= XResultContainer.getByKeys(cID);
				baseSQL	   = vsw.get_dynamic_sql();
				baseCountSQL += vsw.get_static_count_sql_criteria();
				fieldsInWindow = getUIFieldsInWindow( vsw);
				// The window is locked while the query is prepared; on a validation failure
				// further down, it is unlocked in this method.
				PnmWindow.lock(searchWindowId);
				Audit.audit(class_level, "Searcher.java", "Field list for this Values search is " + fieldsInWindow);
			}
			else
			{
				Audit.error("Searcher.java", "Fail to find value search window " + searchWindowId);
			} // end if else vsw != null    
 		}
		else
		{
			Audit.audit(class_level, "Searcher.java", "Instance Search Request");

			InstanceSearchWindow isw = InstanceSearchWindow.getByKeys( searchWindowId);
			Audit.audit(class_level, "Searcher.java", "ISW is "+ isw);
			
			if (isw != null)
			{
				cID 	   = isw.get_container_id();
				rc = XResultContainer.getByKeys(cID);
				PnmWindow.lock(searchWindowId);
				baseSQL	= isw.get_dynamic_sql();
				baseCountSQL += isw.get_static_count_sql_criteria();
				fieldsInWindow = this.getUIFieldsInWindow(isw);	//search fields for the window captured at search window creation
			}
			else
			{
				Audit.error("Searcher.java", "Fail to find instance search window " + searchWindowId);
			} // end if else isw != null
		} // end if else value search request
		
		// cID stays null when no window record was found, and then the method only returns to
		// Idle.
		if (cID != null)
		{
			//this is necessary for deleting results
			XResultContainer.deleteResultEntries( cID);
			// The cast assumes that every container registered for a search window is an
			// XResultContainer.
			PnmTable.clear(((XResultContainer)rc).getTable());

			//clear status bar
			PnmWindow.clearStatusBar( searchWindowId);

			//get the fields in the window
			Vector fv = getSearchFields( searchWindowId);
			// A window without a registered SearchField vector is only logged, and no query is
			// sent.
			if (fv != null)
			{
				Audit.audit(class_level, "Searcher.java", "criteria fields are " + fv);
				Enumeration fvEnum = fv.elements();
				boolean firstCriteria = true;
				String criteria = "";
				while (fvEnum.hasMoreElements())
				{
					SearchField = (SearchField) fvEnum.nextElement();

					//if is pnminternalfield (not visible field) skip it
					if ( SearchField.get_display() != 1)
					{
						continue;
					}

					val = (SearchCriteria) PnmField.getValue( SearchField.get_id());
					Audit.audit(class_level, "Searcher.java", "Field val is " + val + " for " + SearchField.get_id());
					
					// A field whose first value is null adds no criterion, and its saved value is
					// reset to null.
					if ( val.getFirstValue() == null)
					{
						SearchField.set_saved_value( null);
						continue;
					}
					
					// The first invalid field stops the loop, shows the error dialog and unlocks
					// the window. valid stays false, so no SQL event is sent.
					if (!validateSearchValue(SearchField))
					{
						valid = false;
						PnmDialog.error(searchWindowId, "Invalid_Search_Value");
						PnmWindow.unlock(searchWindowId);
						break;
					}
					else	// valid (for ex. "-" is not valid for an integer field
					{		// but it is valid for a String field
						AttributeType at = AttributeType.getByKeys( SearchField.get_field_type_name() );
						SearchField.set_saved_value( val);
					
						if (firstCriteria)
						{
							firstCriteria = false;
//there can be specialSQL criterias already in the baseSQL
//due to the dynamic SQL-like window type specific criteria
//in which case the overall criteria that the user enters is AND'ed
//with these dynamic criterias
							if ( baseSQL.indexOf("WHERE ") > 0 )
								criteria += " AND ";
							else
								criteria += " WHERE ";
						}
						else
						{
							criteria += " AND ";
						}
						// Each criterion is the table and column, a space, and the text produced
						// by Convert.uiValToSQLVal from the field's type and value.
						criteria += ( SearchField.get_table_name() + "." + 
								SearchField.get_db_field_name() + " " +
								Convert.uiValToSQLVal( SearchField.get_field_type_name() , val));
					}
				} // end while for fvEnum
				
				if (valid)
				{
					String baseSQLstr = (baseSQL + criteria);	// the final SQL used for querying DB
					// The count SQL receives the same criteria text. This works because its static
					// criteria use the same FROM and WHERE as the base SQL.
					String baseCountSQLstr = baseCountSQL + criteria;
					Audit.audit(class_level, "Searcher.java", "The super duper sql is " + baseSQLstr);
					// The container receives the window id, the full SQL, the field-name list in
					// column order and the count SQL, in that order.
					Object[] eventargs = new Object[4];
					eventargs[0] = searchWindowId;
					eventargs[1] = baseSQLstr ;				 // dynamic SQL
					eventargs[2] = fieldsInWindow;
					eventargs[3] = baseCountSQLstr ;

					PnmEventDistributor.generateEvent(new PnmEvent("rescont3__execute_sql", eventargs), (XResultContainer)rc);
				} // if valid
			} // if fv != null
			else
			{
				Audit.error("Searcher.java", "Unable to get search fields");
			}
		}
		setCurrentState("Idle");
	}   //Search

    public void Value_Selected(Object[] iArgs)
    {
		// For each selected result row, matching values are sent to the requestor, and the window
		// is then hidden. A close event of type 1 is posted to this searcher in every case.
		Audit.audit(class_level, "Searcher.java", "entering STATE - Value_Selected");

		Object searchWindowId = iArgs[0];
		ConfigurationFields pfld = null;
        ConfigurationGroups    fnode = null;
        String classNameofExpectedValue = null;
            
		ValuesSearchWindow vsw = ValuesSearchWindow.getByKeys( searchWindowId);
		if (vsw != null)
		{
		    classNameofExpectedValue = vsw.get_class_name();
			Object[] selectedEntryIds = PnmTable.getSelectedRows(((XResultContainer)XResultContainer.getByKeys(vsw.get_container_id())).getTable());
			// With no selected rows the window is not hidden, but the close event at the end is
			// still sent.
			if (selectedEntryIds.length > 0)
			{
				for (int index=0; index < selectedEntryIds.length; index++)
				{
					ResultEntries re = ResultEntries.getByKeys(selectedEntryIds[index]);

					// Two parallel vectors hold the target configuration field names and their
					// values, one pair per result field that finds a matching mapping.
					Vector fieldidvector = new Vector();
					Vector fieldnamevector = new Vector();
					Vector result_field = XResultContainer.getResultFieldsInEntry(re);
					if (result_field != null)
					{
						Enumeration result_field_enum = result_field.elements();
						while (result_field_enum.hasMoreElements()) 
						{
							ResultField rf = (ResultField) result_field_enum.nextElement();
							Enumeration vfmNums = ValuesFieldMap.getInstances();
							ValuesFieldMap vfm = null;
							while (vfmNums.hasMoreElements())
							{
								vfm = (ValuesFieldMap) vfmNums.nextElement();
								// A mapping matches when its value-field name equals the result
								// field's name and it belongs to this window's values group.
								if (vfm.get_value_field_name().equals(rf.get_field_name()) &&
									vfm.get_values_group_name().equals(vsw.get_values_group_name()))
								{
								    pfld = ConfigurationFields.getByKeys (vfm.get_field_name());
						    	    if (pfld != null)
						    	    {
						                fnode = ConfigurationGroups.getByKeys (pfld.get_group_name());
						                if (fnode != null)
						                {
						                    // The target field must sit in a group whose window
						                    // name equals this values window's class name. The
						                    // break then stops at the first such mapping, so each
						                    // result field adds at most one pair.
						                    if (fnode.get_window_name().equals(classNameofExpectedValue))
						                    {
							                    fieldidvector.addElement(vfm.get_field_name());
							                    fieldnamevector.addElement(rf.get_value());
							                    break;
						                    }
						                
						                }
						            }
								}
							}
						}
					    
					}//end if result_field
					// One win34__query_result event is sent per selected row. Its arguments are
					// the window group id, the field names and the values.
					Object[] eventargs = new Object[3];
					eventargs[0] = vsw.get_window_group_id();
					eventargs[1] = fieldidvector;
					eventargs[2] = fieldnamevector;
					Audit.audit(class_level, "Searcher.java", "Values Selected are " + fieldnamevector);

					// The requestor id stored on the record is the active object itself, so it is
					// cast and used directly as the event target.
					PnmEventDistributor.generateEvent(new PnmEvent("win34__query_result", eventargs), 
													  (PnmActiveObject)vsw.get_requestor_id());
				} // end for selectedEntryIds.length

				PnmWindow.hide(searchWindowId);
			}//if selectedEntryIds
		}
		else
		{
			Audit.error("Searcher.java", "Unable to find ValuesSearcherWindow");
		} // end if else vsw != null

	
		Object[] eventargs = new Object[2];
		eventargs[0] = searchWindowId;
		// Type 1 makes Close treat this as a values window and notify the requestor.
		eventargs[1] = new Integer(1);	// values search
		PnmEventDistributor.generateEvent(new PnmEvent("srchr8__close", eventargs), this);
	}   //Value_Selected
    
    public void Clear(Object[] iArgs)
    {
		// iArgs[0] is the window id and iArgs[1] is the search type. The window is locked only
		// when its record is found, and it is unlocked in the same cID != null block.
		Audit.audit(class_level, "Searcher.java", "entering STATE - Clear");

		Object searchWindowId   = iArgs[0];
		int searchType		 = ((Integer) iArgs[1]).intValue();
		Object cID = null;
		ResultContainer rc = null;

		if ( searchType == 1)
		{	//this clear is for a values search
			ValuesSearchWindow vsw = ValuesSearchWindow.getByKeys( searchWindowId);
			if (vsw != null)
			{
				PnmWindow.lock(searchWindowId);
				cID = vsw.get_container_id();
				rc  = XResultContainer.getByKeys(cID);
				PnmWindow.hideResultTable( searchWindowId);
			}
			else
			{
				Audit.error("Searcher.java", "Fail to find value search window");
			} // end if else vsw != null
		}
		else
		{	//this clear is for an instance search

			InstanceSearchWindow isw = InstanceSearchWindow.getByKeys( searchWindowId);
			if (isw != null)
			{
				PnmWindow.lock(searchWindowId);
				cID = isw.get_container_id();
				rc  = XResultContainer.getByKeys(cID);
				PnmWindow.hideResultTable( searchWindowId);
			}
			else
			{
				Audit.error("Searcher.java", "Fail to find instance search window");
			} // end if else isw != null
		} // end if else value search request
		
		if (cID != null)
		{
			// Displayed search-field values are cleared before the result entries and the table
			// are emptied.
			clearSearchFields( searchWindowId);
			//delete result entries for containerId
			XResultContainer.deleteResultEntries(cID);
			PnmTable.clear(((XResultContainer)rc).getTable());

			//clear status bar
			PnmWindow.clearStatusBar( searchWindowId);
			PnmWindow.hideResultTable( searchWindowId);
			PnmWindow.unlock( searchWindowId);
		}
		setCurrentState("Idle");
	}   //Clear

    public void Values_Searcher_Creation(Object[] iArgs)
    {
		// The arguments are the requestor, the values group name, the window group id, the display
		// name, the row-count limit and the row-count exception text. A window already open for
		// the same server, group and requestor is reused; otherwise a new one is built.
		Audit.audit(class_level, "Searcher.java", "entering STATE - Values_Searcher_Creation");

		String	groupName		= null;

		Object requestor		= iArgs[0];
		String ValueGroup	   = (String) iArgs[1];
		Object ID				= iArgs[2];	// windowGroupID
		Object DisplayName	   = iArgs[3];
		int rowCountLimit		= ((Integer) (iArgs[4])).intValue();	// max rows in a query
		String rowCountException = (String) iArgs[5];			
		
		Object searchWindowId   = null;
		String SQLText		  = "SELECT ";
		String whereClause	  = "";
		String fromClause	   = " FROM ";
		Vector tableNameVector  = new Vector();
		boolean first_select_field	 = true;
		boolean first_from_table	 = true;
		boolean first_where_clause   = true;
		ValuesField		pfld	= null;

		String	securityKeyTableName = null;
		String valuesFieldName = null;
		String dynamicCriteria = null;
		boolean multipleSelectionAllowed = false;

		int		has_a_sibling = 0;
		
		Enumeration topEnum = ValuesSearchWindow.getInstances();
		TopLevel: while (topEnum.hasMoreElements())
		{
			ValuesSearchWindow topSw = (ValuesSearchWindow)topEnum.nextElement();
			
			// A window is reused only when the server, the values group and the requestor all
			// match.
			if ( topSw.get_srch_srvr_id().equals(srch_srvr_id) &&
				 topSw.get_values_group_name().equals(ValueGroup) &&
				 topSw.get_requestor_id().equals(requestor))
			{
				searchWindowId = topSw.get_search_win_id();
				// The window group id is updated so that Value_Selected reports to the caller's
				// current group.
				topSw.set_window_group_id( ID);
				
				clearSearchFields( searchWindowId);
				ResultContainer rc = ResultContainer.getByKeys(topSw.get_container_id());
				// The row limit and exception text are refreshed on the reused window's container,
				// so each call's limits apply.
				if (rc != null)
				{
					((XResultContainer)rc).setMaxRowsSelectable( rowCountLimit);
					((XResultContainer)rc).setRowCountException( rowCountException);
				}
				else
				{
					Audit.error("Searcher.java", "cannot find XResultContainer to set max row selectable info");
				}
				Object[] evArgs = new Object[2];
				evArgs[0] = searchWindowId;				// search window id
				evArgs[1] = new Integer(1);				// values search
				// A reused window runs its search again at once, so the value list is refreshed
				// every time it is requested.
				PnmEventDistributor.generateEvent(new PnmEvent("srchr6__user_search", evArgs), this);
				has_a_sibling = 1;		
				break TopLevel;
			}
		} // end while
		
		if (has_a_sibling == 0)
		{   //we have to create a new search window

			// The display name serves both as the window title and as the class name stored on the
			// record.
			String windowName = DisplayName.toString();
			
			searchWindowId = PnmWindow.createFindWindow( 
								windowName,	 // title
								windowName + ".gif",		// icon file
								ValueGroup,				// identifying string for icon
								1);						// values search

			PnmWindow.setCallbackObject( searchWindowId, this);

			Object[] closeArgs = new Object[2];
			closeArgs[0] = searchWindowId;
			closeArgs[1] = new Integer(1);
			PnmWindow.setCloseEvent( searchWindowId, "srchr8__close", closeArgs, this);

			PnmWindow.addStatusBar( searchWindowId);
			PnmWindow.buildMenus( searchWindowId);
			PnmWindow.setNodeSelected(searchWindowId, windowName);

			ValuesSearchWindow vsw = new ValuesSearchWindow ( searchWindowId, // new windowGroupID
															  srch_srvr_id,   // searchServerID
															  null,		   // dynamic SQL statement
															  ValueGroup,	 // optional argument, only needed for Values Search
															  ID,			 //group_id_appname
															  windowName,	   // name of the class
															  requestor,//requestor ID
															  null,		  // dynamicCount SQL statement
															  1,			  // values search
															  null,		  // requesID
															  null,		   // container ID
															  null			  // staticCountSQLCriteria
															);

			Audit.audit(class_level, "Searcher.java", "Building search fields");

			// Values GROUPS
			 groupName = ValueGroup;
			ValuesGroup vf = ValuesGroup.getByKeys( groupName);
			if (vf != null)
			{
				// The values group supplies the first field, the group criteria and the
				// multiple-selection flag; its criteria are also stored on the record.
				dynamicCriteria = vf.get_special_sql_criteria();
				valuesFieldName = vf.get_first_values_field();
				vsw.set_special_sql_criteria( vf.get_special_sql_criteria());
				if (vf.get_multiple_selection_allowed() == 1) 
				{
					multipleSelectionAllowed = true;
				}
			}
			else
			{
				Audit.error("Searcher.java", "Unknown value group " + groupName);
			}

			Vector fieldsInWindow = new Vector();  //vector of fields in the search window
			Vector headers = new Vector();	//headers for the result window
			headers.addElement("H_ID");
			Vector SearchFields = new Vector();
			addSearchFields( searchWindowId, SearchFields);

			// Values windows always use a single "Basic" tab with a single field group named after
			// the values group.
			PnmWindow.addTab( "Basic", "Basic", searchWindowId);
			Object valuesGroup = PnmWindow.addFieldGroup( searchWindowId, 
															ValueGroup, "Basic");

			while (valuesFieldName != null && !valuesFieldName.equals(""))
			{
				Audit.audit(class_level, "Searcher.java", "Creating search field "+ valuesFieldName);
				pfld = ValuesField.getByKeys(valuesFieldName, groupName);

				if (pfld != null)
				{
					Object fid = null;
					// As in the instance path, displayed fields get a widget and a header, and
					// hidden fields get an internal id but are still selected.
					if (pfld.get_display() == 1)
					{
						headers.addElement( Translator.defaultTranslate( 3, pfld.get_field_label_code()));
						fid = createUIField( valuesGroup, pfld.get_attribute_type(), pfld.get_field_label_code());
							
					}
					else
					{
						fid = SearchField.getInternalID();
					}

					if (first_select_field)
					{
						first_select_field  = false;
					}
					else
					{
						SQLText += ",";
					}
									
					SQLText += pfld.get_db_table_name() + "." + 
							   pfld.get_db_field_name();
									   
					// Add to field list
					fieldsInWindow.addElement( valuesFieldName);	//add UIFIELD instance

					if (!tableNameVector.contains(pfld.get_db_table_name()))
					{
						// The first table seen becomes securityKeyTableName, which is the table
						// the security clause is built on.
						if (first_from_table)
						{
		   					//we are trying to get the parent table name for
		   					//security group check
		   					securityKeyTableName = pfld.get_db_table_name();
							first_from_table = false;
						}
						else
						{
   							fromClause += ",";
						}
		
						fromClause += pfld.get_db_table_name();
						tableNameVector.addElement(pfld.get_db_table_name());
					}

					SearchFields.addElement ( new SearchField(
											  fid,	 // field id
											  valuesFieldName,	 // field name
											  windowName,   // name of the object owns this search
											  searchWindowId,   // window id
											  pfld.get_db_table_name(),	 // table name
											  pfld.get_field_label_code(),	 // dplay name of the field
											  pfld.get_attribute_type(),	  // attribute type name
											  null,	 // search value
											  pfld.get_is_key(),
											  pfld.get_db_field_name(),
											  pfld.get_display()
											  ));

					valuesFieldName = pfld.get_next_field_name();
				}
				else
				{
					Audit.error("Searcher.java", "unable to look up ValuesField: "+valuesFieldName);
					valuesFieldName = null;
				}
			} // end while
			
			Enumeration commonFields = CommonValuesField.getInstances();
			while  (commonFields.hasMoreElements())
			{
				CommonValuesField cvf = (CommonValuesField)commonFields.nextElement();

				// Unlike the instance path, every join defined for this values group is added, and
				// any of its tables not yet listed are appended to FROM.
				if ( cvf.get_values_group_name().equals(groupName))
				{
					String firstConnectorPart = "";	//initially for iteration one
					if ( first_where_clause)
					{
						first_where_clause = false;
						// The connector also carries the earlier clause; for the first join,
						// whereClause is still empty, so it yields " WHERE ".
						firstConnectorPart = whereClause + " WHERE ";
					}
					else
					{
						firstConnectorPart = whereClause + " AND ";
					}
					
					String table1 = cvf.get_first_table_name();
					String table2 = cvf.get_second_table_name();
					
					whereClause = firstConnectorPart + 
							  table1 + 
							  "." + 
							  cvf.get_first_field_name() + 
							  " = " +
							  table2 +
							  "." + 
							  cvf.get_second_field_name();
					// add the tables that are not there yet
					if (!tableNameVector.contains(table1))
					{
						fromClause = fromClause+", "+table1;
						tableNameVector.addElement(table1);
					}
						
					if (!tableNameVector.contains(table2))
					{
						fromClause = fromClause+", "+table2;
						tableNameVector.addElement(table2);
					}
				}
			}   //end while CommonValuesFields.getInstances()
			
			// add the values group specific criteria
			if ( dynamicCriteria != null && !(dynamicCriteria.equals("")))
			{
				String conj = "";
				if ( first_where_clause)
				{
	   				conj = " WHERE ";
					first_where_clause = false;
				}
				else
				{
					conj = whereClause + " AND ";
				}
				
				whereClause = conj + dynamicCriteria;
			}

			//exclude Security Group Values
			if (SECURITY_ENABLED && securityKeyTableName != null)
			{
			   	String secGroupTableName = Security.getSecGrpsTableName( );
			   		
	   			String securityClause = "";

	   			//if is a search for security group values
	   			if (ValueGroup.toLowerCase().startsWith("security_group"))
	   			{
     	   			//get security clause for read only scenario
			   		securityClause = Security.getSecGrpsClause( securityKeyTableName, 1 );
	   			}
				else	//given full access
	   			{
			   		securityClause = Security.getSecGrpsClause( securityKeyTableName, 6 );
	   			}
			   		
			   	if ( secGroupTableName != null)
			   	{
					fromClause += ", " + secGroupTableName;
			   	}
			   		
			   	if ( securityClause != null)
			   	{
				   	if ( first_where_clause)
					   	whereClause += (" WHERE " + securityClause);
				   	else
					   	whereClause += (" AND " + securityClause);
			   	}
			}

		   	// The values SQL starts with plain "SELECT", without DISTINCT.
		   	SQLText += (fromClause + whereClause);
		   	Audit.audit(class_level, "Searcher.java", windowName + " sql string is " + SQLText );
		   	tableNameVector.removeAllElements();
		   	vsw.set_dynamic_sql(SQLText);
		   	vsw.set_static_count_sql_criteria(fromClause + whereClause);
			// The key is the ValuesSearchWindow record, matching the lookup Search makes through
			// getUIFieldsInWindow(vsw).
			XSearcher.addUIFieldsInWindow( vsw, fieldsInWindow);

		   	//create a new result container for this window
		   	XResultContainer rc	 = null;
		   	
		   	Audit.audit(class_level, "Searcher.java", "Creating Values Result Container ");
		   	// Type 1 is used, and multiple selection follows the values group's flag.
		   	rc = new XResultContainer(searchWindowId, this, windowName, 1, searchWindowId, headers, multipleSelectionAllowed);

		   	rc.setMaxRowsSelectable( rowCountLimit);
		   	rc.setRowCountException( rowCountException);

		   	// As in the instance path, the container id is set to the window id so that getByKeys
		   	// resolves the container.
		   	vsw.set_container_id(searchWindowId);

		   	PnmWindow.addResultTable(rc.getTable(), searchWindowId);	//add result container to the Window
			PnmWindow.hideResultTable( searchWindowId);

			Object[] evArgs = new Object[2];
			evArgs[0] = searchWindowId;
			evArgs[1] = new Integer(1);
			
			Audit.audit(class_level, "Searcher.java", "Creating Search request for values ");
			// A new values window searches immediately, so its list is already populated when it
			// is shown.
			PnmEventDistributor.generateEvent(new PnmEvent("srchr6__user_search", evArgs), this);
			Audit.audit(class_level, "Searcher.java", "Completed Search operation for values ");

		}//if !has_a_sibling

		PnmWindow.show( searchWindowId);	// make the thing appear
		setCurrentState("Idle");
	}   //Values_Searcher_Creation

    public void Close(Object[] iArgs)
    {
		// Instance windows are only hidden; their record and registered fields remain, so the next
		// instance creation for that class reuses them.
		Audit.audit(class_level, "Searcher.java", "entering STATE - Close");

		Object searchWindowId   = iArgs[0];
		int searchType		 = ((Integer)iArgs[1]).intValue();
		
		PnmWindow.hide(searchWindowId);

		if (searchType == 1)	// values search
		{
			// For values windows, the requestor is told the window is done, and the window's
			// result entries and table are cleared.
			PnmEvent ev = new PnmEvent("win37__values_done", null);
			ValuesSearchWindow vsw = ValuesSearchWindow.getByKeys(searchWindowId);
			if (vsw != null)
			{
				PnmEventDistributor.generateEvent(ev, (PnmActiveObject)vsw.get_requestor_id());
				Object cID = vsw.get_container_id();
				//delete the result entries and clear the result table
				XResultContainer.deleteResultEntries(cID);
				XResultContainer rc_task = (XResultContainer) XResultContainer.getByKeys(cID);
				PnmTable.clear(rc_task.getTable());
			}
			else
			{
				Audit.error("Searcher.java", "Unable to find vsw");
			}
		}
		setCurrentState("Idle");
    }   //Close

    public void User_Search_Abort(Object[] iArgs)
    {
		// The abort request is forwarded to the window's result container as
		// rescont15__user_abort, with the window id as its only argument.
		Audit.audit(class_level, "Searcher.java", "Starting Abort Search Action");
		
		Object searchWindowId   = iArgs[0];
		int searchType		 = ((Integer)iArgs[1]).intValue();
		
	    XResultContainer XRC = getXResultContainer(searchWindowId, searchType);
	    PnmEventDistributor.generateEvent(new PnmEvent("rescont15__user_abort", new Object[]{searchWindowId}), XRC); 
		setCurrentState("Idle");
    }
    
	/**
	 * Type 1 resolves through the ValuesSearchWindow record and type 2 through the
	 * InstanceSearchWindow record; any other type returns null.
	 */
	private static XResultContainer getXResultContainer( Object windowId, int searchType )
    {
        XResultContainer XRC = null;
        if(searchType == 1)	// values search
        {
	        ValuesSearchWindow vsw_task = ValuesSearchWindow.getByKeys( windowId);
	        XRC = (XResultContainer) XResultContainer.getByKeys(vsw_task.get_container_id());
        } else if(searchType == 2)	// instance search
        {
			InstanceSearchWindow instance_task = InstanceSearchWindow.getByKeys( windowId);
			XRC = (XResultContainer) XResultContainer.getByKeys(instance_task.get_container_id());
        }
        return XRC;
    }
    
    public void Instantiate( Object[] iArgs)
    {
		// setState("Idle", null) is used here rather than setCurrentState.
		Audit.audit(class_level, "Searcher.java", "entering STATE - Instantiate");

		setState("Idle",null);
    }   //Instantiate

	/**
	 * Builds the search SQL for a class once and caches it by class name; later calls return the
	 * cached text unchanged. The UIFields and DBFields parameters are reassigned to new vectors
	 * inside the method, so callers read the lists through getUIFieldsFor and getDBFieldsFor.
	 */
	public static String getSearchSqlFor( Object objectName, String windowName, Vector UIFields, Vector DBFields)
	{
		String classname = windowName;
		Audit.audit(class_level, "Searcher.java", "getSearchSqlFor - class: "+classname);

		String SQLText = (String) m_treeNodeSQLTable.get( classname);

		if (SQLText == null)
		{
			String visualTable		= null;
			String whereClause		= "";
			String fromClause		= " FROM ";
			String SQLCountText		= "SELECT count(*) ";
			Vector tableNameVector	= new Vector();

			UIFields 			= new Vector();
			DBFields 	 		= new Vector();
			Vector 		   SearchFields		= new Vector();
			
			boolean first_select_field	= true;
			boolean first_from_table	= true;
			boolean first_where_clause   = true;

			ConfigurationFields    pfld			= null;
			WindowType wf			= null;

			SQLText = "SELECT DISTINCT ";

			wf = WindowType.getByKeys(classname);
			if (wf != null)
			{
			    // get First
				String StartGroup = wf.get_first_UI_group();
				visualTable   = wf.get_key_DB_table();
				// The header list starts with "H_ID", matching the headers built by the creation
				// handlers.
				UIFields.addElement("H_ID");
				
				// find the first group to start at
				while (StartGroup != null && !StartGroup.equals(""))
				{
					ConfigurationGroups fnode = ConfigurationGroups.getByKeys(StartGroup);
					if (fnode != null)
					{
						if (fnode.get_table_type() == 0)	// UI table
						{
							String StartField = fnode.get_first_UI_field();
							while (StartField != null && !StartField.equals(""))
							{
								pfld = ConfigurationFields.getByKeys(StartField);
								if (pfld != null)
								{
									boolean isfSearchField = false;
									
									if (pfld.get_is_a_search_field() == 1)
									{
										isfSearchField = true;
									}
									else if ((pfld.get_is_key() == 1) && (pfld.get_db_table_name().equals(visualTable)))
									{
										isfSearchField = true;
									}
				
									if (isfSearchField)
									{
										if (pfld.get_display() == 1)
										{
											UIFields.addElement( Translator.defaultTranslate( 3, pfld.get_field_label_code()));
										}
	
										// Add to field list
										DBFields.addElement( StartField);
	
										if (first_select_field)
										{
											first_select_field  = false;
										}
										else
										{
											SQLText += ",";
										}
	
										SQLText +=  pfld.get_db_table_name() + "." + 
										   			pfld.get_db_field_name();
			
										if (!tableNameVector.contains(pfld.get_db_table_name()))
										{
											if (first_from_table)
											{
												first_from_table = false;
											}
											else
											{
												fromClause += ",";
											}
			
											fromClause += pfld.get_db_table_name();
											tableNameVector.addElement(pfld.get_db_table_name());
										}
	
										// These SearchFields use internal ids and a null search
										// window id, so they are not tied to any displayed window.
										SearchFields.addElement ( new SearchField(
																  SearchField.getInternalID(),
																  StartField,
																classname,
																  null,
																  pfld.get_db_table_name(),	 // table name
																  pfld.get_field_label_code(),	// dplay name of the field
																  pfld.get_attribute_type(),	  // attribute type name
																  null,	 // 	search value
																  pfld.get_is_key(),
																  pfld.get_db_field_name(),
																  pfld.get_display()
																  ));
									}
									StartField = pfld.get_next_field_name();
								}
								else
								{
									Audit.error("Searcher.java", "Could not find UIField for "+StartField);
									StartField = null;
								}
							} // end while
						}
						StartGroup = fnode.get_next_group_name();
					}
					else
					{
						Audit.error("Searcher.java", "Could not find UIGroup for "+StartGroup);
						StartGroup = null;
					}
				} // end while
				
				Enumeration commonFields = CommonSearchField.getInstances();
				while (commonFields.hasMoreElements() )
				{
					CommonSearchField csf = (CommonSearchField)commonFields.nextElement();
					if (csf.get_window_name().equals(classname))
					{
						String table1 = csf.get_first_table_name();
						String table2 = csf.get_second_table_name();
		
						// but only if the two tables exists in the dynamicSQLStatement
						if (tableNameVector.contains(table1) && 
							tableNameVector.contains(table2))
						{
							String conj = "";
							if (first_where_clause)
							{
								conj = " WHERE ";	
								first_where_clause = false;
							}
							else
							{
								conj = whereClause + " AND ";
							}
		
							whereClause = conj + 
									  table1 +
									  "." + 
									  csf.get_first_field_name() + 
									  " = "  +
									  table2 +
									  "." + 
									  csf.get_second_field_name();
						}
					}   
				}   //end for CommonSearchFields
				
				// add the window table specific criteria
				WindowTable w = null;
				// Per-table criteria are added as in the instance path, but they are not collected
				// separately.
				for (String table = visualTable; (w = WindowTable.getByKeys( classname, table)) != null; table = w.get_next_table_name())
				{
					if ( tableNameVector.contains(table))
					{
						String sqlCriteria = w.get_special_SQL_criteria();

						if ((sqlCriteria != null) && (!sqlCriteria.equals("")))
						{
							String conj = "";
			   				if ( first_where_clause)
			   				{
			   					conj = " WHERE ";
								first_where_clause = false;
			   				}
			   				else
			   				{
			   					conj = whereClause + " AND ";
			   				}
			   				whereClause = conj + sqlCriteria;
						}
					}
				}   //end for "table"

		   		// add security group restrictions when security is enabled
		   		if (SECURITY_ENABLED)
		   		{
					if (visualTable != null)
					{
						Audit.audit(10, "Searcher.java", "Security ENABLED! adding security SQL: keyTableName = " + visualTable);
					   	String secGroupTableName = Security.getSecGrpsTableName( );
				   		// Access level 6 is used, as in the instance path.
				   		String securityClause = Security.getSecGrpsClause( visualTable, 6);	// full access
				   		
						if ( secGroupTableName != null)
						{
							fromClause += ", " + secGroupTableName;
						}
				   		
						if ( securityClause != null)
						{
					   		if ( first_where_clause)
						   		whereClause += (" WHERE " + securityClause);
					   		else
						   		whereClause += (" AND " + securityClause);
						}
					}
		   		}
		   			
				SQLText      = SQLText + fromClause + whereClause;
				Audit.audit(class_level, "Searcher.java", classname + " sql string is " + SQLText );
				tableNameVector.removeAllElements();
	
				// The count statement reuses the same FROM and WHERE text as the SELECT.
				SQLCountText += fromClause+whereClause;
				Audit.audit(class_level, "Searcher.java", classname + " Count SQL string is " + SQLCountText );
	
				// All five caches are filled together, and only when the window type exists.
				m_treeNodeSQLTable.put( classname, SQLText);
				m_treeNodeCountSQLTable.put( classname, SQLCountText);
				m_treeNodeUIFieldListTable.put( classname, UIFields);
				m_treeNodeDBFieldListTable.put( classname, DBFields);
				m_treeNodeSearchFieldListTable.put( classname, SearchFields);
			}
			else
			{
				Audit.error("Searcher.java", "Could not find Window Type for "+classname);
			}
		}
		
		return( SQLText);
	} // getSearchSqlFor

	public static String getCountSqlFor( String objectName)
	{
		Audit.audit(class_level, "Searcher.java", "getCountSqlFor - class: "+objectName);
		// Returns null until getSearchSqlFor has built the statement for this class.
		return((String) m_treeNodeCountSQLTable.get(objectName));
	} // getCountSqlFor

	
	public static Vector getUIFieldsFor( String objectName)
	{
		Audit.audit(class_level, "Searcher.java", "getFieldsListFor - class: "+objectName);
		// Returns null until getSearchSqlFor has been called for this class.
		return((Vector) m_treeNodeUIFieldListTable.get(objectName));
	}

	public static Vector getDBFieldsFor( String objectName)
	{
		Audit.audit(class_level, "Searcher.java", "getDBFieldsFor - class: "+objectName);
		// Returns null until getSearchSqlFor has been called for this class.
		return((Vector) m_treeNodeDBFieldListTable.get(objectName));
	}

	public static Vector getSearchFieldsFor( String objectName)
	{
		Audit.audit(class_level, "Searcher.java", "getSearchFieldsListFor - class: "+objectName);
		// Returns null until getSearchSqlFor has been called for this class.
		return((Vector) m_treeNodeSearchFieldListTable.get(objectName));
	}

// An integer search value of "-" is not valid
	private boolean validateSearchValue (SearchField SearchField)
	{
		Audit.audit(class_level, "Searcher.java", "Validate the search value");
		AttributeType at = null;
		SearchCriteria val = null;

		boolean valid = true;
		// The field's value is read again from its PnmField, so the check sees the same value that
		// Search just read.
		at = AttributeType.getByKeys( SearchField.get_field_type_name());

		int dataType = at.get_data_type();
		val = (SearchCriteria) PnmField.getValue( SearchField.get_id());
		Audit.audit(class_level, "Searcher.java", "Search field is "+val+" for "+ SearchField.get_id());
		// Only integer fields (data type 1) with a non-null first value are checked; every other
		// field is valid.
		if ((dataType == 1) &&	// integer
			(val != null) && (val.getFirstValue() != null))
		{
			if (val.getFirstValue().toString().equals("-"))
	 		{
				valid = false;
				Audit.error("Searcher.java", "The search value for " + SearchField.get_id() + "is not valid since its first value is -" );
	 		}
			else if (val.getSecondValue() != null )
			{
				if (val.getSecondValue().toString().equals("-"))
				{
					valid = false;
					Audit.error("Searcher.java", "The search value for " + SearchField.get_id() + "is not valid since its second value is -" );
				} // end if compare
			} // end if secondValue != null
		}
		return valid;
	}
}
