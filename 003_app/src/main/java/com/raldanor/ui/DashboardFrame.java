/*
 * Builds the window shown after sign-in. It loads the profiles from the data directory's servers
 * folder and the discovered scripts into two lists. The user launches one server adapter into the
 * surface panel and starts, pauses, resumes or stops a script on it through a ScriptController.
 * Only one adapter is live at a time, because launching another stops the script and closes the
 * current adapter first. Log lines from adapters, the runner and the update check all reach the
 * text area through activityLog, and closing the window tears everything down through shutdown.
 */
package com.raldanor.ui;

import com.raldanor.api.ScriptState;
import com.raldanor.auth.AuthSession;
import com.raldanor.core.ServerAdapter;
import com.raldanor.core.ServerProfile;
import com.raldanor.core.scripts.ScriptController;
import com.raldanor.servers.delanor.adapter.DelanorEmbeddedAdapter;
import com.raldanor.update.UpdateClient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import app.client.AppDirectories;
import com.raldanor.auth.AuthClient;
import app.client.Process317Launcher;
import app.client.ScriptCatalog;
import app.client.ScriptDescriptor;
import app.client.ServerProfileLoader;
import app.client.SessionHolder;
import app.client.TrackerState;
import client.LaunchContext;

/**
 * Main window shown after sign-in: server profiles, the active adapter's surface, the script list
 * with its controls, tracker output and the activity log.
 */
public final class DashboardFrame extends JFrame {
	/** Log target of adapters and the script controller. */
	public interface UiLogSink {
		void info(String source, String message);

		void warn(String source, String message);

		/**
		 * The throwable may be null; the dashboard's implementation then leaves out the cause.
		 */
		void error(String source, String message, Throwable error);
	}

	/** Log target of the script runner and the client launchers; log carries raw client output. */
	public interface ActivityLog extends UiLogSink {
		/**
		 * Raw output goes to the area with no WARN or ERROR prefix.
		 */
		void log(String source, String message);
	}

	/**
	 * A 24-hour time of day with no date, e.g. 14:05:09.
	 */
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

	private final AuthClient authClient;
	private final AuthSession session;
	/**
	 * Not final, because shutdown closes it and then sets it to null so that a later shutdown
	 * skips it.
	 */
	private LaunchContext launchContext;
	private final UpdateClient updateClient;
	/**
	 * Every method ends in append, which posts to the event thread, so code on any thread can log
	 * here.
	 */
	private final ActivityLog activityLog = new ActivityLog() {
		@Override
		public void log(String source, String message) {
			append(source, message);
		}

		@Override
		public void info(String source, String message) {
			append(source, message);
		}

		@Override
		public void warn(String source, String message) {
			append(source, "WARN " + message);
		}

		@Override
		public void error(String source, String message, Throwable error) {
			// With a cause this gives text like "ERROR Launch failed:
			// java.lang.IllegalStateException: reason", since the cause is added through its
			// toString.
			append(source, "ERROR " + message + (error == null ? "" : ": " + error));
		}
	};
	private final JTextArea logArea = new JTextArea();
	final JList<ServerProfile> profileList;
	final JList<ScriptDescriptor> scriptList;
	/**
	 * Two columns, the second with an empty header. showTracker replaces all the rows on each
	 * update.
	 */
	private final DefaultTableModel trackerModel = new DefaultTableModel(new String[] {"Tracker", ""}, 0);
	/**
	 * A single space instead of empty text keeps the label's height, so the layout does not jump
	 * when text appears.
	 */
	private final JLabel trackerTitle = new JLabel(" ");
	private final JLabel statusLabel = new JLabel(" ");
	/**
	 * Holds at most the current adapter's component, at CENTER. closeAdapter empties it.
	 */
	private final JPanel surface = new JPanel(new BorderLayout());
	private final ScriptController runner;
	/**
	 * Null while no server is launched; startSelected and refreshStatus both check for this.
	 */
	private ServerAdapter adapter;

	public DashboardFrame(AuthClient authClient, AuthSession session, LaunchContext launchContext,
			UpdateClient updateClient) {
		super("RaldaNor - " + session.username());
		this.authClient = authClient;
		this.session = session;
		this.launchContext = launchContext;
		this.updateClient = updateClient;
		// Runner callbacks may arrive on script threads, so the status and tracker updates are
		// posted to the event thread.
		runner = new ScriptController(activityLog, () -> SwingUtilities.invokeLater(this::refreshStatus),
				state -> SwingUtilities.invokeLater(() -> showTracker(state)));

		List<ServerProfile> profiles = new ServerProfileLoader(AppDirectories.dataDir().resolve("servers"))
				.loadProfiles();
		profileList = new JList<>(profiles.toArray(ServerProfile[]::new));
		profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// On an empty profile list this selects nothing, so Launch then returns early.
		profileList.setSelectedIndex(0);
		profileList.setCellRenderer(named(ServerProfile::displayName));
		scriptList = new JList<>(ScriptCatalog.discover().toArray(ScriptDescriptor[]::new));
		scriptList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scriptList.setCellRenderer(named(script -> script.manifest().name()));

		JButton launch = new JButton("Launch");
		launch.addActionListener(event -> launchSelected());
		JPanel servers = new JPanel(new BorderLayout());
		servers.setBorder(BorderFactory.createTitledBorder("Servers"));
		servers.add(new JScrollPane(profileList), BorderLayout.CENTER);
		servers.add(launch, BorderLayout.SOUTH);

		JButton start = new JButton("Start");
		start.addActionListener(event -> startSelected());
		JButton pause = new JButton("Pause");
		pause.addActionListener(event -> runner.pause());
		JButton resume = new JButton("Resume");
		resume.addActionListener(event -> runner.resume());
		JButton stop = new JButton("Stop");
		stop.addActionListener(event -> runner.stop());
		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(start);
		controls.add(pause);
		controls.add(resume);
		controls.add(stop);
		JPanel scripts = new JPanel(new BorderLayout());
		scripts.setBorder(BorderFactory.createTitledBorder("Scripts"));
		scripts.add(new JScrollPane(scriptList), BorderLayout.CENTER);
		scripts.add(controls, BorderLayout.SOUTH);

		JPanel tracker = new JPanel(new BorderLayout());
		tracker.add(trackerTitle, BorderLayout.NORTH);
		tracker.add(new JScrollPane(new JTable(trackerModel)), BorderLayout.CENTER);

		JPanel side = new JPanel(new BorderLayout());
		side.add(servers, BorderLayout.NORTH);
		side.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, scripts, tracker), BorderLayout.CENTER);

		logArea.setEditable(false);
		logArea.setRows(8);
		JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, surface, new JScrollPane(logArea));
		// Gives 80 percent of any extra height to the surface and the rest to the log.
		main.setResizeWeight(0.8);

		JButton logout = new JButton("Log out");
		logout.addActionListener(event -> logout());
		JPanel top = new JPanel(new BorderLayout());
		top.add(statusLabel, BorderLayout.CENTER);
		top.add(logout, BorderLayout.EAST);

		JPanel content = new JPanel(new BorderLayout());
		content.add(top, BorderLayout.NORTH);
		content.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, side, main), BorderLayout.CENTER);
		setContentPane(content);
		// Disposing fires windowClosed, which runs shutdown. Logout's dispose takes the same path.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent event) {
				shutdown();
			}
		});
		setSize(1280, 820);
		setLocationRelativeTo(null);
		refreshStatus();
		// The check runs on its own thread, so the constructor does not wait for it.
		checkForUpdate();
	}

	/** Builds the adapter a profile names. */
	private ServerAdapter createAdapter(ServerProfile profile) {
		// Any other adapter value in a profile throws. launchSelected catches that and logs it as
		// a launch failure.
		return switch (profile.adapter()) {
			case "delanorEmbedded" -> new DelanorEmbeddedAdapter(profile, activityLog);
			case "process317" -> new Process317Launcher(profile, activityLog);
			default -> throw new IllegalArgumentException("Unknown server adapter: " + profile.adapter());
		};
	}

	private void launchSelected() {
		ServerProfile profile = profileList.getSelectedValue();
		if (profile == null)
			return;
		// The script is stopped before the adapter it drives is closed.
		runner.stop();
		closeAdapter();
		try {
			adapter = createAdapter(profile);
			// The component is in place before launch. If launch throws, the adapter stays
			// assigned, so the next launch or shutdown still closes it.
			surface.add(adapter.getSurfaceComponent(), BorderLayout.CENTER);
			surface.revalidate();
			surface.repaint();
			adapter.launch();
			activityLog.info(profile.id(), "Launched " + profile.displayName() + ".");
		}
		catch (RuntimeException failure) {
			activityLog.error(profile.id(), "Launch failed", failure);
		}
		refreshStatus();
	}

	private void startSelected() {
		ScriptDescriptor descriptor = scriptList.getSelectedValue();
		if (descriptor == null)
			return;
		if (adapter == null) {
			activityLog.warn(descriptor.manifest().id(), "Launch a server first.");
			return;
		}
		// Each start makes a new script instance from the descriptor, with its default
		// configuration.
		runner.start(descriptor.create(), adapter, descriptor.defaultConfig());
	}

	private void checkForUpdate() {
		Thread thread = new Thread(() -> {
			try {
				UpdateClient.Result result = updateClient
						.checkForUpdate(message -> activityLog.info("Update", message));
				// The window is disposed and the process exits only for RESTART_REQUIRED; any
				// other result leaves the dashboard running.
				if (result == UpdateClient.Result.RESTART_REQUIRED) {
					activityLog.info("Update", "Restarting to finish the update.");
					SwingUtilities.invokeLater(() -> {
						dispose();
						System.exit(0);
					});
				}
			}
			catch (Exception failure) {
				activityLog.error("Update", "Update check failed", failure);
			}
		}, "raldanor-update-check");
		// A daemon thread, so a pending check does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	private void logout() {
		try {
			// A failed logout is only logged. The window is disposed anyway, and disposing clears
			// the local session through shutdown.
			authClient.logout(session);
		}
		catch (RuntimeException failure) {
			activityLog.error("Auth", "Logout failed", failure);
		}
		dispose();
	}

	private void shutdown() {
		// Order matters: the script stops before its adapter closes, then the global session is
		// cleared and the development lock is released.
		runner.close();
		closeAdapter();
		SessionHolder.clear();
		if (launchContext != null) {
			launchContext.close();
			launchContext = null;
		}
	}

	private void closeAdapter() {
		if (adapter == null)
			return;
		try {
			// A failing close is logged under the profile id, but the surface is still cleared and
			// the adapter dropped.
			adapter.close();
		}
		catch (Exception failure) {
			activityLog.error(adapter.getProfile().id(), "Stop failed", failure);
		}
		surface.removeAll();
		surface.revalidate();
		surface.repaint();
		adapter = null;
	}

	private void refreshStatus() {
		ScriptState state = runner.state;
		// Reads the runner's state and stopReason fields directly. With no adapter, the text reads
		// " username | no server | script state", and the stop reason is added in parentheses only
		// when it is non-empty.
		String server = adapter == null ? "no server" : adapter.getProfile().displayName();
		statusLabel.setText(" " + session.username() + " | " + server + " | script " + state
				+ (runner.stopReason.isEmpty() ? "" : " (" + runner.stopReason + ")"));
	}

	private void showTracker(TrackerState state) {
		// All rows are cleared before the new ones are added, so each snapshot replaces the table.
		// A disabled tracker gets a blank title, but its rows are still added.
		trackerModel.setRowCount(0);
		trackerTitle.setText(state.enabled() ? state.title() : " ");
		for (String[] row : state.rows())
			trackerModel.addRow(row);
	}

	/**
	 * Wraps the default renderer so it shows a derived string instead of toString, while keeping
	 * its selection and focus styling.
	 */
	private static <T> ListCellRenderer<T> named(Function<T, String> name) {
		DefaultListCellRenderer base = new DefaultListCellRenderer();
		return (list, value, index, selected, focus) -> base.getListCellRendererComponent(list,
				name.apply(value), index, selected, focus);
	}

	private void append(String source, String message) {
		// The line is built on the calling thread, so its timestamp is the moment of logging, e.g.
		// "14:05:09 [Update] message". Only the text area append runs on the event thread.
		String line = LocalTime.now().format(TIME) + " [" + source + "] " + message + "\n";
		SwingUtilities.invokeLater(() -> logArea.append(line));
	}
}
