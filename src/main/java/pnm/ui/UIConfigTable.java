/*
 * Shows configuration rows in a sortable Swing table and lets callers address rows by an opaque
 * row ID rather than by position. Each instance keeps a ConfigTableModel wrapped by a TableSorter.
 * Model column 0 holds the row key and is removed from the view, and model column 1 holds an
 * indicator icon, so a caller's column c maps to view column c+1 and model column c+2. Methods
 * taking a row ID resolve it through the sorter, act on the model, and log an error when the ID is
 * unknown. Editors built in setColumnEditor report to tableCellGainedFocus, and editing,
 * cancelling, focus loss and setValueAt act on the editor recorded there. A separate path
 * validates the start index, row count and step typed into a row-creation dialog, using
 * goClosestToIndex to find neighbouring rows and the largest free index before
 * validateNumberOfRows runs.
 */
package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import pnm.config.configmetadata.DynamicTableSpec;
import pnm.config.configwindow.CreateTableRowIfc;
import pnm.config.configwindow.TableRow;
import pnm.config.configwindow.ValidateCreateTableRowIfc;
import pnm.config.core.IntegerAttributeType;
import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.Translator;

/**
 * Implements ValidateCreateTableRowIfc through validateIndexes and UIFocusLostListener through
 * fieldFocusLost.
 */
public class UIConfigTable extends JTable implements Constants, UIFocusLostListener, ValidateCreateTableRowIfc {

	private static final long serialVersionUID = 0L;
	/**
	 * Positions, within the first list handed to validateIndexes, of the data-type value and of
	 * the indicator label and text field for the starting index, row count and index step.
	 */
	public static final int DATA_TYPE_INDEX=0;
	public static final int STARTING_INDEX_INDICATOR_INDEX=1;
	public static final int STARTING_INDEX_FIELD_INDEX=2;
	public static final int NUMBER_OF_ROWS_INDICATOR_INDEX=3;
	public static final int NUMBER_OF_ROWS_FIELD_INDEX=4;
	public static final int INDEX_STEP_INDICATOR_INDEX=5;
	public static final int INDEX_STEP_FIELD_INDEX=6;
	private static final String FILE = "UIConfigTable";
	/**
	 * Shared counter behind getId, giving each table a distinct m_id for toString.
	 */
	private static int c_id = 0;
    
    ConfigTableModel m_tableModel;
    private TableSorter m_sorter;
    private boolean m_isDynamic = false;
    private int m_numColumns;
    /**
     * Holds the UIConfigField passed to setColumnEditor at model index c+2 for user column c;
     * setItems reads it back using the same offset.
     */
    private Object[] m_columnEditors;     	// info required for setting editors
    private Object m_valuesCallback = null;  // object to call when values button is clicked
    /**
     * One values button and one panel are shared by all text-column editors; the panel is refilled
     * each time a text cell starts editing.
     */
    UIButton m_valuesButton = new UIButton("...");
    JPanel m_textCellPanel = new JPanel(new BorderLayout());
    /**
     * True at model columns registered through setColumnValuesInfo; the text editor then adds the
     * values button beside the field.
     */
    Boolean[] m_isAValuesColumn;
    /**
     * Editor most recently reported through tableCellGainedFocus; null until a cell has been
     * edited.
     */
    private DefaultCellEditor m_cellWithFocus;
    private UIFocusGainedListener m_focusListener;
    private String m_id;
    JScrollPane m_scrollPaneHandle;
    private UIButton deleteUndeleteButton = null;
    /**
     * Indicator codes passed to CreateTableRowIfc.setIndicator for an error mark or a cleared
     * mark.
     */
    private static final int ERROR_INDICATOR = 2;
    private static final int CLEAR_INDICATOR = 0;
    /**
     * State left by goClosestToIndex and consumed by getRowIndex and validateNumberOfRows: the row
     * found near the requested index, the largest index the new rows may use, and whether the
     * request falls before all rows, after all rows, or nearer the following row.
     */
    private int m_nRowIndex=0;
    private int m_nMaxAllowedIndexValue=0;
    boolean m_bIsFirstIndex=true;
    boolean m_bIsLastIndex=false;
    boolean m_bIsCloserToHigher=false; 
    private static final String STARTING_INDEX_IS_OUT_OF_RANGE = "Starting index is out of range.";
    private static final String STARTING_INDEX_CONFLICTS_WITH_THE_EXISTING_ENTRY = "Starting index conflicts with the existing entry.";
    private static final String INDEX_STEP_IS_INVALID = "Index step is invalid.";
    private static final String INDEX_STEP_CAN_NOT_BE_LOWER_THAN_ONE = "Index step can not be lower than one.";
    private static final String NUMBER_OF_ROWS_IS_INVALID = "Number of rows is invalid.";
    private static final String NUMBER_OF_ROWS_CAN_NOT_BE_LOWER_THAN_ONE = "Number of rows can not be lower than one.";
    private static final String ROWS_TO_BE_CREATED_CONFLICT_WITH_THE_EXISTING_ENTRIES = "Rows to be created conflict with the existing entries.";
    private static final String ROWS_TO_BE_CREATED_EXCEED_RANGES = "Rows to be created exceed ranges.";
    private static final String MAXIMUM_NUMBER_OF = "Maximum number of";
    private static final String ROWS_HAS_BEEN_EXCEEDED = "rows has been exceeded.";
    private static final String SPACE= " ";
    /**
     * Upper limit on enabled rows, taken from the table spec; 0 turns the check in
     * validateNumberOfRows off.
     */
    int m_nMaxRowsNumber=0;
    /**
     * Messages from the last validation pass; validateIndexes clears them first and
     * prepareErrorMessage picks one.
     */
    String m_sIndexError=null;
    String m_sNumberOfRowsError=null;
    String m_sIndexStepError=null;
    /**
     * When false, paintComponent draws nothing, so the table can be hidden without being removed.
     */
    private boolean m_bPaintComponent = true;

    /**
     * Builds the table as the two-argument constructor does, then adds a row limit from the spec
     * and the button whose text and enabled state valueChanged keeps in step with the selection.
     */
    public UIConfigTable(String[] colNames,boolean isDynamic,DynamicTableSpec metadata,UIButton buttonToUpdate) {
    	this(colNames,isDynamic);
    	m_nMaxRowsNumber=metadata.get_max_num_of_rows();
		this.deleteUndeleteButton=buttonToUpdate;
	}

	public UIConfigTable (String[] names,boolean isDynamic) {
    	super();
    	m_isDynamic = isDynamic;
        m_tableModel = new ConfigTableModel(names,m_isDynamic,this);
        m_sorter = new TableSorter(m_tableModel, true);
        // The JTable sees only the sorter, so row indices from JTable calls are sorted positions
        // that the sorter maps to model rows.
        setModel(m_sorter);  // attach the TableSorter model to this JTable
        m_numColumns = m_tableModel.getColumnCount();
                
        // Multiple selection for dynamic tables, single selection otherwise
        if (m_isDynamic)
        	setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        else
        	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Reordering stays off; the renderers turn view columns into model columns by adding 1,
        // which holds only in the original column order.
        getTableHeader().setReorderingAllowed(false);
        setColumnSelectionAllowed (false);
        setCellSelectionEnabled(true);
        setRowSelectionAllowed(true);
        setOpaque(true);
        setBackground(Color.white);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                
        // Each column starts at its fitted width, with a minimum taken from the
        // pnm.tablecolumn.width system property and defaulting to 50.
        Enumeration e = getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            TableColumn column = (TableColumn)e.nextElement();
            column.sizeWidthToFit();
            column.setPreferredWidth(column.getWidth());
            int minimunWidth = 50;
          	try {
          	    // The property is read again for each column; if it is not an integer, the parse
          	    // fails before the assignment, so the width stays 50 and the failure is audited.
          	    String property = System.getProperty("pnm.tablecolumn.width", Integer.toString(minimunWidth));
          	    minimunWidth = Integer.parseInt(property);
          	} catch (Exception aException) {
          	    Audit.audit(101, FILE, "Error in reading minimun table column width from property file, use default value. "+aException);
          	}
            column.setMinWidth(minimunWidth);   
            // Each column gets its own header renderer instance, which lets setColumnToolTip give
            // every column a different tooltip.
            column.setHeaderRenderer(new columnHeaderRenderer(this));
    	}
    
        //Validation indicator JLabel column should have all attributes of width fixed
        getColumnModel().getColumn(1).setMaxWidth(20);
        getColumnModel().getColumn(1).setMinWidth(20);
        getColumnModel().getColumn(1).setPreferredWidth(20);
          
        // Create cell editors.
        m_columnEditors = new Object[m_numColumns];    // correlated to table model columns (not UI data columns)
        m_columnEditors[0] = null;             // ensure the invalid column is set to null
        m_columnEditors[1] = null;             // ensure the editable column is set to null
        m_isAValuesColumn = new Boolean[m_numColumns]; // init values callback columns flag
        // Filled with Boolean.FALSE so the unboxing test in the text editor never meets null.
        for (int i = 0; i < m_numColumns; i++) m_isAValuesColumn[i] = Boolean.FALSE;
        
        // Removing the key column from the view leaves its data in the model, where
        // getRowsSelected and the delete methods read it at column 0.
        super.removeColumn(getColumnModel().getColumn(0)); //remove primary key column (not shown in UI)
                                                        
        setRowHeight(20);
        // Ids come from the shared counter; for example, the third table built is named
        // UIConfigTable2.
        m_id = FILE + Integer.toString(getId());
    }

    
    
    public synchronized void setPaintComponent(boolean aShowTheTable) {
        m_bPaintComponent = aShowTheTable;
    }

    public void paintComponent(Graphics g) {
        if (m_bPaintComponent) {
            super.paintComponent(g);
        }
    }
    /***************************************************************
     * Get unique id for each Table.
     ***************************************************************/
    private static synchronized int getId() {
    	// Post-increment returns the old value, so the first table gets 0.
    	return c_id++;
    }
    
    /***************************************************************
     * Get the active object sorter associated with this table.
     ***************************************************************/
    public TableSorter getSorter() {
    	return m_sorter;
    }
    
    /***************************************************************
     * Helper code to ensure valid object is displayed centered on 
     * screen (i.e. when incoming data must be sorted)
     ***************************************************************/
    // Calculates the bounds of row in viewport coordinates, excluding insets.
    private Rectangle getRowBounds(int row) {
	    // Column -1 lies outside the table, so only the row's y and height are kept; x and width
	    // are replaced so the rectangle spans the table inside its insets.
	    Rectangle rect = getCellRect(row, -1, true);
	    Insets insets = getInsets();
	    rect.x = insets.left;
	    rect.width = getWidth()-insets.left-insets.right;
	    return rect;
    }
    
    // Scrolls a rectangle so that its center is visible centered on the viewport.
    // This is different from the scrollRectToVisible method, which does the minimum 
    // required for the rectangle to be visible.
    // Unless the size of the rectangle exceeds the size of the viewport, the returned
    // bounds will be such that the rectangle is exactly centered on the viewport.
    // If the rectangle is larger, then as much as possible is shown.
    public void centerVertically(int row) {
	    // Bounds are moved to the table's own coordinates and shrunk by the insets, giving the
	    // range the visible rectangle is clamped into.
	    Rectangle bounds   = getBounds ();
	    Insets    ins      = getInsets ();
	    bounds.x      = ins.left;
	    bounds.y      = ins.top;
	    bounds.width  -= ins.left + ins.right;
	    bounds.height -= ins.top  + ins.bottom;
	    
	    Rectangle visible = getVisibleRect();
	    Rectangle r       = getRowBounds(row);
	    // Places the row in the middle of the viewport; for a 200-pixel view and a 20-pixel row at
	    // y=500, this gives y=500-90=410.
	    visible.y         = r.y - (visible.height - r.height)/2;  // careful with integer math
	    // Clamping keeps the rectangle inside the table, so rows near the top or bottom are shown
	    // as close to the middle as the table allows.
	    if (visible.y < bounds.y) {  // outside top
	        visible.y = bounds.y;
	    }
	    if (visible.y + visible.height > bounds.y + bounds.height) {  // outside bottom
	        visible.y = bounds.y + bounds.height - visible.height;
	    }
	    scrollRectToVisible(visible);  
    }

    /***************************************************************
     * Scrolls table vertically to a specific row.
     ***************************************************************/
    public void scrollVertically (Object rowID) {
    	// An unknown ID yields -1 and leaves the view unchanged.
    	int rowIndex = m_sorter.getRowIndexFromId(rowID);
    	if (rowIndex != -1) scrollVertically(rowIndex);
    }
   
    /***************************************************************
     * The same as scrollRowToVisible but less horizontal issues.
     ***************************************************************/
    public void scrollVertically(int row) {
	    Rectangle visible = getVisibleRect();
	    Rectangle r       = getRowBounds(row);
	    // Scrolls only when part of the row is hidden, and then only as far as scrollRectToVisible
	    // needs.
	    if (!visible.contains(r)) {
	        scrollRectToVisible(r);  // expensive operation...
	    }
    }
 	/*******************************************************************
	This function will provide logic to go closest to index id enterd in range
	*******************************************************************/
    private void goClosestToIndex(int nSearchNumber,int nIndicatorIndex,int nMaximumValue)
	{
		// Scans rows in view order, reading each row's index value through the sorter, and stops
		// at the first value not below the target, so rows are expected in ascending index order.
		int nSearchedIndexValue=-1;
		int nRowId=-1;
		boolean bLowerIndexExists=false;
		boolean bUpperIndexExists=false;
		int nRowCount=getRowCount();
		int []nLowerIndex=new int[2];
		int []nUpperIndex=new int[2];
		int nStartindColumn=m_tableModel.getDataColStartIndex();
		// Flags are reset so an empty table reports the request as both first and last, letting
		// the new rows use any index up to nMaximumValue.
		m_bIsFirstIndex=true;
		m_bIsLastIndex=false;
		if(nRowCount>0)
		{
			for(int nIndex=0;nIndex<nRowCount;nIndex++)
			{
				nSearchedIndexValue=((Integer)m_sorter.getValueAt(nIndex,nStartindColumn,nIndicatorIndex)).intValue();
				if(nSearchedIndexValue<nSearchNumber)
				{
					// Overwritten on each lower value, so after the loop this holds the largest
					// index below the target and its row.
					bLowerIndexExists=true;
					nLowerIndex[0]=nSearchedIndexValue;
					nLowerIndex[1]=nIndex;
				}
				else if(nSearchedIndexValue==nSearchNumber)//in case if value matches return from here
				{
					 // An exact match clears both flags, so the request is reported as first and
					 // last with the range maximum; validateStartingIndex rejects the duplicate
					 // afterwards.
					 nRowId=nIndex;
					 bUpperIndexExists=bLowerIndexExists=false;
					 break;
				}
				else if(nSearchedIndexValue>nSearchNumber)
				{
					bUpperIndexExists=true;
					nUpperIndex[0]=nSearchedIndexValue;
					nUpperIndex[1]=nIndex;
					break;
				}
				
			}
			if(!bLowerIndexExists&&bUpperIndexExists)
			{
				// Only a higher row was found, so the target precedes every row and the new rows
				// are placed at that first higher row.
				nRowId=nUpperIndex[1];
			}
			else if(bLowerIndexExists&&!bUpperIndexExists)
			{
				nRowId=nLowerIndex[1];
			}
			else if(bLowerIndexExists&&bUpperIndexExists)
			{
				// Ties go to the lower row. With indexes 2, 5, 9 and a target of 6, 9-6=3 is not
				// below 6-5=1, so row 1 is chosen and the new rows go after it.
				if((nUpperIndex[0]-nSearchNumber)<(nSearchNumber-nLowerIndex[0]))
				{
					nRowId=nUpperIndex[1];
					m_bIsCloserToHigher=true;
				}
				else
				{		
					 nRowId=nLowerIndex[1];
					 m_bIsCloserToHigher=false;
				}
			}
			
		}
		m_bIsFirstIndex=(bLowerIndexExists==false);
		m_bIsLastIndex=(bUpperIndexExists==false);
		// New indexes must stay below the next existing index; in the 2, 5, 9 example the ceiling
		// is 8. Past the last row, the attribute's maximum is the limit.
		if(!m_bIsLastIndex)
		{
			m_nMaxAllowedIndexValue=nUpperIndex[0]-1;
		}
		else
		{
			m_nMaxAllowedIndexValue=nMaximumValue;
		}
		// Only an empty table leaves nRowId at -1; m_nRowIndex then keeps its old value, which
		// getRowIndex resets to 0.
		if(nRowId!=-1)
		{
			m_nRowIndex=nRowId;
			centerVertically(nRowId);
		}
	}

	/**
	 * Returns the view row for the next row to insert, one call per new row. The first call after
	 * a search that fell before all rows, or nearer the higher row, returns that higher row
	 * itself; every other call steps one past the previous result. With rows at indexes 2, 5, 9
	 * and a target of 6, successive calls return 2, 3, 4.
	 */
	public int getRowIndex()
	{
		int nIndex=-1;
		// An empty table always starts at row 0, whatever an earlier search left.
		m_nRowIndex=getRowCount()==0?0:m_nRowIndex;
		if(m_bIsFirstIndex)
		{
			nIndex=m_nRowIndex;
			m_bIsFirstIndex=false;
		}
		else if(m_bIsFirstIndex==false&&m_bIsLastIndex==false&&m_bIsCloserToHigher==true)
		{
			nIndex=m_nRowIndex;
			m_bIsCloserToHigher=false;
		}
		else
		{
			m_nRowIndex++;
			nIndex=m_nRowIndex;
		}
		
		return nIndex;
	}

	/**
	 * Compares every row's index value with the candidate; the row count comes from the model's
	 * data vector, while the values are read through the sorter.
	 */
	private boolean isIndexDuplicate(int nIndexId,int nIndicatorIndex )
	{
		int nSearchedIndexValue=-1;
		int nStartindColumn=m_tableModel.getDataColStartIndex();
		Vector vData=m_tableModel.getDataVector();

		for(int nIndex=0;nIndex<vData.size();nIndex++)
		{
			nSearchedIndexValue=((Integer)m_sorter.getValueAt(nIndex,nStartindColumn,nIndicatorIndex)).intValue();
			if(nSearchedIndexValue==nIndexId)
			{
				return true;
			}
		}
		return false;
	}

	//	count only enabled rows
	private int countEnabledRows(){
		
		int count = 0;
		// Rows marked for delete are made non-editable by markSelectedRowForDelete, so they drop
		// out of this count.
		for (int i=0;i<getRowCount();i++){
			if (m_tableModel.isRowEditable(i))
				count++;
		}
		return count;
	}
	/**
	 * Checks the requested count, the table-wide row limit, and that every index the new rows
	 * would take stays within m_nMaxAllowedIndexValue, which goClosestToIndex must already have
	 * set for the same starting index. On failure it stores one message in m_sNumberOfRowsError
	 * and returns false.
	 */
	private boolean validateNumberOfRows(int nStartingIndex,int nNumberOfrows,int nindexStep)
	{
		Audit.audit(10, FILE, "Enter validateNumberOfRows()");
		boolean bRetValue=true;
		int nCount=nNumberOfrows;
		//check if number of rows is less than 1
		if(nNumberOfrows<1)
		{
			m_sNumberOfRowsError =  NUMBER_OF_ROWS_CAN_NOT_BE_LOWER_THAN_ONE;
			Audit.audit(10,FILE,"Exit validateNumberOfRows()");
			return false;
		}
		//check if maximum number of rows has been exceeded
		//	deleted rows are excluded
		
		if(m_nMaxRowsNumber!=0 && countEnabledRows() + nNumberOfrows>m_nMaxRowsNumber)
		{
			m_sNumberOfRowsError = MAXIMUM_NUMBER_OF + SPACE+m_nMaxRowsNumber+SPACE+ROWS_HAS_BEEN_EXCEEDED;
			Audit.audit(10,FILE,"Exit validateNumberOfRows()");
			return false;
		}
		//validate rows which needs to be created
		while(nCount>0)
		{
			if(nStartingIndex<=m_nMaxAllowedIndexValue)
			{
				nCount--;
				nStartingIndex+=nindexStep;
			}
			else 
			{
				// Past the last row the ceiling is the attribute maximum, so the failure is a
				// range overflow; otherwise the rows would run into the next existing index.
				m_sNumberOfRowsError = m_bIsLastIndex?ROWS_TO_BE_CREATED_EXCEED_RANGES:ROWS_TO_BE_CREATED_CONFLICT_WITH_THE_EXISTING_ENTRIES;
				Audit.audit(10,FILE,"Exit validateNumberOfRows()");
				return false;
			}
		}
		Audit.audit(10, FILE, "Exit validateNumberOfRows()");
		return bRetValue;	
	}
	
	/**
	 * Checks the starting index against the attribute's minimum and maximum, then searches the
	 * table so goClosestToIndex sets the insertion row and ceiling, and finally rejects an index
	 * already in use. A value that is not an IntegerAttributeType passes without any check.
	 */
	private boolean  validateStartingIndex(int nStartingIndex,Object obj)
	{
		int nIndexId=-1;
		boolean bIndexFlag=true;
		if(obj instanceof IntegerAttributeType)
		{
			// Find a row that has the index being searched for.
			// If not found then sets m_nRowIndex to next rows so that
			// next invocation of getRowIndex() function returns next row
			// occurence in sequential order.
			IntegerAttributeType indexList =(IntegerAttributeType)obj;
			int nMaximumIndex=indexList.get_max_value();
			int nMinimumIndex=indexList.get_min_value();
			// Passed as the indicator argument to the sorter lookups in goClosestToIndex and
			// isIndexDuplicate.
			nIndexId=1;
			bIndexFlag= nStartingIndex<=nMaximumIndex&&nStartingIndex>=nMinimumIndex;
			if(bIndexFlag)
			{
				// Runs before the duplicate test, so the row position and ceiling are updated even
				// when the index is then rejected.
				goClosestToIndex( nStartingIndex,nIndexId,nMaximumIndex);
				boolean bIndexDuplicate=isIndexDuplicate( nStartingIndex, nIndexId);
				if(bIndexDuplicate)
				{
					
					m_sIndexError =  STARTING_INDEX_CONFLICTS_WITH_THE_EXISTING_ENTRY;
					Audit.error( FILE,"Duplicate index");
					bIndexFlag = false;
				}
			}
			else
			{
				m_sIndexError = STARTING_INDEX_IS_OUT_OF_RANGE;
				Audit.error( FILE,"Index does not fit into range");
			}
		}
		return bIndexFlag;
	}
	
	private boolean validateIndexStep(int nStep)
	{
		boolean bIndexValid=true;
		if(nStep<1)
		{
			m_sIndexStepError = INDEX_STEP_CAN_NOT_BE_LOWER_THAN_ONE;
			bIndexValid=false;
		}
		return bIndexValid;
	}
	
	/**
	 * Reads the starting index, row count and step from the dialog fields, validates them, sets
	 * the three indicators through the caller, and returns five items: the overall Boolean result,
	 * the starting index, the row count, the step, and the first error message or null. A value
	 * that failed to parse stays -1. Only data type 1 is handled; any other type returns null
	 * without touching the indicators.
	 */
	public ArrayList validateIndexes(CreateTableRowIfc aCallerDialog,
										  ArrayList  aModelData,
										  Object[] aAttrTypeInstances)
	{
		Audit.audit(10, FILE, "Enter validateIndexes()");
		
		
		int nStartingIndex=-1;
		int nIndexStep=-1;
		int nNumberOfrows=-1;
		ArrayList  arrRetValues=null;
		int nIndexId=1;// set to 0 when any of the fields can not be parsed

		boolean bStepFlag = true;
		boolean bRowsFlag = true;
		String sErrorMessage =  null;

		m_sIndexError = null;
		m_sIndexStepError = null;
		m_sNumberOfRowsError = null;
		boolean bIndexFlag = true;
		// Only the first element of aModelData is read; it must hold the data type and the label
		// and field pairs at the *_INDEX positions.
		ArrayList arrModelData = (ArrayList)aModelData.get(0);
		int nDataType=0;
		if(((Integer)arrModelData.get(DATA_TYPE_INDEX)).intValue()!=1)
		{
			Audit.error(FILE,"Currently validation works only for one index of integer type");
			return null;
		}
		else
		{
			JTextField  txtIndex = (JTextField )arrModelData.get(STARTING_INDEX_FIELD_INDEX);
			JLabel indicatorLabel = (JLabel)arrModelData.get(STARTING_INDEX_INDICATOR_INDEX);
			try
			{
				nStartingIndex=Integer.parseInt(txtIndex.getText());
				// Range and duplicate checks run only when the text parses; a parse failure is
				// reported with the out-of-range message.
				bIndexFlag = validateStartingIndex(nStartingIndex,aAttrTypeInstances[nDataType]);
			}
			catch(NumberFormatException nfe)
			{
				nIndexId=0;
				bIndexFlag = false;
				m_sIndexError = STARTING_INDEX_IS_OUT_OF_RANGE;
			}
			
			
			
			
			
			txtIndex = (JTextField )arrModelData.get(NUMBER_OF_ROWS_FIELD_INDEX);
			JLabel rowsIndicatorLabel = (JLabel)arrModelData.get(NUMBER_OF_ROWS_INDICATOR_INDEX);
			try
			{
				nNumberOfrows = Integer.parseInt(txtIndex.getText());
			}
			catch(NumberFormatException nfe)
			{
				nIndexId=0;
				bRowsFlag = false;
				m_sNumberOfRowsError = NUMBER_OF_ROWS_IS_INVALID;
			}
			

			
			txtIndex = (JTextField )arrModelData.get(INDEX_STEP_FIELD_INDEX);
			JLabel stepIndicatorLabel = (JLabel)arrModelData.get(INDEX_STEP_INDICATOR_INDEX);
			try
			{
				nIndexStep=Integer.parseInt(txtIndex.getText());
			}
			catch(NumberFormatException nfe)
			{
				nIndexId=0;
				bStepFlag = false;
				m_sIndexStepError = INDEX_STEP_IS_INVALID;
			}
			
			
			// txtIndex now refers to the step field. A single row needs no step, so the field is
			// disabled and a step parse failure is ignored; if all three fields parsed,
			// validateIndexStep below still decides the step flag.
			if (1 == nNumberOfrows) {
			    txtIndex.setEditable(false);
			    txtIndex.setEnabled(false);
			    bStepFlag = true;
			}
			else {
			    txtIndex.setEditable(true);
			    txtIndex.setEnabled(true);
			}
			
			// The cross-field checks need all three numbers, so any parse failure skips them and
			// keeps the flags set during parsing.
			if (nIndexId == 1) {
				bRowsFlag = validateNumberOfRows(nStartingIndex,nNumberOfrows,nIndexStep);
				bStepFlag = validateIndexStep(nIndexStep);
			}
				
			// Based on validation results set validation indicator
			aCallerDialog.setIndicator(indicatorLabel,bIndexFlag ? CLEAR_INDICATOR : ERROR_INDICATOR);
			aCallerDialog.setIndicator(rowsIndicatorLabel,bRowsFlag ? CLEAR_INDICATOR : ERROR_INDICATOR);
			aCallerDialog.setIndicator(stepIndicatorLabel,bStepFlag ? 0 : 2);
			// All three checks must pass; prepareErrorMessage reports only the first failure, in
			// the order starting index, row count, step.
			boolean bResult=bIndexFlag && bRowsFlag && bStepFlag;
			if (!bResult){				
			    sErrorMessage = prepareErrorMessage(bIndexFlag, bRowsFlag, bStepFlag);
			}
			arrRetValues=new ArrayList();
			arrRetValues.add(new Boolean(bResult));
			arrRetValues.add(new Integer(nStartingIndex));
			arrRetValues.add(new Integer(nNumberOfrows));
			arrRetValues.add(new Integer(nIndexStep));
			arrRetValues.add(sErrorMessage);
			
			
		
		}
		Audit.audit(10, FILE, "Exit validateIndexes()");
		return arrRetValues;
	}


	private String prepareErrorMessage(boolean bIndexFlag, boolean bRowsFlag, boolean bStepFlag)
	{
		Audit.audit(10, FILE, "Enter prepareErrorMessage()");
		        
		    String sErrorMessage = null;
	
		    if (false == bIndexFlag)
		    {
		        sErrorMessage = m_sIndexError;
		    }
		    else if (false == bRowsFlag)
		    {
		        sErrorMessage = m_sNumberOfRowsError;
		    }
		    else if (false == bStepFlag)
		    {
		        sErrorMessage = m_sIndexStepError;
		    }
		    Audit.audit(10, FILE, "Exit prepareErrorMessage()");
		    
		    return sErrorMessage;
	}


    //---------------------------------------------------------------------------------
    /*
       called whenever cell selection change
    	 enable or desable delete / undelete button based on the row selection
    */
    //---------------------------------------------------------------------------------
    public void valueChanged(ListSelectionEvent event){
    	int[] selected_rows=null;
    	boolean init=true;
    	// Only tables built with a button update it. The button is enabled when all selected rows
    	// share the same editability, and reads Delete Row for editable rows or Undelete Row for
    	// rows already marked deleted; a mixed or empty selection disables it.
    	if (null != deleteUndeleteButton){
    		selected_rows=super.getSelectedRows();	
    		if (selected_rows != null && selected_rows.length > 0){
    			// Selected indices are view rows and go straight to isRowEditable.
    			boolean init_value = m_tableModel.isRowEditable(selected_rows[0]);
    			for (int i=1;i<selected_rows.length;i++){
    				if ( init_value!= m_tableModel.isRowEditable(selected_rows[i])){
    					deleteUndeleteButton.setEnabled(false);
    					init=false;
    				}
    			}
    			if (init){
    		    	if (init_value)
    		    		deleteUndeleteButton.setText("Delete Row");
    		    	else 
    		    		deleteUndeleteButton.setText("Undelete Row");
    		    	
    		    	deleteUndeleteButton.setEnabled(true);
    			}
    		}
    		else
    			deleteUndeleteButton.setEnabled(false);
    	}
    	
    	// JTable's own handler must still run so the selection is repainted.
    	super.valueChanged(event);
    }
    
    public String  toString() {
    	return m_id;
    }
    
    /***************************************************************
     * The column to be associated with a UIConfigField.
     ***************************************************************/    
    public void setColumnEditor(int column, UIConfigField fieldEditor) {
        DefaultCellEditor editor = null;
        int modelColumn = column + 1;  // user column indices do not correlate with table model indices
	    // The component type picks the editor and renderer; check box and combo fields must be
	    // UICheckField and UIComboField for the casts below.
	    Component uiElement = fieldEditor.getComponent();
          
        // Handle check box fields.
        if (uiElement instanceof JCheckBox) {
            final UICheckField checkField = (UICheckField)fieldEditor;
            editor = new DefaultCellEditor((JCheckBox)uiElement) {
			private static final long serialVersionUID = 0L;
			@Override
			public Object getCellEditorValue() {
               // Converts the box state back to the field's stored value rather than a plain
               // Boolean.
               return checkField.getValueFor((JCheckBox)editorComponent);
            }

            @Override
			public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow, int aCol) {
               // The cell value must be an integer in text form; the box is checked when it equals
               // the field's value for INT_TRUE.
               Integer nValue = Integer.valueOf(aValue.toString());
               ((JCheckBox)editorComponent).setSelected(nValue.equals(checkField.getValue(INT_TRUE)));
               ((JCheckBox)editorComponent).setHorizontalAlignment(SwingConstants.CENTER);
               // Each editor reports itself here, so m_cellWithFocus names the editor now opening.
               tableCellGainedFocus(this);
               return editorComponent;
            }
            };

            getColumnModel().getColumn(modelColumn).setCellRenderer(new CheckBoxCellRenderer(this));
        
        // Handle combo fields.
        } else if(uiElement instanceof JComboBox) {
            final UIComboField comboField = (UIComboField)fieldEditor;
            editor = new DefaultCellEditor((JComboBox)uiElement) {
			private static final long serialVersionUID = 0L;
			@Override
			public Object getCellEditorValue() {
               String selLabel = (String)((JComboBox)editorComponent).getSelectedItem();
               // The combo holds labels, so the selected label is turned back into its stored
               // value.
               return comboField.getValueFor(selLabel);
            }

             @Override
			public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow, int aCol) {
               comboField.setValue(Integer.valueOf(aValue.toString()));
            	tableCellGainedFocus(this);
               return editorComponent;
            }
            };
            getColumnModel().getColumn(modelColumn).setCellRenderer(new ComboBoxCellRenderer(this,(UIComboField)fieldEditor));
  
		} else if (uiElement instanceof JTextField) {
            editor = new DefaultCellEditor((JTextField)uiElement) {
            private static final long serialVersionUID = 0L;
            @Override
			public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow, int aCol) {
                ((JTextField)editorComponent).setText((String)aValue);
                
                // The shared panel is emptied first, so it holds only this field and, for a values
                // column, the button.
                m_textCellPanel.removeAll();
                m_textCellPanel.add(editorComponent, BorderLayout.CENTER);
                // aCol is a view column, so +1 gives the model column used by m_isAValuesColumn
                // and by the callback lookup.
                if (m_isAValuesColumn[aCol + 1]) {
                    Object[] eventInfo = new Object[1];
                    // The button carries the callback stored for this row and column, so a click
                    // acts on the cell being edited.
                    eventInfo[0] = m_tableModel.getCallback(aRow, aCol + 1);
                    m_valuesButton.setButtonEvent(eventInfo);
                    m_textCellPanel.add(m_valuesButton, BorderLayout.EAST);
	            }

                tableCellGainedFocus(this);
                // The panel, not the field, is returned; getComponent still gives the field, which
                // editCellAt focuses.
                return m_textCellPanel;
            }
	        };
            
            getColumnModel().getColumn(modelColumn).setCellRenderer(new StringCellRenderer(this));
  
        }

        else {
            Audit.error(FILE, "unsupported cell editor given to setColumnEditor");
        }
        
        // Set editor and save information re. editor if successfully created.
        if (editor != null) {
        	// A single click starts editing.
        	editor.setClickCountToStart(1);
        	getColumnModel().getColumn(modelColumn).setCellEditor(editor);
        	// Stored at model index column+2 so setItems can find it by the same user column.
        	m_columnEditors[modelColumn + 1] = fieldEditor;
        }
    }

    /***************************************************************
     * Sets the edit information for this column in support for a
     * values dialog.
     ***************************************************************/
    public void setColumnValuesInfo(Object callback, String eventMethod, int aValuesColumn) {
        int modelColumn = aValuesColumn + 2;  // user column indices do not correlate with table model indices
        // Registers each column only once. The callback and method live on the one shared values
        // button, so each newly registered column replaces those of the one before; the callback
        // must be a PnmActiveObject.
        if (!m_isAValuesColumn[modelColumn]) {
            m_isAValuesColumn[modelColumn] = Boolean.TRUE;
            m_valuesCallback = callback;
            m_valuesButton.setButtonEvent((PnmActiveObject)m_valuesCallback,eventMethod,null);
        }
    }

    /***************************************************************
     * Sets the item list for a particular column.
     ***************************************************************/
    public void setItems(Vector items, Vector itemValues, int type, Integer defaultObject, int aColumn) {
    	// Looks up the editor saved by setColumnEditor; the items are replaced only when the enum
    	// list id differs from type, and the column default is then set in the model by user
    	// column.
    	Object editor = m_columnEditors[aColumn + 2];
    	if (editor instanceof UIEnumField) {
	    	if (((UIEnumField)editor).getEnumListId() != type) {
	    		((UIEnumField)editor).setItems(items, itemValues, defaultObject, type);
	    		m_tableModel.setDefaultValue(defaultObject, aColumn);
	    	}
    	}
    	else Audit.error(FILE, "setItems called on a non-enum column!");
    }

	//--------------------------------------------------------------
	public boolean isTableDynamic() {
		return m_isDynamic;
	}


	/**
	 * Acts on the first selected row of a dynamic table. A row whose TableRow, found by the key in
	 * model column 0, is new gets removed; any other row is kept but made non-editable and shown
	 * with the deleted icon in the indicator column.
	 */
	public void markSelectedRowForDelete(){
		int selRow;
		int sorterRow;
		if (m_isDynamic){
			if ( (selRow=super.getSelectedRow()) != -1){
				// The view row goes to setRowEditable, while the model row from the sorter goes to
				// setCellValue and removeRow.
				sorterRow=m_sorter.getActualRowNumber(selRow);
				// if new row, then should be deleted, not marked for delete
				if (TableRow.getByKeys(m_sorter.getValueAt(selRow,0)).get_is_a_new_row() == 1){
					m_tableModel.removeRow(sorterRow,selRow);
				    
				} else {						
					m_tableModel.setRowEditable(selRow,false);
					m_tableModel.setCellValue(UIConstants.ITEM_DELETED_ICON,sorterRow,1);
				}
				
			}
		} else
			Audit.error(FILE, "markSelectedRowForDelete - not supported!");
	}
			

	/**
	 * Same as the no-argument form, for a given view row; -1 is rejected before the table type is
	 * checked.
	 */
	public void markSelectedRowForDelete( int nSelRow ){
		int sorterRow;
		if (-1 != nSelRow ){
		    if (m_isDynamic){

				sorterRow=m_sorter.getActualRowNumber(nSelRow);
				// if new row, then should be deleted, not marked for delete
				if (TableRow.getByKeys(m_sorter.getValueAt(nSelRow,0)).get_is_a_new_row() == 1){
					m_tableModel.removeRow(sorterRow,nSelRow);
				    
				} else {						
					m_tableModel.setRowEditable(nSelRow,false);
					m_tableModel.setCellValue(UIConstants.ITEM_DELETED_ICON,sorterRow,1);
				}
						
		    } else
		        Audit.error(FILE, "markSelectedRowForDelete - not supported!");
		} else
		    Audit.error(FILE, "Invalid row index");
	}
	

	/**
	 * Reverses a delete mark on a view row: the row becomes editable again and the given icon
	 * replaces the deleted icon.
	 */
	public void markSelectedRowForUndelete(ImageIcon undelete_icon, int selRow){
		int sorterRow;
		if (m_isDynamic){
				sorterRow=m_sorter.getActualRowNumber(selRow);
				m_tableModel.setRowEditable(selRow,true);
				m_tableModel.setCellValue(undelete_icon,sorterRow,1);
		} else
			Audit.error(FILE, "markSelectedRowForUndelete - not supported!");
	}
	
	/***************************************************************
	 * Use this methid when our program needs to make
	 * a cell editable at the current position.
	 *
	 * @return <code>true</code> if editing was started
	 ***************************************************************/
	public boolean editCellAt(int row, int col){    
	    
	    Audit.audit(102, FILE, "Enter editCellAt :-  row: " + row + "; col: " + col);
	  
	    // super.editCellAt asks the column editor for its component, which calls
	    // tableCellGainedFocus; when editing starts, m_cellWithFocus is therefore the editor just
	    // opened when focus is requested below.
	    boolean b =  super.editCellAt(row, col);
		if (m_cellWithFocus != null) {
			m_cellWithFocus.getComponent().requestFocus();
		}
	    return b;
	}
	
	/***************************************************************
	 * Use this methid when our program needs to make
	 * a cell editable at the current position.
	 ***************************************************************/
	public void editCellAt(Object aRowID, int aColumn, boolean aIsValueChanged){    
	    // The ID gives a model row, which is turned into its sorted view row before selecting and
	    // editing.
	    int modelRow = m_sorter.getRowIndexFromId(aRowID);
	    if (modelRow != -1) {
	        int sortedRow = m_sorter.getSortedRowIndex(modelRow);
	        aColumn++;    //User column to real column conversion
			setRowSelectionInterval(sortedRow, sortedRow);
			setColumnSelectionInterval(aColumn, aColumn);
			editCellAt(sortedRow, aColumn);
			m_tableModel.setForceValueChange(aIsValueChanged);
	    } else {
	        Audit.error(FILE, "editCellAt - cannot find rowIndex from rowId!");
	    }
		
	}
	
	/***************************************************************
	 * Sets the column header tooltip.
	 * @param aColumnNumber The column to be updated (user column).
	 * @param aToolTipNumber The tooltip number.
	 ***************************************************************/
	public void setColumnToolTip(int aColumnNumber, String aToolTipNumber) {
        aColumnNumber++;  //Convert user column index to real column index
        TableColumn column = getColumnModel().getColumn(aColumnNumber);
        if (null != column) {
            TableCellRenderer renderer = column.getHeaderRenderer();
            // Headers use the columnHeaderRenderer set in the constructor, a
            // DefaultTableCellRenderer with one instance per column, so the tooltip affects only
            // this column.
            if (renderer instanceof DefaultTableCellRenderer) {
                // The text is translated first, then wrapped by ToolTipInfo for display.
                aToolTipNumber = Translator.defaultTranslate(6, aToolTipNumber);
                ToolTipInfo tooltip_info = new ToolTipInfo();
                ((DefaultTableCellRenderer)renderer).setToolTipText(tooltip_info.wrapColumnToolTip(aToolTipNumber));
            }
        } else {
            Audit.error(FILE, "setColumnToolTip: cannot find column with index: " + aColumnNumber);
        }
	}
	
	/**
	 * Inserts an empty row at the given position under a new ID from ConfigTableModel and returns
	 * that ID, which the ID-based methods below accept. For a static table with a scroll pane set,
	 * the pane's preferred size grows to the table's preferred size plus 50 pixels each way.
	 */
	public Object addRow(int row) {
		Integer id = new Integer(ConfigTableModel.getId());
		m_tableModel.insertRow(row, id, null, null);
		
		if (m_scrollPaneHandle != null && ! m_isDynamic) {
            Dimension dim = getPreferredSize();
            int iHeight = (int)dim.getHeight() + 50;
            int iWidth = (int)dim.getWidth() + 50;
            m_scrollPaneHandle.setPreferredSize(new Dimension(iWidth,iHeight));
        }
		
		return id;
	}
	
	public void deleteRow(Object aRowID) {   
	    int modelRow = m_sorter.getRowIndexFromId(aRowID);
	    if (modelRow != -1) {
	        // removeRow takes both the model row and its sorted view position.
	        m_tableModel.removeRow(modelRow, m_sorter.getSortedRowIndex(modelRow));
	    } else {
	        Audit.error(FILE, "deleteRow - cannot get rowIndex from rowId!");
	    }
	}
	
	/**
	 * Writes a value to user column aColumn, which is model column aColumn+2, of the row with this
	 * ID. If that cell is being edited in a text field, the field's text is replaced too, so the
	 * open editor shows the new value; null shows as empty.
	 */
	public void setValueAt(Object aValue, Object aRowID, int aColumn) {
	    int modelRow = m_sorter.getRowIndexFromId(aRowID);
	    if (modelRow != -1) {
	        m_tableModel.setCellValue(aValue, modelRow, aColumn + 2);
	        if (isEditing() && isCellSelected(m_sorter.getSortedRowIndex(modelRow), aColumn + 1) && m_cellWithFocus != null) {
				Component textComponent = m_cellWithFocus.getComponent();
				if (textComponent instanceof JTextField)
					((JTextField)textComponent).setText((aValue == null ? "" : aValue.toString()));
			}
	    } else {
	        Audit.error(FILE, "setValueAt - cannot find rowIndex from rowId!");
	    }
	}
	
	/**
	 * Returns null, after logging, for an unknown ID.
	 */
	public Object getValueAt(Object aRowID, int aColumn) {
	    Object aValue = null;
	    int modelRow = m_sorter.getRowIndexFromId(aRowID);
	    if (modelRow != -1) {
	        aValue = m_tableModel.getValueAt(modelRow, aColumn + 2);
	    } else {
	        Audit.error(FILE, "getValueAt - cannot find rowIndex from rowId!");
	    }
	    return aValue;
	}
	
	
	
	public void setCallbackObject(Object aCallback, Object aRowID, int aColumn) {
	    int modelRow = m_sorter.getRowIndexFromId(aRowID);
	    if (modelRow != -1) {
	        m_tableModel.setCallback(aCallback, modelRow, aColumn + 2);
	    } else {
	        Audit.error(FILE, "setCallbackObject - cannot find rowIndex from rowId!");
	    }
	}
	
	public void setRowIndicator(Object aRowID, ImageIcon aIndicator) {
	    int modelRow = m_sorter.getRowIndexFromId(aRowID);
	    if (modelRow != -1) {
	        // The icon goes to model column 1, the same indicator column the delete marks use.
	        m_tableModel.setCellValue(aIndicator, modelRow, 1);
	    } else {
	        Audit.error(FILE, "setRowIndicator - cannot find rowIndex from rowId!");
	    }
	}
	
	public void setEditable(boolean aEditable, Object aRowID, int aColumn) {
	    int modelRow = m_sorter.getRowIndexFromId(aRowID);
	    if (modelRow != -1) {
	        m_tableModel.setCellEditable(aEditable, modelRow, aColumn + 2);
	    } else {
	        Audit.error(FILE, "setCellEditable - cannot find rowIndex from rowId!");
	    }
	}
	
	/**
	 * Enables or disables a whole row found by ID; the sorted view row is what goes to
	 * setRowEditable.
	 */
	public void setRowState(Object aRowID, boolean aEnabled) {
	    int sortedRow;
	    int modelRow = m_sorter.getRowIndexFromId(aRowID);
	    if (modelRow != -1) {
	        sortedRow = m_sorter.getSortedRowIndex(modelRow);
	        m_tableModel.setRowEditable(sortedRow, aEnabled);
	    } else {
	        Audit.error(FILE, "setRowState - cannot find rowIndex from rowId!");
	    }
	}
	
	/**
	 * Returns false for an unknown ID as well as for a disabled row.
	 */
	public boolean getRowState(Object aRowID) {
	    int sortedRow;
	    boolean aEnabled = false;
	    int modelRow = m_sorter.getRowIndexFromId(aRowID);
	    if (modelRow != -1) {
	        sortedRow = m_sorter.getSortedRowIndex(modelRow);
	        aEnabled = m_tableModel.isRowEditable(sortedRow);
	    } else {
	        Audit.error(FILE, "getRowState - cannot find rowIndex from rowId!");
	    }
	    
	    return aEnabled;
	}
	
	/**
	 * Sets the selected row's state.
	 */
	public void setSelectedRowState(boolean aEditable) {
	    int selectedRow = super.getSelectedRow();
	    if (selectedRow != -1) {
	        // Here the selected view row is turned into a model row before setRowEditable.
	        int modelRow = m_sorter.getActualRowNumber(selectedRow);
	        m_tableModel.setRowEditable(modelRow, aEditable);
	    } else {
	        Audit.error(FILE, "setSelectedRowState called with no row selected!");
	    }
	}
	
	public void setAllRowsEnabled(boolean aEditable) {
		m_tableModel.setTableEditable(aEditable);
	}
	
	public void selectAllRows() {
		super.selectAll();
	}
	
	public void clearTable() {
	    m_tableModel.clearTableData();
	}
	
	/**
	 * True if row [unsorted] editable row.
	 */
	public boolean getRowEditability(int row) {
	    return m_tableModel.isRowEditable(row);
	}

	/**
	 * Returns the list of selected rows Objects.
	 */
	public Object [] getRowsSelected() {
	    // Returns the key from model column 0 of each selected row, in view order, or null rather
	    // than an empty array when nothing is selected.
	    Object [] aValue = null;
	    int actualRow = -1;
	    int [] selectedRows = super.getSelectedRows();
	    if (selectedRows != null && selectedRows.length > 0)
	    {
	    	aValue = new Object [selectedRows.length];
	    		for (int i=0;i< selectedRows.length;i++){
	    			actualRow = m_sorter.getActualRowNumber(selectedRows[i]);
	    			aValue[i] = m_tableModel.getValueAt(actualRow, 0);
	    		}
	    }
	    
	    return aValue;
	}

	/**
	 * Returns the  selected row Objects.
	 */
	public Object  getRowSelected() {
	    // Returns the key of the first selected row, or null if none is selected.
	    Object aValue = null;
	    int actualRow = -1;
	    int selRow = super.getSelectedRow();
	    if ( selRow != -1)
	    {
	    	actualRow = m_sorter.getActualRowNumber(selRow);
	    	aValue = m_tableModel.getValueAt(actualRow, 0);
	    }
	    
	    return aValue;
	}
	
		
	/***************************************************************
	 * Sets the show horizontal line option.
	 ***************************************************************/
	public void showHorizontalLines(boolean gridState) {
	    super.setShowHorizontalLines(gridState);
	}

	/***************************************************************
	 * Sets the show vertical line option.
	 ***************************************************************/
	public void showVerticalLines(boolean gridState) {
	    super.setShowVerticalLines(gridState);
	}
	
	/***************************************************************
	 * Enables/disables all fields in this table.
	 * @param editable
	 ***************************************************************/
	public void setEnabled(boolean editable) {
		// Only cell editability changes; JTable.setEnabled is not called, so the component itself
		// stays enabled.
		m_tableModel.setTableEditable(editable);
	}
	
	/***************************************************************
     * Returns the config table model.
     ***************************************************************/
	public ConfigTableModel getTableModel(){
	    return m_tableModel;
	}

	/**
	 * Method to update table model.
	 */
	public void updateTable() {
	    m_tableModel.fireTableDataChanged();
	}

	/**
	 * Sets auto resize mode on.
	 */
	public void setResizeOn() {
	    super.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}
	
	/**
	 * Sets auto resize mode off.
	 */
	public void setResizeOff() {
	    super.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Cancels editing of the cell that currently has focus.
	 */
	public void cancelEditing() {
		// Discards the open edit, unlike fieldFocusLost, which commits it.
		if (m_cellWithFocus != null) {
			m_cellWithFocus.cancelCellEditing();
		}
	}
	
	/**
	 * Called by each editor built in setColumnEditor when it opens; it forwards the event with
	 * this table as the source and no field.
	 */
	public void tableCellGainedFocus(DefaultCellEditor cellEditor) {
	    Audit.audit(102, FILE, "new table cell has focus in window");
		m_cellWithFocus = cellEditor;
		if (m_focusListener != null) m_focusListener.fieldFocusGained(this, null);
	}
	
	/*******************************************************************
	This function will set the UIFocusGainedListener  to the input parameter
		object
	******************************************************************/
	public void setUIFocusListener(UIFocusGainedListener focusListener){
		m_focusListener = focusListener;
	}

	/**
	 * @param columns: the columns being sorted by, in sorting priority 
	 * @param order:   order of each of the columns being sorted by
	 * @param actualOrder: passed on to the sorter
	 */
	public void sortOnColumn(int[] columns, int[] order, boolean actualOrder) {
		m_sorter.sortByColumn(columns, order, actualOrder);
	}

	/**
	 * Draws each header with a raised bevel and the header text, blank for null.
	 */
	static class columnHeaderRenderer extends DefaultTableCellRenderer{
		
		private static final long serialVersionUID = 0L;
		private final UIConfigTable owner;
		
		public columnHeaderRenderer(UIConfigTable typeTable) {
			owner = typeTable;
		}
		
		public Component getTableCellRendererComponent(JTable  table, Object   value, boolean  isSelected, boolean  hasFocus, int row, int column) {
		    setBorder(new BevelBorder(BevelBorder.RAISED));
			setText((value != null ? value.toString() : ""));
		    return this;	    		
		}	
	}
	
	/**
	 * Colours a cell by state: selection colours when the row is selected and the cell lacks
	 * focus, otherwise white for editable and light gray for read-only cells.
	 */
	static class StringCellRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 0L;
		private final UIConfigTable owner;
		
	    public StringCellRenderer(UIConfigTable typeTable) {
	    	owner = typeTable;
	    }
	    
	    public Component getTableCellRendererComponent(JTable  table, Object   value, boolean  isSelected, boolean  hasFocus, int row, int column) {
	        // column is a view column; +1 skips the removed key column to reach the model column.
	        int modelColumn = column + 1;  // user to table column conversion
			if (table.isRowSelected(row) && !hasFocus) {
				setBackground(SystemColor.textHighlight);
				setForeground(SystemColor.textHighlightText);
			} else {
				if (owner.m_tableModel.isCellEditable(row, modelColumn)) {
					setBackground(Color.white);
					setForeground(Color.black);
				} else {
					setBackground(Color.lightGray);
					setForeground(Color.black);
				}
			}
			setText(value != null ? value.toString() : "");
	        return this;
	    }
	}
	
	/**
	 * Shows the cell as a centred check box, checked only when the value parses to 1, and disabled
	 * on a light gray background when the cell is not editable; a selected row keeps its highlight
	 * background.
	 */
	static class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
		
		private static final long serialVersionUID = 0L;
		private final UIConfigTable owner;
		
	    public CheckBoxCellRenderer(UIConfigTable typeTable) {
	    	owner = typeTable;
	    }
	    
	    public Component getTableCellRendererComponent(JTable  aTable, Object   aValue, boolean  aIsSelected, boolean  aHasFocus, int aRow, int aCol) {
			
	    	boolean isNotSelected = true;
	        int modelCol = aCol + 1;  // user column conversion to table column
	        if (aTable.isRowSelected(aRow) && !aHasFocus) {
				setBackground(SystemColor.textHighlight);
				setForeground(SystemColor.textHighlightText);
				isNotSelected = false;
			} else {
				isNotSelected = true;
			}
	        if (owner.m_tableModel.isCellEditable(aRow, modelCol)) {
				setEnabled(true);
				if (isNotSelected) setBackground(Color.white);
			} else {
				setEnabled(false);
				if (isNotSelected) setBackground(Color.lightGray);
			}
	        
	        boolean isSelected = (Integer.valueOf(aValue.toString())).intValue() == 1;
	        setSelected(isSelected);
	        setHorizontalAlignment(SwingConstants.CENTER);
	        
	        return this;
	    }
	}
	
	/**
	 * Shows the label the combo field gives for the stored integer, or blank when it has none,
	 * with the same colouring as StringCellRenderer.
	 */
	static class ComboBoxCellRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 0L;
		private UIComboField m_comboBox;
		private final UIConfigTable owner;
		
	    public ComboBoxCellRenderer(UIConfigTable typeTable, UIComboField fieldValueObject) {
	    	owner = typeTable;
	    	m_comboBox = fieldValueObject;
	    }
	    
	    public Component getTableCellRendererComponent(JTable  table, Object   value, boolean  isSelected, boolean  hasFocus, int row, int column) {
	        int modelColumn = column + 1;  // user to table column conversion
			if (table.isRowSelected(row) && !hasFocus) {
				setBackground(SystemColor.textHighlight);
				setForeground(SystemColor.textHighlightText);
			} else {
				if (owner.m_tableModel.isCellEditable(row, modelColumn)) {
					setBackground(Color.white);
					setForeground(Color.black);
				} else {
					setBackground(Color.lightGray);
					setForeground(Color.black);
				}
			}
			String valueLabel = m_comboBox.getLabelFor(Integer.valueOf(value.toString()));
			setText(valueLabel != null ? valueLabel.toString() : "");
	        return this;
	    }
	}

	public void fieldFocusLost() {
	    // Commits the open edit when focus leaves the field.
	    if (m_cellWithFocus != null) m_cellWithFocus.stopCellEditing();
	}

	/**
	 * @param scrollPaneHandle The m_scrollPaneHandle to set.
	 */
	public void setScrollPaneHandle(JScrollPane scrollPaneHandle) {
		// addRow resizes this pane for static tables; while it is unset, no resizing happens.
		m_scrollPaneHandle = scrollPaneHandle;
	}
}
