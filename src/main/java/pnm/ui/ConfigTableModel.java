package pnm.ui;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

/**
 * Table model whose rows carry three hidden parallel structures: cell data, per-cell change
 * callbacks and per-cell editability, plus one row editability flag. Column 0 holds the row
 * identifier and column 1 the status icon, so caller column indexes are shifted by two.
 */
public class ConfigTableModel extends AbstractTableModel implements TableModelListener,Constants
{

    private static final long serialVersionUID = 0L;

	private static final String FILE = "ConfigTableModel";
    
    /**
     * Shared by every model instance, so identifiers from getId are unique across all tables,
     * starting at 1.
     */
    private static int c_rowId = 1;

    private String m_columnNames[];    
    private int m_rowCount;
    private int m_columnCount;
    private Vector m_dataVector;
    public boolean m_updateDisplay = false;
    // If true, this table is meant for display of dynamic objects
    private boolean m_isDynamic;
    // Will hold the event callback for the object which is represented
    // by each row in the table
    private Vector m_callbackObjVector;
    // Will hold the editability of all the cols in each row
    private Vector m_cellEditability;
    // Will hold the editability of  each row
    private Vector m_rowEditability;
    // Store the index from where the actual user specified data
    // starts. Two columns are reserved by default for the ID and
    // status. The actual data starts from the second (2) column
    private int m_dataColStartIndex;
    // Store the default value for each field
    private Object m_defaultValues[];
     // Flag to fire the event for valuechange
    // setValueAt ()
    private boolean m_forceValueChange = false;
    // Flag to decide table editability
    private boolean m_isTableEditable = true;
    // Reference to the Config table which contains the instance of this model
    private UIConfigTable m_oUIConfigTable = null;
    
    public ConfigTableModel (String columnNames[],
                             boolean isDynamic,
		             UIConfigTable a_oUIConfigTable)
    {
      m_isDynamic = isDynamic;
      
      // Store reference to the config table
      m_oUIConfigTable = a_oUIConfigTable;

      // create a new array for storing the column names
      m_columnNames = new String[columnNames.length + 2];
      
      // Sized like m_columnNames so a default can be looked up by the same absolute column index.
      m_defaultValues = new Object[columnNames.length + 2];
      
      // Add the Zeroeth column to display the row id.
      // This is not visible to the user. The user specified columns
      // start from onwards from zeroeth column.
      // This is implemented this way so that always the rows identified
      // with this column and makes it easier for map easy to search the
      // records in the dataVector with the key to the map

      m_columnNames[0] = new String("H_ID");
      // Add the first column to display the status of each record
      m_columnNames[1] = new String("  ");
      // Initialize the default values for the columns
      m_defaultValues[0] = null;
      // Every new row shows this icon in the status column until something replaces it.
      m_defaultValues[1] = UIConstants.CLEAR_ICON;
      // Store the index of the colum from where user start adding its
      // fields
      m_dataColStartIndex = 2;

      for (int i = 0; i < columnNames.length; i++)
      {
        // Caller column i lands at i + 2, e.g. caller column 0 becomes table column 2.
        m_columnNames[i + m_dataColStartIndex] = columnNames[i];
      }
      
      m_columnCount = m_columnNames.length;
      m_rowCount = 0;
      
      // create a new vector for storing the cell data for each row
      m_dataVector = new Vector(25, 10);
      // create a new vector for storing the change callback
      // for each row of data
      m_callbackObjVector = new Vector(25, 10);
          
      m_cellEditability = new Vector(25, 10);
      
      m_rowEditability = new Vector(25, 10);
    }

    // Return a new unique row identifier    
    public static synchronized int getId ()
    {
      int l_iNewId = c_rowId;
      
      ++c_rowId;
      
      return l_iNewId;
    }

    // Return true is current table model if for dynamic objects,
    // else false
    public boolean isDynamic ()
    {
      return (m_isDynamic);
    }

    // Check whether "setValueAt ()" function has to fire the value change
    // callback or not
    public synchronized boolean getForceValueChange ()
    {
      return (m_forceValueChange);
    }

    // Return the index of column in the table from where the user specified
    // data starts
    public synchronized int getDataColStartIndex ()
    {
      return (m_dataColStartIndex);
    }

    // Set the flag which forces the setValueAt () function to fire the value change
    public synchronized void setForceValueChange (boolean a_forceValueChange)
    {
      m_forceValueChange = a_forceValueChange;
    }

    public synchronized Vector getDataVector ()
    {
      return (m_dataVector);
    }
    
    // Set the default values for fields
    public synchronized void setDefaultValue (Object a_oDefaultValue,
					 int a_iColumnIndex)
    {
      // The index is a caller column and is shifted past the two reserved columns.
      m_defaultValues[a_iColumnIndex + m_dataColStartIndex] = a_oDefaultValue;
    }
    
    // Remove the row of data from the table
    public synchronized void removeRow (int a_tableRowIndex,
					int a_vectorRowIndex)
    {
      // Out of range table indexes are ignored silently and nothing is removed.
      if ((a_tableRowIndex < 0) || (a_tableRowIndex >= m_rowCount))
      {
        return ;
      }

      // The cell data is removed at the table index, but the callback and editability vectors are
      // removed at the vector index, so the caller must keep both indexes in step.
      --m_rowCount;

      // Remove the data from the vector
      m_dataVector.removeElementAt (a_tableRowIndex);
      // Remove the data always from the index position where the original
      // data has been added
      // Remove the callback object
      m_callbackObjVector.removeElementAt (a_vectorRowIndex);
      // Remove the event editability information
      m_cellEditability.removeElementAt (a_vectorRowIndex);

      m_rowEditability.removeElementAt (a_vectorRowIndex);

      // The sorter is told through its own event rather than fireTableRowsDeleted, so listeners
      // learn of the change through the sorter.
      TableModelEvent l_oTableModelEvent =
	    new TableModelEvent (this,
				 a_vectorRowIndex,
				 a_vectorRowIndex,
				 -1,
				 TableModelEvent.DELETE);

      m_oUIConfigTable.getSorter ().reallocateIndexes (l_oTableModelEvent);

}
    
    // Remove all the data from the table
    public synchronized void clearTableData ()
    {
      m_dataVector.removeAllElements ();
      m_callbackObjVector.removeAllElements ();
      m_cellEditability.removeAllElements ();
      m_rowEditability.removeAllElements ();
      
      // Just get the number of rows we had in the table
      int l_tempRowCount = m_rowCount;
      // Reset the rows count
      m_rowCount = 0;
      // If there were any rows in the table which was deleted
      // then fire the event to the table"
      if (l_tempRowCount > 0)
      {
        // The event spans the old row range, e.g. 5 rows give rows 0 to 4.
        fireTableRowsDeleted (0, l_tempRowCount - 1);
      }
    }
    
    // Add the data into the table for the row specified as the parameter
    public synchronized void insertRow (int a_iRowToInsert,
					Object a_oRowIdentifer,
					Object a_oData[],
					Object a_oDataCallbackObj[])
    {
      // create the data for the row
      try
      {
        // All three arrays are full width, including the two reserved columns, so any column index
        // works the same on each of them.
        Object row[] = new Object[m_columnCount];
        Object callback[] = new Object[m_columnCount];
	Object rowEditable[] = new Object[m_columnCount];
        
        row[0] = a_oRowIdentifer;
        callback[0] = null;
        // The identifier and status columns are never editable, whatever setCellEditable later
        // does to the data columns.
        rowEditable[0] = Boolean.FALSE;
        
        // Add the default values for the first two coulmns
	row[1] = m_defaultValues[1];
	callback[1] = null;
	rowEditable[1] = Boolean.FALSE;
        
        if (a_oData == null)
        {
          int l_loopCount = m_columnCount - 2;
      
          for (int i = 0; i < l_loopCount; i++)
          {
	    // A null default becomes an empty string, so a fresh row never shows null in a data
	    // column.
	    Object l_tempObj = m_defaultValues[i + m_dataColStartIndex];

            row[i + m_dataColStartIndex] = (l_tempObj != null) ?
					    l_tempObj : "";
            callback[i + m_dataColStartIndex] = null;
	    rowEditable[i + m_dataColStartIndex] = Boolean.TRUE;
          }
        }
        else
        {
	  // Data columns not covered by a_oData stay editable like the rest.
	  Arrays.fill (rowEditable, m_dataColStartIndex, m_columnCount, Boolean.TRUE);
	  // Because Status column has also been added into the table
          for (int i = 0; i < a_oData.length; i++)
          {
            // a_oDataCallbackObj must be at least as long as a_oData. More data values than data
            // columns raise ArrayIndexOutOfBoundsException, which is only logged.
            row[i + m_dataColStartIndex] = a_oData[i];
            callback[i + m_dataColStartIndex] = a_oDataCallbackObj[i];
	    rowEditable[i + m_dataColStartIndex] = Boolean.TRUE;
          }
        }

        // If the capacity of vectors are exceeded then extend the capacity
        if (a_iRowToInsert >= m_dataVector.capacity ())
        {
	  // Increase the capacity to the required limit
          m_dataVector.ensureCapacity (a_iRowToInsert);
          m_callbackObjVector.ensureCapacity (a_iRowToInsert);
	  m_cellEditability.ensureCapacity (a_iRowToInsert);
	  m_rowEditability.ensureCapacity (a_iRowToInsert);
        }
        
        // Vector.insertElementAt throws when a_iRowToInsert is greater than the current size, so
        // callers must insert within 0..size.
        m_dataVector.insertElementAt (row, a_iRowToInsert);
        m_callbackObjVector.insertElementAt (callback, a_iRowToInsert);
	m_cellEditability.insertElementAt (rowEditable, a_iRowToInsert);

	// New rows start editable; per-cell and table-wide flags can still block editing.
	m_rowEditability.insertElementAt (Boolean.TRUE, a_iRowToInsert);

        // The count goes up only once the vectors hold the new row.
        ++m_rowCount;
        
        TableModelEvent l_oTableModelEvent =
	    new TableModelEvent (this,
				 a_iRowToInsert,
				 a_iRowToInsert,
				 -1,
				 TableModelEvent.INSERT);

	m_oUIConfigTable.getSorter ().reallocateIndexes (l_oTableModelEvent);

      }
      catch (ArrayIndexOutOfBoundsException indexExp)
      {
	// Only this exception is caught. Vector's own ArrayIndexOutOfBoundsException subclass is
	// caught as well, because it extends this class.
	Audit.error (FILE, "ArrayIndexOutOfBoundsException caught inside insertRow");
      }
    }
    
    public synchronized Object[] getRowData (int a_oDataIndex )
    {
      // Returns null rather than throwing for a bad index.
      if ((a_oDataIndex < 0) || (a_oDataIndex >= m_rowCount))
      {
        return ((Object[])null);
      }

      return ((Object[])m_dataVector.elementAt (a_oDataIndex));
    }

    public synchronized Object getValueAt (int row, int column)
    {
      return (((Object[])m_dataVector.elementAt (row))[column]);
    }

    public synchronized Object getValueAt (int row,int column,int dataType)
    {
      Object l_oObj = ((Object[])m_dataVector.elementAt (row))[column];

      // Convert the data type to integer if the data type of the
      // current object is string
      if ((l_oObj instanceof java.lang.String) &&
	  (dataType == 1))
      {
	// dataType 1 means Integer conversion. A non-numeric string throws NumberFormatException.
	return (Integer.valueOf ((String)l_oObj));
      }

      return (l_oObj);
    }
    
    public synchronized void setValueAt (Object value, int row, int column)
    { 
      // An empty string is stored as null, so clearing a cell and nulling it look the same to the
      // change test below.
      if ((value != null) && (value.toString ().equals ("")))
      {
        value = null;
      }
      
      Object l_oDataObjArray[] = ((Object[])m_dataVector.elementAt (row));
      Object l_oOldValue = l_oDataObjArray[column];
      l_oDataObjArray[column] = value;

      // Get the callback object associated with the row in the table
      Object l_oChangeCallBackObj =
		      ((Object[])m_callbackObjVector.elementAt (row))[column];

      // Fire the event to the callback object associated with the row in table
      if ((l_oChangeCallBackObj != null) &&
	  ((m_forceValueChange) ||
	   ((l_oOldValue != null) && (value == null)) ||
	   ((l_oOldValue == null) && (value != null)) ||
	   ((l_oOldValue != null) && (l_oOldValue.equals (value) == false))))

      {
	// Reset the force flag, it only applies to a single value change
	m_forceValueChange = false;
	
	Object[] l_oCallBackData = new Object [1];
	l_oCallBackData[0] = value;

	// The callback receives only the new value, wrapped in a one-element array. No table change
	// event is fired here.
	PnmEventDistributor.generateEvent (new PnmEvent ("fld2__value_change",
							 l_oCallBackData),
					   (PnmActiveObject)l_oChangeCallBackObj);
	
      }
    }

    // Set the value to the table in the specified cell, without firing
    // the table value change event. The key difference between
    // "setValueAt ()" and "setCellValue ()" is that setValueAt
    // will fire the value change but setCellValue will not fire the value change
    public synchronized void setCellValue (Object value, int row, int column)
    {
      // No callback is fired and no listener is notified.
      Object l_oDataObjArray[] = ((Object[])m_dataVector.elementAt (row));
      l_oDataObjArray[column] = value;
    }
    
    // sets callbackobj
    public synchronized void setCallback (Object changeCallback,
					  int a_iRow,
					  int a_iCol)
    {
      Object callback[] = (Object[])m_callbackObjVector.elementAt (a_iRow);
      callback[a_iCol] = changeCallback;
    }

    // Return the callback associated with the value row in the table
    public synchronized Object getCallback (int a_iRow, int a_iCol)
    {
      Object callback[] = (Object[])m_callbackObjVector.elementAt (a_iRow);
      return (callback[a_iCol]);
    }

    // Set the editability for the cells of the table cell and row
    public synchronized void setCellEditable (boolean a_bIsEditable,
					      int a_iRow,
					      int a_iCol)
    {
      Object rowEditable[] = (Object[])m_cellEditability.elementAt (a_iRow);
      // This only affects data cells once m_isTableEditable and the row flag also allow editing.
      rowEditable[a_iCol] = (a_bIsEditable == true) ?
			     Boolean.TRUE : Boolean.FALSE;
    }

    public synchronized int getColumnCount ()
    {
      return (m_columnCount);
    }
    
    public synchronized int getRowCount ()
    {
      return (m_rowCount);
    }
    
    public synchronized String getColumnName (int column)
    {
      return (m_columnNames[column]);
    }
    
    public synchronized void tableChanged (TableModelEvent e)
    {
      // Events from another model are re-fired as this model's own, unchanged.
      fireTableChanged (e);
    }
    
    // The column class is taken from the value in the first row,
    // String when that value is null
    public synchronized Class getColumnClass (int columnVal)
    {
      // Throws when the table has no rows, because row 0 is read directly.
      Object colValue = getValueAt (0, columnVal);
      
      if (colValue == null) 
      {
        return (new String ().getClass ());
      }
      
      return (colValue.getClass ());
    }
    
    public synchronized boolean isCellEditable (int row, int column)
    {
      Object rowEditable[] = (Object[])m_cellEditability.elementAt (row);
      // All three levels must allow the edit: the whole table, the cell and the row.
      return ((m_isTableEditable) &&
	      ((Boolean)rowEditable[column]).booleanValue () &&
	      ((Boolean)m_rowEditability.elementAt (row)).booleanValue ());
    }

    public synchronized void setRowEditable (int a_iRowIndex,
					     boolean a_bEditable)
    {
      Boolean l_oEditablity = (a_bEditable) ? Boolean.TRUE : Boolean.FALSE;
      m_rowEditability.setElementAt (l_oEditablity, a_iRowIndex);
    }

    public synchronized boolean isRowEditable (int a_iRowIndex)
    {
      return ((Boolean)m_rowEditability.elementAt (a_iRowIndex)).booleanValue ();
    }

    /**
     * Sets the table-wide flag and leaves the per-row flags as they are.
     */
    public synchronized void setTableEditable (boolean a_bIsTableEditable)
    {
      m_isTableEditable = a_bIsTableEditable;
    }
}
