package com.raldanor.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.testing.ClientJar;
import com.raldanor.testing.ClientJarMain;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The self-update helper run as UpdateClient starts it: its class file copied alone into a temp
 * folder, seven arguments, waiting for the running program to exit, then swapping the jar and
 * relaunching it.
 */
class StandaloneUpdaterTest {
    @TempDir
    Path dir;

    @Test
    void waitsForTheProgramThenSwapsTheJarAndRelaunchesIt() throws Exception {
        Path install = dir.resolve("install");
        Path target = ClientJar.write(install.resolve("RaldaNor.jar"), "1.0");
        // Named as UpdateClient.downloadUpdate names the verified download beside the jar.
        Path downloaded = ClientJar.write(install.resolve(".RaldaNor.jar.update-1.jar"), "2.0");
        byte[] newJar = Files.readAllBytes(downloaded);
        String sha256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(newJar));
        Files.writeString(install.resolve("raldanor-update.log"), "stale");
        Path workingDirectory = Files.createDirectories(dir.resolve("work"));

        // The updater's class copied out alone, as UpdateClient.checkForUpdate copies it.
        Path tempRoot = Files.createTempDirectory(dir, "raldanor-updater-");
        Path updaterClass = tempRoot.resolve("com/raldanor/update/StandaloneUpdater.class");
        Files.createDirectories(updaterClass.getParent());
        try (InputStream input = StandaloneUpdater.class.getResourceAsStream("StandaloneUpdater.class")) {
            Files.copy(input, updaterClass);
        }
        String java = ProcessHandle.current().info().command().orElseThrow();

        // The old program is still running (for a second) when the updater starts.
        Path oldRun = Files.createDirectories(dir.resolve("old-run"));
        Process program = new ProcessBuilder(java, "-jar", target.toString(), "1000").directory(oldRun.toFile())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
        Process updater = new ProcessBuilder(java, "-cp", tempRoot.toString(), StandaloneUpdater.class.getName(),
                Long.toString(program.pid()), target.toString(), downloaded.toString(),
                workingDirectory.toString(), sha256, java, tempRoot.toString())
                .redirectErrorStream(true).start();
        String updaterOutput = new String(updater.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(updater.waitFor(60, TimeUnit.SECONDS), "updater did not finish");
        assertEquals(0, updater.exitValue(), updaterOutput);

        assertFalse(program.isAlive());
        assertTrue(Files.readString(oldRun.resolve(ClientJarMain.MARKER)).startsWith("version=1.0"));
        assertArrayEquals(newJar, Files.readAllBytes(target));
        assertFalse(Files.exists(downloaded));
        assertFalse(Files.exists(install.resolve("raldanor-update.log")));
        assertFalse(Files.exists(tempRoot), "the updater's temp folder is removed");

        // The relaunched jar (the new one) runs in the working directory with attach disabled.
        Path marker = workingDirectory.resolve(ClientJarMain.MARKER);
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!(Files.exists(marker) && Files.readString(marker).endsWith("\n")) && System.nanoTime() < deadline)
            Thread.sleep(100);
        String relaunched = Files.readString(marker);
        assertTrue(relaunched.startsWith("version=2.0\n"), relaunched);
        assertTrue(relaunched.contains("-XX:+DisableAttachMechanism"), relaunched);
    }
}
