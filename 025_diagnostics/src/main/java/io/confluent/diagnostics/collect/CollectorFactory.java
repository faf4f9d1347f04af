/*
 * Singleton that turns one collector config into a runnable collector. createCollector switches on
 * the config's type, builds the matching collector class, and passes it the shared command runner,
 * output writer or YAML mapper it needs. Each collector gets a subdirectory of the component
 * directory named after its lowercased type, so a LOGS config under ".../kafka" writes to
 * ".../kafka/logs". A null config, a null type, or a type the switch does not handle yields null,
 * and the coordinator filters these out. The subdirectory is created only for a handled type.
 */
package io.confluent.diagnostics.collect;

import io.confluent.diagnostics.collect.logs.LogsCollector;
import io.confluent.diagnostics.collect.metrics.MetricsCollector;
import io.confluent.diagnostics.collect.properties.PropertiesCollector;
import io.confluent.diagnostics.collect.shell.ShellCommandCollector;
import io.confluent.diagnostics.shell.CommandRunner;
import io.confluent.diagnostics.utilities.OutputWriter;
import io.confluent.diagnostics.utilities.YamlMapper;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
class CollectorFactory {
  private static final Logger log = LoggerFactory.getLogger(CollectorFactory.class);
  private final CommandRunner commandRunner;
  private final OutputWriter outputWriter;
  private final YamlMapper yamlMapper;

  @Inject
  public CollectorFactory(CommandRunner commandRunner,
      OutputWriter outputWriter,
      YamlMapper yamlMapper) {
    this.commandRunner = commandRunner;
    this.outputWriter = outputWriter;
    this.yamlMapper = yamlMapper;
  }

  public Collector createCollector(CollectorConfig collectorConfig,
      String componentOutputDirectory) {

    // Returning null here rather than throwing lets one bad entry be skipped without stopping the
    // other collectors of the component.
    if (collectorConfig == null || collectorConfig.getType() == null) {
      return null;
    }

    Collector collector = null;
    switch (collectorConfig.getType()) {
      case SHELL:
        collector = new ShellCommandCollector(commandRunner, outputWriter, collectorConfig,
            createConfigOutputDirectory(componentOutputDirectory, collectorConfig));
        break;
      case LOGS:
        collector = new LogsCollector(outputWriter, collectorConfig,
            createConfigOutputDirectory(componentOutputDirectory, collectorConfig));
        break;
      case PROPERTIES:
        collector = new PropertiesCollector(collectorConfig,
            createConfigOutputDirectory(componentOutputDirectory, collectorConfig),
            outputWriter);
        break;
      case METRICS:
        collector = new MetricsCollector(collectorConfig,
            createConfigOutputDirectory(componentOutputDirectory, collectorConfig),
            yamlMapper);
        break;
      // Reached only if CollectorType gains a constant that this switch does not handle; no
      // directory is created then.
      default:
        log.error("Collector type {} not supported", collectorConfig.getType());
        break;
    }
    return collector;
  }

  /**
   * The directory is created while the collector is constructed, before collect runs.
   */
  private String createConfigOutputDirectory(String componentOutputDirectory,
      CollectorConfig collectorConfig) {
    return outputWriter.createSubDirectory(componentOutputDirectory,
        collectorConfig.getType().toString().toLowerCase());
  }
}
