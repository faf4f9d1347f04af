/*
 * Holds an immutable configuration for an event processor execution job, serialized by Jackson,
 * and builds it through a nested builder that checks it is complete. The builder's setters store
 * values and record in a bitmask which of the four primitive properties were assigned. autoBuild
 * checks both that mask and the three reference fields before calling the private constructor.
 * toBuilder seeds a builder from an existing value with every bit already set, so a copy can be
 * changed and rebuilt without supplying anything again. Equality and hashing cover all seven
 * properties.
 */
package org.zennoren.events.processor;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jspecify.annotations.Nullable;

final class AutoValue_EventProcessorExecutionJob_Config extends EventProcessorExecutionJob.Config {

  private final String type;

  private final String eventDefinitionId;

  private final EventProcessorParametersWithTimerange parameters;

  private final long processingWindowSize;

  private final long processingHopSize;

  private final boolean isCron;

  private final boolean disableCatchup;

  /**
   * Private, so instances come only from the builder's autoBuild; it stores the arguments without
   * checks and relies on the builder having already rejected nulls.
   */
  private AutoValue_EventProcessorExecutionJob_Config(
      String type,
      String eventDefinitionId,
      EventProcessorParametersWithTimerange parameters,
      long processingWindowSize,
      long processingHopSize,
      boolean isCron,
      boolean disableCatchup) {
    this.type = type;
    this.eventDefinitionId = eventDefinitionId;
    this.parameters = parameters;
    this.processingWindowSize = processingWindowSize;
    this.processingHopSize = processingHopSize;
    this.isCron = isCron;
    this.disableCatchup = disableCatchup;
  }

  /**
   * The JSON names on these getters use snake_case, so for example eventDefinitionId is written as
   * event_definition_id and processingHopSize as processing_hop_size.
   */
  @JsonProperty("type")
  @Override
  public String type() {
    return type;
  }

  @JsonProperty("event_definition_id")
  @Override
  public String eventDefinitionId() {
    return eventDefinitionId;
  }

  @JsonProperty("parameters")
  @Override
  public EventProcessorParametersWithTimerange parameters() {
    return parameters;
  }

  @JsonProperty("processing_window_size")
  @Override
  public long processingWindowSize() {
    return processingWindowSize;
  }

  @JsonProperty("processing_hop_size")
  @Override
  public long processingHopSize() {
    return processingHopSize;
  }

  @JsonProperty("is_cron")
  @Override
  public boolean isCron() {
    return isCron;
  }

  @JsonProperty("disable_catchup")
  @Override
  public boolean disableCatchup() {
    return disableCatchup;
  }

  @Override
  public String toString() {
    return "Config{"
        + "type=" + type + ", "
        + "eventDefinitionId=" + eventDefinitionId + ", "
        + "parameters=" + parameters + ", "
        + "processingWindowSize=" + processingWindowSize + ", "
        + "processingHopSize=" + processingHopSize + ", "
        + "isCron=" + isCron + ", "
        + "disableCatchup=" + disableCatchup
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Config implementation, not just this class, and reads the other side through its
    // accessors; a null argument fails the instanceof test and yields false.
    if (o instanceof EventProcessorExecutionJob.Config) {
      EventProcessorExecutionJob.Config that = (EventProcessorExecutionJob.Config) o;
      return this.type.equals(that.type())
          && this.eventDefinitionId.equals(that.eventDefinitionId())
          && this.parameters.equals(that.parameters())
          && this.processingWindowSize == that.processingWindowSize()
          && this.processingHopSize == that.processingHopSize()
          && this.isCron == that.isCron()
          && this.disableCatchup == that.disableCatchup();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each property in turn by multiplying the running value by 1000003 and then XORing in
    // that property's hash, so the order of the properties affects the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= eventDefinitionId.hashCode();
    h$ *= 1000003;
    h$ ^= parameters.hashCode();
    h$ *= 1000003;
    // A long is folded by XORing its upper and lower 32-bit halves; for a window size of 5000 the
    // upper half is zero, so 5000 itself is XORed in.
    h$ ^= (int) ((processingWindowSize >>> 32) ^ processingWindowSize);
    h$ *= 1000003;
    h$ ^= (int) ((processingHopSize >>> 32) ^ processingHopSize);
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h$ ^= isCron ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= disableCatchup ? 1231 : 1237;
    return h$;
  }

  @Override
  public EventProcessorExecutionJob.Config.Builder toBuilder() {
    // Returns a builder pre-filled from this instance (see the copying constructor below), so
    // callers can change one property and rebuild.
    return new AutoValue_EventProcessorExecutionJob_Config.Builder(this);
  }

  static final class Builder extends EventProcessorExecutionJob.Config.Builder {
    private @Nullable String type;
    private @Nullable String eventDefinitionId;
    private @Nullable EventProcessorParametersWithTimerange parameters;
    private long processingWindowSize;
    private long processingHopSize;
    private boolean isCron;
    private boolean disableCatchup;
    /**
     * Bitmask of the primitive properties that have been assigned: 1 is the window size, 2 the hop
     * size, 4 isCron and 8 disableCatchup, and 15 means all four. Primitives cannot use null to
     * mean unset, so autoBuild relies on this mask instead.
     */
    private byte set$0;
    /**
     * Starts with a mask of 0 and null references, so every one of the seven properties must be
     * set before autoBuild succeeds.
     */
    Builder() {
    }
    Builder(EventProcessorExecutionJob.Config source) {
      this.type = source.type();
      this.eventDefinitionId = source.eventDefinitionId();
      this.parameters = source.parameters();
      this.processingWindowSize = source.processingWindowSize();
      this.processingHopSize = source.processingHopSize();
      this.isCron = source.isCron();
      this.disableCatchup = source.disableCatchup();
      // Sets all four mask bits at once because every primitive was copied from the source, so a
      // copied builder passes the mask check without further setter calls.
      set$0 = (byte) 15;
    }
    @Override
    public EventProcessorExecutionJob.Config.Builder type(String type) {
      // Null is rejected at the call itself, so the stack trace points at the caller; the null
      // checks in autoBuild then catch only properties that were never set.
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public EventProcessorExecutionJob.Config.Builder eventDefinitionId(String eventDefinitionId) {
      if (eventDefinitionId == null) {
        throw new NullPointerException("Null eventDefinitionId");
      }
      this.eventDefinitionId = eventDefinitionId;
      return this;
    }
    @Override
    public EventProcessorExecutionJob.Config.Builder parameters(EventProcessorParametersWithTimerange parameters) {
      if (parameters == null) {
        throw new NullPointerException("Null parameters");
      }
      this.parameters = parameters;
      return this;
    }
    @Override
    public EventProcessorExecutionJob.Config.Builder processingWindowSize(long processingWindowSize) {
      this.processingWindowSize = processingWindowSize;
      // A repeated call overwrites the value, and OR-ing the same bit again leaves the mask
      // unchanged.
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public EventProcessorExecutionJob.Config.Builder processingHopSize(long processingHopSize) {
      this.processingHopSize = processingHopSize;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public EventProcessorExecutionJob.Config.Builder isCron(boolean isCron) {
      this.isCron = isCron;
      set$0 |= (byte) 4;
      return this;
    }
    @Override
    public EventProcessorExecutionJob.Config.Builder disableCatchup(boolean disableCatchup) {
      this.disableCatchup = disableCatchup;
      set$0 |= (byte) 8;
      return this;
    }
    @Override
    EventProcessorExecutionJob.Config autoBuild() {
      // Fails if any mask bit is clear or any reference is still null, and lists every missing
      // property. For example, a fresh builder given only type and isCron throws "Missing required
      // properties: eventDefinitionId parameters processingWindowSize processingHopSize
      // disableCatchup".
      if (set$0 != 15
          || this.type == null
          || this.eventDefinitionId == null
          || this.parameters == null) {
        StringBuilder missing = new StringBuilder();
        if (this.type == null) {
          missing.append(" type");
        }
        if (this.eventDefinitionId == null) {
          missing.append(" eventDefinitionId");
        }
        if (this.parameters == null) {
          missing.append(" parameters");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" processingWindowSize");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" processingHopSize");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" isCron");
        }
        if ((set$0 & 8) == 0) {
          missing.append(" disableCatchup");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EventProcessorExecutionJob_Config(
          this.type,
          this.eventDefinitionId,
          this.parameters,
          this.processingWindowSize,
          this.processingHopSize,
          this.isCron,
          this.disableCatchup);
    }
  }

}
