package launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerProtocol;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The SpawnPK client snapshot, from the default source ~/.spawnpk-data/client.jar. */
class SpawnPkSnapshotterTest {
    @TempDir
    Path home;
    private final String userHome = System.getProperty("user.home");

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", userHome);
    }

    @Test
    void copiesTheLauncherClientAndFallsBackToTheSnapshot() throws Exception {
        System.setProperty("user.home", home.toString());
        // No client.source property, so the ${user.home} default is used.
        ServerProfile profile = new ServerProfile("spawnpk", "SpawnPK", ServerProtocol.RSPS_317, "spawnPk",
                "127.0.0.1", 43594, 317, Optional.empty(), Optional.empty(), Optional.empty(), List.of(), Map.of());
        List<String> log = new ArrayList<>();
        SpawnPkSnapshotter snapshotter = new SpawnPkSnapshotter(profile, log::add);
        Path snapshot = home.resolve("RaldaNor/servers/spawnpk/SpawnPk-live.jar");

        // Nothing to copy and no snapshot yet.
        assertThrows(IOException.class, () -> snapshotter.syncSnapshot(snapshot));

        Path source = clientJar(home.resolve(".spawnpk-data/client.jar"), "first");
        snapshotter.syncSnapshot(snapshot);
        assertArrayEquals(Files.readAllBytes(source), Files.readAllBytes(snapshot));
        assertEquals(List.of("SpawnPK client snapshot updated from " + source + "."), log);

        // Unchanged source: nothing copied, nothing logged, no temp copies left.
        snapshotter.syncSnapshot(snapshot);
        assertEquals(1, log.size());
        try (var files = Files.list(snapshot.getParent())) {
            assertEquals(List.of(snapshot), files.toList());
        }

        // A client update is copied over the snapshot.
        clientJar(source, "second");
        snapshotter.syncSnapshot(snapshot);
        assertArrayEquals(Files.readAllBytes(source), Files.readAllBytes(snapshot));
        assertEquals(2, log.size());

        // A source that is not a SpawnPK client leaves the existing snapshot in use.
        Files.writeString(source, "not a jar");
        snapshotter.syncSnapshot(snapshot);
        assertTrue(log.get(2).contains("using the existing isolated snapshot"), log.get(2));
        assertTrue(Files.size(snapshot) > "not a jar".length());
    }

    /** A jar holding the two classes by which the snapshotter recognises the SpawnPK client. */
    private static Path clientJar(Path jar, String build) throws IOException {
        Files.createDirectories(jar.getParent());
        try (OutputStream file = Files.newOutputStream(jar); ZipOutputStream zip = new ZipOutputStream(file)) {
            for (String entry : List.of("rs/Client.class", "rs/gui/Launcher.class", "build-" + build + ".txt")) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(build.getBytes());
                zip.closeEntry();
            }
        }
        return jar;
    }
}
