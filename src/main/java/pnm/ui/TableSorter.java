package pnm.ui;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import pnm.config.misc.Constants;

/** TableSorter adds the ability to sort one or more of the TableModel columns in ascending or
  * descending order of the column's value, optionally specifying the column data types.
  */


public class TableSorter extends TableMap implements Constants
{
  public static final long serialVersionUID = 0L;

  // indexes back to model
  int[] m_viewToModel = new int[0];

  /**
   * Inverse of m_viewToModel: for a model row it gives the position in the sorted view.
   */
  int[] m_modelToView = new int[0];

  /**
   * Holds the sorted order as Integers; it is the source from which both index arrays are rebuilt
   * after inserts, deletes and sorts.
   */
  ArrayList listIndexes = new ArrayList();
  //This vector lists the column indexes we are sorting on.
  Vector sortingColumns = new Vector();
  // This vector lists the column types that correspond
  // to each entry in sortingColumns
  Vector sortingColumnTypes = new Vector();
  boolean ascending = true;
  int compares;
  Hashtable rowIdToRowIndexTable;
  /**
   * When false, rowIdToRowIndexTable stays null and getRowIndexFromId always returns -1.
   */
  boolean m_keepIdToIndexMap = false;   // Only build this if requested.

  public TableSorter(TableModel model, boolean keepIdToIndexMap)
  {
    m_keepIdToIndexMap = keepIdToIndexMap;
    if (m_keepIdToIndexMap)
    {
      rowIdToRowIndexTable = new Hashtable();
    }
    setModel(model);
  }

  public void setModel(TableModel model)
  {
    super.setModel(model);
  }

  public int compareRowsByColumn(int row1, int row2, int column, int type)
  { // Only a ConfigTableModel converts values by type; other models give their values as they are.
    Object o1 = (model instanceof ConfigTableModel) ? ((ConfigTableModel) model).getValueAt(row1, column, type) : model.getValueAt(row1, column);
    Object o2 = (model instanceof ConfigTableModel) ? ((ConfigTableModel) model).getValueAt(row2, column, type) : model.getValueAt(row2, column);

    // We can't compare nulls
    if (o1 == null && o2 == null)
    {
      return 0;
    }
    else if (o1 == null)     // Define null less than everything.
    {
      return -1;
    }
    else if (o2 == null)
    {
      return 1;
    }

    // If objects are a numeric type, then compare their numeric values.
    if (o1 instanceof Number)
    {
      // Only o1's type is checked, so a non-Number in o2 here throws ClassCastException; the same
      // holds for the Date, String and Boolean branches.
      double d1 = ((Number) o1).doubleValue();
      double d2 = ((Number) o2).doubleValue();
      if (d1 < d2)
        return -1;
      else if (d1 > d2)
        return 1;
      else
        return 0;
    }
    // If objects are a date type, then compare their dates
    else if (o1 instanceof Date)
    {
      long t1 = ((Date) o1).getTime();
      long t2 = ((Date) o2).getTime();
      if (t1 < t2)
        return -1;
      else if (t1 > t2)
        return 1;
      else
        return 0;
    }
    // If its a string, compare using the compareTo() method.
    else if (o1 instanceof String)
    {
      int result = ((String) o1).compareTo((String) o2);
      if (result < 0)
        return -1;
      else if (result > 0)
        return 1;
      else
        return 0;
    }
    else if (o1 instanceof Boolean)
    {
      boolean b1 = ((Boolean) o1).booleanValue();
      boolean b2 = ((Boolean) o2).booleanValue();

      if (b1 == b2)
        return 0;
      // "true" > "false"
      if (b1)
        return 1;
      else
        return -1;
    }
    else
    {
      // Anything else: Compare the String equivalents of the objects.
      int result = (o1.toString()).compareTo(o2.toString());
      if (result < 0)
        return -1;
      else if (result > 0)
        return 1;
      else
        return 0;
    }
  }

  public int compare(int row1, int row2)
  {
    // Counts comparisons per sort; sort() resets it to zero.
    compares++;
    // Compare each column until we find a difference
    for (int i = 0; i < sortingColumns.size(); i++)
    {
      Integer columnIndexI = (Integer) sortingColumns.elementAt(i);
      int column = columnIndexI.intValue();

      // sortingColumnTypes has an entry for every sorting column; the sortByColumn variants
      // without types give each column type 0.
      Integer columnTypeI = (Integer) sortingColumnTypes.elementAt(i);
      int columnType = columnTypeI.intValue();

      int result = compareRowsByColumn(row1, row2, column, columnType);
      if (result != 0)
        return ascending ? result : -result;
    }
    return 0;
  }

  /** Handles the table change events. */
  public void reallocateIndexes(TableModelEvent e)
  {
    
    int orgRow;
    int adjust=0;
    Object key = null;

    switch (e.getType())
    {

        // the layout of rows changes now on deletes/inserts (not just updates).
      case TableModelEvent.DELETE:
      
        // Model row that was deleted, found through its position in the sorted view.
        orgRow = ((Integer) listIndexes.get(e.getFirstRow())).intValue();

        for (int i = 0; i < listIndexes.size(); i++)
        {
          // Remove and re-add at the same index so every entry above the deleted model row shifts
          // down by one; for example, with [2,0,3,1] and model row 1 deleted, the list becomes
          // [1,0,2,1] before the removal below.
          int temp = ((Integer) listIndexes.remove(i)).intValue();

          if(orgRow < temp)
          {
            temp--;
          }

          listIndexes.add(i, new Integer(temp));
        }
        
        // Removes the deleted row's own entry; only the first row of the event is handled, so a
        // multi-row delete leaves the mapping short.
        listIndexes.remove(e.getFirstRow());

        break;
       
      case TableModelEvent.INSERT:

        for (int i = 0; i < listIndexes.size(); i++)
        {
          int temp = ((Integer) listIndexes.remove(i)).intValue();
  
          // Model rows at or after the insert position move up by one.
          if(temp >= e.getFirstRow())
          {
            temp++;
          }
          
          listIndexes.add(i, new Integer(temp));
        }
   
        // The new row is placed in the view at the same position as in the model, not in sorted
        // order.
        listIndexes.add(e.getFirstRow(),new Integer(e.getFirstRow()));

        break;      

      default:
        break;
    }

    if ((e.getType() == TableModelEvent.INSERT) || (e.getType() == TableModelEvent.DELETE))
    {
    // Now package up our list into the table sorter index arrays
     m_viewToModel = new int[listIndexes.size()];
     m_modelToView = new int[listIndexes.size()];

    for (int i = 0; i < listIndexes.size(); i++)
    {
       int index = ((Integer) listIndexes.get(i)).intValue();
       m_viewToModel[i] = index;
       // Requires listIndexes to hold each value 0..size-1 exactly once, or this write goes out of
       // range or leaves gaps.
       m_modelToView[index] = i;
    }
    }
    
    // The row Id index is only rebuilt when a row has been added/deleted,
    // so getRowIndexFromId() is only reliable for rows added or deleted,
    // not for rows that have been updated.
    if ( m_keepIdToIndexMap && ((e.getType() == TableModelEvent.INSERT) || (e.getType() == TableModelEvent.DELETE)))
    {
      mapRowIds();
    }

  }

  private void mapRowIds()
  {
    rowIdToRowIndexTable.clear();
    for (int i=0;i<model.getRowCount(); i++)
    {
      // Column 0 is used as the row id; duplicate ids keep only the last row index.
      rowIdToRowIndexTable.put(model.getValueAt(i,0),new Integer(i));
    }
  }

  /** A change of the row count that reallocateIndexes was not told of (a model other than
    * ConfigTableModel, or a cleared table) maps the model's rows anew, sorted as before. */
  public void tableChanged(TableModelEvent e)
  {
    if (m_viewToModel.length != model.getRowCount())
    {
      m_viewToModel = new int[model.getRowCount()];
      m_modelToView = new int[model.getRowCount()];
      for (int i = 0; i < m_viewToModel.length; i++)
      {
        m_viewToModel[i] = i;
      }
      sort(this);
      if (m_keepIdToIndexMap)
      {
        mapRowIds();
      }
    }
    super.tableChanged(e);
  }

  public void checkModel()
  {
    // Only reports a mismatch; callers then index arrays of the wrong length.
    if (m_viewToModel.length != model.getRowCount())
    {
      System.err.println("Sorter not informed of a change in model.");
    }
  }

  public void sort(Object sender)
  {
    checkModel();
    compares = 0;
    // The cloned array is the merge source and the field the destination, since shuttlesort
    // alternates between the two at each level.
    shuttlesort(m_viewToModel.clone(), m_viewToModel, 0, m_viewToModel.length);
    
    //Now put our new ordered list into our vector
    listIndexes.clear();
    int index;
    for (int i=0;i<m_viewToModel.length; i++)
    {
      // Keeps listIndexes in step with the new sort order so later insert and delete events adjust
      // it.
      listIndexes.add(i,new Integer(m_viewToModel[i]));
    }
    // Build m_modelToView from the new order.
    int i = 0;
    for (java.util.Iterator it = listIndexes.iterator(); it.hasNext(); i++)
    {
      index = ((Integer) it.next()).intValue();
      m_modelToView[index] = i;
    }

  }

  /**
    * Merge sort of the row indexes; sorts the range [low, high) of from into to.
    */
  public void shuttlesort(int from[], int to[], int low, int high)
  {
    if (high - low < 2)
      return;
    // For three elements, middle splits them 1 and 2.
    int middle = (low + high) / 2;
    shuttlesort(to, from, low, middle);
    shuttlesort(to, from, middle, high);

    int p = low;
    int q = middle;

    /* This is an optional short-cut; at each recursive call,
           check to see if the elements in this subset are already
           ordered.  If so, no further comparisons are needed;
           the sub-array can just be copied.  The array must
           be copied rather than assigned otherwise sister calls
           in the recursion might get out of sync.  When the number
           of elements is three they are partitioned so that
           the first set, [low, mid), has one element and the
           second, [mid, high), has two. We skip the optimisation
           when the number of elements is three or less as the
           first compare in the normal merge will produce the
           same sequence of steps. */

    if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0)
    {
      for (int i = low; i < high; i++)
      {
        to[i] = from[i];
      }
      return;
    }

    // A normal merge.  

    for (int i = low; i < high; i++)
    {
      // Taking from the left half on ties keeps the merge stable, so rows equal on all sorting
      // columns keep their earlier order.
      if (q >= high || (p < middle && compare(from[p], from[q]) <= 0))
        to[i] = from[p++];
      else
        to[i] = from[q++];
    }
  }

  public void swap(int i, int j)
  {
    int temp = m_viewToModel[i];
    m_viewToModel[i] = m_viewToModel[j];
    m_viewToModel[j] = temp;
  }

  // The mapping only affects the contents of the data rows.
  // Pass all requests to these rows through the mapping array.
  public Object getValueAt(int tabIndex, int column)
  {
    checkModel();
    // tabIndex is a view row; it is translated to the underlying model row.
    return model.getValueAt(m_viewToModel[tabIndex], column);
  }
  
  public Object getValueAt(int tabIndex, int column, int dataType)
  {
    checkModel();
    return ((ConfigTableModel) model).getValueAt(m_viewToModel[tabIndex],column,dataType);
  }

  public void setValueAt(Object aValue, int tabIndex, int column)
  {
    checkModel();
    model.setValueAt(aValue, m_viewToModel[tabIndex], column);
  }

  public int getSortedRowIndex(int originalIndex)
  {
     return m_modelToView[originalIndex];
  }

  public int getActualRowNumber(int tabIndex)
  {
    return m_viewToModel[tabIndex];
  }

  public int getRowIndexFromId(Object rowId)
  {
    // -1 means not found, map disabled, or null id.
    int row = -1;

    if ((m_keepIdToIndexMap) && (rowId != null))
    {
      Object r = rowIdToRowIndexTable.get(rowId);

      if(r != null)
      {
        row = ((Integer) r).intValue();
      }
    }

    return row;
  }

  public void sortByColumn(int column)
  {
    sortByColumn(new int[]
                 { column }, true);
  }

  public void sortByColumn(int[] columns, boolean ascending)
  {
    this.ascending = ascending;
    sortingColumns.removeAllElements();
    sortingColumnTypes.removeAllElements();
    for (int i = 0; i < columns.length; i++)
    {
      sortingColumns.addElement(new Integer(columns[i]));
      sortingColumnTypes.addElement(new Integer(0));   // type 0: values compared as they are
    }
    sort(this);
    // A whole-table change event makes views repaint every row in the new order.
    super.tableChanged(new TableModelEvent(this));
  }

  //  To support sorting columns on types other than type (int)
  //  added a parameter that allows to specify the column types.
  public void sortByColumn(int[] columns, int[] columnTypes, boolean ascending)
  {
    this.ascending = ascending;
    sortingColumns.removeAllElements();
    sortingColumnTypes.removeAllElements();
    for (int i = 0; i < columns.length; i++)
    {
      sortingColumns.addElement(new Integer(columns[i]));
      sortingColumnTypes.add(new Integer(columnTypes[i]));
    }
    sort(this);
    super.tableChanged(new TableModelEvent(this));
  }

  // Add a mouse listener to the Table to trigger a table sort
  // when a column heading is clicked in the JTable.

  public void addMouseListenerToHeaderInTable(JTable table)
  {
    final TableSorter sorter = this;
    final JTable tableView = table;
    tableView.setColumnSelectionAllowed(false);
    MouseAdapter listMouseListener = new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        TableColumnModel columnModel = tableView.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        int column = tableView.convertColumnIndexToModel(viewColumn);

        // Clicks outside any column give -1 and are ignored.
        if (e.getClickCount() == 1 && column != -1)
        {
          int shiftPressed = e.getModifiers()&InputEvent.SHIFT_MASK;
          // Shift-click sorts descending; a plain click sorts ascending.
          boolean ascending = (shiftPressed == 0);
          int[] columns = { column };
          sorter.sortByColumn(columns, ascending);
        }
      }
    };
    JTableHeader th = tableView.getTableHeader();
    th.addMouseListener(listMouseListener);
  }

}
