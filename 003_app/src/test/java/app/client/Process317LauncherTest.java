/*
 * Checks the command Process317Launcher builds from a server profile. It must start with the java
 * executable under this JVM's java.home, include -Xmx4g and end with -jar and the profile's jar.
 * An IllegalStateException comes when the jar is absent from the profile or from disk.
 */
package app.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerProtocol;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Process317LauncherTest {

    @TempDir
    Path directory;

    /**
     * Only the client jar varies between tests; every other field is a fixed loopback value.
     */
    private static ServerProfile profile(Optional<Path> jar) {
        return new ServerProfile("impact", "Impact", ServerProtocol.RSPS_317, "process317", "127.0.0.1",
                43594, 317, Optional.empty(), jar, Optional.empty(), List.of(), Map.of());
    }

    @Test
    void commandRunsTheProfileJarOnThisJava() throws Exception {
        Path jar = Files.createFile(directory.resolve("client.jar"));
        Process317Launcher launcher = new Process317Launcher(profile(Optional.of(jar)), null);

        List<String> command = launcher.buildCommand();

        assertTrue(command.get(0).startsWith(System.getProperty("java.home")));
        assertTrue(command.contains("-Xmx4g"));
        // The jar must be the final argument, directly after -jar.
        assertEquals(List.of("-jar", jar.toString()), command.subList(command.size() - 2, command.size()));
    }

    @Test
    void missingJarFailsBeforeTheCommandIsBuilt() {
        assertThrows(IllegalStateException.class,
                () -> new Process317Launcher(profile(Optional.empty()), null).buildCommand());
        // A jar path that names no file fails the same way as having no path at all.
        assertThrows(IllegalStateException.class,
                () -> new Process317Launcher(profile(Optional.of(directory.resolve("absent.jar"))), null).buildCommand());
    }
}
