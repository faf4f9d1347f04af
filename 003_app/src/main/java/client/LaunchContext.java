package client;

import app.client.AppDirectories;
import app.client.ApiSmokeScript;
import app.client.JarFingerprint;
import com.raldanor.developer.DevelopmentLaunch;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Optional;

/**
 * The development launch of this process, if any: outside a jar with development scripts on,
 * the built-in development script for the built-in Delanor profile. It holds a lock so that only
 * one development launch runs at a time; the dashboard closes it.
 */
public final class LaunchContext extends DevelopmentLaunch implements AutoCloseable {
    private final FileChannel channel;
    private final FileLock lock;

    private LaunchContext(Script script, FileChannel channel, FileLock lock) {
        super(script);
        this.channel = channel;
        this.lock = lock;
    }

    public static Optional<LaunchContext> acquire() {
        if (JarFingerprint.locateJar().isPresent() || !Boolean.getBoolean("raldanor.developmentScripts")) {
            return Optional.empty();
        }
        try {
            Path lockFile = AppDirectories.dataDir().resolve("development.lock");
            Files.createDirectories(lockFile.getParent());
            FileChannel channel = FileChannel.open(lockFile, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            FileLock lock = channel.tryLock();
            if (lock == null) {
                channel.close();
                throw new IllegalStateException("Another development launch is running");
            }
            String id = new ApiSmokeScript().resolvedManifest().id();
            return Optional.of(new LaunchContext(new Script(id, ApiSmokeScript.class.getName(), "delanor"), channel, lock));
        } catch (IOException failure) {
            throw new IllegalStateException("Could not lock the development launch", failure);
        }
    }

    @Override
    public void close() {
        try {
            lock.release();
            channel.close();
        } catch (IOException ignored) {
            // the lock goes with the process
        }
    }
}
