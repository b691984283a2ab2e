/*
 * Example that does the host program's part for the plug-in and no more: it shows the plug-in's
 * panel in a tab, loads the list, optionally hands over one programme, and saves when it closes.
 */
package host;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import movielist.MovieListPlugin;

public class PluginHost {
	public static void main(String[] args) {
		final MovieListPlugin plugin = new MovieListPlugin();
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(plugin.getName(), plugin.getTabIcon(), plugin.getPanel());
		plugin.run();
		// Arguments: name, genre, cast, content, channel
		if (args.length == 5) {
			plugin.copyMovieTo(args[0], args[1], args[2], args[3], args[4]);
		}
		JFrame frame = new JFrame("Host");
		frame.getContentPane().add(tabs);
		frame.setSize(800, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				plugin.xmgIsClosing();
			}
		});
		frame.setVisible(true);
	}
}
