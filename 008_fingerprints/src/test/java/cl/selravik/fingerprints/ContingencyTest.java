/*
 * Exercises AppLogic without a window. It writes the encrypted backups of one user and one
 * fingerprint into a temporary folder, reads them back into fresh containers, then queues one mark
 * there and replays it to a StaffAttendanceServer started once for the class. The URL and client
 * properties set in startApi point CommonApi at that server.
 */
package cl.selravik.fingerprints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Logic.AppLogic;
import cl.selravik.fingerprints.Model.Attendance;
import cl.selravik.fingerprints.Model.Finger;
import cl.selravik.fingerprints.Model.User;
import cl.selravik.fingerprints.Model.UserList;

import java.io.File;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.staffattendance.StaffAttendanceServer;

/** Contingency mode: encrypted local backups written and read back, a queued mark replayed. */
class ContingencyTest {

    /**
     * Shared by the whole class; the exact mark count asserted below holds because this class has
     * a single test.
     */
    private static StaffAttendanceServer server;

    @BeforeAll
    static void startApi() throws Exception {
        server = new StaffAttendanceServer(0, StaffAttendanceServer.defaultData(), "clock", "clock-secret");
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getPort() + "/api");
        System.setProperty("auth.endpoint", "http://127.0.0.1:" + server.getPort() + "/oauth/token");
        System.setProperty("auth.client_id", "clock");
        System.setProperty("auth.client_secret", "clock-secret");
    }

    @AfterAll
    static void stopApi() {
        server.stop();
    }

    @Test
    void backupsAreReadBackAndQueuedMarksReplayed(@TempDir Path dir) {
        // The folder argument is where the backups and contingency_attendances.json are written,
        // as the file check below shows.
        AppLogic logic = new AppLogic(new CommonApi(null), dir.toString());

        UserList users = new UserList();
        User ana = new User(12345678, "ana@empresa.example");
        ana.setName("Ana Perez");
        users.set("12345678", ana);
        LinkedHashMap<String, Finger> fingers = new LinkedHashMap<>();
        fingers.put("k1", new Finger("QUJD", 12345678, 6));
        logic.realizarBackupsLocales(users, fingers, "ST1");
        assertTrue(logic.verificarArchivosRespaldo());

        UserList loaded = new UserList();
        LinkedHashMap<String, Finger> loadedFingers = new LinkedHashMap<>();
        // Fills the containers passed in instead of returning new ones, which is why empty ones
        // are created first.
        logic.cargarDatosDesdeBackup(loaded, loadedFingers);
        assertEquals("Ana Perez", loaded.get("12345678").getName());
        assertEquals("QUJD", loadedFingers.values().iterator().next().getFingerprint());

        Attendance mark = new Attendance(12345678, Calendar.getInstance(), 0, "CL1", "ST1", "ZK-STANDIN-0001");
        mark.setSource("fingerprint");
        logic.agregaMarcaContingencia(mark);
        assertTrue(new File(dir.toFile(), "contingency_attendances.json").exists());

        logic.procesarMarcasContingencia();
        // procesarMarcasContingencia is called directly on the test thread, so the mark is checked
        // without polling.
        assertEquals(1, server.getMarks().size());
        assertEquals(12345678, server.getMarks().get(0).getInt("rut"));
        assertEquals(1, server.getMarks().get(0).getInt("contingency"));
    }
}
