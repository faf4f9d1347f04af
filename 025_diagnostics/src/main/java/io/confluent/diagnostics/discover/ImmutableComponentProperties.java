package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "ComponentProperties", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
final class ImmutableComponentProperties extends ComponentProperties {
  private final String name;
  private final @Nullable String componentConfigurationFile;
  private final @Nullable String log4jConfigurationFile;
  private final @Nullable ImmutableList<String> log4jLogDirectories;

  private ImmutableComponentProperties(
      String name,
      @Nullable String componentConfigurationFile,
      @Nullable String log4jConfigurationFile,
      @Nullable Iterable<String> log4jLogDirectories) {
    this.name = Objects.requireNonNull(name, "name");
    this.componentConfigurationFile = componentConfigurationFile;
    this.log4jConfigurationFile = log4jConfigurationFile;
    this.log4jLogDirectories = log4jLogDirectories == null ? null : ImmutableList.copyOf(log4jLogDirectories);
  }

  private ImmutableComponentProperties(
      ImmutableComponentProperties original,
      String name,
      @Nullable String componentConfigurationFile,
      @Nullable String log4jConfigurationFile,
      @Nullable ImmutableList<String> log4jLogDirectories) {
    this.name = name;
    this.componentConfigurationFile = componentConfigurationFile;
    this.log4jConfigurationFile = log4jConfigurationFile;
    this.log4jLogDirectories = log4jLogDirectories;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  String getName() {
    return name;
  }

  /**
   * @return The value of the {@code componentConfigurationFile} attribute
   */
  @JsonProperty("componentConfigurationFile")
  @Override
  @Nullable String getComponentConfigurationFile() {
    return componentConfigurationFile;
  }

  /**
   * @return The value of the {@code log4jConfigurationFile} attribute
   */
  @JsonProperty("log4jConfigurationFile")
  @Override
  @Nullable String getLog4jConfigurationFile() {
    return log4jConfigurationFile;
  }

  /**
   * @return The value of the {@code log4jLogDirectories} attribute
   */
  @JsonProperty("log4jLogDirectories")
  @Override
  @Nullable ImmutableList<String> getLog4jLogDirectories() {
    return log4jLogDirectories;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ComponentProperties#getName() name} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponentProperties withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new ImmutableComponentProperties(this, newValue, this.componentConfigurationFile, this.log4jConfigurationFile, this.log4jLogDirectories);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ComponentProperties#getComponentConfigurationFile() componentConfigurationFile} attribute.
   * A value strict bits equality used to compare nullable values.
   * @param value A new value for componentConfigurationFile (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponentProperties withComponentConfigurationFile(@Nullable String value) {
    if (Objects.equals(this.componentConfigurationFile, value)) return this;
    return new ImmutableComponentProperties(this, this.name, value, this.log4jConfigurationFile, this.log4jLogDirectories);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ComponentProperties#getLog4jConfigurationFile() log4jConfigurationFile} attribute.
   * A value strict bits equality used to compare nullable values.
   * @param value A new value for log4jConfigurationFile (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponentProperties withLog4jConfigurationFile(@Nullable String value) {
    if (Objects.equals(this.log4jConfigurationFile, value)) return this;
    return new ImmutableComponentProperties(this, this.name, this.componentConfigurationFile, value, this.log4jLogDirectories);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ComponentProperties#getLog4jLogDirectories() log4jLogDirectories}.
   * If an empty collection passed, attribute value could be reset to an empty immutable collection.
   * @param elements The nullable elements to set. A null value sets the attribute to null.
   * @return A modified copy of {@code this} object
   */
  public final ImmutableComponentProperties withLog4jLogDirectories(@Nullable String... elements) {
    if (elements == null) {
      return new ImmutableComponentProperties(this, this.name, this.componentConfigurationFile, this.log4jConfigurationFile, null);
    }
    ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableComponentProperties(this, this.name, this.componentConfigurationFile, this.log4jConfigurationFile, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ComponentProperties#getLog4jLogDirectories() log4jLogDirectories}.
   * A shallow reference equality check is used on unboxed value of nullable collection/array to prevent copying of the same value.
   * If an empty collection passed, attribute value could be reset to an empty immutable collection.
   * @param elements An iterable of log4jLogDirectories elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableComponentProperties withLog4jLogDirectories(@Nullable Iterable<String> elements) {
    if (this.log4jLogDirectories == elements) return this;
    ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableComponentProperties(this, this.name, this.componentConfigurationFile, this.log4jConfigurationFile, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableComponentProperties} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableComponentProperties
        && equalTo(0, (ImmutableComponentProperties) another);
  }

  private boolean equalTo(
      int synthetic,
      ImmutableComponentProperties another) {
    return name.equals(another.name)
        && Objects.equals(componentConfigurationFile, another.componentConfigurationFile)
        && Objects.equals(log4jConfigurationFile, another.log4jConfigurationFile)
        && Objects.equals(log4jLogDirectories, another.log4jLogDirectories);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code componentConfigurationFile}, {@code log4jConfigurationFile}, {@code log4jLogDirectories}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + Objects.hashCode(componentConfigurationFile);
    h += (h << 5) + Objects.hashCode(log4jConfigurationFile);
    h += (h << 5) + Objects.hashCode(log4jLogDirectories);
    return h;
  }

  /**
   * Prints the immutable value {@code ComponentProperties} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ComponentProperties")
        .omitNullValues()
        .add("name", name)
        .add("componentConfigurationFile", componentConfigurationFile)
        .add("log4jConfigurationFile", log4jConfigurationFile)
        .add("log4jLogDirectories", log4jLogDirectories)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ComponentProperties", generator = "Immutables")
  static final class Json extends ComponentProperties {
    @Nullable String name;
    @Nullable String componentConfigurationFile;
    @Nullable String log4jConfigurationFile;
    @Nullable List<String> log4jLogDirectories = null;
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("componentConfigurationFile")
    public void setComponentConfigurationFile(@Nullable String componentConfigurationFile) {
      this.componentConfigurationFile = componentConfigurationFile;
    }
    @JsonProperty("log4jConfigurationFile")
    public void setLog4jConfigurationFile(@Nullable String log4jConfigurationFile) {
      this.log4jConfigurationFile = log4jConfigurationFile;
    }
    @JsonProperty("log4jLogDirectories")
    public void setLog4jLogDirectories(@Nullable List<String> log4jLogDirectories) {
      this.log4jLogDirectories = log4jLogDirectories;
    }
    @Override
    String getName() { throw new UnsupportedOperationException(); }
    @Override
    String getComponentConfigurationFile() { throw new UnsupportedOperationException(); }
    @Override
    String getLog4jConfigurationFile() { throw new UnsupportedOperationException(); }
    @Override
    List<String> getLog4jLogDirectories() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableComponentProperties fromJson(Json json) {
    ImmutableComponentProperties instance = (ImmutableComponentProperties) of(json.name, json.componentConfigurationFile, json.log4jConfigurationFile, json.log4jLogDirectories);
    return instance;
  }

  /**
   * Construct a new immutable {@code ComponentProperties} instance.
   * @param name The value for the {@code name} attribute
   * @param componentConfigurationFile The value for the {@code componentConfigurationFile} attribute
   * @param log4jConfigurationFile The value for the {@code log4jConfigurationFile} attribute
   * @param log4jLogDirectories The value for the {@code log4jLogDirectories} attribute (can be {@code null})
   * @return An immutable ComponentProperties instance
   */
  public static ComponentProperties of(String name, @Nullable String componentConfigurationFile, @Nullable String log4jConfigurationFile, @Nullable List<String> log4jLogDirectories) {
    return of(name, componentConfigurationFile, log4jConfigurationFile, (Iterable<String>) log4jLogDirectories);
  }

  /**
   * Construct a new immutable {@code ComponentProperties} instance.
   * @param name The value for the {@code name} attribute
   * @param componentConfigurationFile The value for the {@code componentConfigurationFile} attribute
   * @param log4jConfigurationFile The value for the {@code log4jConfigurationFile} attribute
   * @param log4jLogDirectories The value for the {@code log4jLogDirectories} attribute (can be {@code null})
   * @return An immutable ComponentProperties instance
   */
  public static ComponentProperties of(String name, @Nullable String componentConfigurationFile, @Nullable String log4jConfigurationFile, @Nullable Iterable<String> log4jLogDirectories) {
    return new ImmutableComponentProperties(name, componentConfigurationFile, log4jConfigurationFile, log4jLogDirectories);
  }

  /**
   * Creates an immutable copy of a {@link ComponentProperties} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ComponentProperties instance
   */
  public static ComponentProperties copyOf(ComponentProperties instance) {
    if (instance instanceof ImmutableComponentProperties) {
      return (ImmutableComponentProperties) instance;
    }
    return of(instance.getName(), instance.getComponentConfigurationFile(), instance.getLog4jConfigurationFile(), instance.getLog4jLogDirectories());
  }
}
