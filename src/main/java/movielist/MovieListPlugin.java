/*
 * Connects the movie list to a host application, and can also run on its own through main. The GUI
 * panel is created lazily. loadXML reads the list from movieList.xml in the work directory into
 * the GUI, and saveMovieList writes it back when the host closes or the window is closed. The
 * isLoaded flag gates saving, so a file that failed to load is not overwritten.
 */
package movielist;

import com.alexReini.xmg.plugin.XMGPlugin;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MovieListPlugin extends XMGPlugin {
	private MovieListGUI movieListGUI;

	private boolean isLoaded;

	private JFrame frame;
	private JPanel panel;

	/**
	 * Resolved when the object is built, from the work directory that the base class reports.
	 */
	private String movieListFile = getWorkDirectory()+File.separator+"movieList.xml";

	/**
	 * When true, closing the window also ends the JVM once the save listener has run.
	 */
	private boolean boStandAlone = false;

	public MovieListPlugin() {
	}

	public MovieListPlugin(boolean boStandAlone) {
		this.boStandAlone = boStandAlone;
	}

	public JPanel getPanel() {
		if (movieListGUI == null) {
			movieListGUI = new MovieListGUI();
		}
		return movieListGUI;
	}

	public void xmgIsClosing() {
		saveMovieList();
	}

	/**
	 * Loads only while isLoaded is false. If no GUI has been created yet, loadXML does nothing.
	 */
	public void run() {
		if (!isLoaded) {
			loadXML();
		}
	}

	/**
	 * The first call builds a new GUI and a frame sized from the stored bounds; later calls only
	 * show the existing frame. Because the branch tests isLoaded, a call after a failed load
	 * builds a new GUI and frame again.
	 */
	public void open() {
		if (!isLoaded) {
			movieListGUI = new MovieListGUI();
			loadXML();
			frame = new JFrame();
			frame.getContentPane().add(movieListGUI);
			frame.setBounds(movieListGUI.getMovieListHolder().getFrameBounds());
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// Bounds are stored in the list before saving, so the next open restores the
					// window's size and position.
					movieListGUI.getMovieList().setFrameBounds(frame.getBounds());
					saveMovieList();
				}
			});
			frame.setTitle(getName());
			if (boStandAlone) {
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
			frame.setVisible(true);
		} else {
			frame.setVisible(true);
		}

	}

	protected void saveMovieList() {
		if (movieListGUI != null && isLoaded) {
			// Lets the GUI push its pending edits into the list before the list is written.
			movieListGUI.save();
			try {
				saveXML(movieListFile, movieListGUI.getMovieList());
				System.out.println("Gespeichert!");
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(movieListGUI, "Die Filmliste konnte nicht gespeichert werden:\n" + e,
						getName(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	protected void loadXML() {
		// Does nothing before a GUI exists, which leaves isLoaded false.
		if (movieListGUI != null) {
			System.out.println("Lade: " + movieListFile);
			MovieListHolder ml;
			File f = new File(movieListFile);
			boolean boRead = true;
			try {
				// Any failure, including a missing file, falls back to a default list holding only
				// the Filmname attribute. A file that exists but cannot be read is not marked as
				// loaded, so saving does not overwrite it.
				ml = (MovieListHolder) loadXML(f.getAbsolutePath());
				ml.setChanged(false);
			} catch (Exception e) {
				ml = new MovieListHolder();
				ml.createDefault();
				boRead = !f.exists();
				e.printStackTrace();
			}
			movieListGUI.setMovieListHolder(ml);
			isLoaded = boRead;
		}
	}

	public String getName() {
		return "Filmdatenbank";
	}

	public String getAuthor() {
		return "Jan Beispiel";
	}

	public String getVersion() {
		return "V0.02";
	}

	public Icon getTabIcon() {
		return new ImageIcon(this.getClass().getClassLoader().getResource("ico/tabIcon.png"));
	}

	public String getDescription() {
		return "Filmdatenbank";
	}

	public static void main(String[] args) {
		MovieListPlugin p = new MovieListPlugin(true);
		p.open();
	}

	/**
	 * Builds an entry from outside data under fixed attribute keys and adds it. The GUI must
	 * already exist. The table model is refreshed afterwards because addMovieEntry re-sorts the
	 * list.
	 */
	public void copyMovieTo(String strName, String strGenre,
			String strCast, String strContent, String strChannel) {
		MovieEntry entry = new MovieEntry();
		entry.setMovieName(strName);
		entry.put("Genre", strGenre);
		entry.put("Schauspieler", strCast);
		entry.put("Inhalt", strContent);
		entry.put("Quelle", strChannel);
		movieListGUI.getMovieListHolder().addMovieEntry(entry);
		movieListGUI.getModel().fireTableDataChanged();
	}

	public Date getVersionDate() {
		try {
			return new SimpleDateFormat("dd.MM.yyyy").parse("06.11.2005");
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

}
