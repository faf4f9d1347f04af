package io.confluent.diagnostics.collect.logs;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import io.confluent.diagnostics.collect.CollectorType;

import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link LogsCollectorConfig}.
 * <p>
 * Use the static factory method to create immutable instances:
 * {@code ImmutableLogsCollectorConfig.of()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "LogsCollectorConfig", generator = "Immutables")
@Immutable
@CheckReturnValue
final class ImmutableLogsCollectorConfig extends LogsCollectorConfig {
  private final CollectorType type;
  private final @Nullable LogOptions options;
  private final ImmutableSet<String> logDirectories;

  private ImmutableLogsCollectorConfig(
      CollectorType type,
      @Nullable LogOptions options,
      Iterable<String> logDirectories) {
    this.type = Objects.requireNonNull(type, "type");
    this.options = options;
    this.logDirectories = ImmutableSet.copyOf(logDirectories);
  }

  private ImmutableLogsCollectorConfig(ImmutableLogsCollectorConfig original, CollectorType type, @Nullable LogOptions options, ImmutableSet<String> logDirectories) {
    this.type = type;
    this.options = options;
    this.logDirectories = logDirectories;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @Override
  public CollectorType getType() {
    return type;
  }

  /**
   * @return The value of the {@code options} attribute
   */
  @JsonProperty("options")
  @Override
  @Nullable LogOptions getOptions() {
    return options;
  }

  /**
   * @return The value of the {@code logDirectories} attribute
   */
  @JsonProperty("logDirectories")
  @Override
  ImmutableSet<String> getLogDirectories() {
    return logDirectories;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LogsCollectorConfig#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLogsCollectorConfig withType(CollectorType value) {
    CollectorType newValue = Objects.requireNonNull(value, "type");
    if (this.type == newValue) return this;
    return validate(new ImmutableLogsCollectorConfig(this, newValue, this.options, this.logDirectories));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link LogsCollectorConfig#getOptions() options} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for options (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLogsCollectorConfig withOptions(@Nullable LogOptions value) {
    if (this.options == value) return this;
    return validate(new ImmutableLogsCollectorConfig(this, this.type, value, this.logDirectories));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LogsCollectorConfig#getLogDirectories() logDirectories}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLogsCollectorConfig withLogDirectories(String... elements) {
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return validate(new ImmutableLogsCollectorConfig(this, this.type, this.options, newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LogsCollectorConfig#getLogDirectories() logDirectories}.
   * A shallow reference equality check is used on unboxed {@code Iterable}  to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of logDirectories elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLogsCollectorConfig withLogDirectories(Iterable<String> elements) {
    if (this.logDirectories == elements) return this;
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return validate(new ImmutableLogsCollectorConfig(this, this.type, this.options, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLogsCollectorConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLogsCollectorConfig
        && equalTo(0, (ImmutableLogsCollectorConfig) another);
  }

  private boolean equalTo(int synthetic, ImmutableLogsCollectorConfig another) {
    return type.equals(another.type)
        && Objects.equals(options, another.options)
        && logDirectories.equals(another.logDirectories);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code options}, {@code logDirectories}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + Objects.hashCode(options);
    h += (h << 5) + logDirectories.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LogsCollectorConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("LogsCollectorConfig")
        .omitNullValues()
        .add("type", type)
        .add("options", options)
        .add("logDirectories", logDirectories)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "LogsCollectorConfig", generator = "Immutables")
  static final class Json extends LogsCollectorConfig {
    @Nullable CollectorType type;
    @Nullable LogOptions options;
    @Nullable Set<String> logDirectories = ImmutableSet.of();

    @JsonProperty("type")
    public void setType(CollectorType type) {
      this.type = type;
    }

    @JsonProperty("options")
    public void setOptions(@Nullable LogOptions options) {
      this.options = options;
    }

    @JsonProperty("logDirectories")
    public void setLogDirectories(Set<String> logDirectories) {
      this.logDirectories = logDirectories;
    }

    @Override
    public CollectorType getType() { throw new UnsupportedOperationException(); }

    @Override
    LogOptions getOptions() { throw new UnsupportedOperationException(); }

    @Override
    Set<String> getLogDirectories() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLogsCollectorConfig fromJson(Json json) {
    ImmutableLogsCollectorConfig instance = (ImmutableLogsCollectorConfig) of(json.type, json.options, json.logDirectories);
    return instance;
  }

  /**
   * Constructs a new immutable instance of {@code LogsCollectorConfig}.
   * @param type The value for the {@code type} attribute
   * @param options The value for the {@code options} attribute
   * @param logDirectories The value for the {@code logDirectories} attribute
   * @return An immutable LogsCollectorConfig instance
   */
  public static LogsCollectorConfig of(CollectorType type, @Nullable LogOptions options, Set<String> logDirectories) {
    return of(type, options, (Iterable<String>)logDirectories);
  }

  /**
   * Constructs a new immutable instance of {@code LogsCollectorConfig}.
   * @param type The value for the {@code type} attribute
   * @param options The value for the {@code options} attribute
   * @param logDirectories The value for the {@code logDirectories} attribute
   * @return An immutable LogsCollectorConfig instance
   */
  public static LogsCollectorConfig of(CollectorType type, @Nullable LogOptions options, Iterable<String> logDirectories) {
    return validate(new ImmutableLogsCollectorConfig(type, options, logDirectories));
  }

  private static ImmutableLogsCollectorConfig validate(ImmutableLogsCollectorConfig instance) {
    instance.validate();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link LogsCollectorConfig} instance.
   * Shallow copy is applied, collections and non-primitives are not copied.
   * If the instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return The shallow-copied immutable instance
   */
  public static LogsCollectorConfig copyOf(LogsCollectorConfig instance) {
    if (instance instanceof ImmutableLogsCollectorConfig) {
      return (ImmutableLogsCollectorConfig) instance;
    }
    return of(instance.getType(), instance.getOptions(), instance.getLogDirectories());
  }
}
