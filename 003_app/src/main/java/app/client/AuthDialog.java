/*
 * Login window that signs in off the event thread. The Log in button, or Enter as the default
 * button, starts a SwingWorker that calls authClient.authenticate. Its done method runs on the
 * event thread, wipes the password copy and re-enables the button. It then either keeps the
 * session in result and disposes the dialog, or shows the failure text. Disposing fires
 * windowClosed, which exits secondaryLoop if one was set, so closing the window also ends the
 * caller's wait, with result still null.
 */
package app.client;

import com.raldanor.auth.AuthClient;
import com.raldanor.auth.AuthSession;
import com.raldanor.update.UpdateClient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.SecondaryLoop;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * Login dialog. It is modeless: the caller enters secondaryLoop after showing it, and the dialog
 * exits that loop when it closes, with result holding the session of a successful login or null.
 */
public final class AuthDialog extends JDialog {
	/**
	 * Set by the caller; while it is null, closing the dialog exits no loop.
	 */
	public SecondaryLoop secondaryLoop;
	public AuthSession result;

	private final AuthClient authClient;
	private final JTextField username = new JTextField(20);
	private final JPasswordField password = new JPasswordField(20);
	private final JLabel message = new JLabel(" ");
	private final JButton login = new JButton("Log in");

	public AuthDialog(AuthClient authClient, UpdateClient updateClient) {
		// A null owner and false make an ownerless, modeless dialog.
		super((java.awt.Frame) null, "RaldaNor login", false);
		this.authClient = authClient;
		JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
		fields.add(new JLabel("Username"));
		fields.add(username);
		fields.add(new JLabel("Password"));
		fields.add(password);
		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(fields, BorderLayout.CENTER);
		content.add(message, BorderLayout.NORTH);
		content.add(login, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(login);
		login.addActionListener(event -> login());
		// DISPOSE_ON_CLOSE makes the close button fire windowClosed too, so cancelling also ends
		// the caller's loop.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent event) {
				if (secondaryLoop != null)
					secondaryLoop.exit();
			}
		});
		pack();
		setLocationRelativeTo(null);
	}

	private void login() {
		String user = username.getText().trim();
		// getPassword returns a char array that is overwritten with zeros once the worker is done.
		char[] secret = password.getPassword();
		// The disabled button stops a second login from starting while one is running.
		login.setEnabled(false);
		message.setText("Signing in...");
		new SwingWorker<AuthSession, Void>() {
			@Override
			protected AuthSession doInBackground() {
				return authClient.authenticate(user, secret);
			}

			@Override
			protected void done() {
				java.util.Arrays.fill(secret, '\0');
				login.setEnabled(true);
				try {
					// get rethrows a failure of authenticate as ExecutionException; a null session
					// from authenticate still disposes the dialog.
					result = get();
					dispose();
				}
				catch (InterruptedException interrupted) {
					// On interruption the dialog stays open and the thread's interrupt flag is
					// restored.
					Thread.currentThread().interrupt();
				}
				catch (ExecutionException refused) {
					// Shows the cause's message, or its toString when it has none; the dialog
					// stays open for another try.
					Throwable cause = refused.getCause() == null ? refused : refused.getCause();
					message.setText(cause.getMessage() == null ? cause.toString() : cause.getMessage());
				}
			}
		}.execute();
	}
}
