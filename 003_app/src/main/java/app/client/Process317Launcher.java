package app.client;

import com.raldanor.core.ServerProfile;
import com.raldanor.ui.DashboardFrame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public final class Process317Launcher extends ClientLauncher {

    public Process317Launcher(ServerProfile profile, DashboardFrame.ActivityLog dashboard) {
        super(profile, dashboard);
    }

    /**
     * Fails with IllegalStateException when the profile has no client jar or the path is not a
     * regular file, before the command is built.
     */
    @Override
    protected final List<String> buildCommand() {
        Path jarPath = getProfile().clientJar()
                .orElseThrow(() -> new IllegalStateException("process317 profile requires client.jar"));
        if (!Files.isRegularFile(jarPath)) {
            throw new IllegalStateException("Client jar is missing: " + jarPath);
        }
        return baseCommand(jarPath);
    }
}
