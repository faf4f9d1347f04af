/*
 * Copies each configured property file into the output directory, passing the excluded property
 * names to the output writer so it can sanitize the copy. Paths that are not regular files are
 * logged and skipped, and processing continues with the next entry.
 */
package io.confluent.diagnostics.collect.properties;

import io.confluent.diagnostics.collect.Collector;
import io.confluent.diagnostics.collect.CollectorConfig;
import io.confluent.diagnostics.utilities.OutputWriter;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesCollector implements Collector {

  private final PropertiesCollectorConfig collectorConfig;
  private final String configOutputDirectory;
  private final OutputWriter outputWriter;

  private static final Logger log = LoggerFactory.getLogger(PropertiesCollector.class);

  public PropertiesCollector(CollectorConfig collectorConfig,
                             String configOutputDirectory,
                             OutputWriter outputWriter) {
    // Casts to the properties config type; any other CollectorConfig fails here.
    this.collectorConfig = (PropertiesCollectorConfig) collectorConfig;
    this.configOutputDirectory = configOutputDirectory;
    this.outputWriter = outputWriter;
  }

  @Override
  public void collect() {
    log.info("Performing properties collection");

    collectorConfig.getFiles().forEach(propertyFileConfig -> {
      final File file = new File(propertyFileConfig.getPath());
      // isFile() is false for missing paths and for directories, so both go to the error branch.
      if (file.isFile()) {
        final String outputFilePath = outputWriter.sanitizeAndCopyFile(
          file, configOutputDirectory, collectorConfig.getExcludedProperties()
        );
        // A null result from the writer is not logged here; only successful copies are reported.
        if (outputFilePath != null) {
          log.debug("Copied {} to {}", propertyFileConfig.getPath(), outputFilePath);
        }
      } else {
        log.error("Path provided :{} for type :q:{} is not a valid file",
          propertyFileConfig.getPath(), propertyFileConfig.getType());
      }
    });
  }
}
