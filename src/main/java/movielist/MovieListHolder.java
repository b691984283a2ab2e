/*
 * Keeps the whole movie list as a sorted list of MovieEntry objects. It also stores the column
 * definitions (attributes), a choice list per attribute, the window bounds, the divider location
 * and a changed flag. Entries added through addMovieEntry are re-sorted at once by MovieEntry
 * ordering, and attributes are sorted each time getAttributes is called. exportCSV and importCSV
 * turn the list into semicolon-separated text and back; the first line of that text holds the
 * attribute names. Import can ask the user to add unknown columns as attributes.
 */
package movielist;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import movielist.settings.MovielistSettingsTableModel;

public class MovieListHolder extends ArrayList {
	private int dividerLocation = 250;
	private ArrayList attributes = new ArrayList();
	/**
	 * This field is static and shared by all holders. MovieEntry.compareTo reads it, so changing
	 * it changes the order that the next sort produces.
	 */
	public static String sortAttribute = "Filmname";

	private HashMap choices = new HashMap();

	private Rectangle bounds = new Rectangle(0, 0, 800, 600);

	/**
	 * Attribute type names. Index 0 is the plain text type given to new attributes.
	 */
	public static String[] types = { "Text", "Ja/Nein", "Auswahl" };

	private boolean _boChanged;

	public MovieListHolder() {
	}

	/**
	 * Resets to a single text attribute, Filmname, one line high and 70 wide, and removes all
	 * entries. Choices and bounds keep their values.
	 */
	public void createDefault() {
		MovieEntryAttribute att = new MovieEntryAttribute("Filmname");
		att.setHeight(1);
		att.setWidth(70);
		att.setType(types[0]);
		getAttributes().clear();
		getAttributes().add(att);
		clear();
	}

	public void addMovieEntry(MovieEntry entry) {
		add(entry);
		setChanged(true);
		// Sorting after each add keeps the list ordered by sortAttribute, at the cost of a full
		// sort for every insert.
		resort();
	}

	private void resort() {
		Collections.sort(this);
	}

	public void setDividerLocation(int dividerLocation) {
		this.dividerLocation = dividerLocation;
	}

	public int getDividerLocation() {
		return dividerLocation;
	}

	public ArrayList getAttributes() {
		if (attributes == null)
			attributes = new ArrayList();
		// Sorts in place on every read, so attribute elements must be Comparable, and every caller
		// gets the shared list in sorted order.
		Collections.sort(attributes);
		return attributes;
	}

	public void setAttributes(ArrayList att) {
		attributes = att;
	}

	public void addAttributes(MovieEntryAttribute att) {
		if (attributes == null)
			attributes = new ArrayList();
		// Appends without sorting; the next getAttributes call sorts the list.
		attributes.add(att);
	}

	/**
	 * On the first request for a name, an empty vector is created and stored. The returned vector
	 * is the stored one, so editing it changes the holder's choices.
	 */
	public Vector getChoices(String attName) {
		Vector ch = (Vector) choices.get(attName);
		if (ch == null) {
			ch = new Vector();
			choices.put(attName, ch);
		}
		return ch;
	}

	public void addChoice(String attName, String choice) {
		if(attName!=null){
			Vector oneChoices = (Vector) choices.get(attName);
			// An existing but empty vector is replaced by a new one, so anyone holding the old
			// empty vector no longer sees later additions.
			if (oneChoices == null || oneChoices.size() == 0) {
				oneChoices = new Vector();
				choices.put(attName, oneChoices);
			}
			// Duplicates are not checked, so the same choice can be added twice.
			oneChoices.addElement(choice);
			setChanged(true);
		}
	}

	public HashMap getChoices() {
		return choices;
	}

	public void setChoices(HashMap choices) {
		this.choices = choices;
	}

	public Rectangle getFrameBounds() {
		return bounds;
	}

	public void setFrameBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public void setChanged(boolean b) {
		_boChanged = b;
	}

	public boolean isChanged() {
		return _boChanged;
	}

	public String exportCSV() {
		StringBuffer b = new StringBuffer();
		// The attribute names are captured once, so the header and every data row use the same
		// column order.
		String[] astrAtt = new String[getAttributes().size()];
		Iterator itAtt = getAttributes().iterator();
		int i = 0;
		while (itAtt.hasNext()) {
			MovieEntryAttribute att = (MovieEntryAttribute) itAtt.next();
			astrAtt[i] = att.getAttName();
			b.append(astrAtt[i]);
			if (itAtt.hasNext())
				b.append(";");
			i++;
		}

		MovieEntry element;
		Iterator iter = iterator();
		// This newline, together with the one written before each row, leaves an empty line
		// between the header and the first entry.
		b.append("\n");

		while (iter.hasNext()) {
			b.append("\n");
			element = (MovieEntry) iter.next();
			for (int i1 = 0; i1 < astrAtt.length; i1++) {
				Object val = element.get(astrAtt[i1]);
				if (val == null) {
					val = "";
				}
				String strVal = val.toString();
				// Newlines inside a value become spaces, so each entry stays on one line.
				strVal = strVal.replace('\n', ' ');
				b.append(strVal);
				if (i1 < astrAtt.length - 1)
					b.append(";");
			}
		}
		return b.toString();
	}

	/**
	 * The first line is read as column names and each later line as one entry. With boReplace, the
	 * current entries are removed first. Otherwise an imported entry replaces an existing one with
	 * the same name (ignoring case), and all other entries stay.
	 */
	public void importCSV(BufferedReader reader, boolean boReplace) throws Exception {
		if (boReplace) {
			clear();
		}
		Vector vNames = new Vector();
		String strLine;
		MovieEntry entry;
		int iStart;
		boolean boFirstRead = false;
		while ((strLine = reader.readLine()) != null) {
			entry = new MovieEntry();
			iStart = 0;
			boolean boRun = true;
			for (int i = 0; boRun; i++) {
				// Splits at each semicolon, and the last field runs to the end of the line. For
				// example, "a;;b" gives three fields with an empty middle one.
				int iEnd = strLine.indexOf(";", iStart);
				String strOne = "";
				if (iEnd == -1) {
					strOne = strLine.substring(iStart);
					boRun = false;
				} else {
					strOne = strLine.substring(iStart, iEnd);
				}
				if (!boFirstRead) {
					vNames.addElement(strOne);
					// Field i is matched to header name i; fields of a data line beyond the header
					// are dropped.
					if (!getAttributes().contains(
							new MovieEntryAttribute((String) vNames.elementAt(i)))) {
						// Spalte wurde nicht gefunden
						int iRes = JOptionPane.showConfirmDialog(null,
								"Die Spalte <" + strOne + "> "
										+ "wurde nicht gefunden!\n"
										+ "Soll die Spalte als Attribut hinzugefügt werden?",
								"Hinzufügen", JOptionPane.OK_CANCEL_OPTION);

						// On OK, a 20-wide text attribute is built and shown in a one-row settings
						// table for the user to adjust, then added. On cancel, the column is
						// ignored for every data line.
						if (iRes == JOptionPane.OK_OPTION) {
							ArrayList newAtt = new ArrayList();
							MovieEntryAttribute att = new MovieEntryAttribute(
									strOne);
							att.setHeight(1);
							att.setWidth(20);
							att.setType(types[0]);
							att.setPosition(getAttributes().size() + 1);
							newAtt.add(att);
							RowCountTable table = new RowCountTable();
							table
									.setModel(new MovielistSettingsTableModel(
											newAtt, false));
							table.setDefaultEditor(String.class,
									new ComboBoxTableCellEditor());
							JScrollPane s = new JScrollPane(table);
							table.setScrollPane(s);
							JOptionPane
									.showMessageDialog(
											null,
											new Object[] {
													"Bitte die Einstellungen für das Attribut vornehmen:",
													s });
							addAttributes(att);
						}
					}
				} else {
					// Only fields whose header names a known attribute are stored, so the values
					// of declined columns are dropped.
					if (i < vNames.size() && getAttributes().contains(
							new MovieEntryAttribute((String) vNames
									.elementAt(i)))) {
						entry.put(vNames.elementAt(i), strOne);
					}
				}
				// When no semicolon was found, iEnd is -1 and boRun is already false, so this
				// value is never used.
				iStart = iEnd + 1;
			}
			if (boFirstRead) {
				String strMovieName = entry.getMovieName();
				// Lines without a movie name add nothing. This includes the empty line that
				// exportCSV writes after the header.
				if (strMovieName != null && strMovieName.length() > 0) {
					// Removing first makes the imported entry replace an existing one with the
					// same name instead of sitting beside it.
					if (contains(entry)) {
						remove(entry);
					}
					addMovieEntry(entry);
				}
			}
			// Set after the first line, so only that line is read as the header.
			boFirstRead = true;
		}
	}

	/**
	 * Moves each entry's value from the old key to the new key and copies the choice list. The
	 * attribute definitions themselves are not changed here, and the old choice key stays in
	 * place.
	 */
	public void renameAttribute(String strOld, String strNew) {
		MovieEntry element;
		Iterator i = iterator();
		while (i.hasNext()) {
			element = (MovieEntry) i.next();
			Object val = element.remove(strOld);
			if(val!=null){
				element.put(strNew,val);
			}
		}
		
		// getChoices creates an empty vector for strOld when none exists. So the check always
		// passes, and strNew always ends up with a vector.
		Object old = getChoices(strOld);
		if(old!=null){
			choices.put(strNew, old);
		}
	}
}
