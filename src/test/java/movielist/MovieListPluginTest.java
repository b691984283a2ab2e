/*
 * Plays the host's part: it takes the panel, runs the plug-in, makes changes, hands over movies
 * and closes. A second plug-in in the same work directory must then load the same list, attribute
 * settings, choices, frame bounds and divider location. A second test writes a file that cannot be
 * read. It checks that closing leaves that file byte for byte unchanged.
 */
package movielist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JSplitPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The hosted start: the host's calls on one plug-in, then a new plug-in loads what was saved.
 */
public class MovieListPluginTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listIsKeptAcrossRestarts() {
		// Must be set before the plug-in is created so both instances share the temporary folder.
		System.setProperty("xmg.workdir", tmp.getRoot().getPath());
		MovieListPlugin plugin = new MovieListPlugin();
		MovieListGUI gui = (MovieListGUI) plugin.getPanel();
		assertNotNull(plugin.getTabIcon());
		plugin.run();
		MovieListHolder holder = gui.getMovieListHolder();
		MovieEntryAttribute genre = new MovieEntryAttribute("Genre");
		genre.setType("Auswahl");
		genre.setWidth(15);
		genre.setHeight(2);
		genre.setPosition(3);
		holder.addAttributes(genre);
		holder.addChoice("Genre", "Horror");
		holder.setFrameBounds(new Rectangle(10, 20, 640, 480));
		((JSplitPane) gui.getComponent(0)).setDividerLocation(321);
		// A movie with an empty name and null details is still added; it sorts after Alien, in row
		// 2.
		plugin.copyMovieTo("", null, null, null, null);
		plugin.copyMovieTo("Alien", "Horror", "Sigourney Weaver", "Ein Alien an Bord", "ARD");
		assertEquals("Alien", gui.getModel().getValueAt(1, 0));
		assertEquals("a movie without a name sorts last", "", gui.getModel().getValueAt(2, 0));
		// Saving happens here; without this call the restarted plug-in would find nothing.
		plugin.xmgIsClosing();

		MovieListPlugin restarted = new MovieListPlugin();
		MovieListGUI restartedGui = (MovieListGUI) restarted.getPanel();
		restarted.run();
		MovieListHolder loaded = restartedGui.getMovieListHolder();
		assertEquals(2, loaded.size());
		MovieEntry entry = (MovieEntry) loaded.get(0);
		assertEquals("Alien", entry.getMovieName());
		assertEquals("Horror", entry.get("Genre"));
		assertEquals("Sigourney Weaver", entry.get("Schauspieler"));
		assertEquals("Ein Alien an Bord", entry.get("Inhalt"));
		assertEquals("ARD", entry.get("Quelle"));
		// Index 1 because Filmname stays first.
		MovieEntryAttribute loadedGenre = (MovieEntryAttribute) loaded.getAttributes().get(1);
		assertEquals("Genre", loadedGenre.getAttName());
		assertEquals("Auswahl", loadedGenre.getType());
		assertEquals(15, loadedGenre.getWidth());
		assertEquals(2, loadedGenre.getHeight());
		assertEquals(3, loadedGenre.getPosition());
		assertEquals("Horror", loaded.getChoices("Genre").get(0));
		assertEquals(new Rectangle(10, 20, 640, 480), loaded.getFrameBounds());
		assertEquals(321, loaded.getDividerLocation());
		// The divider location is checked on the stored value and on the restarted split pane, so
		// loading must apply it to the view as well.
		assertEquals(321, ((JSplitPane) restartedGui.getComponent(0)).getDividerLocation());
	}

	@Test
	public void anUnreadableListFileIsNotOverwritten() throws Exception {
		System.setProperty("xmg.workdir", tmp.getRoot().getPath());
		Path file = tmp.getRoot().toPath().resolve("movieList.xml");
		String broken = "<java><object class=\"movielist.MovieListHolder\">";
		Files.write(file, broken.getBytes());
		MovieListPlugin plugin = new MovieListPlugin();
		plugin.getPanel();
		plugin.run();
		plugin.copyMovieTo("Alien", "Horror", "Sigourney Weaver", "Ein Alien an Bord", "ARD");
		plugin.xmgIsClosing();
		assertEquals(broken, new String(Files.readAllBytes(file)));
	}
}
