package app.client;

import com.raldanor.core.ActionResult;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameState;
import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerRuntimeState;
import com.raldanor.ui.DashboardFrame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Subclasses supply only the command line; lifecycle, output capture and state handling are final
 * here.
 */
public abstract class ClientLauncher implements BotRuntime {

    private final ServerProfile profile;
    private final DashboardFrame.ActivityLog dashboard;
    private final ClientSurfacePanel panel;
    private volatile ServerRuntimeState state = ServerRuntimeState.DISCONNECTED;
    private volatile Process process;
    private volatile long tick;

    public ClientLauncher(ServerProfile profile, DashboardFrame.ActivityLog dashboard) {
        this.profile = profile;
        this.dashboard = dashboard;
        this.panel = new ClientSurfacePanel(profile);
    }

    @Override
    public final ServerProfile getProfile() {
        return profile;
    }

    @Override
    public final ServerRuntimeState getState() {
        return state;
    }

    @Override
    public final JComponent getComponent() {
        return panel;
    }

    @Override
    public final synchronized void start() {
        // Calling start while the process is alive only logs and reports RUNNING, without
        // launching a second process.
        if (process != null && process.isAlive()) {
            log("Client already running.");
            state = ServerRuntimeState.RUNNING;
            return;
        }

        state = ServerRuntimeState.LAUNCHING;
        log("Launching " + profile.displayName() + " client.");

        try {
            var command = buildCommand();
            // Without a configured working directory, the client runs in this process's current
            // directory.
            var workingDirectory = profile.workingDirectory().orElse(Path.of("."));
            if (!Files.isDirectory(workingDirectory)) {
                state = ServerRuntimeState.ERROR;
                log("Missing working directory: " + workingDirectory);
                return;
            }

            var builder = new ProcessBuilder(command);
            builder.directory(workingDirectory.toFile());
            // Stderr is merged into stdout so one reader thread drains both streams. Pipes that
            // are never drained can block the child.
            builder.redirectErrorStream(true);
            process = builder.start();
            state = ServerRuntimeState.RUNNING;

            // Captured locally so each thread keeps its own process even after stop() or a
            // relaunch replaces the field.
            var activeProcess = process;
            var outputThread =
                    new Thread(
                            () -> {
                                try (var reader =
                                        new BufferedReader(
                                                new InputStreamReader(
                                                        activeProcess.getInputStream(),
                                                        StandardCharsets.UTF_8))) {
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        final var output = line;
                                        SwingUtilities.invokeLater(() -> panel.appendOutput(output));
                                    }
                                } catch (IOException exception) {
                                    dashboard.warn(
                                            profile.id(),
                                            "Client output reader stopped: " + exception.getMessage());
                                }
                            },
                            "raldanor-" + profile.id() + "-stdout");
            // Daemon threads, so reader and watcher never keep the JVM alive.
            outputThread.setDaemon(true);
            outputThread.start();

            var exitProcess = process;
            var watcherThread =
                    new Thread(
                            () -> {
                                int exitCode;
                                try {
                                    exitCode = exitProcess.waitFor();
                                } catch (InterruptedException exception) {
                                    Thread.currentThread().interrupt();
                                    return;
                                }

                                // Only the watcher of the current process updates state. After
                                // stop() or a relaunch the field no longer matches, so a late exit
                                // of an older process cannot overwrite the newer state.
                                if (process == exitProcess) {
                                    state =
                                            exitCode == 0
                                                    ? ServerRuntimeState.STOPPED
                                                    : ServerRuntimeState.ERROR;
                                    process = null;
                                }
                                log("Client exited with code " + exitCode);
                            },
                            "raldanor-" + profile.id() + "-watcher");
            watcherThread.setDaemon(true);
            watcherThread.start();
        } catch (RuntimeException exception) {
            state = ServerRuntimeState.ERROR;
            dashboard.error(profile.id(), "Failed to prepare client launch", exception);
            log("Launch failed: " + exception.getMessage());
        } catch (IOException exception) {
            state = ServerRuntimeState.ERROR;
            dashboard.error(profile.id(), "Failed to launch client", exception);
            log("Launch failed: " + exception.getMessage());
        }
    }

    @Override
    public final synchronized void stop() {
        var activeProcess = process;
        // Cleared before destroy so this process's watcher sees a mismatch and leaves the STOPPED
        // state below in place.
        process = null;
        if (activeProcess != null && activeProcess.isAlive()) {
            activeProcess.destroy();
            log("Client process stopped.");
        }
        state = ServerRuntimeState.STOPPED;
    }

    @Override
    public final GameState getGameState() {
        // Each call advances the tick by one.
        tick++;
        var connected = state == ServerRuntimeState.CONNECTED;
        return GameState.empty().withTick(tick).withConnected(connected);
    }

    @Override
    public final ActionResult send(BotAction action) {
        return ActionResult.rejected(
                profile.displayName()
                        + " process adapter has no packet/action bridge yet: "
                        + action.type());
    }

    protected abstract List<String> buildCommand();

    protected static String javaExecutable() {
        var name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        var executable = name.contains("win") ? "java.exe" : "java";
        // Runs the client on the same Java installation as this application.
        return Path.of(System.getProperty("java.home"), "bin", executable).toString();
    }

    protected static List<String> baseCommand(Path jar) {
        var command = new ArrayList<String>();
        command.add(javaExecutable());
        // JVM options must come before -jar, because anything after the jar path goes to the
        // client as program arguments. Heap is 1 GB initial and 4 GB max, with a 2 MB thread
        // stack.
        command.add("-XX:-OmitStackTraceInFastThrow");
        command.add("-Drunelite.launcher.nojvm=true");
        command.add("-Xmx4g");
        command.add("-Xms1g");
        command.add("-Xss2m");
        command.add("--add-opens=java.base/java.lang.reflect=ALL-UNNAMED");
        command.add("-jar");
        command.add(jar.toString());
        return command;
    }

    private void log(String line) {
        dashboard.log(profile.id(), line);
        // Called from the watcher thread too, so the panel update is posted to the event dispatch
        // thread.
        SwingUtilities.invokeLater(() -> panel.appendOutput(line));
    }
}
