/*
 * Turns an ISO-8601 local date-time string, with an optional zone or offset suffix, into an
 * Instant. Picocli uses it to parse command-line values and Jackson uses it when deserializing. A
 * string with no zone is read as local time at the system's current offset.
 */
package io.confluent.diagnostics.collect.logs;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.TemporalAccessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import picocli.CommandLine;

/**
 * This converter is used to convert string date format into instant which specifies a
 * point on the time-line (single instance). It converts the string to format:
 * yyyy-MM-dd'T'HH:mm:ss[.SSS][ZoneId/ZoneOffset] -> converts it to UTC.
 */
class TimestampConverter extends StdConverter<String, Instant> implements
    CommandLine.ITypeConverter<Instant> {
  private static final Logger log = LoggerFactory.getLogger(TimestampConverter.class);

  /**
   * Built once in the static block and shared by all calls. DateTimeFormatter is immutable and
   * thread-safe.
   */
  private static final DateTimeFormatter DATE_TIME_FORMATTER;

  static {
    // The two optional sections accept either a zone or offset id such as Z, +05:00 or
    // Europe/Paris, or a compact offset such as +0530. The suffix may also be left out.
    DATE_TIME_FORMATTER = new DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        .appendOptional(new DateTimeFormatterBuilder().appendZoneOrOffsetId().toFormatter())
        .appendOptional(new DateTimeFormatterBuilder().appendOffset("+HHmm", "Z").toFormatter())
        .toFormatter();
  }

  @Override
  public Instant convert(final String input) {
    // The offset is the one in effect right now. A time that falls on the other side of a
    // daylight-saving change is still shifted by today's offset.
    final ZoneOffset defaultZoneOffset = ZoneId.systemDefault()
        .getRules()
        .getOffset(LocalDateTime.now());

    return convert(input, defaultZoneOffset);
  }

  Instant convert(final String input, final ZoneOffset zoneOffset) {
    // parseBest tries Instant first, which works only when a zone or offset was given. Otherwise
    // it falls back to LocalDateTime. Input it cannot parse throws DateTimeParseException.
    final TemporalAccessor parsed = DATE_TIME_FORMATTER.parseBest(
        input, Instant::from, LocalDateTime::from
    );

    final Instant convertedTimestamp;

    if (parsed instanceof LocalDateTime) {
      log.debug("Converting {} to the local timezone that has offset: {}", input, zoneOffset);
      // For example, 12:00:00 with offset -04:00 becomes 16:00:00 UTC.
      convertedTimestamp = ((LocalDateTime) parsed)
          .toInstant(zoneOffset);
    } else {
      convertedTimestamp = (Instant) parsed;
    }

    log.debug("Timestamp {} converted to UTC: {}", input, convertedTimestamp);
    return convertedTimestamp;
  }
}
