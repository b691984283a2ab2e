/*
 * A JTable that can show row numbers beside itself in a scroll pane. setScrollPane puts a second,
 * read-only table built on a RowHeaderTableModel into the pane's row header and draws each number
 * as a button. It also puts an "Nr" button in the upper-left corner and gives the main table
 * alternating row colours. The model must be set before setScrollPane, because the header model
 * wraps the model that is current at that call. setAddFirst must come after setScrollPane.
 */
package movielist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class RowCountTable extends JTable {
	private boolean _boAddFirst = false;

	private RowHeaderTableModel rowHeaderModel;

	public RowCountTable() {
		super();
	}

	public RowCountTable(TableModel dm) {
		super(dm);
	}

	public RowCountTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
	}

	public RowCountTable(TableModel dm, TableColumnModel cm,
			ListSelectionModel sm) {
		super(dm, cm, sm);
	}

	public RowCountTable(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	public RowCountTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
	}

	public RowCountTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	public void setScrollPane(JScrollPane pane) {
		// One button is reused for every header cell, since a renderer component is only used to
		// paint one cell at a time.
		final JButton b = new JButton();
		b.setFocusPainted(false);
		b.setMargin(new Insets(0, 0, 0, 0));
		// The header model reads its row count from the model set at this moment.
		rowHeaderModel = new RowHeaderTableModel(getModel());
		JTable t = new JTable(rowHeaderModel);
		pane.setRowHeaderView(t);
		t.setOpaque(false);
		// Keeps the header column narrow, about 25 pixels wide.
		t.setPreferredScrollableViewportSize(new Dimension(25, 25));
		t.setCellSelectionEnabled(false);
		t.setDefaultRenderer(Object.class, new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				// The text comes from RowHeaderTableModel: a row number, or "*" for the entry row.
				b.setText(value.toString());
				return b;
			}
		});

		final JButton b2 = new JButton("Nr");
		b2.setMargin(new Insets(0, 0, 0, 0));

		pane.setCorner(JScrollPane.UPPER_LEFT_CORNER, b2);

		setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component c = super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
				// Selected cells keep the selection colour. Even rows use the table background and
				// odd rows a pale yellow, so rows 1 and 3 are yellow.
				if (!isSelected) {
					if (row % 2 == 0) {
						c.setBackground(table.getBackground());
					} else {
						c.setBackground(new Color(255, 255, 153));
					}
				}
				return c;
			}
		});
	}

	public boolean isAddFirst() {
		return _boAddFirst;
	}

	public void setAddFirst(boolean addFirst) {
		_boAddFirst = addFirst;
		// The header model is created in setScrollPane, so that call must come first.
		rowHeaderModel.setAddFirst(_boAddFirst);
	}

	public void setModel(TableModel dataModel) {
		super.setModel(dataModel);
		// Keeps the row numbers in step with the data whenever the model reports a change.
		dataModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				rowHeaderModel.fireTableDataChanged();
			}
		});
	}
}
