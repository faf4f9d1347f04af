/*
 * Holds an immutable pair of time bounds tagged with a type string, serialized by Jackson and
 * created only through the nested builder. Each setter rejects null at once, and autoBuild refuses
 * to construct an instance until type, timerangeFrom and timerangeTo are all present. toBuilder
 * copies an existing value into a builder, so one bound can be changed and the result rebuilt.
 */
package org.zennoren.events.processor;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTime;
import org.jspecify.annotations.Nullable;

final class AutoValue_EventProcessorExecutionJob_Data extends EventProcessorExecutionJob.Data {

  private final String type;

  private final DateTime timerangeFrom;

  private final DateTime timerangeTo;

  /**
   * Private and unchecked; the builder ensures all three values are non-null before calling it.
   */
  private AutoValue_EventProcessorExecutionJob_Data(
      String type,
      DateTime timerangeFrom,
      DateTime timerangeTo) {
    this.type = type;
    this.timerangeFrom = timerangeFrom;
    this.timerangeTo = timerangeTo;
  }

  @JsonProperty("type")
  @Override
  public String type() {
    return type;
  }

  /**
   * Serialized as timerange_from and timerange_to; this class enforces no ordering between the two
   * bounds.
   */
  @JsonProperty("timerange_from")
  @Override
  public DateTime timerangeFrom() {
    return timerangeFrom;
  }

  @JsonProperty("timerange_to")
  @Override
  public DateTime timerangeTo() {
    return timerangeTo;
  }

  @Override
  public String toString() {
    return "Data{"
        + "type=" + type + ", "
        + "timerangeFrom=" + timerangeFrom + ", "
        + "timerangeTo=" + timerangeTo
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any Data implementation through its accessors. Joda-Time's DateTime.equals
    // also compares chronology and time zone, so the same instant held in two zones counts as
    // unequal.
    if (o instanceof EventProcessorExecutionJob.Data) {
      EventProcessorExecutionJob.Data that = (EventProcessorExecutionJob.Data) o;
      return this.type.equals(that.type())
          && this.timerangeFrom.equals(that.timerangeFrom())
          && this.timerangeTo.equals(that.timerangeTo());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold as the Config class, over the three
    // properties in declaration order.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= timerangeFrom.hashCode();
    h$ *= 1000003;
    h$ ^= timerangeTo.hashCode();
    return h$;
  }

  @Override
  public EventProcessorExecutionJob.Data.Builder toBuilder() {
    return new AutoValue_EventProcessorExecutionJob_Data.Builder(this);
  }

  static final class Builder extends EventProcessorExecutionJob.Data.Builder {
    private @Nullable String type;
    private @Nullable DateTime timerangeFrom;
    private @Nullable DateTime timerangeTo;
    /**
     * Needs no bitmask because every property is a reference, so null alone marks an unset value.
     */
    Builder() {
    }
    /**
     * Copies the source's values directly without going through the setters, so no null check runs
     * here.
     */
    Builder(EventProcessorExecutionJob.Data source) {
      this.type = source.type();
      this.timerangeFrom = source.timerangeFrom();
      this.timerangeTo = source.timerangeTo();
    }
    @Override
    public EventProcessorExecutionJob.Data.Builder type(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public EventProcessorExecutionJob.Data.Builder timerangeFrom(DateTime timerangeFrom) {
      if (timerangeFrom == null) {
        throw new NullPointerException("Null timerangeFrom");
      }
      this.timerangeFrom = timerangeFrom;
      return this;
    }
    @Override
    public EventProcessorExecutionJob.Data.Builder timerangeTo(DateTime timerangeTo) {
      if (timerangeTo == null) {
        throw new NullPointerException("Null timerangeTo");
      }
      this.timerangeTo = timerangeTo;
      return this;
    }
    @Override
    EventProcessorExecutionJob.Data autoBuild() {
      // Lists each property that is still null; for example, setting only type gives "Missing
      // required properties: timerangeFrom timerangeTo".
      if (this.type == null
          || this.timerangeFrom == null
          || this.timerangeTo == null) {
        StringBuilder missing = new StringBuilder();
        if (this.type == null) {
          missing.append(" type");
        }
        if (this.timerangeFrom == null) {
          missing.append(" timerangeFrom");
        }
        if (this.timerangeTo == null) {
          missing.append(" timerangeTo");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EventProcessorExecutionJob_Data(
          this.type,
          this.timerangeFrom,
          this.timerangeTo);
    }
  }

}
