package app.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.raldanor.auth.AuthClient;
import com.raldanor.auth.AuthConfig;
import com.raldanor.auth.AuthStandIn;
import com.raldanor.update.UpdateClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The login dialog against the loopback sign-in stand-in, which always refuses. */
class AuthDialogTest {
    @RegisterExtension
    final AuthStandIn standIn = new AuthStandIn();

    @Test
    void reportsRefusal() throws Exception {
        AuthConfig config = AuthConfig.fromEnvironment();
        AtomicReference<AuthDialog> dialog = new AtomicReference<>();
        AtomicReference<JLabel> message = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            AuthDialog created = new AuthDialog(new AuthClient(config, null), new UpdateClient(config));
            dialog.set(created);
            List<Component> all = components(created.getContentPane());
            for (Component component : all) {
                // JPasswordField extends JTextField, so the password check must come first, or the
                // password field would be filled as the username.
                if (component instanceof JPasswordField password)
                    password.setText("secret");
                else if (component instanceof JTextField username)
                    username.setText("tester");
                else if (component instanceof JLabel label && " ".equals(label.getText()))
                    message.set(label);
            }
            // The first button in depth-first order is taken as the sign-in button. The click runs
            // in the same event-thread task as the filling, so the fields already hold their text.
            all.stream().filter(JButton.class::isInstance).map(JButton.class::cast).findFirst()
                    .orElseThrow().doClick();
        });

        String text = "";
        // Polls up to 100 times at 100 ms, about ten seconds, and stops as soon as the label
        // mentions 403. The exact text is checked afterwards.
        for (int i = 0; i < 100 && !text.contains("403"); i++) {
            Thread.sleep(100);
            AtomicReference<String> current = new AtomicReference<>();
            EventQueue.invokeAndWait(() -> current.set(message.get().getText()));
            text = current.get();
        }
        EventQueue.invokeAndWait(() -> dialog.get().dispose());

        assertEquals("Auth API rejected the request (HTTP 403)", text);
        // A refused sign-in leaves the dialog without a result.
        assertNull(dialog.get().result);
    }

    /**
     * Collects every descendant depth-first, each container before its children. This order
     * decides which button counts as first.
     */
    private static List<Component> components(Container container) {
        List<Component> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            found.add(component);
            if (component instanceof Container inner)
                found.addAll(components(inner));
        }
        return found;
    }
}
