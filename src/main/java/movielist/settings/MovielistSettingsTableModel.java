/*
 * Presents a list of movie attributes as a five-column Swing table (position, name, type, width,
 * rows) and writes edits directly into that list. With the add flag on, one empty row follows the
 * entries, and writing into it appends a new attribute. Renames are passed on to the movie list
 * holder, which must be set before any name is edited. Every change fires a full data-changed
 * event so the view redraws.
 */
package movielist.settings;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import movielist.MovieEntryAttribute;
import movielist.MovieListHolder;

public class MovielistSettingsTableModel extends DefaultTableModel {
    private ArrayList attributeList;
    private String[] columns = {"Pos","Attribut","Typ","Breite","Zeilen"};
    private Class[] columnClasses = {Integer.class,Object.class,String.class,Integer.class,Integer.class};
    /**
     * When true, a blank trailing row is offered for adding an entry; the one-argument constructor
     * turns it on.
     */
    private boolean boAdd;
    private MovieListHolder movieList;


    public MovielistSettingsTableModel(ArrayList attributeList,boolean boAdd){
        this.attributeList = attributeList;
        this.boAdd = boAdd;
    }

    public MovielistSettingsTableModel(ArrayList attributeList){
        this(attributeList,true);
    }
    /**
     * For example, three attributes give four rows with adding on and three without; a null list
     * gives one row or none.
     */
    public int getRowCount() {
        if (attributeList != null){
            if (boAdd){
                return attributeList.size()+1;
            }else{
                return attributeList.size();
            }
        }else{
            if (boAdd){
                return 1;
            }else{
                return 0;
            }
        }
    }


    public int getColumnCount() {
        if (columns != null){
            return columns.length;
        }else{
            return 0;
        }
    }


    public String getColumnName(int columnIndex) {
        return columns[columnIndex];
    }


    public Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }


    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }


    public Object getValueAt(int rowIndex, int columnIndex) {
        // The add row has an index equal to the list size, so it shows empty cells.
        if (rowIndex == attributeList.size()){
            return null;
        }

        MovieEntryAttribute att = (MovieEntryAttribute)attributeList.get(rowIndex);
        switch (columnIndex){
            case 0:
                return new Integer(att.getPosition());
            case 1:
                return att.getAttName();
            case 2:
                return att.getType();
            case 3:
                return new Integer(att.getWidth());
            case 4:
                return new Integer(att.getHeight());
            default:
                return null;
        }
    }


    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (this.attributeList != null){
            // Writing into the add row first appends a new attribute. With three entries, an edit
            // at row 3 adds element 3. A position edit ends here; any other column falls through
            // and sets that field on the new element.
            if (this.attributeList.size() == rowIndex){
                MovieEntryAttribute att = new MovieEntryAttribute();
                if (columnIndex == 0){
                    att.setPosition(((Integer) aValue).intValue());
                    this.attributeList.add(att);
                    this.fireTableDataChanged();
                    return;
                }
                this.attributeList.add(att);
            }
            MovieEntryAttribute att = (MovieEntryAttribute)this.attributeList.get(rowIndex);
            switch (columnIndex){
                case 0:
                    att.setPosition(((Integer) aValue).intValue());
                    break;
                case 1:
                    String strOld = att.getAttName();
                    String strNew = aValue.toString();
                    // The holder receives the old and new names before the attribute object itself
                    // changes.
                    this.getMovieList().renameAttribute(strOld,strNew);
                    att.setAttName(aValue.toString());
                    break;
                case 2:
                    att.setType(aValue.toString());
                    break;
                case 3:
                    att.setWidth(((Integer) aValue).intValue());
                    break;
                case 4:
                    att.setHeight(((Integer) aValue).intValue());
                    break;
            }
            this.fireTableDataChanged();
        }
    }

    public void removeAll(Vector vToRemove) {
        // Removes every list element that equals any probe in the vector, then redraws the table.
        this.attributeList.removeAll(vToRemove);
        this.fireTableDataChanged();
    }

    public MovieListHolder getMovieList() {
        return movieList;
    }

    public void setMovieList(MovieListHolder movieList) {
        this.movieList = movieList;
    }
}
