/*
 * Checks that the time clock can start from its encrypted backups when the API does not answer.
 * The backups of one user and one template are written into App.getPath(), beside the program,
 * while a StaffAttendanceServer still runs. That server is stopped before App.main, so the
 * configured URL finds no API. The test accepts the contingency offer and waits for the
 * contingency banner and the store name. It then feeds the same template and expects the
 * employee's name to appear.
 */
package cl.selravik.fingerprints;

import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Logic.AppLogic;
import cl.selravik.fingerprints.Model.Finger;
import cl.selravik.fingerprints.Model.User;
import cl.selravik.fingerprints.Model.UserList;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.staffattendance.StaffAttendanceServer;

/**
 * Start-up without the API: the clock offers contingency mode and, accepted, runs on the encrypted
 * backups beside the program (store from the backup, employee recognised from the backed-up template).
 */
class OfflineStartTest {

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

    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds the option pane whose message mentions "modo contingencia"; String.valueOf lets a
     * message that is not a String be tested, and turns a null one into "null".
     */
    private static JOptionPane offer() {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog) {
                JOptionPane pane = find(((JDialog) w).getContentPane(), JOptionPane.class,
                        p -> String.valueOf(p.getMessage()).contains("modo contingencia"));
                if (pane != null) {
                    return pane;
                }
            }
        }
        return null;
    }

    /**
     * True when any visible clock frame has a label containing the text, so part of a text, such
     * as the banner, can be matched; labels with null text are skipped.
     */
    private static boolean clockShows(String text) {
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible() && f instanceof JFrame && f.getTitle().startsWith("Staff Attendance")
                    && find(((JFrame) f).getContentPane(), JLabel.class, l -> l.getText() != null && l.getText().contains(text)) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    void clockRunsOnBackupsWhenOffline(@TempDir Path feed) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        byte[] template = new byte[120];
        for (int i = 0; i < template.length; i++) {
            template[i] = (byte) (i * 3 + 17);
        }
        StaffAttendanceServer server = new StaffAttendanceServer(0, StaffAttendanceServer.defaultData(), "clock", "clock-secret");
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getPort() + "/api");
        System.setProperty("auth.endpoint", "http://127.0.0.1:" + server.getPort() + "/oauth/token");
        System.setProperty("auth.client_id", "clock");
        System.setProperty("auth.client_secret", "clock-secret");
        // Names the folder where the test later writes the capture file.
        System.setProperty("zkfp.feed", feed.toString());

        // backups as an earlier online run leaves them beside the program
        UserList users = new UserList();
        User ana = new User(12345678, "ana@empresa.example");
        ana.setName("Ana Perez");
        ana.setIdStore("ST1");
        users.set("12345678", ana);
        LinkedHashMap<String, Finger> fingers = new LinkedHashMap<>();
        // The template bytes stored here are the ones the capture later uses, so the capture can
        // be matched against this backed-up record.
        fingers.put("F1", new Finger(Base64.getEncoder().encodeToString(template), 12345678, 6));
        // Writes to App.getPath() rather than a temporary folder, because the clock's backups sit
        // beside the program.
        new AppLogic(new CommonApi(null), App.getPath()).realizarBackupsLocales(users, fingers, "ST1");
        server.stop();

        App.main(new String[0]);
        waitFor("the contingency offer", () -> offer() != null);
        // The offer's options are strings, so the pane is answered with the option "Si" itself.
        EventQueue.invokeAndWait(() -> offer().setValue("Si"));

        // The store name is expected while the server is already stopped, so it has to come from
        // local data.
        waitFor("the clock in contingency mode", () -> clockShows("[MODO CONTINGENCIA]") && clockShows("Tienda: Tienda Centro"));
        Files.write(feed.resolve("0001.tpl"), template);
        waitFor("the employee from the backup", () -> clockShows("Ana Perez"));
    }
}
