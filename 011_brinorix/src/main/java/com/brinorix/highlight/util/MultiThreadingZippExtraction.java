/*
 * Unpacks a zip archive into one target folder, giving each file entry to a fixed thread pool as
 * its own copy task. Each entry name can lose its first path segment, and is then resolved under
 * the target. An entry is skipped when its name is empty, it is a directory, or its path falls
 * outside the target. The calling thread waits on every task before the shared ZipFile closes, and
 * the pool is shut down on every exit path.
 */
package com.brinorix.highlight.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip archive with one task per entry on a pool of threads.
 */
public class MultiThreadingZippExtraction {

    /**
     * Only the static method is used; no instances are made.
     */
    private MultiThreadingZippExtraction() {
    }

    /**
     * Extracts zipFile into destDirectory/targetDirName. With stripRootDirectory the archive's single
     * top folder (as in a repository archive) is left out of the paths; without overwrite an existing
     * file is kept.
     */
    public static void quickUnzip(Path zipFile, Path destDirectory, boolean stripRootDirectory, boolean overwrite, String targetDirName) {
        Path target = destDirectory.resolve(targetDirName).normalize();
        // At least two threads, even on a single-processor machine.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            List<Future<?>> tasks = new ArrayList<>();
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (stripRootDirectory) {
                    int slash = name.indexOf('/');
                    // Drops everything up to the first slash: "shop-main/src/A.java" becomes
                    // "src/A.java", while "shop-main/" and a slash-free "README" become empty and
                    // are skipped below.
                    name = slash < 0 ? "" : name.substring(slash + 1);
                }
                Path out = target.resolve(name).normalize();
                // Directories are not written, because each task creates its file's parent
                // folders. Entries whose normalized path leaves target, such as "../x", are
                // skipped.
                if (name.isEmpty() || entry.isDirectory() || !out.startsWith(target)) {
                    continue;
                }
                tasks.add(pool.submit(() -> {
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.createDirectories(out.getParent());
                        if (overwrite) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        } else if (!Files.exists(out)) {
                            Files.copy(in, out);
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }));
            }
            // Waiting here keeps the ZipFile open until each task has read its entry. The first
            // failed task ends the wait.
            for (Future<?> task : tasks) {
                task.get();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException("Extracting " + zipFile + " failed", e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            pool.shutdown();
        }
    }
}
