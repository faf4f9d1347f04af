package app.client;

import com.raldanor.core.ServerProfile;
import com.raldanor.ui.DashboardFrame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public final class Process317Launcher extends ClientLauncher {

    public Process317Launcher(ServerProfile profile, DashboardFrame.OutputListener outputListener) {
        super(profile, outputListener);
    }

    /**
     * Fails with IllegalStateException when the profile has no client jar or the path is not a
     * regular file, before any entry is read.
     */
    @Override
    protected final List<String> listJarEntries() {
        Path jarPath = profile().clientJar()
                .orElseThrow(() -> new IllegalStateException("process317 profile requires client.jar"));
        if (!Files.isRegularFile(jarPath)) {
            throw new IllegalStateException("Client jar is missing: " + jarPath);
        }
        return readEntries(jarPath);
    }
}
