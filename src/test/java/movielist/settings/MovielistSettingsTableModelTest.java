/*
 * Runs the settings model on a holder's attribute list, joined to the holder as
 * MovieListSettingsGUI joins them. Editing the spare last row creates an attribute. Renaming moves
 * entry values and choices to the new name. removeAll deletes an attribute by name.
 */
package movielist.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

import movielist.MovieEntry;
import movielist.MovieEntryAttribute;
import movielist.MovieListHolder;

/**
 * The settings job, on the model as MovieListSettingsGUI joins it to the list.
 */
public class MovielistSettingsTableModelTest {

	@Test
	public void addRenameAndDeleteAnAttribute() {
		MovieListHolder holder = new MovieListHolder();
		holder.createDefault();
		MovieEntry entry = new MovieEntry();
		entry.setMovieName("Alien");
		holder.addMovieEntry(entry);
		MovielistSettingsTableModel model = new MovielistSettingsTableModel(holder.getAttributes());
		model.setMovieList(holder);

		// One attribute plus the spare row. Columns 0 to 4 are position, name, type, width and
		// height. Setting the position finishes the new attribute, and a new spare row appears.
		assertEquals(2, model.getRowCount());
		model.setValueAt("Sender", 1, 1);
		model.setValueAt("Auswahl", 1, 2);
		model.setValueAt(Integer.valueOf(15), 1, 3);
		model.setValueAt(Integer.valueOf(2), 1, 4);
		model.setValueAt(Integer.valueOf(1), 1, 0);
		assertEquals(3, model.getRowCount());
		MovieEntryAttribute att = (MovieEntryAttribute) holder.getAttributes().get(1);
		assertEquals("Sender", att.getAttName());
		assertEquals("Auswahl", att.getType());
		assertEquals(15, att.getWidth());
		assertEquals(2, att.getHeight());
		assertEquals(1, att.getPosition());

		entry.put("Sender", "ARD");
		holder.addChoice("Sender", "ARD");
		// After the rename, the value stored under Sender and the ARD choice both appear under
		// Quelle.
		model.setValueAt("Quelle", 1, 1);
		assertEquals("Quelle", model.getValueAt(1, 1));
		assertEquals("ARD", entry.get("Quelle"));
		assertNull(entry.get("Sender"));
		assertEquals("ARD", holder.getChoices("Quelle").get(0));

		Vector vToRemove = new Vector();
		// Carries only the name, which is enough for removeAll because equals compares names.
		MovieEntryAttribute byName = new MovieEntryAttribute();
		byName.setAttName("Quelle");
		vToRemove.add(byName);
		model.removeAll(vToRemove);
		assertEquals(1, holder.getAttributes().size());
		assertFalse(holder.getAttributes().contains(byName));
	}
}
