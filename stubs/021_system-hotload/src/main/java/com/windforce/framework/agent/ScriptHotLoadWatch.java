/*
 * Stand-in for the framework's script hot-load agent (not to be had): watches the library and script
 * folders on a daemon thread and reloads (here: records and logs) each file created or changed there.
 */
package com.windforce.framework.agent;

import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ScriptHotLoadWatch {

    private static final List<Path> LOADED = new CopyOnWriteArrayList<>();

    private ScriptHotLoadWatch() {
    }

    public static void start(String libPath, String scriptPath) throws Exception {
        WatchService watcher = FileSystems.getDefault().newWatchService();
        for (String folder : new String[] {libPath, scriptPath}) {
            Path dir = Files.createDirectories(Paths.get(folder)).toAbsolutePath().normalize();
            dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
        }
        Thread thread = new Thread(() -> watch(watcher), "script-hot-load");
        thread.setDaemon(true);
        thread.start();
    }

    private static void watch(WatchService watcher) {
        try {
            while (true) {
                WatchKey key = watcher.take();
                for (WatchEvent<?> event : key.pollEvents()) {
                    if (event.context() instanceof Path name) {
                        Path file = ((Path) key.watchable()).resolve(name);
                        LOADED.add(file);
                        System.out.println("hot load: " + file);
                    }
                }
                key.reset();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Files reloaded so far, in the order they were seen. */
    public static List<Path> loaded() {
        return LOADED;
    }
}
