/*
 * Immutable plan for one component: its type, an optional process id and the collector configs to
 * run, read from YAML through the generated immutable class. Both create and deserialisation pass
 * through validation, which rejects a negative process id.
 */
package io.confluent.diagnostics.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Preconditions;

import io.confluent.diagnostics.ConstructorStyle;
import io.confluent.diagnostics.collect.CollectorConfig;

import java.util.List;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@ConstructorStyle
@Value.Immutable
@JsonDeserialize(as = ImmutableComponentPlan.class)
public abstract class ComponentPlan {
  public abstract String getType();

  /**
   * Null when the plan names no process; zero and positive ids pass validation.
   */
  @Nullable
  public abstract Integer getProcessId();

  @JsonProperty(value = "diagnostics")
  @JsonSetter(nulls = Nulls.AS_EMPTY)
  public abstract List<CollectorConfig> getCollectorConfigs();

  public static ComponentPlan create(
      String type,
      Integer processId,
      List<CollectorConfig> collectorConfigs
  ) {
      // Goes through the generated factory, which runs validate, so a processId of -1 throws
      // IllegalArgumentException here, while null is accepted.
      return ImmutableComponentPlan.of(
              type,
              processId,
              collectorConfigs
      );
  }

  /**
   * Immutables code generator provides inbuilt validations and hooks to enforce basic business rules.
   */
  @Value.Check
  void validate() {
    // Ensure that processId is null or is a non-negative value
    Preconditions.checkArgument(getProcessId() == null || getProcessId() >= 0, String.format("processId: %d is invalid. processId must be non-negative", getProcessId()));
  }
}
