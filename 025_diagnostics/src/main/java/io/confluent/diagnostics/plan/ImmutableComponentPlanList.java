package io.confluent.diagnostics.plan;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(
    from = "ComponentPlanList",
    generator = "Immutables"
)
@CheckReturnValue
@Immutable
final class ImmutableComponentPlanList extends ComponentPlanList {
  private final ImmutableList<ComponentPlan> componentCollectionPlans;

  private ImmutableComponentPlanList(Iterable<? extends ComponentPlan> componentCollectionPlans) {
    this.componentCollectionPlans = ImmutableList.copyOf(componentCollectionPlans);
  }

  private ImmutableComponentPlanList(ImmutableComponentPlanList original, ImmutableList<ComponentPlan> componentCollectionPlans) {
    this.componentCollectionPlans = componentCollectionPlans;
  }

  /**
   * @return The value of the {@code componentCollectionPlans} attribute
   */
  @JsonProperty("components")
  @Override
  public ImmutableList<ComponentPlan> getComponentCollectionPlans() {
    return componentCollectionPlans;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ComponentPlanList#getComponentCollectionPlans() componentCollectionPlans}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableComponentPlanList withComponentCollectionPlans(ComponentPlan... elements) {
    ImmutableList<ComponentPlan> newValue = ImmutableList.copyOf(elements);
    return new ImmutableComponentPlanList(this, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ComponentPlanList#getComponentCollectionPlans() componentCollectionPlans}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of componentCollectionPlans elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableComponentPlanList withComponentCollectionPlans(Iterable<? extends ComponentPlan> elements) {
    if (this.componentCollectionPlans == elements) return this;
    ImmutableList<ComponentPlan> newValue = ImmutableList.copyOf(elements);
    return new ImmutableComponentPlanList(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableComponentPlanList} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableComponentPlanList
        && equalTo(0, (ImmutableComponentPlanList) another);
  }

  private boolean equalTo(int synthetic, ImmutableComponentPlanList another) {
    return componentCollectionPlans.equals(another.componentCollectionPlans);
  }

  /**
   * Computes a hash code from attributes: {@code componentCollectionPlans}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + componentCollectionPlans.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ComponentPlanList} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ComponentPlanList")
        .omitNullValues()
        .add("componentCollectionPlans", componentCollectionPlans)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
      from = "ComponentPlanList",
      generator = "Immutables"
  )
  static final class Json extends ComponentPlanList {
    @Nullable List<ComponentPlan> componentCollectionPlans = ImmutableList.of();

    @JsonProperty("components")
    public void setComponentCollectionPlans(List<ComponentPlan> componentCollectionPlans) {
      this.componentCollectionPlans = componentCollectionPlans;
    }

    @Override
    public List<ComponentPlan> getComponentCollectionPlans() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(
      mode = JsonCreator.Mode.DELEGATING
  )
  static ImmutableComponentPlanList fromJson(Json json) {
    ImmutableComponentPlanList instance = (ImmutableComponentPlanList) of(json.componentCollectionPlans);
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ComponentPlanList} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ComponentPlanList instance
   */
  public static ComponentPlanList copyOf(ComponentPlanList instance) {
    if (instance instanceof ImmutableComponentPlanList) {
      return (ImmutableComponentPlanList) instance;
    }
    return of(instance.getComponentCollectionPlans());
  }

  /**
   * Construct a new immutable {@code ComponentPlanList} instance.
   * @param componentCollectionPlans The value for the {@code componentCollectionPlans} attribute
   * @return An immutable ComponentPlanList instance
   */
  public static ComponentPlanList of(List<ComponentPlan> componentCollectionPlans) {
    return of((Iterable<? extends ComponentPlan>) componentCollectionPlans);
  }

  /**
   * Construct a new immutable {@code ComponentPlanList} instance.
   * @param componentCollectionPlans The value for the {@code componentCollectionPlans} attribute
   * @return An immutable ComponentPlanList instance
   */
  public static ComponentPlanList of(Iterable<? extends ComponentPlan> componentCollectionPlans) {
    return new ImmutableComponentPlanList(componentCollectionPlans);
  }
}
