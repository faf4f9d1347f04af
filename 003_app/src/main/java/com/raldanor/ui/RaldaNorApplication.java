/*
 * Starts the desktop client. It clears the session holder and exits with status 1 if
 * JvmAgentGuard.ensureNoInstrumentation throws SecurityException. Otherwise it clears updater logs
 * beside the running jar, then on the Swing event thread installs the dark look and feel and shows
 * the login dialog inside a nested secondary loop, so the lambda waits for the dialog's result. A
 * null result ends with status 0; otherwise the session is applied and a DashboardFrame takes over
 * the LaunchContext. Any runtime or linkage failure during that setup releases the launch lock,
 * reports the message and exits with status 1.
 */
package com.raldanor.ui;

import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLaf;
import com.raldanor.update.StandaloneUpdater;
import com.raldanor.update.UpdateClient;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import com.raldanor.auth.AuthClient;
import com.raldanor.auth.AuthConfig;
import app.client.AuthDialog;
import app.client.JarFingerprint;
import app.client.JvmAgentGuard;
import client.LaunchContext;
import com.raldanor.auth.AuthSession;
import app.client.SessionHolder;
import app.client.Theme;

public final class RaldaNorApplication {
	private RaldaNorApplication() {
	}

	public static void main(String[] args) {
		// Runs before any check, so the holder starts empty even when startup ends early.
		SessionHolder.clear();
		try {
			JvmAgentGuard.ensureNoInstrumentation();
		}
		catch (SecurityException denied) {
			System.err.println(denied.getMessage());
			JOptionPane.showMessageDialog(null, denied.getMessage(), "RaldaNor security",
					JOptionPane.ERROR_MESSAGE);
			// System.exit does not return normally; the return only satisfies flow analysis.
			System.exit(1);
			return;
		}
		// locateJar is empty when not running from a jar, and cleanUpLogs returns at once for
		// null. If a log file can't be deleted, cleanUpLogs swaps System.out and System.err for
		// discarding streams, so later diagnostics printed to System.err in this class are
		// dropped.
		StandaloneUpdater.cleanUpLogs(JarFingerprint.locateJar().orElse(null));
		// All look-and-feel setup, the dialog and the dashboard are created on the event dispatch
		// thread.
		EventQueue.invokeLater(() -> {
			configureLookAndFeel();
			// Declared outside the try so the catch can release it; it stays null when acquire
			// finds nothing.
			LaunchContext launchContext = null;
			try {
				launchContext = LaunchContext.acquire().orElse(null);
				AuthConfig config = AuthConfig.fromEnvironment();
				AuthClient client = new AuthClient(config, launchContext);
				UpdateClient updateClient = new UpdateClient(config);
				AuthDialog dialog = new AuthDialog(client, updateClient);
				// Block here until the login dialog exits its nested event loop
				dialog.secondaryLoop = Toolkit.getDefaultToolkit().getSystemEventQueue()
						.createSecondaryLoop();
				dialog.setVisible(true);
				// The loop is entered only while the dialog is still displayable, because enter
				// blocks until the loop's exit is called.
				if (dialog.isDisplayable())
					dialog.secondaryLoop.enter();
				// Optional.ofNullable(...).orElse(null) yields dialog.result unchanged; null means
				// no session was produced.
				AuthSession session = Optional.ofNullable(dialog.result).orElse(null);
				if (session == null) {
					// Even a run that ends without a session closes the launch context before
					// exiting.
					releaseLock(launchContext);
					System.exit(0);
					return;
				}
				SessionHolder.apply(session);
				DashboardFrame dashboard = new DashboardFrame(client, session, launchContext,
						updateClient);
				// Ownership of the launch context passes to the dashboard
				launchContext = null;
				// If setVisible throws, launchContext is already null, so the catch does not close
				// a context the dashboard now holds.
				dashboard.setVisible(true);
			}
			catch (RuntimeException | LinkageError denied) {
				// LinkageError is caught alongside RuntimeException, so a class that fails to load
				// or initialize during setup still releases the lock and shows its message.
				releaseLock(launchContext);
				System.err.println("RaldaNor startup failed: " + denied.getMessage());
				denied.printStackTrace(System.err);
				JOptionPane.showMessageDialog(null, denied.getMessage(), "RaldaNor auth",
						JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		});
	}

	/**
	 * Accepts null so callers can pass a context that was never acquired or was already handed to
	 * the dashboard.
	 */
	private static void releaseLock(LaunchContext launchContext) {
		if (launchContext != null)
			launchContext.close();
	}

	/**
	 * Order matters: decoration flags are set before FlatDarkLaf is installed, and
	 * installClassLoader runs again afterwards because setLookAndFeel replaces the look-and-feel
	 * defaults table that held the first ClassLoader entry.
	 */
	public static void configureLookAndFeel() {
		installClassLoader();
		// With native decorations off and both default-decorated flags on, frames and dialogs draw
		// the look and feel's own title bar, which the TitlePane keys below color.
		FlatLaf.setUseNativeWindowDecorations(false);
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		try {
			UIManager.setLookAndFeel(new FlatDarkLaf());
		}
		catch (UnsupportedLookAndFeelException denied) {
			// Wrapped as unchecked so the caller's RuntimeException handler in main reports it.
			throw new IllegalStateException("Failed to install RaldaNor look and feel", denied);
		}
		installClassLoader();
		ClassLoader classLoader = RaldaNorApplication.class.getClassLoader();
		UIDefaults defaults = UIManager.getDefaults();
		UIDefaults lookAndFeelDefaults = UIManager.getLookAndFeelDefaults();
		// Register each UI delegate by name and preloaded class so lookups use this class loader
		for (String componentUi : uiDelegateKeys) {
			// A delegate entry may be a Class or a class name. Strings whose first dot is not
			// after the first character are skipped, so only entries that look like qualified
			// class names are rewritten.
			Object configured = lookAndFeelDefaults == null ? null
					: lookAndFeelDefaults.get(componentUi);
			String delegateName = configured instanceof Class<?> delegateClass
					? delegateClass.getName()
					: configured instanceof String delegateText && delegateText.indexOf('.') > 0
							? delegateText
							: null;
			if (delegateName == null)
				continue;
			// If loading fails, the key is still mapped to the name, but no name-to-Class entry is
			// added.
			Class<?> delegateClass = loadClassOrNull(delegateName, classLoader);
			// The key-to-name and name-to-Class pairs are written to UIManager and to both
			// defaults tables, so the mapping holds whichever table a lookup consults.
			UIManager.put(componentUi, delegateName);
			if (delegateClass != null)
				UIManager.put(delegateName, delegateClass);
			if (defaults != null) {
				defaults.put(componentUi, delegateName);
				if (delegateClass != null)
					defaults.put(delegateName, delegateClass);
			}
			if (lookAndFeelDefaults != null) {
				lookAndFeelDefaults.put(componentUi, delegateName);
				if (delegateClass != null)
					lookAndFeelDefaults.put(delegateName, delegateClass);
			}
		}
		// One plain 12-point Theme font is shared by labels, lists and tables.
		Font font = Theme.font(Font.PLAIN, 12);
		UIManager.put("TitlePane.background", Theme.background);
		UIManager.put("TitlePane.foreground", Theme.foreground);
		UIManager.put("TitlePane.inactiveBackground", Theme.surface);
		UIManager.put("TitlePane.inactiveForeground", Theme.inactiveForeground);
		UIManager.put("TitlePane.buttonHoverBackground", Theme.accent);
		UIManager.put("TitlePane.buttonPressedBackground", Theme.pressed);
		UIManager.put("JRootPane.titleBarBackground", Theme.background);
		UIManager.put("JRootPane.titleBarForeground", Theme.foreground);
		UIManager.put("Panel.background", Theme.surface);
		UIManager.put("Viewport.background", Theme.raised);
		UIManager.put("TabbedPane.background", Theme.raised);
		UIManager.put("TabbedPane.foreground", Theme.foreground);
		UIManager.put("TabbedPane.selected", Theme.selected);
		UIManager.put("TabbedPane.contentAreaColor", Theme.raised);
		UIManager.put("TabbedPane.focus", Theme.focus);
		UIManager.put("SplitPane.background", Theme.surface);
		UIManager.put("SplitPane.dividerSize", 1);
		UIManager.put("ScrollPane.background", Theme.raised);
		UIManager.put("ScrollBar.thumb", Theme.pressed);
		UIManager.put("ScrollBar.track", Theme.track);
		UIManager.put("TextArea.background", Theme.textBackground);
		UIManager.put("TextArea.foreground", Theme.foreground);
		UIManager.put("Table.background", Theme.textBackground);
		UIManager.put("Table.foreground", Theme.foreground);
		UIManager.put("Table.selectionBackground", Theme.accent);
		UIManager.put("Table.selectionForeground", Theme.foreground);
		UIManager.put("TableHeader.background", Theme.raised);
		UIManager.put("TableHeader.foreground", Theme.headerForeground);
		UIManager.put("List.selectionBackground", Theme.accent);
		UIManager.put("List.selectionForeground", Theme.foreground);
		UIManager.put("Label.font", font);
		UIManager.put("List.font", font);
		UIManager.put("Table.font", font);
	}
	/**
	 * Delegate keys re-registered by configureLookAndFeel; a key the installed look and feel
	 * leaves undefined is skipped.
	 */
	private static final String[] uiDelegateKeys = {"ButtonUI", "CheckBoxUI", "ComboBoxUI",
			"EditorPaneUI", "FormattedTextFieldUI", "LabelUI", "ListUI", "MenuBarUI", "MenuItemUI",
			"MenuUI", "PanelUI", "PasswordFieldUI", "PopupMenuUI", "ProgressBarUI", "RadioButtonUI",
			"RadioButtonMenuItemUI", "RootPaneUI", "ScrollBarUI", "ScrollPaneUI", "SeparatorUI",
			"SliderUI", "SpinnerUI", "SplitPaneUI", "TabbedPaneUI", "TableHeaderUI", "TableUI",
			"TextAreaUI", "TextFieldUI", "TextPaneUI", "ToggleButtonUI", "ToolBarUI", "ToolTipUI",
			"TreeUI", "ViewportUI"};

	/**
	 * Sets the calling thread's context class loader and the ClassLoader key that UIDefaults reads
	 * when loading UI delegate classes, in UIManager and in both defaults tables when present.
	 */
	private static void installClassLoader() {
		ClassLoader classLoader = RaldaNorApplication.class.getClassLoader();
		Thread.currentThread().setContextClassLoader(classLoader);
		UIManager.put("ClassLoader", classLoader);
		UIDefaults defaults = UIManager.getDefaults();
		if (defaults != null)
			defaults.put("ClassLoader", classLoader);
		UIDefaults lookAndFeelDefaults = UIManager.getLookAndFeelDefaults();
		if (lookAndFeelDefaults != null)
			lookAndFeelDefaults.put("ClassLoader", classLoader);
	}

	/**
	 * Initializes the class on load. LinkageError is caught too, so a class that fails static
	 * initialization gives null instead of aborting look-and-feel setup.
	 */
	private static Class<?> loadClassOrNull(String className, ClassLoader classLoader) {
		try {
			return Class.forName(className, true, classLoader);
		}
		catch (ClassNotFoundException | LinkageError ignored) {
			return null;
		}
	}
}
