package com.raldanor.servers.delanor.adapter;

import app.client.AppDirectories;
import app.client.ServerProfileLoader;
import com.raldanor.core.GameState;
import com.raldanor.core.ServerProfile;
import com.raldanor.core.scripts.RecordingLog;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.JFrame;

/**
 * The embedded Delanor client on the game-client stand-in, set up as the dashboard does it: a
 * servers-folder profile under the data directory (user.home pointed at a temp folder) whose
 * client.jar is the stand-in jar, the adapter built from it, its surface in a window, launched.
 */
public final class StandInDelanor implements AutoCloseable {
    public final RecordingLog log = new RecordingLog();
    public final ServerProfile profile;
    public final DelanorEmbeddedAdapter adapter;
    private final JFrame host = new JFrame("RaldaNor - tester");
    private final String userHome = System.getProperty("user.home");
    private final String userDir = System.getProperty("user.dir");

    private StandInDelanor(Path dir) throws Exception {
        Path clientDir = Files.createDirectories(dir.resolve("client"));
        Path jar = clientJar(clientDir);
        System.setProperty("user.home", dir.resolve("home").toString());
        Path servers = Files.createDirectories(AppDirectories.dataDir().resolve("servers"));
        Files.writeString(servers.resolve("delanor.properties"), String.join("\n",
                "id=delanor", "displayName=Delanor", "protocol=RSPS_317", "adapter=delanorEmbedded",
                "client.jar=" + jar, "client.workingDir=" + clientDir, ""));
        profile = new ServerProfileLoader(servers).loadProfiles().get(0);
        adapter = new DelanorEmbeddedAdapter(profile, log);
        EventQueue.invokeAndWait(() -> {
            host.add(adapter.getSurfaceComponent(), BorderLayout.CENTER);
            host.pack();
            host.setVisible(true);
        });
        adapter.launch();
    }

    /** Launches the stand-in client and waits until the adapter reads its world. */
    public static StandInDelanor launch(Path dir) throws Exception {
        StandInDelanor delanor = new StandInDelanor(dir);
        try {
            delanor.awaitState(state -> !state.players().isEmpty());
        } catch (AssertionError | RuntimeException e) {
            delanor.close();
            throw e;
        }
        return delanor;
    }

    /** Polls the adapter's game state until the condition holds (30 s at most). */
    public GameState awaitState(Predicate<GameState> condition) throws InterruptedException {
        GameState state = adapter.buildGameState();
        for (long end = System.currentTimeMillis() + 30_000; !condition.test(state); state = adapter.buildGameState()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("game state not reached: " + state + "\nlog: " + log.lines);
            }
            Thread.sleep(100);
        }
        return state;
    }

    /** Waits until the client's canvas sits in the adapter's surface (5 s at most). */
    public void awaitCanvas() throws InterruptedException {
        for (int i = 0; i < 100 && !hasCanvas(adapter.getSurfaceComponent()); i++) {
            Thread.sleep(50);
        }
        if (!hasCanvas(adapter.getSurfaceComponent())) {
            throw new AssertionError("client canvas not re-hosted");
        }
    }

    private static boolean hasCanvas(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof Canvas || child instanceof Container nested && hasCanvas(nested)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stand-in's jar, found through the code source of one of its classes (the test
     * dependency on parts:003_app-gameclient); a classes folder (reactor build before package) is
     * packed into a jar first, since the adapter loads a jar file.
     */
    static Path clientJar(Path dir) throws IOException, URISyntaxException {
        Path source = Path.of(com.client.Configuration.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (Files.isRegularFile(source)) {
            return source;
        }
        Path jar = dir.resolve("Delanor-live.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
             Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new JarEntry(source.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, (OutputStream) out);
                out.closeEntry();
            }
        }
        return jar;
    }

    @Override
    public void close() throws Exception {
        adapter.close();
        EventQueue.invokeAndWait(host::dispose);
        System.setProperty("user.home", userHome);
        System.setProperty("user.dir", userDir);
    }
}
