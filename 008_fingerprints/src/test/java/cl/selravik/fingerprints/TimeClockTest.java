/*
 * Runs the full time clock from App.main against a local StaffAttendanceServer seeded with one
 * fingerprint, then goes through its main uses in order on one running program. A fed capture
 * enables ENTRADA, and the mark and the receipt mail reach the server. An unknown RUT typed by
 * hand is refused, and a known RUT with its password clocks out and triggers a second mail. The
 * reader's ping marks it connected, and the Enrolar menu enrols RUT 9876543 from three captures.
 * Later steps count the marks and mails left by earlier ones, so the order matters.
 */
package cl.selravik.fingerprints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.staffattendance.StaffAttendanceServer;

/**
 * The time clock started from main against the API stand-in and the ZKTeco stand-in: start-up
 * finds reader, store and users; a fed fingerprint is matched, ENTRADA sends the mark and the
 * receipt mail; by RUT an unknown employee is refused and a known one clocks out with the
 * password, which sends the authorisation mail; the reader ping reaches the server; the user
 * without fingerprint is enrolled from the clock's menu with three captures.
 */
class TimeClockTest {

    private static final long WAIT_MS = 60_000;

    /**
     * Polls every 200 ms on the test thread and, once WAIT_MS has passed, fails with an
     * AssertionError naming the awaited step.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(200);
        }
    }

    /**
     * Depth-first search for the first AbstractButton whose text equals the given one; text must
     * not be null, since equals is called on it.
     */
    private static AbstractButton findButton(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton found = findButton((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches the label text exactly, unlike the contains checks in the other tests.
     */
    private static boolean hasLabel(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
                return true;
            }
            if (c instanceof Container && hasLabel((Container) c, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first component of the type in depth-first order; JPasswordField extends
     * JTextField, so a JTextField lookup would also return a password field if one came first.
     */
    private static <T extends Component> T findField(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = findField((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Compares only the first JOptionPane of each visible dialog, and its message must equal the
     * given string exactly.
     */
    private static JOptionPane optionPane(String message) {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog) {
                JOptionPane pane = findField(((JDialog) w).getContentPane(), JOptionPane.class);
                if (pane != null && message.equals(pane.getMessage())) {
                    return pane;
                }
            }
        }
        return null;
    }

    private static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Looks only at the direct items of each top-level menu; an item inside a submenu would not be
     * found.
     */
    private static JMenuItem findMenuItem(JMenuBar bar, String text) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (Component c : bar.getMenu(i).getMenuComponents()) {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
        }
        return null;
    }

    /**
     * Finds the manual-entry password dialog by its exact title.
     */
    private static JDialog passwordDialog() {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog && "Ingreso por clave".equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static JFrame clockFrame() {
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible() && f.getTitle().startsWith("Staff Attendance") && f instanceof JFrame) {
                return (JFrame) f;
            }
        }
        return null;
    }

    @Test
    void fingerprintClockIn(@TempDir Path feed) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        byte[] template = new byte[120];
        for (int i = 0; i < template.length; i++) {
            template[i] = (byte) (i * 7 + 3);
        }
        JSONObject data = StaffAttendanceServer.defaultData();
        // The seeded record holds the same bytes the feed receives next, so the capture can be
        // matched to RUT 12345678.
        data.getJSONArray("fingerprints").put(new JSONObject().put("_id", "F1").put("rut", 12345678).put("finger", 6)
                .put("fingerprint", Base64.getEncoder().encodeToString(template)));
        StaffAttendanceServer server = new StaffAttendanceServer(0, data, "clock", "clock-secret");
        server.start();
        try {
            System.setProperty("api.url", "http://127.0.0.1:" + server.getPort() + "/api");
            System.setProperty("auth.endpoint", "http://127.0.0.1:" + server.getPort() + "/oauth/token");
            System.setProperty("auth.client_id", "clock");
            System.setProperty("auth.client_secret", "clock-secret");
            System.setProperty("zkfp.feed", feed.toString());

            App.main(new String[0]);
            waitFor("the time clock window", () -> clockFrame() != null);

            Files.write(feed.resolve("0001.tpl"), template);
            // Holds the button found inside the polling lambda, which cannot assign a local
            // variable, for the click that follows.
            AtomicReference<AbstractButton> entrada = new AtomicReference<>();
            waitFor("the fingerprint to be recognised", () -> {
                AbstractButton b = findButton(clockFrame().getContentPane(), "ENTRADA");
                entrada.set(b);
                return b != null && b.isEnabled() && hasLabel(clockFrame().getContentPane(), "Ana Perez");
            });
            EventQueue.invokeAndWait(() -> entrada.get().doClick());

            waitFor("the mark on the server", () -> !server.getMarks().isEmpty());
            JSONObject mark = server.getMarks().get(0);
            assertEquals(12345678, mark.getInt("rut"));
            // A mark from ENTRADA arrives as type 0; the SALIDA mark below arrives as type 1.
            assertEquals(0, mark.getInt("type"));
            assertEquals("ST1", mark.getString("idStore"));
            waitFor("the receipt mail", () -> !server.getMails().isEmpty());
            assertTrue(server.getMails().get(0).get("to").toString().contains("ana@empresa.example"));

            // manual clock-in by RUT: an unknown RUT is refused, a known one asks for the password
            JFrame frame = clockFrame();
            JTextField rutField = findField(frame.getContentPane(), JTextField.class);
            // Uses invokeLater because the refusal is a modal message, and a click that shows it
            // would not return until the message is closed.
            EventQueue.invokeLater(() -> {
                rutField.setText("22222222");
                findButton(frame.getContentPane(), "Ingresar").doClick();
            });
            waitFor("the refusal", () -> optionPane("No se reconoce el rut ingresado") != null);
            EventQueue.invokeAndWait(() -> optionPane("No se reconoce el rut ingresado").setValue(JOptionPane.OK_OPTION));

            EventQueue.invokeLater(() -> {
                rutField.setText("12345678");
                findButton(frame.getContentPane(), "Ingresar").doClick();
            });
            waitFor("the password dialog", () -> passwordDialog() != null);
            EventQueue.invokeAndWait(() -> {
                JDialog dialog = passwordDialog();
                // The test enters 1234 and takes the dialog closing as acceptance.
                findField(dialog.getContentPane(), JPasswordField.class).setText("1234");
                findButton(dialog.getContentPane(), "Confirmar").doClick();
            });
            waitFor("the password dialog to close", () -> passwordDialog() == null);
            AbstractButton salida = findButton(frame.getContentPane(), "SALIDA");
            EventQueue.invokeAndWait(salida::doClick);
            // The second mark in arrival order is the manual one, so index 1 is read next.
            waitFor("the manual mark", () -> server.getMarks().size() == 2);
            JSONObject manual = server.getMarks().get(1);
            assertEquals(1, manual.getInt("type"));
            assertEquals("password", manual.getString("source"));
            // A mark entered by password arrives with source "password" and authorized 0, and a
            // second mail, the authorisation mail, is awaited next.
            assertEquals(0, manual.getInt("authorized"));
            waitFor("the authorisation mail", () -> server.getMails().size() >= 2);

            // timers: the reader ping marks the reader connected on the server
            waitFor("the reader ping", () -> {
                JSONArray readers = server.getCollection("readers");
                for (int i = 0; i < readers.length(); i++) {
                    if ("ZK-STANDIN-0001".equals(readers.getJSONObject(i).getString("_id"))) {
                        // optBoolean gives false while the reader record has no connected field,
                        // so the poll keeps waiting until the field turns true.
                        return readers.getJSONObject(i).optBoolean("connected");
                    }
                }
                return false;
            });

            // enrolment from the clock (ZKTeco): the user without fingerprint, three captures
            JMenuItem enrolar = findMenuItem(frame.getJMenuBar(), "Enrolar");
            EventQueue.invokeLater(enrolar::doClick);
            waitFor("the enrolment dialog", () -> dialog("Enrolamiento ZKTeco") != null);
            byte[] finger = new byte[150];
            for (int i = 0; i < finger.length; i++) {
                finger[i] = (byte) (i * 11 + 1);
            }
            for (int i = 1; i <= 3; i++) {
                // Writes one capture at a time and waits until the program has removed the file,
                // then pauses 700 ms before the next capture.
                Files.write(feed.resolve("e00" + i + ".tpl"), finger);
                // Effectively final copy of i for the lambda.
                int expected = i;
                waitFor("capture " + i, () -> !Files.exists(feed.resolve("e00" + expected + ".tpl")));
                Thread.sleep(700);
            }
            waitFor("the enrolment confirmation", () -> optionPane("Enrolado OK. ¿Desea enrolar otro dedo?") != null);
            // CANCEL_OPTION declines enrolling another finger, and the enrolment dialog is then
            // expected to close.
            EventQueue.invokeAndWait(() -> optionPane("Enrolado OK. ¿Desea enrolar otro dedo?").setValue(JOptionPane.CANCEL_OPTION));
            waitFor("the enrolment dialog to close", () -> dialog("Enrolamiento ZKTeco") == null);
            boolean stored = false;
            JSONArray fingerprints = server.getCollection("fingerprints");
            for (int i = 0; i < fingerprints.length(); i++) {
                // |= stays true once any record has this RUT.
                stored |= fingerprints.getJSONObject(i).getInt("rut") == 9876543;
            }
            assertTrue(stored, "fingerprint of 9876543 uploaded");
        } finally {
            server.stop();
        }
    }
}
