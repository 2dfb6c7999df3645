package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Description: class UITable extends JTable to support sorting capability
 * through a TableSorter placed over the table model.
 * All methods for getting the selected rows have to be aware of
 * the sorting mode of the table.  
 */
public class UITable extends JTable implements Constants {

	/**
	 * Constants
	 */
	private static final String FILE = "UITable";
	
	/**
	 * Columns narrower than this after fitting are widened to it.
	 */
	private static final int MIN_TABLE_COLUMN_SIZE = 150;
	
	/**
	 * Class variables
	 */
	private static int c_id = 0;

	/**
	 * Instance variables
	 */
    private SimpleTableModel m_model;

	private TableSorter m_sorter;
	
	private JPopupMenu m_popupMenu = null;
	
	private String m_id;
	
	/**
	 * Default constructor.
	 */
	public UITable() {
	}
	
	/**
	 * Constructor.
	 * Constructs a UITable with an initial set of columns and optionally displayed grid lines.
	 */
	public UITable(Vector g_colNames, boolean g_horizLines, boolean g_vertLines, boolean g_multipleSelection) {
	    
	    // create an array of string column names
	    String[] colNames = new String[g_colNames.size() + 1];
	    g_colNames.copyInto(colNames);
	    colNames[g_colNames.size()] = "";
	
	    // create model based on the default column names and tabel values
	    m_model = new SimpleTableModel(colNames);
	    
	    // create a TableSorter which is based on the model.
	    m_sorter = new TableSorter(m_model, false);
		// Sorting is triggered by header clicks, so view row numbers differ from model rows.
		m_sorter.addMouseListenerToHeaderInTable(this);
	    
	    // set the table model to the table sorter
	    setModel(m_sorter);
	
	    // disable column reordering
	    getTableHeader().setReorderingAllowed(false);
	    
	    // show horizontal lines
	    setShowHorizontalLines(g_horizLines);
	    
	    // show vertical lines
	    setShowVerticalLines(g_vertLines);
	    
	    // disable column selection
	    setColumnSelectionAllowed(false);
	    
	    // enable row selection
	    setRowSelectionAllowed(true);
	    
	    // disable cell selection
	    setCellSelectionEnabled(false);
	    
	    // set the selection mode
	    if (g_multipleSelection) {
	    	setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    } else {
	    	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    }
	    
	    // set the background color
	    setBackground(Color.white);
	    
	    // set the opaque
	    setOpaque(true);
	    
	    // set the auto resize mode
	    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    
	    // size the columns to fit
	    Enumeration columns = getColumnModel().getColumns();
	    while(columns.hasMoreElements()) {
	      TableColumn column = (TableColumn)columns.nextElement();
	      column.sizeWidthToFit();
	      column.setPreferredWidth((column.getWidth() < MIN_TABLE_COLUMN_SIZE) ? MIN_TABLE_COLUMN_SIZE : column.getWidth());
	      column.setCellRenderer(new StringCellRenderer(this));
	    }
	    
	    // make the extra last column wide
	    int lastColumnIndex = g_colNames.size();
	    // Index of the filler column, made wide so it absorbs the leftover space.
	    getColumnModel().getColumn(lastColumnIndex).setPreferredWidth(1000);
	    
	    // remove the first column from the view
	    removeColumnByIndex(0);
	    
	    // Gives each table a distinct name, e.g. "UITable0", "UITable1", used in audit output.
	    m_id = ((new StringBuffer(FILE)).append(Integer.toString(getId())).toString());
	}

    private synchronized static int getId() {
    	return (c_id++);
    }

    public String toString() {
    	return m_id;
    }
    
    /**
     * removeColumnByIndex.
     * This method removes a column from column model of this table.
     * @param g_index
     */
    public void removeColumnByIndex(int g_index) {
    	
    	// Looks up by header name, so a duplicate name removes the first column bearing it.
    	String columnName = this.getColumnName(g_index);
    	
    	getColumnModel().removeColumn(getColumn(columnName));
    }

    /**
     * removeColumnByName.
     * This method removes a column from column model of this table.
     * @param g_name
     */
    public void removeColumnByName(String g_name) {
 
    	getColumnModel().removeColumn(getColumn(g_name));
    }
    
    /**
     * insertTableRow
     * @param g_row
     * @param g_rowValues
     * @param g_refresh
     * Inserts a row into the table model at the given index.
     */
    public void insertTableRow(int g_row, Object[] g_rowValues, boolean g_refresh) {

		if (g_refresh) {
			// The flag is set only, never cleared here; false leaves its previous value.
			m_model.m_updateTableDisplay = true;
		}
		m_model.insertRow(g_row, g_rowValues);
    }

    /**
    * Deletes the currently selected Table Data row.
    */
    public void deleteSelectedRow() {

    	// get the selected row index
		int row = getSelectedRow();
		
		// error checking - assert that row is selected
		if (row != -1) {
			
			// clear the selection if this is the only row
			if (getRowCount() == 1) {
				clearSelection();
			}

			// delete the selected row in the table model
			int actualRow = m_sorter.getActualRowNumber(row);
			m_model.removeRow(actualRow);
			
			// refresh table and select what is now in row
			int numRows = getRowCount();
			if (numRows > 0) {
				// Keeps the selection at the same position, or the new last row when the last row
				// was deleted; e.g. deleting row 4 of 5 selects row 3.
				int selectRow = (row < numRows) ? row : (row - 1);
				setRowSelectionInterval(selectRow, selectRow);
			}
			
		} else {
			Audit.error(FILE, "deleteSelectedRow called with no row selected!");
		}
	}
    
    /**
     * Notifies the table that its data has changed.
     */
    public void updateTable() {
        m_model.fireTableDataChanged();
    }
    
    /**
     * Clears the all data from the table.
     */
    public void clearTable() {
    	m_model.clearTableData();
    }
    
    /**
     * Gets the row of the table corresponding to the one selected by the
     * user.
     * @return the table row corresponding to the one selected by the user
     */
    public Object getRowSelected() {
    	
    	// stores the return value
    	Object returnValue = null;
    	
    	// get the selected row index
		int selectedRow = getSelectedRow();
		
		// check to see if a row is selected
		if (selectedRow != -1) {
		
			// row is selected so get the actaul one in the table model
			int actualRow = m_sorter.getActualRowNumber(selectedRow);
			
			// store the value from the table model at the selected row
			returnValue = m_model.getValueAt(actualRow, 0);
		}
		
		// return the value stored at the row
		return returnValue;
    }
    
    /**
     * Gets the row of the table corresponding to the ones selected by the
     * user when multiple selection is possible.
     * @return the table rows corresponding to the multiple selection made 
     * by the user
     */
    public Object[] getRowsSelected() {
    	
    	// stores the return value
    	Object[] returnValue = null;
    	
        // get the selected row indexes
		int[] selectedRows = getSelectedRows();
		// With nothing selected an empty array is returned, never null.
		returnValue = new Object[selectedRows.length];
		
		int actualRow = 0;
		for (int i = 0; i < selectedRows.length; i++) {
			actualRow = m_sorter.getActualRowNumber(selectedRows[i]);
			returnValue[i] = m_model.getValueAt(actualRow,0);
		}
		
		// return the value stored at the rows
		return returnValue;
    }
    
    /**
     * Enables or disables the table.
     */
    public void setEditable(boolean g_editable) {
    	setEnabled(g_editable);
    }
    
    public void setPopupMenu(JPopupMenu g_popup) {
	    if (g_popup != null) {
		    m_popupMenu = g_popup;
		    
		    addMouseListener(new UIPopupMenuHandler(m_popupMenu));
	    }
    }
    
    public void addListSelectionListener(ListSelectionListener g_listener) {
    	getSelectionModel().addListSelectionListener(g_listener);
    }
    
    static class StringCellRenderer extends DefaultTableCellRenderer {
		private final UITable owner;
	
		/**
		 * Creates a renderer for the given table.
		 */
		public StringCellRenderer(UITable owner) {
			super();
			this.owner = owner;
		}
		
		/**
		 * Renders the cell value as text, highlighting selected rows.
		 */
		public Component getTableCellRendererComponent(JTable g_table, Object g_value, boolean g_selected, boolean g_focus, int g_rowIndex, int g_columnIndex) {
			
			// add one since this makes the Column index corresponds to column names in candidate
			int index = g_columnIndex + 1;
			
			if (g_table.isRowSelected(g_rowIndex)) {
				setBackground(SystemColor.textHighlight);
				setForeground(SystemColor.textHighlightText);
			} else {
				setBackground(Color.white);
				setForeground(Color.black);
			}
			
			setText((g_value != null ? g_value.toString() : ""));
			
			return this;
		}
    }
}
