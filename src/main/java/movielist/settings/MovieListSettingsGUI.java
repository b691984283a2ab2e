/*
 * Opens a modal dialog that shows the movie list's attributes in an editable table and lets the
 * user delete selected rows from a right-click menu. showSettings builds the dialog from any
 * component and blocks until it closes. init puts a settings table model over the holder's
 * attribute list, sets a combo-box editor for the type column and adds the mouse listener.
 * showPopup collects the names of the selected rows and passes them to the model for removal.
 */
package movielist.settings;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import movielist.ComboBoxTableCellEditor;
import movielist.MovieEntryAttribute;
import movielist.MovieListHolder;
import movielist.RowCountTable;

public class MovieListSettingsGUI extends JDialog {
    private transient RowCountTable table;
    private MovieListHolder movieList;
    /**
     * Konstruktor
     */
    public MovieListSettingsGUI( Frame parent,MovieListHolder movieList) {
        super( parent,"Attributeinstellungen");
        this.movieList = movieList;

        init();
    }

    /**
     * initialisierung der gui
     */
    private void init() {
        table = new RowCountTable();
        MovielistSettingsTableModel model = new MovielistSettingsTableModel(this.movieList.getAttributes());
        table.setModel(model);
        model.setMovieList(this.movieList);
        // Only the "Typ" column reports String.class in the model, so this combo-box editor
        // applies to that column alone.
        table.setDefaultEditor(String.class, new ComboBoxTableCellEditor());

        JScrollPane s = new JScrollPane(table);
        table.setScrollPane(s);
        this.getContentPane().add(s);
        this.pack();

        // Being modal, the setVisible call in showSettings does not return until the user closes
        // the dialog.
        this.setModal(true);
        this.setLocationRelativeTo(null);

        table.addMouseListener(
            new MouseAdapter(){
                public void mouseClicked(MouseEvent e) {
                    if (SwingUtilities.isRightMouseButton( e )){
                        showPopup(e);
                    }

                }
            });
    }

    public static void showSettings(Container parent,MovieListHolder list){
        // The parent must sit inside a Frame window for this cast to succeed.
        MovieListSettingsGUI d = new MovieListSettingsGUI((Frame) SwingUtilities.getWindowAncestor(parent),list);
        d.setVisible(true);
    }
    protected void showPopup(MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new JMenuItem( "Löschen" );
        item.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                Vector vToRemove = new Vector();
                int[] rows = table.getSelectedRows();
                for (int i = 0; i < rows.length; i++){
                    MovieEntryAttribute entry = new MovieEntryAttribute();
                    // Each probe attribute carries only the name read from column 1; the model's
                    // removal compares these probes against the list entries with equals.
                    entry.setAttName((String) table.getValueAt(rows[i],1));
                    vToRemove.addElement(entry);        
                }
                ((MovielistSettingsTableModel) table.getModel()).removeAll(vToRemove);
            }
        } );
        menu.add( item );

        menu.show( table, e.getX(), e.getY() );
    }

}
