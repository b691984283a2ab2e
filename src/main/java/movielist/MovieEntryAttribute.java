/*
 * Holds the name, type, width, height and position of one list attribute, with setters for each so
 * instances can be filled field by field. Only the name counts for equals and hashCode, compared
 * with case, so an instance built from a bare name finds or removes a fully filled one in a
 * collection.
 */
package movielist;

/**
 * One attribute of the list, shown as one row of the Details and Filter tabs. Attributes are equal
 * when their names are equal, and they sort by position.
 */
public class MovieEntryAttribute implements Comparable {
	private String attName;

	private String type;

	private int width;

	private int height;

	private int position;

	/**
	 * Leaves the name null and the numbers at zero; the settings test builds a name-only instance
	 * this way and passes it to removeAll.
	 */
	public MovieEntryAttribute() {
	}

	public MovieEntryAttribute(String attName) {
		this.attName = attName;
	}

	public String getAttName() {
		return attName;
	}

	public void setAttName(String attName) {
		this.attName = attName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof MovieEntryAttribute)) {
			return false;
		}
		String strOther = ((MovieEntryAttribute) o).getAttName();
		// Two attributes whose names are both null count as equal, which matches hashCode
		// returning 0 for a null name.
		if (attName == null) {
			return strOther == null;
		}
		return attName.equals(strOther);
	}

	public int hashCode() {
		if (attName == null)
			return 0;
		return attName.hashCode();
	}

	public int compareTo(Object other) {
		// The other object must be a MovieEntryAttribute, or the cast throws. Integer.compare
		// gives -1 for positions 1 and 3, and 0 for equal positions even when the names differ.
		return Integer.compare(position, ((MovieEntryAttribute) other).getPosition());
	}
}
