package pnm.ui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/** TableMap is a table model placed over another model. It hands every request on to the
  * model it wraps and passes the wrapped model's change events on to its own listeners.
  * Subclasses, such as TableSorter, change the order in which rows are seen.
  */

public class TableMap extends AbstractTableModel implements TableModelListener
{
  public static final long serialVersionUID = 0L;

  // the wrapped model
  protected TableModel model;

  /** Wraps the given model and listens to its changes. */
  public void setModel(TableModel model)
  {
    this.model = model;
    // setModel must be called before any other method, because every request below dereferences
    // model. Registering as listener is what feeds tableChanged.
    model.addTableModelListener(this);
  }

  // By default every request goes straight to the wrapped model.

  public Object getValueAt(int row, int column)
  {
    return model.getValueAt(row, column);
  }

  public void setValueAt(Object aValue, int row, int column)
  {
    model.setValueAt(aValue, row, column);
  }

  public int getRowCount()
  {
    return model.getRowCount();
  }

  public int getColumnCount()
  {
    return model.getColumnCount();
  }

  public String getColumnName(int column)
  {
    return model.getColumnName(column);
  }

  // The wrapped model decides the class, so that for example icon columns get an icon renderer.
  public Class getColumnClass(int column)
  {
    return model.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column)
  {
    return model.isCellEditable(row, column);
  }

  /** Passes a change event of the wrapped model on to the listeners of this model. */
  public void tableChanged(TableModelEvent e)
  {
    // The event is passed on unchanged, so its row indexes are those of the wrapped model and do
    // not reflect any reordering a subclass makes.
    fireTableChanged(e);
  }
}
