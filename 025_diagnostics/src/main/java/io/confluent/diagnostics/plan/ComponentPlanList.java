/*
 * Immutable top-level plan document holding the per-component plans. In the file the list sits
 * under "components", even though the accessor is getComponentCollectionPlans. Deserialisation and
 * create both produce the generated immutable class, which copies the list.
 */
package io.confluent.diagnostics.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.List;

import org.immutables.value.Value;

@ConstructorStyle
@Value.Immutable
@JsonDeserialize(as = ImmutableComponentPlanList.class)
public abstract class ComponentPlanList {
  @JsonProperty(value = "components")
    public abstract List<ComponentPlan> getComponentCollectionPlans();

  static ComponentPlanList create(List<ComponentPlan> componentPlans) {
        return ImmutableComponentPlanList.of(componentPlans);
    }
}
