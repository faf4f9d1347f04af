package io.confluent.diagnostics.plan;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import io.confluent.diagnostics.collect.CollectorConfig;

import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(
    from = "ComponentPlan",
    generator = "Immutables"
)
@CheckReturnValue
@Immutable
final class ImmutableComponentPlan extends ComponentPlan {
  private final String type;
  @Nullable
  private final Integer processId;
  private final ImmutableList<CollectorConfig> collectorConfigs;

  private ImmutableComponentPlan(String type, @Nullable Integer processId, Iterable<? extends CollectorConfig> collectorConfigs) {
    this.type = Objects.requireNonNull(type, "type");
    this.processId = processId;
    this.collectorConfigs = ImmutableList.copyOf(collectorConfigs);
  }

  private ImmutableComponentPlan(ImmutableComponentPlan original, String type, @Nullable Integer processId, ImmutableList<CollectorConfig> collectorConfigs) {
    this.type = type;
    this.processId = processId;
    this.collectorConfigs = collectorConfigs;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @Override
  public String getType() {
    return type;
  }

  /**
   * @return The value of the {@code processId} attribute
   */
  @JsonProperty("processId")
  @Override
  @Nullable
  public Integer getProcessId() {
    return processId;
  }

  /**
   * @return The value of the {@code collectorConfigs} attribute
   */
  @JsonProperty("diagnostics")
  @JsonSetter(
      nulls = Nulls.AS_EMPTY
  )
  @Override
  public ImmutableList<CollectorConfig> getCollectorConfigs() {
    return collectorConfigs;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ComponentPlan#getType() type} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponentPlan withType(String value) {
    String newValue = Objects.requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return validate(new ImmutableComponentPlan(this, newValue, this.processId, this.collectorConfigs));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ComponentPlan#getProcessId() processId} attribute (can be {@code null}).
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value is passed (equality check used),
   * no copy will be returned and current instance will be preserved.
   * That is unlike regular modifiers, where only reference equality checks used.</em></p>
   * @param value A new value for processId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponentPlan withProcessId(@Nullable Integer value) {
    if (Objects.equals(this.processId, value)) return this;
    return validate(new ImmutableComponentPlan(this, this.type, value, this.collectorConfigs));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ComponentPlan#getCollectorConfigs() collectorConfigs}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableComponentPlan withCollectorConfigs(CollectorConfig... elements) {
    ImmutableList<CollectorConfig> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableComponentPlan(this, this.type, this.processId, newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ComponentPlan#getCollectorConfigs() collectorConfigs}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of collectorConfigs elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableComponentPlan withCollectorConfigs(Iterable<? extends CollectorConfig> elements) {
    if (this.collectorConfigs == elements) return this;
    ImmutableList<CollectorConfig> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableComponentPlan(this, this.type, this.processId, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableComponentPlan} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableComponentPlan
        && equalTo(0, (ImmutableComponentPlan) another);
  }

  private boolean equalTo(int synthetic, ImmutableComponentPlan another) {
    return type.equals(another.type)
        && Objects.equals(processId, another.processId)
        && collectorConfigs.equals(another.collectorConfigs);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code processId}, {@code collectorConfigs}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + Objects.hashCode(processId);
    h += (h << 5) + collectorConfigs.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ComponentPlan} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ComponentPlan")
        .omitNullValues()
        .add("type", type)
        .add("processId", processId)
        .add("collectorConfigs", collectorConfigs)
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
      from = "ComponentPlan",
      generator = "Immutables"
  )
  static final class Json extends ComponentPlan {
    @Nullable String type;
    @Nullable Integer processId;
    @Nullable List<CollectorConfig> collectorConfigs = ImmutableList.of();

    @JsonProperty("type")
    public void setType(String type) {
      this.type = type;
    }

    @JsonProperty("processId")
    public void setProcessId(@Nullable Integer processId) {
      this.processId = processId;
    }

    @JsonProperty("diagnostics")
    @JsonSetter(
        nulls = Nulls.AS_EMPTY
    )
    public void setCollectorConfigs(List<CollectorConfig> collectorConfigs) {
      this.collectorConfigs = collectorConfigs;
    }

    @Override
    public String getType() { throw new UnsupportedOperationException(); }

    @Override
    public Integer getProcessId() { throw new UnsupportedOperationException(); }

    @Override
    public List<CollectorConfig> getCollectorConfigs() { throw new UnsupportedOperationException(); }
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
  static ImmutableComponentPlan fromJson(Json json) {
    ImmutableComponentPlan instance = (ImmutableComponentPlan) of(json.type, json.processId, json.collectorConfigs);
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ComponentPlan} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ComponentPlan instance
   */
  public static ComponentPlan copyOf(ComponentPlan instance) {
    if (instance instanceof ImmutableComponentPlan) {
      return (ImmutableComponentPlan) instance;
    }
    return of(instance.getType(), instance.getProcessId(), instance.getCollectorConfigs());
  }

  /**
   * Construct a new immutable {@code ComponentPlan} instance.
   * @param type The value for the {@code type} attribute
   * @param processId The value for the {@code processId} attribute
   * @param collectorConfigs The value for the {@code collectorConfigs} attribute
   * @return An immutable ComponentPlan instance
   */
  public static ComponentPlan of(String type, @Nullable Integer processId, List<CollectorConfig> collectorConfigs) {
    return of(type, processId, (Iterable<? extends CollectorConfig>) collectorConfigs);
  }

  /**
   * Construct a new immutable {@code ComponentPlan} instance.
   * @param type The value for the {@code type} attribute
   * @param processId The value for the {@code processId} attribute
   * @param collectorConfigs The value for the {@code collectorConfigs} attribute
   * @return An immutable ComponentPlan instance
   */
  public static ComponentPlan of(String type, @Nullable Integer processId, Iterable<? extends CollectorConfig> collectorConfigs) {
    return validate(new ImmutableComponentPlan(type, processId, collectorConfigs));
  }

  /**
   * Validates {@code ComponentPlan} instance by applying interned validations
   * @param instance The instance to validate
   * @return Returns same pre-validated instance
   */
  private static ImmutableComponentPlan validate(ImmutableComponentPlan instance) {
    instance.validate();
    return instance;
  }
}
