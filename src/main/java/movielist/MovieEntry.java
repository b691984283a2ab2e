/*
 * Holds one movie as a map from attribute name to value, with the movie name stored under the
 * Filmname key. Equality and hashing go by that name and ignore case. Ordering sorts by the
 * attribute named in MovieListHolder.sortAttribute and places entries with an empty name last.
 */
package movielist;

import java.util.HashMap;

public class MovieEntry extends HashMap implements Comparable {
	public String getMovieName() {
		// A missing name reads as the empty string, so callers never get null from this method.
		String strMovieName = (String) get("Filmname");
		if (strMovieName == null)
			strMovieName = "";
		return strMovieName;
	}

	public void setMovieName(String movieName) {
		put("Filmname", movieName);
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o == null) {
			return false;
		}
		// Names are compared ignoring case, so "Alien" and "alien" count as the same movie.
		if (((MovieEntry) o).getMovieName().equalsIgnoreCase(getMovieName())) {
			return true;
		} else {
			return false;
		}
	}

	// Equal entries must hash alike, so the hash follows the name that equals compares.
	public int hashCode() {
		return getMovieName().toLowerCase().hashCode();
	}

	public String toString() {
		return getMovieName();
	}

	public int compareTo(Object other) {
		if (equals(other))
			return 0;
		// Empty names sort after all others. Two entries that both have empty names are equal, so
		// they already returned 0 above.
		if (getMovieName().length() == 0)
			return 1;
		if (((MovieEntry) other).getMovieName().length() == 0)
			return -1;
		
		System.out.println(MovieListHolder.sortAttribute);
		Object o1 = get(MovieListHolder.sortAttribute);
		Object o2 = ((MovieEntry)other).get(MovieListHolder.sortAttribute);
		
		System.out.println(o1);
		System.out.println(o2);
		
		if (o1 == null)
			o1 = "";
		if (o2 == null)
			o2 = "";
		
		// Values are compared as lower-cased text, so "abc" and "ABC" tie. For example, sorting by
		// Genre puts "action" before "Drama".
		String strThis = o1.toString().toLowerCase();
		String strOther = o2.toString().toLowerCase();
		return strThis.compareTo(strOther);
	}
}
