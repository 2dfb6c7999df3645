package pnm.ui;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/** An implementation of TableModel using a vector to store information. */

public class SimpleTableModel extends AbstractTableModel implements Constants, TableModelListener
{
  /** The name of the file to be used in any audit messages. */
  private static final String FILE = "SimpleTableModel";

  /** The names of the table's columns. */
  private String[] m_colNames;

  /** The number of rows in the table. */
  private int m_rowCount;

  /** The number of columns in the table. */
  private int m_columnCount;

  /** A vector of row arrays that contains information about the table's rows. */
  private Vector m_dataVector;

  /** Indicates whether or not the table display should be notified about updates.
      JTables, by default, do not have a mechanism for not updating table data in real-time.
      When they call repaint() the table view is refreshed. We can't prevent the JTables
      from issuing repaint() calls, but we can prevent our model from notifying the view about
      table data changes, which is what SimpleTableModel does by default. */

  public boolean m_updateTableDisplay = false;

  /** Creates a new table model to be used with JTables, using the
      SimpleTableModel data structure implementation. */

  public SimpleTableModel(SimpleTableModel tm)
  {
    // The column names array and every row array are shared with the source model, so a cell
    // edited through either model shows in both.
    m_colNames = tm.m_colNames;
    m_rowCount = tm.m_rowCount;
    m_columnCount = tm.m_columnCount;

    // The row vector itself is new, so adding or removing rows here leaves the source model's row
    // list unchanged.
    m_dataVector = new Vector(25, 10);

    for(int n = 0; n < m_rowCount; n++)
    {
      m_dataVector.addElement(tm.m_dataVector.elementAt(n));
    }
  }

  /** Creates a new table model to be used with JTables, using the
      SimpleTableModel data structure implementation. */

   public SimpleTableModel(String[] colNames, Object[][] dataMatrix)
   {
     m_colNames = colNames;

     m_columnCount = m_colNames.length;

     m_rowCount = dataMatrix.length;

     m_dataVector = new Vector(25, 10);

     int rows = dataMatrix.length;
     // The width of the first row sets the width of every copied row, so an empty matrix throws
     // here and a shorter later row throws while copying.
     int columns = dataMatrix[0].length;

     for(int i = 0; i < rows; i++)
     {
       Object[] temp = new Object[columns];

       for(int j = 0; j < columns; j++)
       {
         temp[j] = dataMatrix[i][j];
       }
       m_dataVector.addElement(temp);
     }
   }

  /** Creates a new table model to be used with JTables, using the
      SimpleTableModel data structure implementation. */

  public SimpleTableModel(String[] colNames)
  {
    m_colNames = colNames;

    m_columnCount = m_colNames.length;

    m_rowCount = 0;

    m_dataVector = new Vector(25, 10);
  }

  /** Accessor functions. */

  public Vector getDataVector() { return m_dataVector; }

  /** Removes the table data associated with the specified row from the table. */

  public void removeRow(int row)
  {
    // Out-of-range rows are ignored without notifying listeners.
    if((row >= 0) && (row < m_rowCount))
    {
      m_rowCount--;

      m_dataVector.removeElementAt(row);

      fireTableRowsDeleted(row, row);
    }
  }

  /** Removes all table data from the model. */

  public void clearTableData()
  {
    m_dataVector.removeAllElements();

    int oldRowCount = m_rowCount;

    m_rowCount = 0;

    // Listeners are told only when rows existed; clearing an empty model fires nothing.
    if(oldRowCount > 0) fireTableRowsDeleted(0, oldRowCount - 1);
  }

  /** Creates a new instance of a row that has the column value specified.
      This new row is then inserted at the row position specified by the first argument. */

  public void insertRow(int row, Object[] values)
  {
    try
    {
      Object[] temp = new Object[m_columnCount];

      if(values == null)
      {
        // A null value array yields a row of empty strings.
        for(int n = 0; n < m_columnCount; n++) temp[n] = "";
      }
      else
      {
        // The last column is never copied from values; it is always set to an empty string, so
        // values needs at least m_columnCount - 1 elements.
        for(int n = 0; n < m_columnCount - 1; n++) temp[n] = values[n];

        temp[m_columnCount - 1] = "";
      }

      m_dataVector.ensureCapacity(row);

      m_dataVector.insertElementAt(temp, row);

      // The count is raised after the insert, so a row past the end, for which insertElementAt
      // throws, leaves it equal to the vector size.
      m_rowCount++;

      // Only tell the views about the added row, if someone is expecting it.

      if (m_updateTableDisplay)
      {
        // The view hears of an insert only when m_updateTableDisplay was set, and the flag is
        // cleared here, so each request covers one insert.
        fireTableRowsInserted(row, row);
        m_updateTableDisplay = false;
      }
    }
    catch(ArrayIndexOutOfBoundsException ae)
    {
      Audit.error(FILE, "ArrayIndexOutOfBoundsException thrown inside insertRow");
    }
  }

  /** Returns the row's data array. */

  public Object[] getRowData(int row)
  {
    // Returns the stored array itself, so changes made by the caller change the model.
    return (((row >= 0) && (row < m_rowCount)) ? (Object[])m_dataVector.elementAt(row) : (Object[])null);
  }

  /** Returns the value to be displayed for the cell at row and column. */

  public Object getValueAt(int row, int column)
  {
    // Unlike getRowData, there is no range check; a bad row or column throws.
    return (((Object[])m_dataVector.elementAt(row))[column]);
  }

  /** Sets the value of the cell at row and column. */

  public void setValueAt(Object value, int row, int column)
  {
    ((Object[])m_dataVector.elementAt(row))[column] = value;
  }

  /** Returns the number of columns in the table model. */

  public int getColumnCount()
  {
    return m_columnCount;
  }

  /** Returns the number of rows in the table model. */

  public int getRowCount()
  {
    return m_rowCount;
  }

  /** Returns the name of the column specified by column. */

  public String getColumnName(int column)
  {
    return m_colNames[column];
  }

  /** The interface expects this method to notify its listeners whenever
    * a table update has been received. Since we are doing our own processing
    * here we simply re-issue this. */

  public void tableChanged(TableModelEvent tme)
  {
    // Events from another model are passed on unchanged to this model's listeners.
    fireTableChanged(tme);
  }

}
