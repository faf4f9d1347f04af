/*
 * Collects each file that a Files.walkFileTree walk visits into a set owned by the caller. Entries
 * that cannot be read are logged and skipped, and the walk goes on.
 */
package io.confluent.diagnostics.collect.logs;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CustomFileVisitor implements FileVisitor<Path> {
    private static final Logger log = LoggerFactory.getLogger(CustomFileVisitor.class);
    /**
     * The caller passes in this set and keeps a reference to it. The visitor adds to it directly,
     * so the caller reads the results from its own reference once the walk returns.
     */
    private final Set<Path> paths;

    CustomFileVisitor(final Set<Path> paths) {
        this.paths = paths;
    }

    @Override
    public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) {
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) {
        paths.add(file);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(final Path file, final IOException exc) {
        log.error("Unable to visit {}", file, exc);
        // Returning CONTINUE keeps one unreadable entry from ending the whole walk. The failed
        // path is not added to the set.
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult postVisitDirectory(final Path dir, final IOException exc) {
        if (exc != null) {
            log.error("Error encountered while visiting {}", dir, exc);
        }
        return FileVisitResult.CONTINUE;
    }
}
