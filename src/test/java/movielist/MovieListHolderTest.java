/*
 * Works on MovieListHolder without any GUI. Export writes the header, a blank line, then one line
 * per movie in name order. Import either replaces the list or merges into it. The tests also pin
 * down attribute equality and ordering. listWithGenre and movie build the inputs; importCSV wraps
 * a string in a reader.
 */
package movielist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.junit.Test;

/**
 * CSV export and import, and the rules of the list that the jobs rest on.
 */
public class MovieListHolderTest {

	/**
	 * createDefault supplies Filmname, which stays first in getAttributes. Genre is then added at
	 * position 1.
	 */
	private static MovieListHolder listWithGenre() {
		MovieListHolder holder = new MovieListHolder();
		holder.createDefault();
		MovieEntryAttribute genre = new MovieEntryAttribute("Genre");
		genre.setPosition(1);
		holder.addAttributes(genre);
		return holder;
	}

	private static MovieEntry movie(String name, String genre) {
		MovieEntry entry = new MovieEntry();
		entry.setMovieName(name);
		entry.put("Genre", genre);
		return entry;
	}

	private static void importCSV(MovieListHolder holder, String csv, boolean boReplace) throws Exception {
		holder.importCSV(new BufferedReader(new StringReader(csv)), boReplace);
	}

	@Test
	public void exportThenImportReplacesOrAppends() throws Exception {
		MovieListHolder source = listWithGenre();
		source.addMovieEntry(movie("Brazil", "Satire"));
		source.addMovieEntry(movie("Alien", "Horror\nSciFi"));
		String csv = source.exportCSV();
		assertEquals("Filmname;Genre\n\nAlien;Horror SciFi\nBrazil;Satire", csv);

		MovieListHolder target = listWithGenre();
		target.addMovieEntry(movie("Heat", "Krimi"));
		importCSV(target, csv, true);
		assertEquals("[Alien, Brazil]", target.toString());
		assertEquals("Satire", ((MovieEntry) target.get(1)).get("Genre"));

		target.addMovieEntry(movie("Heat", "Krimi"));
		importCSV(target, "Filmname;Genre\n\nBRAZIL;Dystopie\nZelig;Komödie", false);
		assertEquals("[Alien, BRAZIL, Heat, Zelig]", target.toString());
		assertEquals("Dystopie", ((MovieEntry) target.get(1)).get("Genre"));
	}

	@Test
	public void importSkipsLinesWithoutNameAndFieldsBeyondTheHeader() throws Exception {
		MovieListHolder holder = listWithGenre();
		importCSV(holder, "Filmname;Genre\n\n;Horror\nAlien;\nBrazil;Satire; bitter\nHeat;Krimi", true);
		assertEquals("[Alien, Brazil, Heat]", holder.toString());
		assertEquals("Satire", ((MovieEntry) holder.get(1)).get("Genre"));
	}

	@Test
	public void attributesAreEqualByExactNameAndSortByPosition() {
		MovieEntryAttribute genre = new MovieEntryAttribute("Genre");
		genre.setType("Auswahl");
		genre.setPosition(2);
		assertEquals(new MovieEntryAttribute("Genre"), genre);
		assertEquals(new MovieEntryAttribute("Genre").hashCode(), genre.hashCode());
		assertNotEquals(new MovieEntryAttribute("genre"), genre);
		assertFalse(genre.equals(null));

		MovieListHolder holder = new MovieListHolder();
		holder.createDefault();
		holder.addAttributes(genre);
		MovieEntryAttribute cast = new MovieEntryAttribute("Schauspieler");
		cast.setPosition(1);
		holder.addAttributes(cast);
		assertEquals("[Filmname, Schauspieler, Genre]", names(holder.getAttributes()));
		assertTrue(holder.getAttributes().contains(new MovieEntryAttribute("Schauspieler")));
	}

	private static String names(ArrayList attributes) {
		ArrayList names = new ArrayList();
		for (Object att : attributes)
			names.add(((MovieEntryAttribute) att).getAttName());
		return names.toString();
	}
}
