/*
 * Edits a table cell with a combo box that offers the attribute type names from
 * MovieListHolder.types.
 */
package movielist;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

public class ComboBoxTableCellEditor extends DefaultCellEditor implements TableCellEditor {
	public ComboBoxTableCellEditor() {
		super(new JComboBox(MovieListHolder.types));
	}
}
