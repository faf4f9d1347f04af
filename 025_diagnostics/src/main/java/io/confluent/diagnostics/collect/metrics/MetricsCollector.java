/*
 * Polls JMX metrics a fixed number of times at a fixed interval and appends each poll, in
 * Prometheus text format, to metrics.txt in the output directory. collect() builds a JmxCollector
 * from a YAML config serialized from the collector settings, then schedules a runnable that
 * collects, timestamps and writes the samples. The runnable and collect() share a CountDownLatch
 * sized to the iteration count. collect() waits on it for the whole polling span plus a buffer,
 * then shuts the executor down whether or not every iteration finished.
 */
package io.confluent.diagnostics.collect.metrics;

import io.confluent.diagnostics.DiagnosticBundleConstants;
import io.confluent.diagnostics.collect.Collector;
import io.confluent.diagnostics.collect.CollectorConfig;
import io.confluent.diagnostics.utilities.YamlMapper;
import io.prometheus.client.exporter.common.TextFormat;
import io.prometheus.jmx.JmxCollector;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.management.MalformedObjectNameException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetricsCollector implements Collector {
  private static final Logger log = LoggerFactory.getLogger(MetricsCollector.class);
  private final MetricsCollectorConfig collectorConfig;
  private final String configOutputDirectory;
  private final YamlMapper yamlMapper;

  public MetricsCollector(CollectorConfig collectorConfig,
                          String configOutputDirectory,
                          YamlMapper yamlMapper) {
    // Casts to the metrics config type, so passing any other CollectorConfig fails here with a
    // ClassCastException.
    this.collectorConfig = (MetricsCollectorConfig) collectorConfig;
    this.configOutputDirectory = configOutputDirectory;
    this.yamlMapper = yamlMapper;
  }

  @Override
  public void collect() {
    log.info("Starting metrics collection");

    // A single thread means two polls never run at once; a slow poll delays the next fixed-rate
    // run instead of overlapping it.
    ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    // One count per planned iteration; each run counts down once, including runs whose file write
    // failed.
    CountDownLatch countDownLatch = new CountDownLatch(collectorConfig.getPollingIterations());
    try {
      JmxCollector jmxCollector = getJmxCollectorWithConfig();
      // An initial delay of zero makes the first poll happen at once, so N iterations span about
      // (N - 1) intervals.
      scheduledExecutorService.scheduleAtFixedRate(metricsCollectRunnable(countDownLatch, jmxCollector), 0, collectorConfig.getPollingIntervalInSeconds(), TimeUnit.SECONDS);

      final long pollingTimeout = getMetricsPollingTimeout();
      // A true result means every iteration counted down; false means the timeout passed first,
      // and the remaining polls are dropped by the shutdown below.
      if (countDownLatch.await(pollingTimeout, TimeUnit.SECONDS)) {
        log.info("Performed metrics collection for {} iterations", collectorConfig.getPollingIterations());
      } else {
        log.warn("Metrics collection timed out after {} seconds and could not be completed for all iterations", pollingTimeout);
      }
    } catch (InterruptedException exception) {
      log.error("Error while collecting metrics", exception);
    } catch (MalformedObjectNameException exception) {
      log.error("One of the metrics to be collected is malformed", exception);
    } catch (IOException exception) {
      log.error("Error while generating config for JMX Exporter", exception);
    } finally {
      // Shutting down stops the periodic task; without it the scheduled runnable would keep its
      // thread alive after collect() returns.
      scheduledExecutorService.shutdown();
    }
  }

  /**
   * Return the total amount of time it will take to complete metrics polling in seconds.
   * This time includes the total polling time and the additional buffer time we add to ensure
   * that we don't time out prematurely.
   */
  private long getMetricsPollingTimeout() {
    // The cast to long keeps the product from overflowing int; for example, a 10 second interval
    // and 3 iterations give 30 seconds plus the buffer constant.
    return  ((long) collectorConfig.getPollingIntervalInSeconds() * collectorConfig.getPollingIterations())
        + DiagnosticBundleConstants.DEFAULT_POLLING_BUFFER_IN_SECONDS;
  }

  /**
   * Runnable for collecting metrics for each iteration and writing it to file output
   */
  private Runnable metricsCollectRunnable(CountDownLatch countDownLatch, JmxCollector jmxCollector) {
    return new Runnable() {
      // Counts from 1 and lives in this anonymous instance, so each collect() call starts a fresh
      // count.
      int iterationCount = 1;
      @Override
      public void run() {
        // Guards against a run firing after the last iteration but before shutdown; it returns
        // without counting the latch down again.
        if (iterationCount > collectorConfig.getPollingIterations()) {
          log.debug("All required iterations of metrics collection have been completed. Skipping additional iterations.");
          return;
        }
        // The post-increment logs the current iteration and advances the counter, which is why the
        // warning below uses iterationCount - 1.
        log.info("Polling metrics. Iteration {}/{}", iterationCount++, collectorConfig.getPollingIterations());
        File prometheusMetricFile = writeMetricsToTextFile(
            addTimestampToMetrics(jmxCollector.collect()),
            configOutputDirectory
        );
        if (prometheusMetricFile != null) {
          log.debug("Metrics successfully collected and written to file:{}", prometheusMetricFile);
        } else {
          log.warn("Metrics could not be collected and written to file. Iteration {}/{}",
              iterationCount - 1,
              collectorConfig.getPollingIterations());
        }
        countDownLatch.countDown();
      }
    };
  }

  /**
   * Method to accept metric samples collected and add timestamp to each sample
   * Returns new list of samples carrying the current timestamp
   */
  List<io.prometheus.client.Collector.MetricFamilySamples> addTimestampToMetrics(List<io.prometheus.client.Collector.MetricFamilySamples> metricFamilySamplesList) {
    // One timestamp is read per poll, so every sample of that poll carries the same milliseconds
    // value.
    long currentTime = System.currentTimeMillis();
    log.debug("Adding timestamp {} to metrics", currentTime);

    // Rebuilds every family and sample with the same name, type, help, labels and value plus the
    // timestamp; an empty input gives an empty list.
    return metricFamilySamplesList.stream()
        .map(metricFamilySamples ->
            new io.prometheus.client.Collector.MetricFamilySamples(
                metricFamilySamples.name,
                metricFamilySamples.type,
                metricFamilySamples.help,
                metricFamilySamples.samples.stream()
                  .map(sample ->
                    new io.prometheus.client.Collector.MetricFamilySamples.Sample(
                        sample.name,
                        sample.labelNames,
                        sample.labelValues,
                        sample.value,
                        currentTime
                    ))
                    .collect(Collectors.toList())
            )
        )
        .collect(Collectors.toList());
  }

  /**
   * Create config for JMX exporter from tool config and
   * return it as a parsed string for use in configuring JMX collection
   */
  String getConfigForJmxExporter() throws IOException {
    // The target is written as host:port, e.g. "localhost:9999", and the three filter settings go
    // into the same exporter config.
    return yamlMapper.serialize(JmxExporterConfig.create(
        collectorConfig.getJmxHost() + ":" + collectorConfig.getJmxPort(),
        collectorConfig.getMetricNames(),
        collectorConfig.getMetricNamesToExclude(),
        getMetricNamesWithAttributesToExclude()
    ));
  }

  JmxCollector getJmxCollectorWithConfig() throws IOException, MalformedObjectNameException {
    String jmxExporterConfig = getConfigForJmxExporter();
    log.debug("Config for JMX exporter: {}",  jmxExporterConfig);

    // The constructor parses the YAML string; an object name in it that cannot be parsed raises
    // MalformedObjectNameException.
    return new JmxCollector(jmxExporterConfig);
  }

  /**
   * Write metrics to the diagnostic write txt format(004).
   * This format consists of metric name, metric type, metric help, metric value and timestamp.
   */
  File writeMetricsToTextFile(List<io.prometheus.client.Collector.MetricFamilySamples> metricFamilySamples,
                              String configOutputDirectory) {
    // A null input writes nothing and returns null, which the runnable logs as a failed iteration.
    if (metricFamilySamples == null) {
      return null;
    }
    // Every iteration resolves to the same metrics.txt file inside the output directory.
    File destinationFile = Paths.get(configOutputDirectory)
        .resolve(Paths.get("metrics.txt"))
        .toFile();

    // Opening in append mode lets each iteration add its block after the earlier ones instead of
    // replacing them.
    try (FileWriter fileWriter = new FileWriter(destinationFile, true)) {
      TextFormat.write004(fileWriter, Collections.enumeration(metricFamilySamples));
      return destinationFile;
    } catch (IOException exception) {
      log.error("Failed to write metrics to file: {}", destinationFile, exception);
      // Returning null instead of throwing keeps the scheduled task alive for later iterations.
      return null;
    }
  }

  private Map<String, Set<String>> getMetricNamesWithAttributesToExclude() {
    if (collectorConfig.getExcludeObjectNameAttributes() != null) {
      // Collectors.toMap throws IllegalStateException if two entries share a metric name.
      return collectorConfig.getExcludeObjectNameAttributes().stream().collect(
          Collectors.toMap(MetricWithAttributes::getMetricName, MetricWithAttributes::getAttributes));
    }
    // With no attribute exclusions configured, null is passed on to the exporter config.
    return null;
  }
}
