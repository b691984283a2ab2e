/*
 * A Swing panel for editing a movie list: a table with a quick-search field on the left, and on
 * the right a tab of detail widgets and a tab of filter widgets, both built from the list's
 * attribute definitions. Each form keeps its widgets in a hashtable keyed by attribute name.
 * Selecting rows fills the detail widgets from the first selected entry, and editing a widget
 * writes the new value into every selected entry. Filter widgets are read into a lowercase
 * name-to-value map that is handed to the table model. After the settings dialog, a CSV import or
 * a list swap, both forms are rebuilt before selectionChanged refills them, because rebuilding
 * empties the widget maps.
 */
package movielist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import movielist.settings.MovieListSettingsGUI;

public class MovieListGUI extends JPanel
{
    private RowCountTable movieTable;
    private JPanel detailPanel, searchPanel;
    private MovieListTableModel model;
    private JSplitPane splitPane;
    /**
     * Maps attribute name to the detail-tab widget that edits it. For multi-line text this is the
     * JTextArea itself, not its scroll pane, so values are read and written on the text component.
     */
    private Hashtable htWidgets = new Hashtable();
    /**
     * Maps attribute name to the filter-tab widget whose content createFilter reads.
     */
    private Hashtable htSearchWidgets = new Hashtable();
    /**
     * True while selectionChanged loads values into the widgets, so combo box listeners don't
     * write those values back into the entries.
     */
    private boolean currentlySetting;
    private MovieEntry _newEntry;
    /**
     * Number of quick-search matches already stepped past; Enter selects match number
     * _iSearchCount + 1.
     */
    private int _iSearchCount = 0;

    public MovieListGUI()
    {
        init();
    }

    private void init()
    {
        setLayout( new BorderLayout());
        splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT);
        // Only an initial position; setMovieListHolder replaces it with the location stored in the
        // holder.
        splitPane.setDividerLocation( 200);
        movieTable = new RowCountTable();
        detailPanel = new JPanel();
        searchPanel = new JPanel();
        searchPanel.setBackground( new Color( 0, 0, 120));
        JPanel leftPanel = new JPanel( new BorderLayout());
        JScrollPane scroll = new JScrollPane( movieTable);
        leftPanel.add( scroll);
        JPanel topPanel = new JPanel( new FlowLayout( FlowLayout.LEFT));
        topPanel.add( new JLabel( "Filmsuche: "));
        JTextField search = new JTextField( 15);
        search.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent e)
            {
                // Select first, then count up, so the next Enter moves on to the following match.
                searchForMovie( (JTextField)e.getSource());
                _iSearchCount++;
            }});
        search.addFocusListener( new FocusAdapter(){
            public void focusLost( FocusEvent e)
            {
                // Enter has already raised the counter past the selected match.
                if(_iSearchCount > 0)
                    _iSearchCount--;
                // With the counter lowered, leaving the field selects the same match again instead
                // of moving on. With a counter of 0, typing and then tabbing away selects the
                // first match.
                searchForMovie( (JTextField)e.getSource());
            }
            public void focusGained(FocusEvent e)
            {
                // Coming back into the field starts again at the first match.
                _iSearchCount = 0;
            }});
        // Any edit of the search text restarts the cycle at the first match.
        search.getDocument().addDocumentListener( new DocumentListener(){
            public void insertUpdate(DocumentEvent e)
            {
                _iSearchCount = 0;
            }
            public void removeUpdate(DocumentEvent e)
            {
                _iSearchCount = 0;
            }
            public void changedUpdate(DocumentEvent e)
            {
                _iSearchCount = 0;
            }});
        topPanel.add( search);
        leftPanel.add( topPanel, BorderLayout.NORTH);
        splitPane.setLeftComponent( leftPanel);
        JTabbedPane tab = new JTabbedPane();
        tab.addTab( "Details", new JScrollPane( detailPanel));
        tab.addTab( "Filter", new JScrollPane( searchPanel));
        splitPane.setRightComponent( tab);
        add( splitPane);
        // The model gets an empty holder so the table works before setMovieListHolder supplies
        // real data.
        model = new MovieListTableModel();
        model.setParentGUI( this);
        model.setMovieList( new MovieListHolder());
        movieTable.setModel( model);
        movieTable.setScrollPane( scroll);
        movieTable.setAddFirst( true);
        movieTable.addMouseListener( new MouseAdapter(){
            @Override
            public void mouseClicked( MouseEvent e)
            {
                if(SwingUtilities.isRightMouseButton( e))
                {
                    showPopup( e);
                }
            }});
        JToolBar bar = new JToolBar();
        add( bar, BorderLayout.NORTH);
        bar.add( new AbstractAction( "Einstellungen"){
            public void actionPerformed( ActionEvent e)
            {
                showSettings();
            }
        });
        bar.add( new AbstractAction( "Filter löschen"){
            public void actionPerformed( ActionEvent e)
            {
                model.clearFilter();
            }
        });
        bar.add( new AbstractAction( "Exportieren nach csv"){
            public void actionPerformed( ActionEvent e)
            {
                exportCSV();
            }
        });
        bar.add( new AbstractAction( "Importieren von csv"){
            public void actionPerformed( ActionEvent e)
            {
                importCSV();
            }
        });
        // Each selection change reloads the detail widgets for the newly selected row.
        movieTable.getSelectionModel().addListSelectionListener( new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                selectionChanged();
            }
        });
        enableAll( false);
    }

    protected void searchForMovie(JTextField field)
    {
        // Both the search text and the movie names are lowercased, so matching ignores case.
        String strText = field.getText().toLowerCase();
        if(strText != null && strText.length() > 0)
        {
            int iFound = 0;
            for (Iterator it = model.getMovieList().iterator(); it.hasNext();)
            {
                MovieEntry element = (MovieEntry) it.next();
                String strMovie = element.getMovieName().toLowerCase();
                // A leading "*" switches to a substring match on the rest of the text, for example
                // "*ring" matches any title that contains "ring".
                if(strText.startsWith( "*"))
                {
                    if(strMovie.indexOf( strText.substring( 1)) > -1)
                    {
                        iFound++;
                        // iFound counts matches in list order. With a counter of 2, the first two
                        // matches are passed over and the third is selected.
                        if(_iSearchCount < iFound)
                        {
                            selectEntry( element);
                            return;
                        }
                    }
                }
                if(strMovie.startsWith( strText))
                {
                    iFound++;
                    if(_iSearchCount < iFound)
                    {
                        selectEntry( element);
                        return;
                    }
                }
            }
            // No match lay beyond the counter, so the search wraps around. Example with three
            // matches: Enter selects 1, 2 and 3 while the counter rises to 3. The next Enter finds
            // nothing past 3, resets to 0, selects match 1 through this call, and the listener
            // then sets the counter to 1. The nested call runs with a counter of 0, so it never
            // recurses again.
            if(_iSearchCount > 0)
            {
                _iSearchCount = 0;
                searchForMovie( field);
            }
        }
    }

    protected void exportCSV()
    {
        JFileChooser c = new JFileChooser();
        int iAp = c.showSaveDialog( this);
        if(iAp == JFileChooser.APPROVE_OPTION)
        {
            String strFile = c.getSelectedFile().getAbsolutePath();
            // The ".csv" suffix is added only when it is missing, so "films" and "films.csv" both
            // give "films.csv".
            if(!strFile.endsWith( ".csv"))
                strFile += ".csv";
            try( FileOutputStream out = new FileOutputStream( strFile))
            {
                String strData = model.getMovieList().exportCSV();
                // getBytes() without a charset encodes with the platform default. The
                // try-with-resources block closes the stream on success and on failure.
                out.write( strData.getBytes());
            }
            catch( Exception e)
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog( this, "Export fehlgeschlagen:\n" + e, "Exportieren nach csv", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    protected void importCSV()
    {
        JFileChooser c = new JFileChooser();
        c.setFileFilter( new FileFilter(){
            public boolean accept( File f)
            {
                // Directories stay visible so the user can browse; among files only names ending
                // in ".csv" are offered.
                return f.isDirectory() || f.getAbsolutePath().endsWith( ".csv");
            }
            public String getDescription()
            {
                return "CSV";
            }});
        int iAp = c.showOpenDialog( this);
        if(iAp == JFileChooser.APPROVE_OPTION)
        {
            String strFile = c.getSelectedFile().getAbsolutePath();
            // Option indices follow the array: 0 replaces the list, 1 appends, 2 or closing the
            // dialog cancels.
            int iRes = JOptionPane.showOptionDialog( this, "Möchten Sie die Liste komplett ersetzen oder die importierten Filme anhängen?\n(Gleiche Filmnamen werden überschrieben!", 
                                                     "Filmliste importieren", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
                                                     null, new String[]{"Ersetzen", "Anhängen", "Abbrechen"}, "Abbrechen");
            // Option 1 ("Anhängen") leaves boReplace false, which makes the import append.
            boolean boReplace = false;
            if(iRes == 0)
                boReplace = true;
            else if(iRes == 2 || iRes == JOptionPane.CLOSED_OPTION)
                return;
            try( BufferedReader r = new BufferedReader( new FileReader( strFile)))
            {
                // The table is refreshed and both forms are rebuilt from the list's current
                // attributes before selectionChanged reloads the detail values into the new
                // widgets.
                model.getMovieList().importCSV( r, boReplace);
                model.fireTableDataChanged();
                updateGUI();
                updateSearchGUI();
                doLayout();
                detailPanel.revalidate();
                detailPanel.repaint();
                selectionChanged();
            }
            catch( Exception e)
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog( this, "Import fehlgeschlagen:\n" + e, "Importieren von csv", JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Builds the filter from every filter widget that holds a non-empty value, lowercased and
     * keyed by attribute name. Check boxes match neither branch below, so they add no filter
     * entry.
     */
    protected void createFilter()
    {
        Hashtable htFilter = new Hashtable();
        for (Enumeration enKeys = htSearchWidgets.keys(); enKeys.hasMoreElements();)
        {
            String strName = (String) enKeys.nextElement();
            String strVal = "";
            Component c = (Component)htSearchWidgets.get( strName);
            if(c instanceof JTextComponent)
                strVal = ((JTextComponent)c).getText();
            else if(c instanceof JComboBox)
                strVal = (String)((JComboBox)c).getSelectedItem();
            // A combo box can return null when nothing is selected, and a blank field means no
            // condition, so both are left out of the map.
            if(strVal != null && strVal.length() > 0)
            {
                htFilter.put( strName, strVal.toLowerCase());
            }
        }
        model.setFilter( htFilter);
    }

    protected void selectionChanged()
    {
        // The flag is set before clearAll and the loads below, because setting a combo box
        // selection fires its action listener.
        currentlySetting = true;
        // Widgets are enabled and cleared first, then only the entry's keys that have a widget are
        // loaded. With no selected entry they are left cleared and turned off again.
        enableAll( true);
        MovieEntry entry = getSelectedMovieEntry();
        clearAll();
        if(entry != null)
        {
            for (Iterator itKeys = entry.keySet().iterator(); itKeys.hasNext();)
            {
                String element = (String) itKeys.next();
                if(element == null)
                    continue;
                Component wid = (Component)htWidgets.get( element);
                if(wid != null)
                {
                    // A null text is shown as an empty field. A check box is ticked when the
                    // value's string form is "true" in any case, so a stored Boolean.TRUE and the
                    // string "true" both tick it, and null does not.
                    Object val = entry.get( element);
                    if(wid instanceof JTextComponent)
                    {
                        if(val == null)
                            val = "";
                        ((JTextComponent)wid).setText( (String)val);
                    }
                    else if(wid instanceof JComboBox)
                    {
                        ((JComboBox)wid).setSelectedItem( val);
                    }
                    else if(wid instanceof JCheckBox)
                    {
                        ((JCheckBox)wid).setSelected( Boolean.valueOf( String.valueOf( val)));
                    }
                }
            }
        }
        else
        {
            enableAll( false);
        }
        currentlySetting = false;
    }

    /**
     * Turns every detail widget on or off. Only combo boxes, text components and check boxes are
     * touched.
     */
    private void enableAll( boolean b)
    {
        for (Iterator it = htWidgets.values().iterator(); it.hasNext();)
        {
            Component element = (Component) it.next();
            if(element instanceof JComboBox)
                ((JComboBox)element).setEnabled( b);
            else if(element instanceof JTextComponent)
                ((JTextComponent)element).setEnabled( b);
            else if(element instanceof JCheckBox)
                ((JCheckBox)element).setEnabled( b);
        }
    }

    private void clearAll()
    {
        for (Iterator it = htWidgets.values().iterator(); it.hasNext();)
        {
            Component element = (Component) it.next();
            if(element instanceof JComboBox)
            {
                // Index 0 is the blank entry that updateGUI puts first in every choice list. The
                // item count is checked because setSelectedIndex(0) on an empty box would throw.
                if(((JComboBox)element).getItemCount() > 0)
                    ((JComboBox)element).setSelectedIndex( 0);
            }
            else if(element instanceof JTextComponent)
                ((JTextComponent)element).setText( "");
            else if(element instanceof JCheckBox)
                ((JCheckBox)element).setSelected( false);
        }
    }

    protected void showSettings()
    {
        // The detail and filter forms are rebuilt once the settings call returns, so any attribute
        // changes made there appear in both tabs.
        MovieListSettingsGUI.showSettings(this, model.getMovieList());
        updateGUI();
        updateSearchGUI();
        doLayout();
        detailPanel.revalidate();
        detailPanel.repaint();
        selectionChanged();
    }

    /**
     * Rebuilds the detail tab from the attribute list. Labels go into a left panel and widgets
     * into a center panel, both with absolute positions that share the same y per attribute so
     * each label lines up with its widget.
     */
    private void updateGUI()
    {
        // The old widgets are dropped from the map together with the panel content, so the map
        // holds only widgets that are currently shown.
        htWidgets.clear();
        detailPanel.removeAll();
        detailPanel.setLayout( new BorderLayout());
        JPanel textPanel = new JPanel();
        textPanel.setOpaque( false);
        textPanel.setLayout( null);
        JPanel widgetPanel = new JPanel();
        widgetPanel.setOpaque( true);
        widgetPanel.setLayout( null);
        int iMaxSize = 0;
        int iMaxSizeWidget = 0;
        detailPanel.add( textPanel, BorderLayout.WEST);
        detailPanel.add( widgetPanel, BorderLayout.CENTER);
        ArrayList list = model.getMovieList().getAttributes();
        Iterator it = list.iterator();
        int y = 5;
        while(it.hasNext())
        {
            final MovieEntryAttribute element = (MovieEntryAttribute) it.next();
            JLabel l = new JLabel( element.getAttName() + ":");
            l.setVerticalAlignment( SwingConstants.TOP);
            Dimension d = l.getPreferredSize();
            // Each height unit is 20 pixels, so an attribute of height 3 gets a 60-pixel label and
            // widget.
            d.height = element.getHeight() * 20;
            if(iMaxSize < d.width)
                iMaxSize = d.width;
            l.setSize( d);
            l.setLocation( 5, y);
            textPanel.add( l);
            String type = element.getType();
            // Attributes without a type are treated as the first entry of MovieListHolder.types.
            if(type == null || type.length() == 0)
                type = MovieListHolder.types[0];
            JComponent comp = null;
            if(type.equals( "Text"))
            {
                final JTextComponent text;
                // A height above 1 gets a wrapping multi-line area, and a height of 1 gets a
                // single-line field.
                if(element.getHeight() > 1)
                {
                    text = new JTextArea();
                    ((JTextArea)text).setLineWrap( true);
                    ((JTextArea)text).setWrapStyleWord( true);
                }
                else
                    text = new JTextField();
                text.setName( element.getAttName());
                StringBuffer b = new StringBuffer();
                // The width is measured from width + 2 zeros in the widget's font. For example, a
                // width of 10 measures a 12-character string of "0".
                for(int i = 0; i < element.getWidth() + 2; i++)
                    b.append( "0");
                int iWidth = text.getFontMetrics( text.getFont()).stringWidth( b.toString());
                if(iMaxSizeWidget < iWidth)
                    iMaxSizeWidget = iWidth;
                text.setSize( new Dimension( iWidth, element.getHeight() * 20));
                if(text instanceof JTextArea)
                {
                    // The area is wrapped in a scroll pane of the same size, and that pane is what
                    // gets placed in the panel.
                    JScrollPane p = new JScrollPane( text);
                    p.setSize( new Dimension( iWidth, element.getHeight() * 20));
                    comp = p;
                }
                else
                    comp = text;
                // Each key release writes the whole current text into every selected entry, so
                // typing edits all selected movies at once. setText calls from selectionChanged
                // raise no key events, so they need no guard.
                text.addKeyListener( new KeyAdapter(){
                    @Override
                    public void keyReleased( KeyEvent e)
                    {
                        String strAttName = e.getComponent().getName();
                        String strValue = ((JTextComponent)e.getComponent()).getText();
                        setValueForSelectedEntries( strAttName, strValue);
                    }});
                htWidgets.put( element.getAttName(), text);
            }
            else if(type.equals( "Ja/Nein"))
            {
                final JCheckBox box = new JCheckBox();
                box.setSize( 20, 20);
                comp = box;
                htWidgets.put( element.getAttName(), comp);
                // The name read here is assigned further down through comp.setName. No
                // currentlySetting guard is needed because setSelected does not fire action
                // events.
                box.addActionListener( new ActionListener(){
                    public void actionPerformed( ActionEvent e)
                    {
                        Boolean sel = new Boolean( box.isSelected());
                        String strAtt = box.getName();
                        setValueForSelectedEntries( strAtt, sel);
                    }});
            }
            else if(type.equals( "Auswahl"))
            {
                // A clone is used so that inserting the leading blank choice does not change the
                // holder's vector.
                Vector vEntry = (Vector)
                        model.getMovieList().getChoices( element.getAttName()).clone();
                vEntry.insertElementAt( "", 0);
                final JComboBox box = new JComboBox( vEntry);
                box.setEditable( true);
                StringBuffer b = new StringBuffer();
                for(int i = 0; i < element.getWidth() + 2; i++)
                    b.append( "0");
                int iWidth = box.getFontMetrics( box.getFont()).stringWidth( b.toString());
                if(iMaxSizeWidget < iWidth)
                    iMaxSizeWidget = iWidth;
                box.setSize( new Dimension( iWidth, element.getHeight() * 20));
                box.setName( element.getAttName()); 
                // A selection made by clearAll or selectionChanged also fires this listener; the
                // flag keeps that value from being written back.
                box.addActionListener( new ActionListener(){
                    public void actionPerformed(ActionEvent e)
                    {
                        if(!currentlySetting)
                        {
                            String strSel = (String)box.getSelectedItem();
                            String strAtt = box.getName();
                            setValueForSelectedEntries( strAtt, strSel);
                        }
                    }});
                comp = box;
                // When the editor loses focus, a typed value that is not yet a choice and is not
                // blank is added to the holder's choices. The box then gets a fresh model with a
                // leading blank.
                box.getEditor().getEditorComponent().addFocusListener( new FocusAdapter(){
                    public void focusLost( FocusEvent e)
                    {
                        String att = box.getName();
                        Vector ch = model.getMovieList().getChoices( att);
                        Object o = box.getSelectedItem();
                        if(o == null)
                            o = "";
                        if(!ch.contains( o)
                           && o.toString().trim().length() > 0)
                        {
                            model.getMovieList().addChoice( att, (String)box.getSelectedItem());
                            Object sel = box.getSelectedItem();
                            Vector vEntry = (Vector)model.getMovieList().getChoices( att).clone();
                            // A blank is inserted only if the list is empty or its first element
                            // is not already blank, so the box never shows two blank entries at
                            // the top.
                            if(vEntry.size() == 0 || vEntry.elementAt( 0).toString().trim().length() > 0)
                                vEntry.insertElementAt( "", 0);
                            box.setModel( new DefaultComboBoxModel( vEntry));
                            // setModel discards the current selection, so the typed value is
                            // selected again afterwards.
                            box.setSelectedItem( sel);
                        }
                    }});
                htWidgets.put( element.getAttName(), box);
                // Right-clicking the editor opens a menu that removes every choice, or only the
                // selected one, from the vector returned by getChoices. The box model is then
                // rebuilt from that vector with a leading blank.
                box.getEditor().getEditorComponent().addMouseListener( new MouseAdapter(){
                    @Override
                    public void mouseClicked(MouseEvent e)
                    {
                        if(SwingUtilities.isRightMouseButton( e))
                        {
                            JPopupMenu m = new JPopupMenu();
                            JMenuItem removeAll = new JMenuItem( "Alle Einträge löschen");
                            JMenuItem removeSelected = new JMenuItem( "Aktuellen Eintrag löschen");
                            m.add( removeAll);
                            m.add( removeSelected);
                            removeAll.addActionListener( new ActionListener(){
                                public void actionPerformed( ActionEvent e)
                                {
                                    model.getMovieList().getChoices( box.getName()).removeAllElements();
                                    Vector vEntry = (Vector)model.getMovieList().getChoices( box.getName()).clone();
                                    vEntry.insertElementAt( "", 0);
                                    box.setModel( new DefaultComboBoxModel( vEntry));
                                }});
                            removeSelected.addActionListener( new ActionListener(){
                                public void actionPerformed( ActionEvent e)
                                {
                                    model.getMovieList().getChoices( box.getName()).remove( box.getSelectedItem());
                                    Vector vEntry = (Vector)model.getMovieList().getChoices( box.getName()).clone();
                                    vEntry.insertElementAt( "", 0);
                                    box.setModel( new DefaultComboBoxModel( vEntry));
                                }});
                            m.show( box, e.getX(), e.getY());
                        }
                        
                    }});
            }
            widgetPanel.add( comp);
            // This is where the check box and the scroll pane get their attribute names; the check
            // box listener reads its name back from here.
            comp.setName( element.getAttName());
            comp.setLocation( 5, y);
            // Widgets are stacked with 5 pixels between them. With heights 1 and 3 they sit at y =
            // 5 and y = 30, and y ends at 95, which then becomes the preferred height of both
            // panels.
            y += comp.getSize().height + 5;
        }
        // With null layouts the panels cannot compute a preferred size themselves, so it is set
        // from the widest label or widget plus 10 and the final y, which lets the surrounding
        // scroll pane scroll.
        textPanel.setPreferredSize( new Dimension( iMaxSize + 10, y));
        widgetPanel.setPreferredSize( new Dimension( iMaxSizeWidget + 10, y));
        doLayout();
    }
    
    
    /**
     * Puts the value under the attribute name in every selected stored entry. An empty selection
     * changes nothing, and the table is not refreshed here.
     */
    protected void setValueForSelectedEntries(String strAttName, Object value)
    {
        Vector vSel = getSelectedMovieEntries();
        for (Iterator iter = vSel.iterator(); iter.hasNext();)
        {
            MovieEntry element = (MovieEntry) iter.next();
            element.put( strAttName, value);
        }
    }

    /**
     * Rebuilds the filter tab with the same layout and sizing as updateGUI, but its widgets do not
     * write into entries; they only feed createFilter.
     */
    private void updateSearchGUI()
    {
        htSearchWidgets.clear();
        searchPanel.removeAll();
        searchPanel.setLayout( new BorderLayout());
        searchPanel.setBackground( Color.blue);
        JPanel textPanel = new JPanel();
        textPanel.setLayout( null);
        textPanel.setBackground( new Color( 190, 190, 255));
        JPanel widgetPanel = new JPanel();
        widgetPanel.setLayout( null);
        widgetPanel.setBackground( new Color( 190, 190, 255));
        int iMaxSize = 0;
        int iMaxSizeWidget = 0;
        searchPanel.add( textPanel, BorderLayout.WEST);
        searchPanel.add( widgetPanel, BorderLayout.CENTER);
        ArrayList list = model.getMovieList().getAttributes();
        Iterator it = list.iterator();
        int y = 5;
        while(it.hasNext())
        {
            MovieEntryAttribute element = (MovieEntryAttribute) it.next();
            JLabel l = new JLabel( element.getAttName() + ":");
            l.setVerticalAlignment( SwingConstants.TOP);
            Dimension d = l.getPreferredSize();
            d.height = element.getHeight() * 20;
            if(iMaxSize < d.width)
                iMaxSize = d.width;
            l.setSize( d);
            l.setLocation( 5, y);
            textPanel.add( l);
            String type = element.getType();
            if(type == null || type.length() == 0)
                type = MovieListHolder.types[0];
            JComponent compAdd = null;
            JComponent widget = null;
            if(type.equals( "Text"))
            {
                JTextComponent text;
                if(element.getHeight() > 1)
                {
                    text = new JTextArea();
                    ((JTextArea)text).setLineWrap( true);
                    ((JTextArea)text).setWrapStyleWord( true);
                }
                else
                    text = new JTextField();
                text.setName( element.getAttName());
                StringBuffer b = new StringBuffer();
                for(int i = 0; i < element.getWidth() + 2; i++)
                    b.append( "0");
                int iWidth = text.getFontMetrics( text.getFont()).stringWidth( b.toString());
                if(iMaxSizeWidget < iWidth)
                    iMaxSizeWidget = iWidth;
                text.setSize( new Dimension( iWidth, element.getHeight() * 20));
                if(text instanceof JTextArea)
                {
                    JScrollPane p = new JScrollPane( text);
                    p.setSize( new Dimension( iWidth, element.getHeight() * 20));
                    compAdd = p;
                }
                else
                    compAdd = text;
                // The text component is stored rather than its scroll pane, because createFilter
                // reads text only from JTextComponent instances.
                htSearchWidgets.put( element.getAttName(), text);
                widget = text;
            }
            else if(type.equals( "Ja/Nein"))
            {
                JCheckBox box = new JCheckBox();
                box.setSize( 20, 20);
                compAdd = box;
                htSearchWidgets.put( element.getAttName(), compAdd);
                widget = box;
            }
            else if(type.equals( "Auswahl"))
            {
                Vector vData = (Vector)model.getMovieList().getChoices( element.getAttName()).clone();
                vData.insertElementAt( "", 0);
                JComboBox box = new JComboBox( vData);
                box.setEditable( true);
                StringBuffer b = new StringBuffer();
                for(int i = 0; i < element.getWidth() + 2; i++)
                    b.append( "0");
                int iWidth = box.getFontMetrics( box.getFont()).stringWidth( b.toString());
                if(iMaxSizeWidget < iWidth)
                    iMaxSizeWidget = iWidth;
                box.setSize( new Dimension( iWidth, element.getHeight() * 20));
                box.setName( element.getAttName());
                
                compAdd = box;
                htSearchWidgets.put( element.getAttName(), box);
                widget = box;
                // Choosing an item applies the filter right away; other widgets apply it only when
                // they lose focus.
                box.addItemListener( new ItemListener(){
                    public void itemStateChanged( ItemEvent e)
                    {
                        createFilter();
                    }});
            }
            // Every filter widget rebuilds the whole filter when it loses focus, including check
            // boxes, whose value createFilter does not read.
            widget.addFocusListener( new FocusAdapter(){
                public void focusLost( FocusEvent e)
                {
                    createFilter();
                }});
            widgetPanel.add( compAdd);
            compAdd.setName( element.getAttName());
            compAdd.setLocation( 5, y);
            y += compAdd.getSize().height + 5;
        }
        textPanel.setPreferredSize( new Dimension( iMaxSize + 10, y));
        widgetPanel.setPreferredSize( new Dimension( iMaxSizeWidget + 10, y));
        doLayout();
    }

    /**
     * Shows a one-item menu at the click point that deletes the selected rows from the list.
     */
    protected void showPopup(MouseEvent e)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new JMenuItem( "Löschen");
        item.addActionListener( new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                Vector vToRemove = new Vector();
                int rows[] = movieTable.getSelectedRows();
                for(int i = 0; i < rows.length; i++)
                {
                    // Stub entries hold only the name from column 0 of each selected row; these
                    // stubs are passed to removeAll.
                    MovieEntry entry = new MovieEntry();
                    entry.setMovieName( (String)model.getValueAt( rows[i], 0));
                    vToRemove.addElement( entry);
                }
                model.getMovieList().removeAll( vToRemove);
                // The whole table is refreshed, since several rows may have been removed.
                model.fireTableDataChanged();
            }
        });
        menu.add( item);
        menu.show( movieTable, e.getX(), e.getY());
    }

    /**
     * Returns the stored entry for the lead selected row by comparing each list entry with a stub
     * holding only that row's name, and returns the first match. It returns null when no row is
     * selected, when the name cell is null, when nothing matches, or when a lookup throws.
     */
    public MovieEntry getSelectedMovieEntry()
    {
        int row = movieTable.getSelectedRow();
        // getSelectedRow returns -1 when no row is selected.
        if(row > - 1)
        {
            MovieEntry entry = new MovieEntry();
            try
            {
                String strName = (String)model.getValueAt( row, 0);
                if(strName == null)
                    return null;
                entry.setMovieName( strName);
                for (Iterator iter = model.getMovieList().iterator(); iter.hasNext();)
                {
                    MovieEntry element = (MovieEntry) iter.next();
                    if(element.equals( entry))
                        return element;
                }
            }
            catch( Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Collects the stored entries for all selected rows. One stub is reused for every row. Rows
     * with a null name are skipped.
     */
    public Vector getSelectedMovieEntries()
    {
        Vector vSel = new Vector();
        int[] aiRows = movieTable.getSelectedRows();
        MovieEntry entry = new MovieEntry();
        try
        {
            for(int i = 0; i < aiRows.length; i++)
            {
                String strName = (String)model.getValueAt( aiRows[i], 0);
                if(strName == null)
                    continue;
                entry.setMovieName( strName);
                for (Iterator iter = model.getMovieList().iterator(); iter.hasNext();)
                {
                    MovieEntry element = (MovieEntry) iter.next();
                    if(element.equals( entry))
                        vSel.addElement( element);
                }
            }
            return vSel;
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
        return vSel;
    }

    public MovieListHolder getMovieList()
    {
        return model.getMovieList();
    }

    /**
     * Stores the current divider position in the holder, so setMovieListHolder can restore it.
     */
    public void save()
    {
        model.getMovieList().setDividerLocation(splitPane.getDividerLocation());
    }

    public MovieListHolder getMovieListHolder()
    {
        return model.getMovieList();
    }

    public DefaultTableModel getModel()
    {
        return model;
    }

    /**
     * Swaps in a new list, rebuilds both forms from its attributes, restores its divider position
     * and reloads the detail widgets.
     */
    public void setMovieListHolder(MovieListHolder ml)
    {
        model.setMovieList( ml);
        updateGUI();
        updateSearchGUI();
        splitPane.setDividerLocation(ml.getDividerLocation());
        selectionChanged();
    }

    /**
     * Runs later on the event thread, so the table is read after any pending updates. The match is
     * case-insensitive. Every row is checked, the add row 0 included, and only the first matching
     * row is selected and scrolled into view.
     */
    public void selectEntry(final MovieEntry entry)
    {
        SwingUtilities.invokeLater( new Runnable(){

            public void run()
            {
                int iRowCount = movieTable.getRowCount();
                for (int i = 0; i < iRowCount; i++)
                {
                    if(movieTable.getValueAt( i, 0) != null && movieTable.getValueAt( i, 0).toString().toLowerCase().equalsIgnoreCase( entry.getMovieName()))
                    {
                        movieTable.getSelectionModel().setSelectionInterval( i, i);
                        movieTable.scrollRectToVisible(movieTable.getCellRect(i, 0, true));
                        // Called directly because selecting a row that was already selected fires
                        // no selection event, yet the detail widgets must still show the entry.
                        selectionChanged();
                        break;
                    }
                }
                
            }});
    }
}
