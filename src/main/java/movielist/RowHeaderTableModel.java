/*
 * Supplies a single read-only "Nr" column. Its row count follows a wrapped table model, and its
 * cells number the rows, marking one row with "*": the first or the last, depending on the
 * setting.
 */
package movielist;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class RowHeaderTableModel extends DefaultTableModel {
	private TableModel model;

	private boolean _boAddFirst;

	public RowHeaderTableModel(TableModel model) {
		super();
		this.model = model;
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				fireTableDataChanged();
			}
		});
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public int getRowCount() {
		if (model != null)
			return model.getRowCount();
		return 0;
	}

	public int getColumnCount() {
		return 1;
	}

	public String getColumnName(int column) {
		return "Nr";
	}

	public Object getValueAt(int row, int column) {
		// With addFirst, row 0 shows "*" and row 3 shows "3". Otherwise rows count from 1 and the
		// last row shows "*", so 4 rows read 1, 2, 3, *.
		if (_boAddFirst) {
			if (row == 0)
				return "*";
			return row + "";
		} else {
			if (row == getRowCount() - 1)
				return "*";
			return (row + 1) + "";
		}
	}

	public void setAddFirst(boolean addFirst) {
		_boAddFirst = addFirst;
	}
}
