/*
 * Holds the time window that decides which log files get collected. Picocli fills it from
 * command-line flags and Jackson fills it from JSON, and both parse timestamps through
 * TimestampConverter. The start defaults to seven days before the object is built. A null end
 * stands for the current time. The two check methods let config validation reject a window that
 * lies in the future or runs backwards.
 */
package io.confluent.diagnostics.collect.logs;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.annotations.VisibleForTesting;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import picocli.CommandLine;

public class LogOptions {

  /**
   * Marked JsonIgnore, so only the command-line flag can turn off the time filter.
   */
  @CommandLine.Option(
      names = "--all-logs",
      description = "Collect all log files regardless of when they were created/modified.\n"
          + "If specified, overrides --logs-start and --logs-end.")
  @JsonIgnore
  private boolean isTimestampFilterDisabled;


  /**
   * The default start is computed when each instance is built, so instances built at different
   * moments get different starts.
   */
  @CommandLine.Option(
      names = "--logs-start", converter = TimestampConverter.class,
      description = "Log files modified after this timestamp (in UTC) will be collected.\n"
          + "Default: 7 days ago.\n"
          + "Format: ISO-8601 standard\n"
          + "Example: 2023-06-11T16:00:00Z / 2023-06-11T12:00:00-09"
  )
  @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX]", timezone = "UTC")
  @JsonDeserialize(converter = TimestampConverter.class)
  private Instant startTimestamp = Instant.now().minus(7, ChronoUnit.DAYS);

  /**
   * Null leaves the window open at the end. LogsCollector uses Instant.now() in its place when it
   * filters.
   */
  @CommandLine.Option(
      names = "--logs-end", converter = TimestampConverter.class,
      description = "Log files created before this timestamp (in UTC) will be collected.\n"
          + "Default: Current time.\n"
          + "Format: ISO-8601 standard\n"
          + "Example: 2023-06-11T16:00:00Z / 2023-06-11T12:00:00-09"
  )
  @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX]", timezone = "UTC")
  @JsonDeserialize(converter = TimestampConverter.class)
  private Instant endTimestamp;

  // Needed for json deserialization and picocli
  public LogOptions() {
  }

  @VisibleForTesting
  LogOptions(final Instant startTimestamp) {
    this(startTimestamp, null);
  }

  @VisibleForTesting
  LogOptions(final Instant startTimestamp, final Instant endTimestamp) {
    this.isTimestampFilterDisabled = false;
    // A null argument keeps the seven-days-ago default from the field initializer instead of
    // clearing it.
    this.startTimestamp = startTimestamp != null ? startTimestamp : this.startTimestamp;
    this.endTimestamp = endTimestamp != null ? endTimestamp : this.endTimestamp;
  }

  public Instant getStartTimestamp() {
    return startTimestamp;
  }

  public Instant getEndTimestamp() {
    return endTimestamp;
  }

  public boolean getIsTimestampFilterDisabled() {
    return isTimestampFilterDisabled;
  }

  public boolean areTimestampsLessThanCurrentInstant() {
    final Instant timeNow = Instant.now();
    if (endTimestamp == null) {
      // With no end, only the start has to be before now. For example, a start one minute in the
      // future makes this return false.
      return startTimestamp.isBefore(timeNow);
    }
    return startTimestamp.isBefore(timeNow) && endTimestamp.isBefore(timeNow);
  }

  public boolean areTimestampsInOrder() {
    if (endTimestamp == null) {
      return true;
    }
    // The comparison is strict, so a start equal to the end counts as out of order.
    return startTimestamp.isBefore(endTimestamp);
  }
}
