/*
 * Shows movie names in a one-column table on top of a MovieListHolder, optionally narrowed by a
 * filter. Row 0 is always an empty entry row, and typing a name there creates a new entry. Row n
 * shows entry n-1, taken from the filtered list while a filter is set and from the full list
 * otherwise. Each change fires a full data-changed event, so attached views and row headers
 * redraw.
 */
package movielist;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.table.DefaultTableModel;

public class MovieListTableModel extends DefaultTableModel {
	private MovieListHolder movieList;

	private String[] columns = { "Filmname" };

	private String[] columnNames = { "Filmname" };

	private Hashtable _htFilter;

	private ArrayList filteredList;

	private MovieListGUI parentGUI;

	public int getRowCount() {
		ArrayList ml = getList();
		if (ml != null) {
			// One extra row for the entry row at the top. For example, 3 movies give 4 rows.
			return ml.size() + 1;
		}
		return 1;
	}

	public int getColumnCount() {
		if (columns != null) {
			return columns.length;
		}
		return 0;
	}

	public String getColumnName(int columnIndex) {
		return columns[columnIndex];
	}

	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only column 0 is editable, and only while a list is attached, because getValueAt returns
		// null otherwise.
		if (columnIndex == 0 && getValueAt(rowIndex, columnIndex) != null) {
			return true;
		}
		return false;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			if (getList() != null) {
				if (rowIndex == 0)
					return "";
				return ((MovieEntry) getList().get(rowIndex - 1)).getMovieName();
			}
		}
		return null;
	}

	private Object checkWithFilter(MovieEntry entry) {
		Enumeration iter = _htFilter.keys();
		boolean boFound = true;
		while (iter.hasMoreElements()) {
			String strName = (String) iter.nextElement();
			String strVal = (String) _htFilter.get(strName);
			String strValToCheck = (String) entry.get(strName);
			if (strValToCheck == null)
				strValToCheck = "";
			strValToCheck = strValToCheck.toLowerCase();
			if (strValToCheck.indexOf(strVal) == -1) {
				boFound = false;
			}
		}
		if (boFound) {
			return entry.getMovieName();
		}
		return null;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		ArrayList list = getList();
		if (list != null) {
			// Empty input is ignored, so a name cannot be cleared by editing.
			if (aValue != null && aValue.toString().length() > 0) {
				if (rowIndex == 0) {
					MovieEntry entry = new MovieEntry();
					entry.setMovieName(aValue.toString());
					// The new entry is sorted into the holder. The view then reloads, and the
					// parent GUI is asked to select the entry object rather than a row index.
					movieList.addMovieEntry(entry);
					fireTableDataChanged();
					parentGUI.selectEntry(entry);
				} else {
					((MovieEntry) list.get(rowIndex - 1)).setMovieName(aValue.toString());
					fireTableDataChanged();
				}
			}
		}
	}

	public MovieListHolder getMovieList() {
		return movieList;
	}

	public void setMovieList(MovieListHolder movieList) {
		this.movieList = movieList;
		fireTableDataChanged();
	}

	public void setFilter(Hashtable htFilter) {
		_htFilter = htFilter;
		// A null or empty table clears the filter.
		if (_htFilter == null || _htFilter.size() == 0) {
			_htFilter = null;
			filteredList = null;
		} else {
			filteredList = new ArrayList();
			// Filters the full holder, not an earlier filter result. The result is a snapshot, so
			// entries added later do not appear until setFilter runs again.
			Iterator itEntries = movieList.iterator();
			MovieEntry entry;
			while (itEntries.hasNext()) {
				entry = (MovieEntry) itEntries.next();
				Enumeration iter = _htFilter.keys();
				boolean boFound = true;
				while (iter.hasMoreElements()) {
					String strName = (String) iter.nextElement();
					String strVal = (String) _htFilter.get(strName);
					String strValToCheck = (String) entry.get(strName);
					if (strValToCheck == null)
						strValToCheck = "";
					strValToCheck = strValToCheck.toLowerCase();
					// An entry passes only if every key matches. Filter values are compared as
					// given against lower-cased text, so they must be lower case to match. For
					// example, Genre="dra" matches "Drama".
					if (strValToCheck.indexOf(strVal) == -1) {
						boFound = false;
					}
				}
				if (boFound) {
					filteredList.add(entry); 
				}
			}
		}
		fireTableDataChanged();
	}

	public void clearFilter() {
		_htFilter = null;
		filteredList = null;
		fireTableDataChanged();
	}

	public MovieListGUI getParentGUI() {
		return parentGUI;
	}

	public void setParentGUI(MovieListGUI parentGUI) {
		this.parentGUI = parentGUI;
	}

	/**
	 * Returns the filtered snapshot while a filter is set and the holder itself otherwise. The
	 * holder may be null before setMovieList is called.
	 */
	public ArrayList getList() {
		if(filteredList!=null)
			return filteredList;
		return movieList;
	}
}
