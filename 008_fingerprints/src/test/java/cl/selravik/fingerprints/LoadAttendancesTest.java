/*
 * Prepares a contingency file in a temporary folder through AppLogic.agregaMarcaContingencia, then
 * drives LoadAttendances.Run on the event thread. The load button opens a JFileChooser; the test
 * selects the file, checks the single table row, presses the upload button and waits for the
 * result message. The server must then hold the mark with the same idAttendance, with contingency
 * 1 and authorized 1.
 */
package cl.selravik.fingerprints;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Logic.AppLogic;
import cl.selravik.fingerprints.Model.Attendance;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.json.JSONObject;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.staffattendance.StaffAttendanceServer;

/**
 * LoadAttendances, opened as LoadAttendances.Run(commonApi): a contingency file written by the clock
 * is chosen, shown in the table and uploaded to the API stand-in.
 */
class LoadAttendancesTest {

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
     * Returns the first component of the type when text is null; otherwise only an AbstractButton
     * with exactly that text matches.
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
     * Searches the visible JDialogs in turn, so it finds components of the load dialog and of the
     * file chooser's own dialog alike; it returns null if none has one.
     */
    private static <T extends Component> T inVisibleDialog(Class<T> type, String text) {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog) {
                T found = find(((JDialog) w).getContentPane(), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void contingencyFileIsShownAndUploaded(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        StaffAttendanceServer server = new StaffAttendanceServer(0, StaffAttendanceServer.defaultData(), "clock", "clock-secret");
        server.start();
        try {
            System.setProperty("api.url", "http://127.0.0.1:" + server.getPort() + "/api");
            System.setProperty("auth.endpoint", "http://127.0.0.1:" + server.getPort() + "/oauth/token");
            System.setProperty("auth.client_id", "clock");
            System.setProperty("auth.client_secret", "clock-secret");

            // Type 1 is an exit, and the table is expected to show it as "Salida".
            Attendance mark = new Attendance(12345678, Calendar.getInstance(), 1, "CL1", "ST1", "ZK-STANDIN-0001");
            mark.setSource("fingerprint");
            mark.setActive(true);
            // The file name is fixed, contingency_attendances.json in the given folder, which is
            // how the next line finds it.
            new AppLogic(new CommonApi(null), dir.toString()).agregaMarcaContingencia(mark);
            File file = dir.resolve("contingency_attendances.json").toFile();

            // Called on the event thread, and through invokeLater, so that a modal dialog shown by
            // Run cannot hold the test thread.
            EventQueue.invokeLater(() -> LoadAttendances.Run(new CommonApi(null)));
            waitFor("the load dialog", () -> inVisibleDialog(AbstractButton.class, "Cargar archivo") != null);
            // Also uses invokeLater, because the click opens the file chooser, which does not
            // return until a file is chosen or the chooser is cancelled.
            EventQueue.invokeLater(() -> inVisibleDialog(AbstractButton.class, "Cargar archivo").doClick());
            waitFor("the file chooser", () -> inVisibleDialog(JFileChooser.class, null) != null);
            EventQueue.invokeAndWait(() -> {
                JFileChooser chooser = inVisibleDialog(JFileChooser.class, null);
                chooser.setSelectedFile(file);
                // approveSelection acts like pressing the chooser's approve button and closes it
                // with the selected file.
                chooser.approveSelection();
            });

            waitFor("the table", () -> inVisibleDialog(JTable.class, null) != null);
            JTable table = inVisibleDialog(JTable.class, null);
            assertEquals(1, table.getRowCount());
            // Column 0 is not checked; column 1 holds the RUT as a String, column 2 the store id
            // and column 3 the type as text.
            assertEquals("12345678", table.getValueAt(0, 1));
            assertEquals("ST1", table.getValueAt(0, 2));
            assertEquals("Salida", table.getValueAt(0, 3));

            EventQueue.invokeLater(() -> inVisibleDialog(AbstractButton.class, "Cargar en firebase").doClick());
            waitFor("the result message", () -> {
                JOptionPane pane = inVisibleDialog(JOptionPane.class, null);
                // The message gives the uploaded count over the total, here 1 of 1; it is compared
                // with equals, so the text must match exactly.
                return pane != null && "1 de 1 marcas cargadas a Firebase".equals(pane.getMessage());
            });
            assertEquals(1, server.getMarks().size());
            JSONObject uploaded = server.getMarks().get(0);
            // The id created with the Attendance passes through the file and the upload unchanged.
            assertEquals(mark.getIdAttendance(), uploaded.getString("idAttendance"));
            assertEquals(1, uploaded.getInt("contingency"));
            assertEquals(1, uploaded.getInt("authorized"));
            // Closes the result message so that its dialog does not stay open after the test.
            EventQueue.invokeAndWait(() -> inVisibleDialog(JOptionPane.class, null).setValue(JOptionPane.OK_OPTION));
        } finally {
            server.stop();
        }
    }
}
