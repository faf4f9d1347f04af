/*
 * Copies log files from each configured directory into the output directory, keeping only files
 * inside the configured time window. For each directory, collect calls getAllFiles to walk the
 * tree with CustomFileVisitor. It then calls sortAndFilterFiles, which sorts with
 * ModifiedTimeComparator reversed and drops out-of-window files. Finally copyFiles writes each
 * file through OutputWriter into a subfolder named after the source path. A directory whose walk
 * throws gives an empty list, and collection moves on to the next directory.
 */
package io.confluent.diagnostics.collect.logs;

import com.google.common.annotations.VisibleForTesting;

import io.confluent.diagnostics.collect.Collector;
import io.confluent.diagnostics.collect.CollectorConfig;
import io.confluent.diagnostics.utilities.OutputWriter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogsCollector implements Collector {
  private static final Logger log = LoggerFactory.getLogger(LogsCollector.class);

  private final OutputWriter outputWriter;
  private final LogsCollectorConfig collectorConfig;
  private final String configOutputDirectory;

  public LogsCollector(final OutputWriter outputWriter,
      final CollectorConfig collectorConfig,
      final String configOutputDirectory) {
    this.outputWriter = outputWriter;
    // This is an unchecked cast: any CollectorConfig that is not a LogsCollectorConfig throws
    // ClassCastException here, at construction.
    this.collectorConfig = (LogsCollectorConfig) collectorConfig;
    this.configOutputDirectory = configOutputDirectory;
  }

  @Override
  public void collect() {
    log.info("Performing log collection");

    collectorConfig.getLogDirectories().forEach(logDirectory -> {
      final List<File> files = getAllFiles(logDirectory);
      // The same directory string that rooted the walk is passed as the source root, because
      // copyFiles relativizes each file path against it.
      final List<String> copiedFiles = copyFiles(sortAndFilterFiles(files), Paths.get(logDirectory));

      log.info("Copied {} out of {} log files from {} to {}", copiedFiles.size(), files.size(),
          logDirectory, configOutputDirectory);
    });
  }

  @VisibleForTesting
  List<File> getAllFiles(final String logDirectory) {
    // A HashSet gathers the paths, so the list has no set order until sortAndFilterFiles sorts it.
    final Set<Path> paths = new HashSet<>();

    try {
      Files.walkFileTree(Paths.get(logDirectory), new CustomFileVisitor(paths));
      return paths.stream()
          .map(Path::toFile)
          .collect(Collectors.toList());
    } catch (final IOException | SecurityException exception) {
      log.warn("Unable to get log files from {}. Skipping collection for this directory",
          logDirectory, exception);
    }
    return Collections.emptyList();
  }

  @VisibleForTesting
  List<File> sortAndFilterFiles(final List<File> logFilePaths) {
    return logFilePaths.stream()
        .sorted(new ModifiedTimeComparator().reversed())
        .filter(this::isFileInTimeRange)
        .collect(Collectors.toList());
  }

  private boolean isFileInTimeRange(final File file) {
    // With no options, every file passes and no file attributes are read.
    if (collectorConfig.getOptions() == null) {
      return true;
    }

    try {
      final BasicFileAttributes basicFileAttributes =
          Files.readAttributes(file.toPath(), BasicFileAttributes.class);
      final Instant lastModified = basicFileAttributes.lastModifiedTime().toInstant();
      final Instant createdAt = basicFileAttributes.creationTime().toInstant();
      final Instant endTimestamp = collectorConfig.getOptions().getEndTimestamp() == null ?
          Instant.now() : collectorConfig.getOptions().getEndTimestamp();

      // The test uses two different stamps: the file must be modified strictly after the start and
      // created strictly before the end. With a window from day 1 to day 10, a file created on day
      // 5 and modified on day 12 is kept. A file created on day 11 is dropped.
      final boolean isInTimeRange =
          lastModified.isAfter(collectorConfig.getOptions().getStartTimestamp())
              && createdAt.isBefore(endTimestamp);

      if (!isInTimeRange) {
        log.info("{} was created at {} and was last modified at {} "
                + "which is outside the timerange {} to {} for collection.",
            file.getAbsolutePath(),
            createdAt,
            lastModified,
            collectorConfig.getOptions().getStartTimestamp(),
            endTimestamp
        );
      }
      return isInTimeRange;
    } catch (final IOException exception) {
      log.error("Failed to get attributes for file {}", file, exception);
      // If the attributes cannot be read, the file is kept rather than dropped.
      return true;
    }
  }

  @VisibleForTesting
  List<String> copyFiles(final List<File> files, final Path sourceDirectoryPath) {
    // Each source directory gets its own subfolder under the output root. For example,
    // /var/log/kafka becomes output/var-log-kafka.
    final Path destinationRootDirectory = Paths.get(configOutputDirectory)
        .resolve(Paths.get(cleanDirectoryName(sourceDirectoryPath.toString())));

    final List<String> copiedFilePaths = new ArrayList<>();
    files.forEach(
        sourceFile -> {
          // The target copies the file's path below the source root, so /var/log/kafka/a/b.log
          // lands at var-log-kafka/a/b.log. Relativize works because every file came from walking
          // this same root path.
          final String copiedFile = outputWriter.copyFileCreateParentDirectories(
              sourceFile.toPath(), destinationRootDirectory.resolve(sourceDirectoryPath.relativize(
                  sourceFile.toPath())));
          // A null result means nothing was copied. Such files are left out of the count that
          // collect logs.
          if (copiedFile != null) {
            copiedFilePaths.add(copiedFile);
            log.debug("Copied {} to {}", sourceFile.getAbsolutePath(), copiedFile);
          }
        }
    );

    return copiedFilePaths;
  }

  @VisibleForTesting
  String cleanDirectoryName(final String directory) {
    // Only slashes at either end are stripped, and the inner slashes then become dashes. So
    // /var/log/kafka/ gives var-log-kafka, and logs/app gives logs-app.
    return StringUtils.strip(directory, "/").replace('/', '-');
  }
}
