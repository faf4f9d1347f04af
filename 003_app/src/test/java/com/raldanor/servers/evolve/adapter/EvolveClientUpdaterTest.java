/*
 * Runs EvolveClientUpdater twice against a loopback UpdateHost built with 7 and 3, the client and
 * cache versions the assertions expect. The first run must copy the client, record both versions
 * in sync/oldConfig.json and unpack the cache files. The second run, with the same copy path and
 * sync folder, must report that both are already current.
 */
package com.raldanor.servers.evolve.adapter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerProtocol;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.update.UpdateHost;

/** The Evolve client and cache update against the loopback Evolve web host. */
class EvolveClientUpdaterTest {
    @TempDir
    Path dir;

    @Test
    void downloadsClientAndCacheOnceThenStaysCurrent() throws Exception {
        UpdateHost host = new UpdateHost(0, null, 7, 3);
        host.start();
        try {
            // The profile points the updater at the host's config URL and places the source, cache
            // and launcher paths under the temporary directory, so nothing is written outside it.
            ServerProfile profile = new ServerProfile("evolve", "Evolve", ServerProtocol.RSPS_317, "process317",
                    "127.0.0.1", 43594, 317, Optional.empty(), Optional.empty(), Optional.empty(), List.of(),
                    Map.of("client.update.configUrl", host.evolveConfigUrl(),
                            "client.source", dir.resolve("source/client.jar").toString(),
                            "client.cacheDir", dir.resolve("cache").toString(),
                            "client.launcher", dir.resolve("launcher/EvolveLauncher.jar").toString()));
            List<String> messages = new ArrayList<>();
            // Both message callbacks feed one list, so the assertions do not depend on which
            // channel a message comes through.
            EvolveClientUpdater updater = new EvolveClientUpdater(profile, messages::add, messages::add);
            Path clientCopy = dir.resolve("copy/client.jar");
            updater.update(clientCopy, dir.resolve("sync"));

            assertTrue(Files.size(clientCopy) > 0);
            String oldConfig = Files.readString(dir.resolve("sync/oldConfig.json"));
            assertTrue(oldConfig.contains("\"client_version\": 7") && oldConfig.contains("\"cache_version\": 3"), oldConfig);
            try (Stream<Path> files = Files.walk(dir.resolve("cache"))) {
                assertTrue(files.anyMatch(file -> file.getFileName().toString().equals("main_file_cache.dat2")), messages.toString());
            }
            // rlcache.zip must be absent once the unpacked cache files are present.
            assertTrue(Files.notExists(dir.resolve("cache/rlcache.zip")));

            messages.clear();
            // The sync folder now holds the recorded versions, and the messages show that both
            // match what the host offers.
            updater.update(clientCopy, dir.resolve("sync"));
            assertTrue(messages.contains("Evolve client is already current (7)."), messages.toString());
            assertTrue(messages.contains("Evolve cache is already current (3)."), messages.toString());
        } finally {
            // Stopping the host in finally frees it even when an assertion fails.
            host.stop();
        }
    }
}
