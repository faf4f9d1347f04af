/*
 * Runs the dashboard end to end against a generated client jar. user.home is pointed at a
 * temporary folder, and a profile file is written into the servers folder of the data directory.
 * The dashboard frame is then built and its Launch button clicked on the event thread. The test
 * polls the client surface's text area until both the client's line and the exit line appear or 30
 * seconds pass. Last, it reads the marker file the jar leaves in its working directory. After each
 * test the frame is disposed and user.home restored.
 */
package app.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.auth.AuthConfig;
import com.raldanor.auth.SignIn;
import com.raldanor.testing.ClientJar;
import com.raldanor.testing.ClientJarMain;
import com.raldanor.ui.DashboardFrame;
import com.raldanor.update.UpdateClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The external client as the dashboard runs it: a process317 profile from the servers folder,
 * Launch, the client jar started as a process, its output shown in the client surface.
 */
class ClientLauncherTest {
    @TempDir
    Path home;
    /**
     * Read when the test instance is created, before the test changes the property, so close can
     * restore it.
     */
    private final String userHome = System.getProperty("user.home");
    private DashboardFrame frame;

    @AfterEach
    void close() throws Exception {
        EventQueue.invokeAndWait(() -> {
            if (frame != null)
                frame.dispose();
        });
        System.setProperty("user.home", userHome);
    }

    @Test
    void dashboardLaunchShowsTheClientProcessOutput() throws Exception {
        // Changed before any directory is resolved, because the profile is written under
        // AppDirectories.dataDir and the dashboard must find it there.
        System.setProperty("user.home", home.toString());
        // The second argument is the version the jar reports. It reappears in the started line and
        // in the marker file.
        Path clientJar = ClientJar.write(home.resolve("clients/impact.jar"), "317-test");
        Path clientDir = Files.createDirectories(home.resolve("impact-run"));
        Path servers = Files.createDirectories(AppDirectories.dataDir().resolve("servers"));
        Files.writeString(servers.resolve("impact.properties"), String.join("\n",
                "id=impact",
                "displayName=Impact",
                "protocol=RSPS_317",
                "adapter=process317",
                "client.jar=" + clientJar,
                "client.workingDir=" + clientDir));

        EventQueue.invokeAndWait(() -> {
            frame = new DashboardFrame(null, SignIn.session("dashboard"), null,
                    new UpdateClient(AuthConfig.fromEnvironment()));
            components(frame, AbstractButton.class).stream()
                    .filter(button -> "Launch".equals(button.getText())).findFirst().orElseThrow().doClick();
        });

        // The surface shows the client's own line and the exit the launcher logs (the output reader
        // and the exit watcher are separate threads, so the two may come in either order).
        AtomicReference<String> surface = new AtomicReference<>("");
        // A nanoTime deadline, rather than an iteration count, caps the wait at 30 seconds however
        // long each UI read takes.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!(surface.get().contains("Client exited with code 0") && surface.get().contains("Stand-in client"))
                && System.nanoTime() < deadline) {
            Thread.sleep(100);
            // The surface panel may not exist yet on early polls, and then the last text is kept.
            // The first text area inside the panel holds the output.
            EventQueue.invokeAndWait(() -> components(frame, ClientSurfacePanel.class).stream().findFirst()
                    .ifPresent(panel -> surface.set(components(panel, JTextArea.class).get(0).getText())));
        }
        String output = surface.get();
        assertTrue(output.contains("Launching Impact client."), output);
        assertTrue(output.contains("Stand-in client 317-test started"), output);
        assertTrue(output.contains("Client exited with code 0"), output);
        // Run in the profile's working directory with the launcher's JVM options.
        String ran = Files.readString(clientDir.resolve(ClientJarMain.MARKER));
        // The marker is read from client.workingDir, so finding it there shows the process ran in
        // that directory. Its contents also show the version and the -Xmx4g option reached the
        // process.
        assertTrue(ran.startsWith("version=317-test\n") && ran.contains("-Xmx4g"), ran);
    }

    /**
     * Includes the root itself and keeps only instances of the requested type, searching
     * depth-first.
     */
    private static <T> List<T> components(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof Container container)
            for (Component child : container.getComponents())
                found.addAll(components(child, type));
        return found;
    }
}
