/*
 * Starts the enrolment program from EnrollmentApp.main against a local StaffAttendanceServer, with
 * uareu.feed naming a temporary folder in which the test drops capture files. It looks up RUT
 * 9876543, opens the enrolment dialog, writes three identical captures and declines the follow-up
 * question. It then reads the server's collections: there must be exactly one fingerprint record
 * for that RUT, with finger 6, and the user must be marked enrolled. The helpers find windows by
 * title and components by type or button text.
 */
package cl.selravik.fingerprints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.staffattendance.StaffAttendanceServer;

/**
 * The enrolment program against the API stand-in and the DigitalPersona stand-in: a user found by
 * RUT is enrolled with three captures of one finger, and the template is uploaded.
 */
class EnrollmentAppTest {

    private static final long WAIT_MS = 60_000;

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
     * With text null it returns the first component of the type. With text set, only an
     * AbstractButton whose text equals it can match, so labels or fields are never found by text.
     * The unchecked cast happens only after isInstance.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
                return (T) c;
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads titles only from JFrame and JDialog; other windows get a null title here and are
     * skipped.
     */
    private static Window window(String titleStart) {
        for (Window w : Window.getWindows()) {
            String title = w instanceof JFrame ? ((JFrame) w).getTitle() : w instanceof JDialog ? ((JDialog) w).getTitle() : null;
            if (w.isVisible() && title != null && title.startsWith(titleStart)) {
                return w;
            }
        }
        return null;
    }

    /**
     * Returns the JOptionPane of the first visible dialog that has one, whatever its message.
     */
    private static JOptionPane visibleOptionPane() {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog) {
                JOptionPane pane = find(((JDialog) w).getContentPane(), JOptionPane.class, null);
                if (pane != null) {
                    return pane;
                }
            }
        }
        return null;
    }

    @Test
    void userIsEnrolledWithThreeCaptures(@TempDir Path feed) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        StaffAttendanceServer server = new StaffAttendanceServer(0, StaffAttendanceServer.defaultData(), "clock", "clock-secret");
        server.start();
        try {
            System.setProperty("api.url", "http://127.0.0.1:" + server.getPort() + "/api");
            System.setProperty("auth.endpoint", "http://127.0.0.1:" + server.getPort() + "/oauth/token");
            System.setProperty("auth.client_id", "clock");
            System.setProperty("auth.client_secret", "clock-secret");
            System.setProperty("uareu.feed", feed.toString());

            EnrollmentApp.main(new String[0]);
            waitFor("the enrolment window", () -> window("Staff Attendance - Enrolamiento") != null);
            JFrame frame = (JFrame) window("Staff Attendance - Enrolamiento");

            EventQueue.invokeAndWait(() -> {
                // The first JTextField in the window receives the RUT, so this relies on the
                // search field coming first in the component tree.
                find(frame.getContentPane(), JTextField.class, null).setText("9876543");
                find(frame.getContentPane(), AbstractButton.class, "Buscar").doClick();
            });
            // The button is expected to become enabled once the search finds the user.
            waitFor("the user to be found", () -> find(frame.getContentPane(), AbstractButton.class, "Abrir Panel de Enrolamiento").isEnabled());
            // Uses invokeLater rather than invokeAndWait: a click that opens a modal dialog does
            // not return until the dialog closes, and it would block the test thread.
            EventQueue.invokeLater(() -> find(frame.getContentPane(), AbstractButton.class, "Abrir Panel de Enrolamiento").doClick());
            waitFor("the enrolment dialog", () -> window("Enrolamiento DigitalPersona") != null);

            byte[] minutiae = new byte[200];
            for (int i = 0; i < minutiae.length; i++) {
                minutiae[i] = (byte) (i * 13 + 5);
            }
            for (int i = 1; i <= 3; i++) {
                // Writes 0001.tpl to 0003.tpl at once with the same bytes, as the three captures
                // of one finger.
                Files.write(feed.resolve("000" + i + ".tpl"), minutiae);
            }
            waitFor("the confirmation", () -> visibleOptionPane() != null);
            // Setting the value closes the option pane's dialog; CANCEL_OPTION declines what it
            // asks, after which the enrolment dialog is expected to close.
            EventQueue.invokeAndWait(() -> visibleOptionPane().setValue(JOptionPane.CANCEL_OPTION));
            waitFor("the dialog to close", () -> window("Enrolamiento DigitalPersona") == null);

            JSONArray fingerprints = server.getCollection("fingerprints");
            assertEquals(1, fingerprints.length());
            JSONObject finger = fingerprints.getJSONObject(0);
            assertEquals(9876543, finger.getInt("rut"));
            // The test never picks a finger, so 6 is the finger the program used by itself.
            assertEquals(6, finger.getInt("finger"));
            boolean enrolled = false;
            JSONArray users = server.getCollection("users");
            // The last user with this RUT decides; if no user has it, enrolled stays false and the
            // assertion fails.
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getInt("rut") == 9876543) {
                    enrolled = users.getJSONObject(i).getBoolean("enrolled");
                }
            }
            assertTrue(enrolled);
        } finally {
            server.stop();
        }
    }
}
