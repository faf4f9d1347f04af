/*
 * Defines the JSON-bound configuration and per-run data of an event-processor execution job, both
 * tagged with the same type name. Config and Data are immutable AutoValue classes that Jackson
 * builds through their Builders. It calls the @JsonCreator create() to get a builder with defaults
 * filled in, applies each JSON property through the matching setter, then calls build(). Config
 * names the event definition, its parameters with a time range, the window and hop sizes, and the
 * cron and catch-up flags. Data carries only a from and a to DateTime.
 */
package org.zennoren.events.processor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;
import org.joda.time.DateTime;
import org.zennoren.scheduler.JobDefinitionConfig;

/**
 * Holds only the type name and the two nested classes, with no state of its own.
 */
public class EventProcessorExecutionJob {
    /**
     * Default type for both Config and Data, so their JSON carries this value unless a builder
     * sets another.
     */
    public static final String TYPE_NAME = "event-processor-execution-v1";

    @AutoValue
    @JsonDeserialize(builder = Config.Builder.class)
    public abstract static class Config implements JobDefinitionConfig {
        @JsonProperty("type")
        public abstract String type();

        @JsonProperty("event_definition_id")
        public abstract String eventDefinitionId();

        @JsonProperty("parameters")
        public abstract EventProcessorParametersWithTimerange parameters();

        @JsonProperty("processing_window_size")
        public abstract long processingWindowSize();

        @JsonProperty("processing_hop_size")
        public abstract long processingHopSize();

        @JsonProperty("is_cron")
        public abstract boolean isCron();

        @JsonProperty("disable_catchup")
        public abstract boolean disableCatchup();

        /**
         * Copies every property into a new builder; this is how to derive a changed Config from an
         * existing one.
         */
        public abstract Builder toBuilder();

        public static Builder builder() {
            // Goes through create(), so configs built in code get the same defaults as
            // deserialized ones.
            return Builder.create();
        }

        @AutoValue.Builder
        public abstract static class Builder {
            @JsonCreator
            public static Builder create() {
                // Only type, isCron and disableCatchup get defaults. eventDefinitionId, parameters
                // and the two sizes must be set, or autoBuild fails, since AutoValue rejects unset
                // required properties. JSON without is_cron therefore builds with isCron false.
                return new AutoValue_EventProcessorExecutionJob_Config.Builder()
                        .type(TYPE_NAME)
                        .isCron(false)
                        .disableCatchup(false);
            }

            @JsonProperty("type")
            public abstract Builder type(String type);

            @JsonProperty("event_definition_id")
            public abstract Builder eventDefinitionId(String eventDefinitionId);

            @JsonProperty("parameters")
            public abstract Builder parameters(EventProcessorParametersWithTimerange parameters);

            @JsonProperty("processing_window_size")
            public abstract Builder processingWindowSize(long processingWindowSize);

            @JsonProperty("processing_hop_size")
            public abstract Builder processingHopSize(long processingHopSize);

            @JsonProperty("is_cron")
            public abstract Builder isCron(boolean isCron);

            @JsonProperty("disable_catchup")
            public abstract Builder disableCatchup(boolean disableCatchup);

            /**
             * Package-private generated build method; build() is the public entry point that
             * Jackson and callers use.
             */
            abstract Config autoBuild();

            public Config build() {
                return autoBuild();
            }
        }
    }

    @AutoValue
    @JsonDeserialize(builder = Data.Builder.class)
    public abstract static class Data {
        @JsonProperty("type")
        public abstract String type();

        @JsonProperty("timerange_from")
        public abstract DateTime timerangeFrom();

        @JsonProperty("timerange_to")
        public abstract DateTime timerangeTo();

        public abstract Builder toBuilder();

        /**
         * Goes through create(), so a Data built in code starts with the same type default as one
         * read from JSON.
         */
        public static Builder builder() {
            return Builder.create();
        }

        @AutoValue.Builder
        public abstract static class Builder {
            @JsonCreator
            public static Builder create() {
                // Only type has a default here; both time range ends must be set before build()
                // succeeds.
                return new AutoValue_EventProcessorExecutionJob_Data.Builder().type(TYPE_NAME);
            }

            @JsonProperty("type")
            public abstract Builder type(String type);

            @JsonProperty("timerange_from")
            public abstract Builder timerangeFrom(DateTime timerangeFrom);

            @JsonProperty("timerange_to")
            public abstract Builder timerangeTo(DateTime timerangeTo);

            abstract Data autoBuild();

            public Data build() {
                return autoBuild();
            }
        }
    }
}
