/*
 * Drives the whole time clock from App.main against a local StaffAttendanceServer and checks its
 * timers end to end. The API is stopped right after the clock window appears. The test then
 * watches the clock keep showing the server time, the online check switch to contingency mode, and
 * a fingerprint mark go into contingency_attendances.json beside the program. A second server on
 * the same port, with the same data, lets the contingency check replay that mark and send the
 * receipt mail. Without a display the test is skipped, not failed.
 */
package cl.selravik.fingerprints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.json.JSONObject;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.staffattendance.StaffAttendanceServer;

/**
 * The time clock's timers from main: the clock shows the server time in the store's zone; when the
 * API goes away the online check switches to contingency mode, a fingerprint mark is queued, and
 * when the API is back the contingency check replays the mark and its receipt mail.
 */
class ConnectionTimersTest {

    private static final long WAIT_MS = 60_000;

    /**
     * Polls the condition every 200 ms on the test thread and, once WAIT_MS has passed, fails with
     * an AssertionError that names what was awaited.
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
     * Depth-first search of the component tree that tests a component before its children and
     * returns the first match, or null when none matches.
     */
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
     * Returns the first visible JFrame whose title starts with "Staff Attendance", or null; the
     * lambdas below call methods on the result directly, so they rely on the window staying open.
     */
    private static JFrame clockFrame() {
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible() && f.getTitle().startsWith("Staff Attendance") && f instanceof JFrame) {
                return (JFrame) f;
            }
        }
        return null;
    }

    @Test
    void offlineMarkIsQueuedAndReplayedWhenBackOnline(@TempDir Path feed) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        File queue = new File(App.getPath() + "contingency_attendances.json");
        // Removes a queue left by an earlier run, so that the later wait for the file shows this
        // run wrote it.
        Files.deleteIfExists(queue.toPath());
        byte[] template = new byte[120];
        for (int i = 0; i < template.length; i++) {
            template[i] = (byte) (i * 5 + 9);
        }
        JSONObject data = StaffAttendanceServer.defaultData();
        // Seeds the server with the same bytes that are later written to the feed folder, so the
        // fed capture can be matched to this record.
        data.getJSONArray("fingerprints").put(new JSONObject().put("_id", "F1").put("rut", 12345678).put("finger", 6)
                .put("fingerprint", Base64.getEncoder().encodeToString(template)));
        StaffAttendanceServer server = new StaffAttendanceServer(0, data, "clock", "clock-secret");
        server.start();
        // Kept so that the second server can listen where api.url already points.
        int port = server.getPort();
        StaffAttendanceServer again = null;
        try {
            // System properties take precedence over staffattendance.properties in Utils.setting,
            // so the program uses this server and the client id and secret it was built with.
            System.setProperty("api.url", "http://127.0.0.1:" + port + "/api");
            System.setProperty("auth.endpoint", "http://127.0.0.1:" + port + "/oauth/token");
            System.setProperty("auth.client_id", "clock");
            System.setProperty("auth.client_secret", "clock-secret");
            System.setProperty("zkfp.feed", feed.toString());

            App.main(new String[0]);
            waitFor("the time clock window", () -> clockFrame() != null);
            // the online check runs 10 s after start-up
            server.stop();

            // clock sync: the server time in the store's zone (GMT-3 in the seed data), ticking each second
            SimpleDateFormat storeTime = new SimpleDateFormat("HH:mm:ss");
            storeTime.setTimeZone(TimeZone.getTimeZone("GMT-3"));
            waitFor("the synchronised clock", () -> find(clockFrame().getContentPane(), JLabel.class, l -> {
                long now = System.currentTimeMillis();
                // Tries five offsets, from -2 s to +2 s in steps of 1 s. A label showing, say,
                // 14:05:31 passes while the local time formatted in GMT-3 is anywhere from
                // 14:05:29 to 14:05:33, which covers the one-second tick and the polling delay.
                for (long d = -2000; d <= 2000; d += 1000) {
                    if (storeTime.format(new Date(now + d)).equals(l.getText())) {
                        return true;
                    }
                }
                return false;
            }) != null);

            waitFor("contingency mode", () -> find(clockFrame().getContentPane(), JLabel.class,
                    l -> l.getText() != null && l.getText().contains("[MODO CONTINGENCIA]")) != null);

            Files.write(feed.resolve("0001.tpl"), template);
            waitFor("the fingerprint to be recognised", () -> {
                AbstractButton b = find(clockFrame().getContentPane(), AbstractButton.class, x -> "ENTRADA".equals(x.getText()));
                return b != null && b.isShowing() && b.isEnabled()
                        && find(clockFrame().getContentPane(), JLabel.class, l -> "Ana Perez".equals(l.getText())) != null;
            });
            // Clicks on the event thread and waits for the click handler to return before polling
            // for the queue file.
            EventQueue.invokeAndWait(() -> find(clockFrame().getContentPane(), AbstractButton.class, x -> "ENTRADA".equals(x.getText())).doClick());
            waitFor("the queued mark", queue::exists);

            // back online: the contingency check (every 30 s) replays the queue
            again = new StaffAttendanceServer(port, data, "clock", "clock-secret");
            again.start();
            // Effectively final copy of again, which the lambdas cannot capture because it is
            // reassigned.
            StaffAttendanceServer online = again;
            waitFor("the replayed mark", () -> !online.getMarks().isEmpty());
            JSONObject mark = online.getMarks().get(0);
            assertEquals(12345678, mark.getInt("rut"));
            assertEquals(0, mark.getInt("type"));
            // A mark replayed from the queue is expected to arrive with contingency set to 1.
            assertEquals(1, mark.getInt("contingency"));
            waitFor("the receipt mail", () -> !online.getMails().isEmpty());
            assertTrue(online.getMails().get(0).get("to").toString().contains("ana@empresa.example"));
        } finally {
            // the program now asks to be restarted; its message stays open until the test JVM ends
            if (again != null) {
                again.stop();
            }
            Files.deleteIfExists(queue.toPath());
        }
    }
}
