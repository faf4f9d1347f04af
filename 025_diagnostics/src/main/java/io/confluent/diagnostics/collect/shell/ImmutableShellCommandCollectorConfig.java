package io.confluent.diagnostics.collect.shell;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import io.confluent.diagnostics.collect.CollectorType;

import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "ShellCommandCollectorConfig", generator = "Immutables")
@Immutable
@CheckReturnValue
final class ImmutableShellCommandCollectorConfig
    extends ShellCommandCollectorConfig {
  private final CollectorType type;
  private final Integer timeoutInSeconds;
  private final ImmutableList<String> commands;
  private final ImmutableList<String> excludedKeywords;
  private ImmutableShellCommandCollectorConfig(
      CollectorType type,
      Integer timeoutInSeconds,
      Iterable<String> commands,
      Iterable<String> excludedKeywords) {
    this.type = Objects.requireNonNull(type, "type");
    this.timeoutInSeconds = Objects.requireNonNull(timeoutInSeconds, "timeoutInSeconds");
    this.commands = ImmutableList.copyOf(commands);
    this.excludedKeywords = ImmutableList.copyOf(excludedKeywords);
  }
  private ImmutableShellCommandCollectorConfig(
      ImmutableShellCommandCollectorConfig original,
      CollectorType type,
      Integer timeoutInSeconds,
      ImmutableList<String> commands,
      ImmutableList<String> excludedKeywords) {
    this.type = type;
    this.timeoutInSeconds = timeoutInSeconds;
    this.commands = commands;
    this.excludedKeywords = excludedKeywords;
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
   * Timeout in seconds to timeout the command if it stalls
   * @return The value of the {@code timeoutInSeconds} attribute
   */
  @JsonProperty("timeoutInSeconds")
  @Override
  public Integer getTimeoutInSeconds() {
    return timeoutInSeconds;
  }
  /**
   * @return the list of commands to be run
   * @return The value of the {@code commands} attribute
   */
  @JsonProperty("commands")
  @Override
  ImmutableList<String> getCommands() {
    return commands;
  }
  /**
   * @return the list of keywords to be excluded
   * @return The value of the {@code excludedKeywords} attribute
   */
  @JsonProperty("excludedKeywords")
  @JsonSetter(nulls=Nulls.AS_EMPTY)
  @Override
  public ImmutableList<String> getExcludedKeywords() {
    return excludedKeywords;
  }
  /**
   * Copy the current immutable object by setting a value for the {@link ShellCommandCollectorConfig#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableShellCommandCollectorConfig withType(CollectorType value) {
    CollectorType newValue = Objects.requireNonNull(value, "type");
    if (this.type == newValue) return this;
    return validate(new ImmutableShellCommandCollectorConfig(this, newValue, this.timeoutInSeconds, this.commands, this.excludedKeywords));
  }
  /**
   * Copy the current immutable object by setting a value for the {@link ShellCommandCollectorConfig#getTimeoutInSeconds() timeoutInSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timeoutInSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableShellCommandCollectorConfig withTimeoutInSeconds(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "timeoutInSeconds");
    if (this.timeoutInSeconds.equals(newValue)) return this;
    return validate(new ImmutableShellCommandCollectorConfig(this, this.type, newValue, this.commands, this.excludedKeywords));
  }
  /**
   * Copy the current immutable object with elements that replace the content of {@link ShellCommandCollectorConfig#getCommands() commands}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShellCommandCollectorConfig withCommands(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableShellCommandCollectorConfig(this, this.type, this.timeoutInSeconds, newValue, this.excludedKeywords));
  }
  /**
   * Copy the current immutable object with elements that replace the content of {@link ShellCommandCollectorConfig#getCommands() commands}.
   * A reference equality check (prevents copying of the same value by returning {@code this}.
   * @param elements An iterable of commands elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShellCommandCollectorConfig withCommands(Iterable<String> elements) {
    if (this.commands == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableShellCommandCollectorConfig(this, this.type, this.timeoutInSeconds, newValue, this.excludedKeywords));
  }
  /**
   * Copy the current immutable object with elements that replace the content of {@link ShellCommandCollectorConfig#getExcludedKeywords() excludedKeywords}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShellCommandCollectorConfig withExcludedKeywords(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableShellCommandCollectorConfig(this, this.type, this.timeoutInSeconds, this.commands, newValue));
  }
  /**
   * Copy the current immutable object with elements that replace the content of {@link ShellCommandCollectorConfig#getExcludedKeywords() excludedKeywords}.
   * A reference equality check (prevents copying of the same value by returning {@code this}.
   * @param elements An iterable of excludedKeywords elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShellCommandCollectorConfig withExcludedKeywords(Iterable<String> elements) {
    if (this.excludedKeywords == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableShellCommandCollectorConfig(this, this.type, this.timeoutInSeconds, this.commands, newValue));
  }
  /**
   * This instance is equal to all instances of {@code ImmutableShellCommandCollectorConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableShellCommandCollectorConfig
        && equalTo(0, (ImmutableShellCommandCollectorConfig) another);
  }
  private boolean equalTo(int synthetic, ImmutableShellCommandCollectorConfig another) {
    return type.equals(another.type)
        && timeoutInSeconds.equals(another.timeoutInSeconds)
        && commands.equals(another.commands)
        && excludedKeywords.equals(another.excludedKeywords);
  }
  /**
   * Computes a hash code from attributes: {@code type}, {@code timeoutInSeconds}, {@code commands}, {@code excludedKeywords}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + timeoutInSeconds.hashCode();
    h += (h << 5) + commands.hashCode();
    h += (h << 5) + excludedKeywords.hashCode();
    return h;
  }
  /**
   * Prints the immutable value {@code ShellCommandCollectorConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ShellCommandCollectorConfig")
        .omitNullValues()
        .add("type", type)
        .add("timeoutInSeconds", timeoutInSeconds)
        .add("commands", commands)
        .add("excludedKeywords", excludedKeywords)
        .toString();
  }
  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ShellCommandCollectorConfig", generator = "Immutables")
  static final class Json extends ShellCommandCollectorConfig {
    @Nullable CollectorType type;
    @Nullable Integer timeoutInSeconds;
    @Nullable List<String> commands = ImmutableList.of();
    @Nullable List<String> excludedKeywords = ImmutableList.of();
    @JsonProperty("type")
    public void setType(CollectorType type) {
      this.type = type;
    }
    @JsonProperty("timeoutInSeconds")
    public void setTimeoutInSeconds(Integer timeoutInSeconds) {
      this.timeoutInSeconds = timeoutInSeconds;
    }
    @JsonProperty("commands")
    public void setCommands(List<String> commands) {
      this.commands = commands;
    }
    @JsonProperty("excludedKeywords")
    @JsonSetter(nulls=Nulls.AS_EMPTY)
    public void setExcludedKeywords(List<String> excludedKeywords) {
      this.excludedKeywords = excludedKeywords;
    }
    @Override
    public CollectorType getType() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getTimeoutInSeconds() { throw new UnsupportedOperationException(); }
    @Override
    List<String> getCommands() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> getExcludedKeywords() { throw new UnsupportedOperationException(); }
  }
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableShellCommandCollectorConfig fromJson(Json json) {
    ImmutableShellCommandCollectorConfig instance = (ImmutableShellCommandCollectorConfig) of(json.type, json.timeoutInSeconds, json.commands, json.excludedKeywords);
    return instance;
  }
  /**
   * Construct a new immutable {@code ShellCommandCollectorConfig} instance.
   *   @param type The value for the {@code type} attribute
   *   @param timeoutInSeconds Timeout in seconds to timeout the command if it stalls
   *   @param commands the list of commands to be run
   *   @param excludedKeywords the list of keywords to be excluded
   * @return An immutable ShellCommandCollectorConfig instance
   */
  public static ShellCommandCollectorConfig of(CollectorType type, Integer timeoutInSeconds, List<String> commands, List<String> excludedKeywords) {
    return of(type, timeoutInSeconds, (Iterable<String>) commands, (Iterable<String>) excludedKeywords);
  }
  /**
   * Construct a new immutable {@code ShellCommandCollectorConfig} instance.
   *   @param type The value for the {@code type} attribute
   *   @param timeoutInSeconds Timeout in seconds to timeout the command if it stalls
   *   @param commands the list of commands to be run
   *   @param excludedKeywords the list of keywords to be excluded
   * @return An immutable ShellCommandCollectorConfig instance
   */
  public static ShellCommandCollectorConfig of(CollectorType type, Integer timeoutInSeconds, Iterable<String> commands, Iterable<String> excludedKeywords) {
    return validate(new ImmutableShellCommandCollectorConfig(type, timeoutInSeconds, commands, excludedKeywords));
  }
  private static ImmutableShellCommandCollectorConfig validate(ImmutableShellCommandCollectorConfig instance) {
    instance.validate();
    return instance;
  }
  /**
   * Creates an immutable copy of a {@link ShellCommandCollectorConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ShellCommandCollectorConfig instance
   */
  public static ShellCommandCollectorConfig copyOf(ShellCommandCollectorConfig instance) {
    if (instance instanceof ImmutableShellCommandCollectorConfig) {
      return (ImmutableShellCommandCollectorConfig) instance;
    }
    return of(instance.getType(), instance.getTimeoutInSeconds(), instance.getCommands(), instance.getExcludedKeywords());
  }
}
