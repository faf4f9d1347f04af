/*
 * Holds an immutable pairing of a job definition config with its job schedule, built through the
 * nested builder. The setters reject null at once, and build throws if either property was never
 * set, so every instance carries both values. Unlike the other value classes here, it has no
 * toBuilder and no JSON annotations, and its builder exposes a public build method.
 */
package org.zennoren.events.processor;

import org.zennoren.scheduler.JobDefinitionConfig;
import org.zennoren.scheduler.JobSchedule;
import org.jspecify.annotations.Nullable;

final class AutoValue_EventProcessorSchedulerConfig extends EventProcessorSchedulerConfig {

  private final JobDefinitionConfig jobDefinitionConfig;

  private final JobSchedule schedule;

  /**
   * Private, so the only caller is Builder.build, which runs after both values have been checked.
   */
  private AutoValue_EventProcessorSchedulerConfig(
      JobDefinitionConfig jobDefinitionConfig,
      JobSchedule schedule) {
    this.jobDefinitionConfig = jobDefinitionConfig;
    this.schedule = schedule;
  }

  @Override
  public JobDefinitionConfig jobDefinitionConfig() {
    return jobDefinitionConfig;
  }

  @Override
  public JobSchedule schedule() {
    return schedule;
  }

  @Override
  public String toString() {
    return "EventProcessorSchedulerConfig{"
        + "jobDefinitionConfig=" + jobDefinitionConfig + ", "
        + "schedule=" + schedule
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    // Matches any EventProcessorSchedulerConfig by comparing both properties through its
    // accessors; a null argument yields false.
    if (o instanceof EventProcessorSchedulerConfig) {
      EventProcessorSchedulerConfig that = (EventProcessorSchedulerConfig) o;
      return this.jobDefinitionConfig.equals(that.jobDefinitionConfig())
          && this.schedule.equals(that.schedule());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Combines the two hashes with the same multiply-then-XOR scheme, so swapping the two values
    // would generally change the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= jobDefinitionConfig.hashCode();
    h$ *= 1000003;
    h$ ^= schedule.hashCode();
    return h$;
  }

  static final class Builder extends EventProcessorSchedulerConfig.Builder {
    private @Nullable JobDefinitionConfig jobDefinitionConfig;
    private @Nullable JobSchedule schedule;
    /**
     * Starts with both properties null, and there is no copying constructor, so each builder is
     * filled from scratch.
     */
    Builder() {
    }
    @Override
    public EventProcessorSchedulerConfig.Builder jobDefinitionConfig(JobDefinitionConfig jobDefinitionConfig) {
      if (jobDefinitionConfig == null) {
        throw new NullPointerException("Null jobDefinitionConfig");
      }
      this.jobDefinitionConfig = jobDefinitionConfig;
      return this;
    }
    @Override
    public EventProcessorSchedulerConfig.Builder schedule(JobSchedule schedule) {
      if (schedule == null) {
        throw new NullPointerException("Null schedule");
      }
      this.schedule = schedule;
      return this;
    }
    @Override
    public EventProcessorSchedulerConfig build() {
      // Reports whichever properties are still null; for example, if only schedule was set, the
      // message is "Missing required properties: jobDefinitionConfig".
      if (this.jobDefinitionConfig == null
          || this.schedule == null) {
        StringBuilder missing = new StringBuilder();
        if (this.jobDefinitionConfig == null) {
          missing.append(" jobDefinitionConfig");
        }
        if (this.schedule == null) {
          missing.append(" schedule");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EventProcessorSchedulerConfig(
          this.jobDefinitionConfig,
          this.schedule);
    }
  }

}
