/*
 * Immutable AutoValue pairing of a job definition config with the schedule it runs on, created
 * only through its builder.
 */
package org.zennoren.events.processor;

import com.google.auto.value.AutoValue;
import org.zennoren.scheduler.JobDefinitionConfig;
import org.zennoren.scheduler.JobSchedule;

@AutoValue
public abstract class EventProcessorSchedulerConfig {
    public abstract JobDefinitionConfig jobDefinitionConfig();

    public abstract JobSchedule schedule();

    public static Builder builder() {
        return new AutoValue_EventProcessorSchedulerConfig.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder jobDefinitionConfig(JobDefinitionConfig jobDefinitionConfig);

        public abstract Builder schedule(JobSchedule schedule);

        /**
         * AutoValue's build throws if either property was never set, because neither is marked
         * nullable.
         */
        public abstract EventProcessorSchedulerConfig build();
    }
}
