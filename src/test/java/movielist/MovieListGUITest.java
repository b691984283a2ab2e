/*
 * Drives the GUI through the plug-in the way the host does: setUp points the work directory at a
 * temporary folder, takes the panel, runs the plug-in, then keeps the holder and the row-count
 * table. Helpers find components by type and name, add attributes, type movies into row 0 and wait
 * for the event queue. The tests cover sorting and selection on add, deleting by name, writing
 * details to the selected movies, CSV checkbox values, search, and the filter.
 */
package movielist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The GUI jobs, on the panel and list that the plug-in hands out.
 */
public class MovieListGUITest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MovieListGUI gui;
	private MovieListHolder holder;
	private RowCountTable table;

	@Before
	public void setUp() {
		// Set before the plug-in is created, so the work directory it receives is the temporary
		// folder and no run touches another run's files.
		System.setProperty("xmg.workdir", tmp.getRoot().getPath());
		MovieListPlugin plugin = new MovieListPlugin();
		// getPanel comes before run, the same order the host uses.
		gui = (MovieListGUI) plugin.getPanel();
		plugin.run();
		holder = gui.getMovieListHolder();
		// Matches on type alone, so this is the first RowCountTable in the search order of find.
		table = find(gui, RowCountTable.class, null);
	}

	/**
	 * Depth-first, pre-order search that tests a component before its children and returns the
	 * first match. A null name accepts any name. The result is null when nothing matches.
	 */
	static <T extends Component> T find(Component c, Class<T> type, String name) {
		if (type.isInstance(c) && (name == null || name.equals(c.getName())))
			return type.cast(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private Component tab(int index) {
		// Index 0 is the tab whose fields write details, and index 1 is the one whose fields feed
		// createFilter.
		return find(gui, JTabbedPane.class, null).getComponentAt(index);
	}

	/**
	 * Width and height are fixed at 10 and 1. Tests that need the attribute's field call
	 * setMovieListHolder again after adding it.
	 */
	private void addAttribute(String name, String type, int position) {
		MovieEntryAttribute att = new MovieEntryAttribute(name);
		att.setType(type);
		att.setWidth(10);
		att.setHeight(1);
		att.setPosition(position);
		holder.addAttributes(att);
	}

	private void addMovies(String... names) throws Exception {
		// Row 0 is the entry row, and writing a name there adds a movie; listed movies start at
		// row 1.
		for (String name : names)
			gui.getModel().setValueAt(name, 0, 0);
		// Waits on the event thread so that any work queued by the adds has run before the
		// assertions look at order or selection.
		flush();
	}

	private static void flush() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private String selectedName() {
		MovieEntry entry = gui.getSelectedMovieEntry();
		return entry == null ? null : entry.getMovieName();
	}

	@Test
	public void addInRowZeroSortsSelectsAndRenames() throws Exception {
		addMovies("Brazil", "Alien");
		assertEquals("Alien", gui.getModel().getValueAt(1, 0));
		assertEquals("Brazil", gui.getModel().getValueAt(2, 0));
		assertEquals("Alien", selectedName());
		addMovies("Heat");
		assertEquals("the movie that sorts last is selected", "Heat", selectedName());

		gui.getModel().setValueAt("Aliens", 1, 0);
		assertEquals("Aliens", ((MovieEntry) holder.get(0)).getMovieName());
		assertEquals(3, holder.size());
	}

	@Test
	public void deleteRemovesTheSelectedMoviesByName() throws Exception {
		addMovies("Alien", "Brazil", "Heat");
		table.setRowSelectionInterval(1, 2);
		// as the "Löschen" item of the popup does
		Vector vToRemove = new Vector();
		for (int row : table.getSelectedRows()) {
			MovieEntry entry = new MovieEntry();
			entry.setMovieName((String) gui.getModel().getValueAt(row, 0));
			vToRemove.addElement(entry);
		}
		holder.removeAll(vToRemove);
		// The holder is changed directly, so the model is told to redraw.
		gui.getModel().fireTableDataChanged();
		assertEquals(1, holder.size());
		assertEquals("Heat", gui.getModel().getValueAt(1, 0));
	}

	@Test
	public void detailsAreWrittenToEverySelectedMovie() throws Exception {
		addAttribute("Genre", "Text", 1);
		addAttribute("Gesehen", "Ja/Nein", 2);
		addAttribute("Quelle", "Auswahl", 3);
		gui.setMovieListHolder(holder);
		addMovies("Alien", "Brazil", "Heat");
		table.setRowSelectionInterval(1, 2);

		JTextField genre = find(tab(0), JTextField.class, "Genre");
		genre.setText("SciFi");
		for (KeyListener l : genre.getKeyListeners())
			l.keyReleased(new KeyEvent(genre, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_I, 'i'));
		find(tab(0), JCheckBox.class, "Gesehen").doClick(0);
		JComboBox quelle = find(tab(0), JComboBox.class, "Quelle");
		quelle.setSelectedItem("ARD");
		Component editor = quelle.getEditor().getEditorComponent();
		for (FocusListener l : editor.getFocusListeners())
			l.focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));

		for (int i = 0; i < 2; i++) {
			MovieEntry entry = (MovieEntry) holder.get(i);
			assertEquals("SciFi", entry.get("Genre"));
			assertEquals(Boolean.TRUE, entry.get("Gesehen"));
			assertEquals("ARD", entry.get("Quelle"));
		}
		assertNull(((MovieEntry) holder.get(2)).get("Genre"));
		assertEquals(1, holder.getChoices("Quelle").size());
		assertEquals("ARD", holder.getChoices("Quelle").get(0));
	}

	@Test
	public void importedJaNeinTextTicksTheBox() throws Exception {
		addAttribute("Gesehen", "Ja/Nein", 1);
		// The header, a blank line, then rows; the texts true and false decide the box for Alien
		// in row 1 and Brazil in row 2.
		holder.importCSV(new BufferedReader(new StringReader("Filmname;Gesehen\n\nAlien;true\nBrazil;false")), true);
		gui.setMovieListHolder(holder);
		JCheckBox box = find(tab(0), JCheckBox.class, "Gesehen");
		table.setRowSelectionInterval(1, 1);
		assertTrue(box.isSelected());
		table.setRowSelectionInterval(2, 2);
		assertFalse(box.isSelected());
	}

	/**
	 * Presses Enter in "Filmsuche" and returns the name of the movie then selected.
	 */
	private String enter(JTextField search) throws Exception {
		// Fires the field's action listeners just as pressing Enter does.
		search.postActionEvent();
		flush();
		return selectedName();
	}

	private JTextField searchField() {
		// Expects the split pane as the panel's first child and the search field as the first text
		// field on its left side.
		return find(((JSplitPane) gui.getComponent(0)).getLeftComponent(), JTextField.class, null);
	}

	@Test
	public void searchByPrefixContainsNextMatchAndWrap() throws Exception {
		addMovies("Alien", "Aliens", "Brazil");
		JTextField search = searchField();
		search.setText("ali");
		assertEquals("Alien", enter(search));
		assertEquals("Aliens", enter(search));
		assertEquals("Alien", enter(search));
		for (FocusListener l : search.getFocusListeners())
			l.focusLost(new FocusEvent(search, FocusEvent.FOCUS_LOST));
		flush();
		assertEquals("leaving the field keeps the match", "Alien", selectedName());
		search.setText("*ens");
		assertEquals("Aliens", enter(search));
	}

	@Test
	public void searchSelectsTheLastMovie() throws Exception {
		addMovies("Alien", "Brazil");
		JTextField search = searchField();
		search.setText("bra");
		assertEquals("Brazil", enter(search));
	}

	@Test
	public void filterAndClearFilter() throws Exception {
		addAttribute("Genre", "Text", 1);
		gui.setMovieListHolder(holder);
		addMovies("Alien", "Brazil", "Heat");
		((MovieEntry) holder.get(0)).put("Genre", "Horror");
		((MovieEntry) holder.get(2)).put("Genre", "Krimi");

		find(tab(1), JTextField.class, "Genre").setText("HOR");
		gui.createFilter();
		assertEquals(2, gui.getModel().getRowCount());
		assertEquals("Alien", gui.getModel().getValueAt(1, 0));

		// Assumes every toolbar child is an AbstractButton and picks the one by its label.
		for (Component c : find(gui, JToolBar.class, null).getComponents())
			if ("Filter löschen".equals(((AbstractButton) c).getText()))
				((AbstractButton) c).doClick(0);
		assertEquals(4, gui.getModel().getRowCount());
	}
}
