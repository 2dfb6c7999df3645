/*
 * Fills and maintains one search window's result table and deletes the selected database objects;
 * its public methods named as states run as steps of a search or a delete, linked by the named
 * events they send through PnmEventDistributor and XDBRequest. A search caches the FROM and WHERE
 * text of its count SQL, runs the query through an XDBRequest, and receives one row per
 * Populate_Result_Container call. Each row is recorded as a ResultEntries with its ResultFields in
 * two static tables shared by all containers. A delete starts in Delete_object, which opens a
 * transaction, then runs one Delete_Tables step per linked table; each step passes the next table
 * name in its event data until a null name commits. searchAllAgain reruns the saved searches one
 * container at a time, and valueChanged reports table selections to the searcher window.
 */
package pnm.config.search;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pnm.config.configmetadata.CommonSearchField;
import pnm.config.configmetadata.WindowTable;
import pnm.config.configmetadata.WindowType;
import pnm.config.configwindow.XDBRequest;
import pnm.config.core.AttributeType;
import pnm.config.misc.Constants;
import pnm.config.misc.Convert;
import pnm.config.misc.DB;
import pnm.ui.ItemSelected;
import pnm.ui.PnmDialog;
import pnm.ui.PnmTable;
import pnm.ui.PnmWindow;
import pnm.ui.SearchCriteria;
import pnm.util.Audit;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

public class XResultContainer extends ResultContainer implements Constants,ListSelectionListener {

	/** Class variables **/
	private static Hashtable c_fieldInEntryTable   = new Hashtable();
	/**
	 * Maps a container id to the Vector of ResultEntries for the rows it holds; static, so entries
	 * of every container live here side by side, keyed by their container id.
	 */
	private static Hashtable c_entryInContainerTable = new Hashtable();
	/**
	 * Queue of containers waiting to rerun their search; the head is the one searching now, and
	 * the rest start in turn from searchEnded.
	 */
	private static Vector    c_searchAgain = new Vector();
	/** Instance variables **/
	private Object       m_table;
	private int          m_searchType;
    private Object       m_searcherWindow;
	private Vector       m_header;	
	/**
	 * Entry of the row chosen for a single-row delete or a single-row selection; Delete_Tables
	 * reads its key fields to build each WHERE clause.
	 */
	private ResultEntries m_selectedEntry = null;
	private int          m_numRows = 0;
    private ItemSelected m_itemSelected = null;
    /**
     * Zero means no limit; valueChanged only checks it for search type 1.
     */
    private int          m_maxRowsSelectable = 0;
    private String       m_rowCountException;
	private int          m_totalNumOfItems;
	/**
	 * Text after FROM and after WHERE in the last count SQL, cached by Execute_Search for the
	 * multiple delete and for the multi-row selection criteria.
	 */
	private String         m_tablesInFromClause = null;
	private String         m_whereClause = null;
	private XDBRequest     m_QueryDbRequest = null;
	/**
	 * The " FROM ... WHERE ..." tail reused inside every sub-select of one multiple delete; set
	 * only in Delete_object.
	 */
	private String       m_deleteMultipleSQLCriteria = "";
	private boolean      m_isDeleteMultiple = false;
	/**
	 * Table holding the window's key columns, looked up from WindowType once and then kept; the
	 * multiple delete joins every other table to it.
	 */
	private String       m_keyDBTable;
	/**
	 * Arguments of the last Execute_Search; a non-null value marks a container that searchAllAgain
	 * can rerun.
	 */
	private Object[]     m_searchArgs = null;
	/**
	 * Listener waiting for the table to show; non-null only while a rerun is pending, so at most
	 * one is attached.
	 */
	private HierarchyListener m_searchWhenShown = null;

	public XResultContainer (Object id, 
											Object searcher_window, 
											String class_name,
											int    search_type,
											Object searcherWindow,
											Vector header,
											boolean multiple_selection){
		container_id = id;
		requestor_id = searcher_window;
		this.class_name = class_name;
		result_count = 0;
		count_warning_displayed = 0;
		m_header = header;
		m_searchType = search_type;
		m_searcherWindow = searcherWindow;		
		// The container is stored under "rescont_" plus its id, the key getByKeys is handed a
		// container id for in deleteResultEntries.
		_key = "rescont_"+container_id;
		classInstancesTable.put (_key,this);
		// create the result table
		m_table = PnmTable.createSimpleTable (m_header,multiple_selection,false,false);
		// register as the listener for selection events
		PnmTable.addListSelectionListener (m_table,this);	
		start();		
	}

	/*
	 * Result Entries static methods
	 */

	public static void deleteResultEntries (Object containerID){
		// Resets the row count before dropping the data, so callers that then clear the table
		// start the next fill at row 0.
		XResultContainer rescont = (XResultContainer) getByKeys (containerID);
		rescont.setM_NumRows (0);
		Vector v = getEntriesInContainer (containerID);
		if (v!=null){
			for (Enumeration e = v.elements();e.hasMoreElements();){
				ResultEntries entry = (ResultEntries) e.nextElement();
				deleteResultFieldInEntry (entry);
				ResultEntries.delete (entry);
				// Removing each entry's key as well as its fields leaves no stale ResultField
				// vectors in the shared static table.
				c_fieldInEntryTable.remove (entry);
			}
			c_entryInContainerTable.remove (containerID);
		}
	}
	
	public static Vector getEntriesInContainer (Object containerID){
		return (Vector) c_entryInContainerTable.get (containerID);
	}
	
	/**
	 * Creates the container's Vector on first use, so the first row of a search needs no setup
	 * call.
	 */
	public static void addResultEntryToContainer (Object containerID, ResultEntries entry){
		Vector v = (Vector) c_entryInContainerTable.get (containerID);
		if (v== null){
			v = new Vector();
			c_entryInContainerTable.put (containerID,v);
		}
		v.addElement (entry);
	}
	
	/**
	 * Fields are appended in call order, which Delete_Tables and valueChanged later walk.
	 */
	public static void addResultFieldToEntry (ResultEntries entry, ResultField field){
		Vector v = (Vector) c_fieldInEntryTable.get (entry);
		if (v== null){
			v = new Vector();
			c_fieldInEntryTable.put (entry,v);
		}
		v.addElement (field);
	}
	
	public static Vector getResultFieldsInEntry (ResultEntries entry){
	    Vector returnValue = null;
		if(entry != null) 
		    returnValue = (Vector) c_fieldInEntryTable.get (entry);
		return returnValue;
	}

	/**
	 * Deletes each field object, empties the Vector and drops the entry's key; a missing entry is
	 * only removed from the table.
	 */
	public static void deleteResultFieldInEntry (ResultEntries entry){
		Vector v = (Vector) c_fieldInEntryTable.get (entry);
		if (v != null){
			for (Enumeration e = v.elements();e.hasMoreElements();) ResultField.delete ((ResultField)e.nextElement());
			v.removeAllElements();
		}
		c_fieldInEntryTable.remove (entry);
	}
	
	public static WindowTable getWindowTableByNextTableName (String window_name, String next_table_name){
	    //There are many WindowTable objects related to each window. These objects are related in
	   // a linked list style through the NEXT_TABLE_NAME field. The first table is always represented
	   // by a null value in NEXT_TABLE_NAME field. This method finds the table wrt a given window and next
	   // table relationship

	    WindowTable returnValue = null;
		// Returns the first match in WindowTable.getInstances order. With tables A (next null), B
		// (next A) and C (next B), passing "" gives A, passing "A" gives B, passing "C" gives
		// null.
		WindowTable wt;
		for (Enumeration e = WindowTable.getInstances();e.hasMoreElements();){
			wt = (WindowTable) e.nextElement();
			if (wt.get_window_name().equals (window_name)){
			    // A row with no next name matches only an empty or null request; any other request
			    // skips it.
			    if (wt.get_next_table_name() == null){
			        if (next_table_name==null || next_table_name.equals(""))
			            returnValue = wt;
			        else
			            continue;
			    }
				else if (!wt.get_next_table_name().equals(next_table_name)) 
				    continue;
				// Reached by the empty-request match above or by an equal next name; the loop
				// stops at the first hit.
				returnValue = wt;
				break;
			}
		}
		
		return returnValue;			
	}

	
	public Object getTable () {
		return m_table;
	}	
	
	public void setM_NumRows (int num){
		m_numRows = num;
	}
	
	public int getM_NumRows (){
		return m_numRows;
	}
	
    public int getM_TotalNumOfItems (){
		return m_totalNumOfItems;
    }
    	
    public void setMaxRowsSelectable (int maxRows){
        m_maxRowsSelectable = maxRows;
    }

    public int getMaxRowsSelectable (){
        return m_maxRowsSelectable;
    }
    
    public void setRowCountException (String value){
       m_rowCountException = value;
    }
    
    public String getRowCountException (){
        return m_rowCountException;
    }

	/**
	 * Runs once after construction to attach the popup menu, then moves straight to Idle_State.
	 */
	public void Creation (Object[] args){
	    Audit.audit (class_level,"ResultContainer.java","entering STATE - Creation");
	    // attach the popup menu to the table
	    PnmTable.attachPopupMenu (m_searcherWindow,m_table);	    
		setState ("Idle_State", null);
	}

	public void Idle_State (Object[] args){		
	    Audit.audit (class_level,"ResultContainer.java","entering STATE - Idle_State");
	}

    /**
     * Confirms with the user and chooses between a multiple delete, driven by the cached search
     * criteria, and a single delete of the selected entry; on confirmation it opens a transaction
     * and sends rescont12__db_done carrying the first table of the window's chain.
     */
    public void Delete_object (Object[] args){
        Audit.audit (class_level,"ResultContainer.java","entering STATE - Delete_object");
        boolean ok = false;
        String nextTableName = null;
        // More than one selected row switches to a delete of every row matching the current
        // search, not just the selected ones, so the selection must pass isValidSelection.
        if (PnmTable.getNumRowsSelected (m_table)>1) {
			if (PnmTable.isValidSelection(m_table)){
				ok = PnmDialog.confirm (m_searcherWindow,"delete_these_entries?");
				if (ok){
					m_isDeleteMultiple = true;
					// Example: with a cached FROM of " A, B" and WHERE of " A.x = B.y" this is "
					// FROM  A, B WHERE  A.x = B.y"; with no WHERE it is the FROM part alone.
					m_deleteMultipleSQLCriteria = " FROM "+m_tablesInFromClause+(m_whereClause==null ? "" : " WHERE "+m_whereClause);
					if (m_keyDBTable==null){
						WindowType type =  WindowType.getByKeys (class_name);
						if (type != null) m_keyDBTable = type.get_key_DB_table ();
					}
				}
			}
			else {
				//selection not valid
				PnmDialog.error (m_searcherWindow,"Operation_not_supported_for_this_selection");
				setCurrentState ("Idle_State");
			}
		}
		else {
		    // Zero or one selected row lands here; with nothing selected getSelectedRow can give a
		    // null id, which turns the confirmation into a cancel.
		    ok = PnmDialog.confirm (m_searcherWindow,"Are_you_sure_you_want_to_delete_this_entry?");
		    if (ok) {
		        Object id = PnmTable.getSelectedRow (m_table);
		        if (id != null){
		            m_isDeleteMultiple = false;
		            m_selectedEntry = ResultEntries.getByKeys (id);
		        }
		        else ok = false;
		    }
		}
	    if (ok){
	        Audit.audit (class_level,"ResultContainer.java","Selected object will be deleted for "+class_name);
		    // An empty next name selects the table whose next name is null, the head of the delete
		    // chain.
		    WindowTable wt = getWindowTableByNextTableName (class_name,"");
		    if (wt != null)   nextTableName = wt.get_table_name();
		    if (nextTableName == null){
		        Audit.error ("ResultContainer.java","Cannot find table for deletion "+class_name);
		        setCurrentState ("Idle_State");
		    }
		    else {
                // The transaction stays open across all Delete_Tables steps and ends with
                // DB.commit or, on error, DB.rollBack in DataBase_Error.
                DB.startTransaction();
				Object[] ev_data = new Object[1];
				ev_data[0] = nextTableName;
				PnmEvent rescont12_db_done = new PnmEvent ("rescont12__db_done",ev_data);
				PnmEventDistributor.generateEvent (rescont12_db_done,this);	
			}
		}
	   else {
	       Audit.audit (class_level,"ResultContainer.java","Object deletion cancelled");
	       setCurrentState ("Idle_State");
	   }

    }
	 
	/**
	 * One step of the delete chain. It deletes from the table named in args[0] when its delete
	 * flag is 1, then sends the name of the table whose next name is this one. A null name ends
	 * the chain. With A, B (next A), C (next B), the rows go from A, then B, then C.
	 */
	public void Delete_Tables(Object[] args){
	    Audit.audit (class_level,"ResultContainer.java","entering STATE - Delete_Tables");	 
		int deleteFlag = 0;
		Vector fields = null; 
		String tableName; 
		String nextTableName = null;
		boolean firstParam = true;
	    // The name may come wrapped in an Object[], the shape of the ev_data arrays this class
	    // sends, or as a plain String.
	    if (args[0] instanceof Object[]) tableName = (String)((Object[])args[0])[0];
	 	else tableName = (String) args[0];	 	
	 	if (m_selectedEntry != null) fields = getResultFieldsInEntry (m_selectedEntry);
	 	
	 	// A null table name means the chain ran past its last table; the single delete now removes
	 	// the one entry, its fields and its table row.
	 	if (tableName == null && !m_isDeleteMultiple){
			//no more deletes in the tables tree. The delete has been completed OK
			// delete the result entry and fields and remove the associated rows from the table
			if (fields!=null) {
			    for (Enumeration e = fields.elements();e.hasMoreElements();) 
				ResultField.delete ((ResultField)e.nextElement());
			}
			ResultEntries.delete (m_selectedEntry);
			m_selectedEntry = null;
			PnmTable.deleteSelectedRow (m_table);
			// Both counts drop by one, as exactly one row left the table.
			m_numRows--;
			m_totalNumOfItems--;
			PnmWindow.updateItemCount (m_searcherWindow,m_numRows,m_totalNumOfItems);
			DB.commit();
			setCurrentState ("Idle_State");
		}
		else if (tableName == null && m_isDeleteMultiple){
			// The multiple delete commits first, then empties the whole result set, since the
			// deleted rows are not tracked one by one.
			DB.commit();	
			// remove all result entries and their fields from the container hashtables
			deleteResultEntries (container_id);			
			PnmTable.clear (m_table);
			m_numRows = 0;
			m_totalNumOfItems = 0;
			PnmWindow.updateItemCount (m_searcherWindow,m_numRows,m_totalNumOfItems);
			setCurrentState ("Idle_State");
		}

	 	else { // get the entries from the knowledge base about this table
	 	    // The table linked after this one is found by its next name matching the current
	 	    // table; null here makes the next step the final one.
	 	    WindowTable nextTable = getWindowTableByNextTableName (class_name,tableName);
	 	    if (nextTable != null) nextTableName = nextTable.get_table_name();
	 	    WindowTable current = WindowTable.getByKeys(class_name,tableName);
	 	    
	 	    if (current != null) deleteFlag = current.get_delete_flag();
	 	    // Tables whose flag is not 1 are skipped but the chain still moves on to the next
	 	    // table.
	 	    if (deleteFlag==1) { 
		       Audit.audit (class_level,"ResultContainer.java","Checking for deletion of table "+tableName);
		    	    	
		    	// create the sql statement
		    	String combined = "DELETE from "+tableName;
		    if (m_isDeleteMultiple){
		    	Vector keys = new Vector ();		    		
				// For the key table itself each key column is added twice, so the pair compares
				// the column with the same column of the same table.
				if (tableName.equals (m_keyDBTable)){
					Vector v = XSearcher.getSearchFields (m_searcherWindow);
					if (v==null) v = XSearcher.getSearchFieldsFor (class_name);
					SearchField sf;
					if (v != null){
						for (Enumeration e = v.elements();e.hasMoreElements();){
							sf = (SearchField) e.nextElement();
							if (sf.get_table_name()!= null && sf.get_table_name().equals(tableName) && sf.get_is_a_key_field()==1){
								keys.addElement (sf.get_db_field_name());
								keys.addElement (sf.get_db_field_name());
							}
						}
					}
					else {
						Audit.error ("ResultContainer.java","cannot get search fields in Delete_Tables");
					}
				}
				else {
					// For other tables the join columns come from the window's CommonSearchFields
					// linking this table to the key table, taken in either direction so that this
					// table's column always comes first.
					CommonSearchField csf;
					for (Enumeration e = CommonSearchField.getInstances();e.hasMoreElements();){
						csf = (CommonSearchField) e.nextElement();
						if (csf.get_window_name().equals(class_name)){
						    if (csf.get_first_table_name().equals (m_keyDBTable) && csf.get_second_table_name().equals (tableName)){
								keys.addElement (csf.get_second_field_name());
								keys.addElement (csf.get_first_field_name());
							}
							else if (csf.get_first_table_name().equals (tableName) && csf.get_second_table_name().equals (m_keyDBTable)){
								keys.addElement (csf.get_first_field_name());
								keys.addElement (csf.get_second_field_name());
							}
						}
					}
					
				}
				// Example with key table A, this table B and one link A.id to B.a_id: "DELETE from
				// B TO_DELETE WHERE EXISTS ( SELECT 1  FROM  A, B WHERE  A.x = B.y AND A.id =
				// TO_DELETE.a_id )".
				if (!keys.isEmpty()){
					// keys holds pairs: column of this table, then matching column of the key table
					String field;
					for (Enumeration e = keys.elements();e.hasMoreElements();){
						field  = (String) e.nextElement();
						String rightKey = (String) e.nextElement();
						if (firstParam){
							// The table being deleted from is aliased TO_DELETE, so that its
							// columns stay apart from those of the sub-select's tables, which may
							// include the same table.
							combined = combined+" TO_DELETE WHERE EXISTS ( SELECT 1 "+m_deleteMultipleSQLCriteria+(m_whereClause==null ? " WHERE " : " AND ");
							firstParam = false;
						}
						else {
							combined = combined+" AND ";
						}
						// Each key pair adds one "keyTable.rightKey = TO_DELETE.col" condition to
						// the one sub-select, so a row is removed only when all its key columns
						// match the same row of the current search.
						combined = combined+m_keyDBTable+"."+rightKey+" = TO_DELETE."+field;
					}	
					combined = combined+" )";
				}
				else {
					Audit.error ("ResultContainer.java","cannot get key fields for table: "+tableName+" in Delete_Tables");
				}
			}
			else if (fields!=null) {
		    	for (Enumeration e = fields.elements();e.hasMoreElements();){
					ResultField rf = (ResultField) e.nextElement();

					// Only the selected entry's key fields stored for this table go into the WHERE
					// clause, each as column = 'value'.
					if (rf.get_table_name().equals(tableName) && rf.get_is_a_key()==1){
						if (firstParam){
							combined = combined+" WHERE ";
							firstParam = false;
						}
						else {
							combined = combined+" AND ";
						}
				
						String valPart = rf.get_value();
						// escape quotes so the value stays a single SQL literal
						if (valPart != null) valPart = valPart.replace ("'","''");
								
						combined = combined+rf.get_db_field_name()+" = '"+valPart+"'";
					}
				}
			}
			else {
			    Audit.error ("ResultContainer.java","Unable to get fields list");
			}
			
			// firstParam turns false once a condition was written, so a table with no usable keys
			// sends no SQL and moves to the next table.
			if (!firstParam){ //some keys have been found to delete this object

				Vector vect = null;

				Audit.audit (class_level,"ResultContainer.java","delete sql statement is: "+combined);
			
				Object[] ev_data = new Object[1];
				ev_data[0] = nextTableName;
				Audit.audit (class_level,"ResultContainer.java","NextTableName is "+nextTableName);	
	
				// The UPDATE request carries nextTableName as its event data, the same data the
				// skip branches send with rescont12__db_done.
				new XDBRequest (this,combined,vect,null,XDBRequest.UPDATE,
                                  ev_data,"rescont11__db_success","rescont13__db_error","rescont12__db_done",0);
            }
            else {
            	
				// No key condition was built, so this table is passed over without a statement.
				Object[] ev_data = new Object[1];
				ev_data[0] = nextTableName;
				PnmEvent rescont12_db_done = new PnmEvent ("rescont12__db_done",ev_data);
				PnmEventDistributor.generateEvent (rescont12_db_done,this);	
            }
	 	 
	 	 }
	 	 else { // no delete required from this table
	 	     // skip to next (lower) table 
	 	           Object[] ev_data = new Object[1];
				   // Passing over a table still carries its successor's name, so the tables after
				   // it are processed.
				   ev_data[0] = nextTableName;
				   PnmEvent rescont12_db_done = new PnmEvent ("rescont12__db_done",ev_data);
				   PnmEventDistributor.generateEvent (rescont12_db_done,this);	
	 	 }
         }
	}
	
	/**
	 * Adds one query row: it stores a ResultEntries with one ResultField per search field and
	 * appends the displayed values to the table. args[1] and args[2] must list values in the same
	 * order as the search fields.
	 */
	public void Populate_Result_Container (Object[] args){
	    Audit.audit (class_level,"ResultContainer.java","entering STATE - Populate_Result_Container");
		Object token = ((Object[])args[0])[0];
		Vector uiFieldList = (Vector) args[1];
		Vector valueList = (Vector) args[2];	
		Object[] data = null;
		Vector uiValues;
		String displayValue;
		// result_count grows by one per row and is reset by Display_Results, DB_Error and
		// User_Abort; rows past the 100th are dropped and each one shows the warning.
		result_count++;		
        if (result_count>100){
            if (m_searchType == 1) 
                PnmDialog.warning (m_searcherWindow,"Selected_Too_Many_Valid_Values");
 		    else 
                PnmDialog.warning (m_searcherWindow,"Selected_Too_Many");
        	count_warning_displayed = 1;
        }
		else {
			// The token's own search fields are used when present; otherwise the fields defined
			// for the window's class name.
			Vector searchFieldList = XSearcher.getSearchFields (token);
			if (searchFieldList==null) searchFieldList = XSearcher.getSearchFieldsFor (class_name);
			int isSelected =0;
			SearchField sf;
			String uiValueString;
			int size;
			if (searchFieldList != null) {
				Integer id = ResultEntries.getInternalID();		
				// New entries start unselected (isSelected 0) and belong to this container's id.
				ResultEntries entry = new ResultEntries (id,isSelected,container_id);
				addResultEntryToContainer (container_id,entry);
				Audit.audit (class_level,"ResultContainer.java","Result Entry created: "+entry);	
				size = searchFieldList.size();
				uiValues = new Vector();
				// The first cell of each row is the entry id, which getSelectedRow returns and
				// ResultEntries.getByKeys resolves.
				uiValues.addElement (id);
				Audit.audit (class_level,"ResultContainer.java","Going through search fields");	
				for (int i=0;i<size;i++){
					sf = (SearchField) searchFieldList.elementAt(i);
					Audit.audit (class_level,"ResultContainer.java","Search Field field name is "+sf.get_field_name()+" UIField name is "+uiFieldList.elementAt(i));
					Integer resultFieldId = ResultField.getInternalID();
					
					if (valueList.elementAt(i)!=null)
						uiValueString = valueList.elementAt(i).toString().trim();
					else uiValueString = "";						
					addResultFieldToEntry (entry,new ResultField (resultFieldId,id,sf.get_field_name(),sf.get_db_field_name(),
                                                                             sf.get_table_name(),sf.get_is_a_key_field(),sf.get_display(),uiValueString));
					// Every field is stored, but only those marked for display become table cells,
					// in search field order.
					if (sf.get_display()==1){
						displayValue = "";
					    // Values of data type 4 are shown as read; any other non-empty value must
					    // parse as an int for dbValToUIVal, and an empty value stays an empty
					    // cell.
					    if (AttributeType.getByKeys (sf.get_field_type_name()).get_data_type() == 4)
					    	displayValue = uiValueString;
					    else if (!uiValueString.equals("")){
					         displayValue = Convert.dbValToUIVal (sf.get_field_type_name(),Integer.parseInt(uiValueString));
						}
						uiValues.addElement (displayValue);										
					}
				}
				data = new Object[uiValues.size()];
				uiValues.copyInto (data);
				// m_numRows is both the insert position and, after the increment, the count of
				// rows shown.
				PnmTable.addRow (m_table,m_numRows++,data,false);
			}
			else {
				Audit.error ("ResultContainer.java","Cannot find searchFieldsList");
			}
		}
	}

	/**
	 * Starts a search: it resets the counts, caches the FROM and WHERE parts of the count SQL, and
	 * reads the total with the count SQL. It then runs the query SQL as an XDBRequest inside a
	 * read-only transaction. args are token, query SQL, field list and count SQL in that order.
	 */
	public void Execute_Search (Object[] args){
	    Audit.audit (class_level,"ResultContainer.java","entering STATE - Execute_Search");
  		Object token = args[0];
  		String querySQL = (String) args[1];
  		Vector fieldList = (Vector) args[2];
  		String countSQL = (String) args[3];
  		// Kept so searchAgain can resend the same arguments with rescont3__execute_sql.
  		m_searchArgs = args;
  		m_numRows = 0;
  		m_totalNumOfItems = 0;
        count_warning_displayed = 0;
        count_SQL = countSQL;
		//clear the status bar
		PnmWindow.clearStatusBar (token);
		// calculate and cache the from_clause and where_clause strings
		// because they are required for some delete operations
		String cutHere = countSQL.toLowerCase();
		int startIndex = cutHere.indexOf (" from ");
		if (startIndex != -1){
			String upToFrom = countSQL.substring (0,startIndex+1);
			startIndex = cutHere.indexOf (" where ");
			if (startIndex != -1){
				// Example: "SELECT COUNT(*) FROM A, B WHERE A.x = B.y" finds " from " at 15, so
				// the FROM text is characters 20 to 25, " A, B", and the WHERE text from 31 is "
				// A.x = B.y".
				m_tablesInFromClause = countSQL.substring(upToFrom.length()+4,startIndex);
				m_whereClause = countSQL.substring (startIndex+6);
			} 
			else {
				// No WHERE clause: the cached where text is null, so a later multiple delete uses
				// the FROM list alone.
				m_whereClause = null;
				m_tablesInFromClause =  countSQL.substring(upToFrom.length()+4);
			}
		}
		else {
			Audit.error ("ResultContainer.java","no FROM clause in the count SQL??!!");
		}
  		// The count must come back as integer text, which becomes the total shown beside the row
  		// count.
  		String retVal = DB.getDBValue (countSQL);		
		if (retVal != null){		
			m_totalNumOfItems = Integer.parseInt (retVal);
			Object[] data = new Object[1];
			data[0] = token;	
			Audit.audit (class_level,"ResultContainer.java","Token being sent to XDBRequest is "+token);
			Audit.audit (class_level,"ResultContainer.java","FieldList  is "+fieldList);
			DB.startReadOnlyTransaction();
			m_QueryDbRequest = new XDBRequest (this,querySQL,fieldList,null,XDBRequest.QUERY,data,"rescont11__db_success",                  
			                     "rescont13__db_error","rescont12__db_done",101);
		}
		else{
			Audit.error ("ResultContainer.java","Count SQL returned null!!");
			// Index 1 holds the error code because DB_Error reads args[1] to pick the message.
			Object[] data = new Object[2];
			data[1] = new String("SYSTEM_ERROR");
			PnmEvent rescont13_db_error = new PnmEvent ("rescont13__db_error",data);
			PnmEventDistributor.generateEvent (rescont13_db_error,this);	
		 }
	}

	/**
	 * Runs its last search again, as the first one ran, in every container whose table is
	 * showing, and in the others when their table shows next: after a change of the security
	 * selection the table shows the rows of the new one.
	 */
	public static synchronized void searchAllAgain (){
		// Only idle containers that have searched before are rerun; a container busy in another
		// state keeps its current run.
		for (Enumeration e = getInstances();e.hasMoreElements();){
			XResultContainer rc = (XResultContainer) e.nextElement();
			if (rc.m_searchArgs != null && rc.getCurrentState().equals("Idle_State")){
				if (((java.awt.Component)rc.m_table).isShowing()) searchAgainSoon (rc);
				else rc.searchAgainWhenShown ();
			}
		}
	}

	/**
	 * Defers the rerun until the table is next shown on screen, so hidden windows do not query at
	 * once.
	 */
	private void searchAgainWhenShown (){
		final java.awt.Component table = (java.awt.Component) m_table;
		if (m_searchWhenShown == null){
			m_searchWhenShown = new HierarchyListener (){
				public void hierarchyChanged (HierarchyEvent e){
					if (table.isShowing()){
						table.removeHierarchyListener (this);
						m_searchWhenShown = null;
						searchAgainSoon (XResultContainer.this);
					}
				}
			};
			table.addHierarchyListener (m_searchWhenShown);
		}
	}

	/** The containers search one after the other, as they share the read-only connection. */
	private static synchronized void searchAgainSoon (XResultContainer rc){
		// A container already queued is not added again, so repeated calls rerun it once.
		if (!c_searchAgain.contains(rc)){
			c_searchAgain.addElement (rc);
			// Only a queue that was empty starts the search now; otherwise the container waits for
			// searchEnded.
			if (c_searchAgain.size() == 1) searchAgain (rc);
		}
	}

	/** Called when a search has ended: the next container waiting to search again starts. */
	private static synchronized void searchEnded (XResultContainer rc){
		// Only the head, the container that is searching, advances the queue; the end of any other
		// container's search leaves it untouched.
		if (!c_searchAgain.isEmpty() && c_searchAgain.firstElement() == rc){
			c_searchAgain.removeElementAt (0);
			if (!c_searchAgain.isEmpty()) searchAgain ((XResultContainer) c_searchAgain.firstElement());
		}
	}

	/**
	 * Clears the old entries and rows before resending the saved arguments, so the new rows fill
	 * the table from row 0.
	 */
	private static void searchAgain (XResultContainer rc){
		deleteResultEntries (rc.container_id);
		PnmTable.clear (rc.m_table);
		PnmEventDistributor.generateEvent (new PnmEvent ("rescont3__execute_sql",rc.m_searchArgs),rc);
	}

	/**
	 * Finishes a query without rows: it shows the counts, ends the read-only transaction, unlocks
	 * the window and frees the queue for the next rerun.
	 */
	public void Empty_Result_Set (Object[] args){
	    Audit.audit (class_level,"ResultContainer.java","entering STATE - Empty_Result_Set");
		PnmWindow.updateItemCount (m_searcherWindow,m_numRows,m_totalNumOfItems);
		DB.readOnlyCommit();
		PnmWindow.unlock (m_searcherWindow);
		m_QueryDbRequest = null;
		searchEnded (this);
		setCurrentState ("Idle_State");
	}

	/**
	 * Finishes a query with rows: it ends the read-only transaction, refreshes and shows the
	 * table, and frees the queue.
	 */
	public void Display_Results (Object[] args){
	    Audit.audit (class_level,"ResultContainer.java","entering STATE - Display_Results");
		DB.readOnlyCommit();
		Audit.audit (class_level,"ResultContainer.java", " Results Displayed ");
        PnmTable.updateTable (m_table);
		PnmWindow.showResultTable (m_searcherWindow);
		// When no limit warning was shown, the total is lowered to the rows received, for example
		// 48 when the count said 50; after the warning it keeps the count, for example 250 beside
		// 100 rows.
		if (count_warning_displayed == 0) {
            if (m_numRows < m_totalNumOfItems) m_totalNumOfItems = m_numRows;
		}
		PnmWindow.updateItemCount (m_searcherWindow,m_numRows,m_totalNumOfItems);
		PnmWindow.unlock (m_searcherWindow);
		result_count = 0;
		m_QueryDbRequest = null;
		searchEnded (this);
		setCurrentState ("Idle_State");
	}
    
	/**
	 * Error path of the query: it rolls back the read-only transaction and resets the row
	 * counters, and it also advances the rerun queue.
	 */
	public void DB_Error (Object[] args){
	    Audit.audit (class_level,"ResultContainer.java","entering STATE - DB_Error");
		String errorCode = "There_was_an_error_in_the_database";
        // args[1], when present, replaces the default message key, as Execute_Search does with
        // "SYSTEM_ERROR".
        if (args !=null && args.length > 1 && args[1]!=null) errorCode = args[1].toString();
		PnmDialog.error (m_searcherWindow,errorCode);
		PnmWindow.unlock (m_searcherWindow);
		DB.readOnlyRollBack();
		m_numRows = 0;
		result_count = 0;
		m_QueryDbRequest = null;
		searchEnded (this);
		setCurrentState ("Idle_State");
	}
	 
	/**
	 * Error path of the delete chain: it rolls back the transaction opened in Delete_object and
	 * leaves the table rows as they were.
	 */
	public void DataBase_Error (Object[] args){
	    Audit.audit (class_level,"ResultContainer.java","entering STATE - DataBase_Error");
		String errorCode = "There_was_an_error_in_the_database_when_deleting_the_specified_object";
        if (args !=null && args.length > 1 && args[1]!=null) errorCode = args[1].toString();
		PnmDialog.error (m_searcherWindow,errorCode);
		PnmWindow.unlock(m_searcherWindow);
		DB.rollBack();
		setCurrentState ("Idle_State");
	}
		
	/**
	 * Stops a running query and shows whatever rows arrived so far; with no query running it only
	 * returns to Idle_State.
	 */
	public void User_Abort (Object[] args){
	    if (m_QueryDbRequest != null){
			Audit.audit (class_level,"ResultContainer.java","Interrupt message sent to query processor");
			// The request is flagged rather than waited for, and the read-only transaction is
			// ended at once.
			m_QueryDbRequest.setIsInterrupted();
			DB.readOnlyCommit();
	        PnmTable.updateTable (m_table);
			PnmWindow.showResultTable (m_searcherWindow);
			PnmWindow.updateItemCount (m_searcherWindow,m_numRows,m_totalNumOfItems);
			PnmWindow.unlock (m_searcherWindow);
			result_count = 0;
		}
        else Audit.audit (class_level,"ResultContainer.java","No Query In Process!");
		// Called in both branches so an aborted rerun does not block the queue.
		searchEnded (this);
		setCurrentState ("Idle_State");
		m_QueryDbRequest = null;
	}
    
    
    /**
     * For search type 1 it enforces the selection limit. For search type 2 in an application
     * window it describes the selection in m_itemSelected and passes it on as one item, several
     * items or the window's class name.
     */
    public void valueChanged (ListSelectionEvent event){
        Audit.audit (102,"ResultContainer.java","Table Selection changed");
        // Example: with a limit of 3, selecting a fourth row shows the message and clears the
        // whole selection.
        if (m_searchType==1 && m_maxRowsSelectable!=0) {
            int numSelected = PnmTable.getNumRowsSelected (m_table);
            if (numSelected > m_maxRowsSelectable) {
		        if (m_rowCountException==null) m_rowCountException = "Cannot_select_that_many";
		        PnmDialog.info (m_searcherWindow,m_rowCountException);
        	    PnmTable.clearSelection (m_table);
		    }
        }
        else if (m_searchType== 2 && m_searcherWindow instanceof PnmApplicationIfc){
            int numSelected = PnmTable.getNumRowsSelected (m_table);
            if (m_itemSelected==null) m_itemSelected = new ItemSelected (class_name,this);
            // The shared ItemSelected is reset on each change, so values from an earlier selection
            // never carry over.
            m_itemSelected.setId (null);
            m_itemSelected.setKeyValues (null);
            m_itemSelected.setSearchCriteria (null);
            m_itemSelected.setTablesInvolved (null);
            m_itemSelected.setKeyDBTable (null);
            m_itemSelected.setSecurityID (-1);
            int securityId = -1;
            Vector keyValues = null;
            Vector resultFields = null;
            Vector searchFields= null;
            String keyDBTable = WindowType.getByKeys(class_name).get_key_DB_table();
            // One row: keyValues holds pairs of field name and value for each key field of the
            // entry.
            if (numSelected==1){
                Object id = PnmTable.getSelectedRow (m_table);
                if (id!=null) {
                    m_selectedEntry = ResultEntries.getByKeys (id);
                    resultFields = getResultFieldsInEntry (m_selectedEntry);
                    keyValues = new Vector();
                    if (resultFields != null){
                        ResultField rf;
                        for (Enumeration e = resultFields.elements();e.hasMoreElements();){
                            rf = (ResultField) e.nextElement();
                            if (rf.get_is_a_key()==1){               
                                keyValues.addElement (rf.get_field_name());
                                keyValues.addElement (rf.get_value());
                            }
                            // The security id is read only from the sec_grps__id column of the key
                            // table; without it the id stays -1.
                            if (rf.get_db_field_name().toLowerCase().equals("sec_grps__id") && rf.get_table_name().equals(keyDBTable)){
                                if (rf.get_value()!=null) securityId = Integer.parseInt(rf.get_value());
                            }
                        }
                        m_itemSelected.setId (id);
                        m_itemSelected.setKeyValues (keyValues);
                        m_itemSelected.setKeyDBTable (keyDBTable);
                        m_itemSelected.setSecurityID (securityId);
                        Audit.audit (14,"ResultContainer.java","Item Selected is: "+keyValues);    
                    }
                    else {
                        Audit.error ("ResultContainer.java","Unable to find result fields!!");
                    }
                }
                else {
                    Audit.error ("ResultContainer.java","cannot get selected row id!");
                }
                ((PnmApplicationIfc)m_searcherWindow).itemSelected (m_itemSelected);
            }
            else if (numSelected > 1 && PnmTable.isValidSelection(m_table)){
                keyValues = new Vector();
                searchFields = XSearcher.getSearchFields (m_searcherWindow);
                if (searchFields == null) searchFields = XSearcher.getSearchFieldsFor (class_name);
                SearchField sf;
                if (searchFields != null) {    
                    for (Enumeration e = searchFields.elements();e.hasMoreElements();){
                        sf = (SearchField) e.nextElement();
                        // Fields without saved criteria are left out; pairs are field name then
                        // SearchCriteria.
                        if (sf.get_saved_value()!= null){
                            try {
                                keyValues.addElement (sf.get_field_name());
                                keyValues.addElement (((SearchCriteria)sf.get_saved_value()).clone());	
                            }
                            catch (Exception ex){
                                Audit.error ("ResultContainer.java","cannot clone SearchCriteria!!");
                            }
                        }
                    }  
                    m_itemSelected.setId (null);
                    m_itemSelected.setKeyValues (keyValues);
                    m_itemSelected.setKeyDBTable (keyDBTable);
                    m_itemSelected.setSearchCriteria (m_whereClause);
                    m_itemSelected.setTablesInvolved (m_tablesInFromClause);
                    Audit.audit (class_level,"ResultContainer.java","Update All criteria: "+keyValues);
                }
                else {
                    Audit.error ("ResultContainer.java","Search Fields missing!!");
                }                
                Object[] ia = new Object[1];
                ia[0] = m_itemSelected;                                   
                ((PnmApplicationIfc)m_searcherWindow).itemsSelected (ia);                               
            }
            else {
                // No rows, or a selection that fails isValidSelection, clears the item and reports
                // only the window's class name.
                m_itemSelected.setId (null);
                m_itemSelected.setKeyValues (null);
                ((PnmApplicationIfc)m_searcherWindow).nodeSelected (class_name);
            }
        }				
    }    

    
    
}
