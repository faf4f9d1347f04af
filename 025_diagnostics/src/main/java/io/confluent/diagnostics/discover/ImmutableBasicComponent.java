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

/**
 * Immutable implementation of {@link BasicComponent}.
 * <p>
 * Use the static factory method to create immutable instances:
 * {@code ImmutableBasicComponent.of()}.
 */
@Generated(from = "BasicComponent", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
final class ImmutableBasicComponent extends BasicComponent {
  private final String name;
  private final @Nullable Integer pid;
  private final @Nullable String log4jConfigurationFile;
  private final @Nullable ImmutableList<String> log4jLogDirectories;
  private final @Nullable Integer jmxPort;
  private final @Nullable String jmxHost;
  private final @Nullable String componentConfigurationFile;

  private ImmutableBasicComponent(
      String name,
      @Nullable Integer pid,
      @Nullable String log4jConfigurationFile,
      @Nullable Iterable<String> log4jLogDirectories,
      @Nullable Integer jmxPort,
      @Nullable String jmxHost,
      @Nullable String componentConfigurationFile) {
    this.name = Objects.requireNonNull(name, "name");
    this.pid = pid;
    this.log4jConfigurationFile = log4jConfigurationFile;
    this.log4jLogDirectories = log4jLogDirectories == null ? null : ImmutableList.copyOf(log4jLogDirectories);
    this.jmxPort = jmxPort;
    this.jmxHost = jmxHost;
    this.componentConfigurationFile = componentConfigurationFile;
  }

  private ImmutableBasicComponent(
      ImmutableBasicComponent original,
      String name,
      @Nullable Integer pid,
      @Nullable String log4jConfigurationFile,
      @Nullable ImmutableList<String> log4jLogDirectories,
      @Nullable Integer jmxPort,
      @Nullable String jmxHost,
      @Nullable String componentConfigurationFile) {
    this.name = name;
    this.pid = pid;
    this.log4jConfigurationFile = log4jConfigurationFile;
    this.log4jLogDirectories = log4jLogDirectories;
    this.jmxPort = jmxPort;
    this.jmxHost = jmxHost;
    this.componentConfigurationFile = componentConfigurationFile;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code pid} attribute
   */
  @JsonProperty("processId")
  @Override
  public @Nullable Integer getPid() {
    return pid;
  }

  /**
   * @return The value of the {@code log4jConfigurationFile} attribute
   */
  @JsonProperty("log4jConfigurationFile")
  @Override
  public @Nullable String getLog4jConfigurationFile() {
    return log4jConfigurationFile;
  }

  /**
   * @return The value of the {@code log4jLogDirectories} attribute
   */
  @JsonProperty("log4jLogDirectories")
  @Override
  public @Nullable ImmutableList<String> getLog4jLogDirectories() {
    return log4jLogDirectories;
  }

  /**
   * @return The value of the {@code jmxPort} attribute
   */
  @JsonProperty("jmxPort")
  @Override
  public @Nullable Integer getJmxPort() {
    return jmxPort;
  }

  /**
   * @return The value of the {@code jmxHost} attribute
   */
  @JsonProperty("jmxHost")
  @Override
  public @Nullable String getJmxHost() {
    return jmxHost;
  }

  /**
   * @return The value of the {@code componentConfigurationFile} attribute
   */
  @JsonProperty("componentConfigurationFile")
  @Override
  public @Nullable String getComponentConfigurationFile() {
    return componentConfigurationFile;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BasicComponent#getName() name} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBasicComponent withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new ImmutableBasicComponent(this, newValue, this.pid, this.log4jConfigurationFile, this.log4jLogDirectories, this.jmxPort, this.jmxHost, this.componentConfigurationFile);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BasicComponent#getPid() pid} attribute.
   * A value strict bits equality used to compare nullable values to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pid (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBasicComponent withPid(@Nullable Integer value) {
    if (Objects.equals(this.pid, value)) return this;
    return new ImmutableBasicComponent(this, this.name, value, this.log4jConfigurationFile, this.log4jLogDirectories, this.jmxPort, this.jmxHost, this.componentConfigurationFile);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BasicComponent#getLog4jConfigurationFile() log4jConfigurationFile} attribute.
   * A value strict bits equality used to compare nullable values to prevent copying of the same value by returning {@code this}.
   * @param value A new value for log4jConfigurationFile (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBasicComponent withLog4jConfigurationFile(@Nullable String value) {
    if (Objects.equals(this.log4jConfigurationFile, value)) return this;
    return new ImmutableBasicComponent(this, this.name, this.pid, value, this.log4jLogDirectories, this.jmxPort, this.jmxHost, this.componentConfigurationFile);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BasicComponent#getLog4jLogDirectories() log4jLogDirectories}.
   * @param elements The nullable elements to set. A {@code null} value unsets the attribute.
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBasicComponent withLog4jLogDirectories(@Nullable String... elements) {
    if (elements == null) {
      return new ImmutableBasicComponent(this, this.name, this.pid, this.log4jConfigurationFile, null, this.jmxPort, this.jmxHost, this.componentConfigurationFile);
    }
    @Nullable ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableBasicComponent(this, this.name, this.pid, this.log4jConfigurationFile, newValue, this.jmxPort, this.jmxHost, this.componentConfigurationFile);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BasicComponent#getLog4jLogDirectories() log4jLogDirectories}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of log4jLogDirectories elements to set. A {@code null} value unsets the attribute.
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBasicComponent withLog4jLogDirectories(@Nullable Iterable<String> elements) {
    if (this.log4jLogDirectories == elements) return this;
    @Nullable ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableBasicComponent(this, this.name, this.pid, this.log4jConfigurationFile, newValue, this.jmxPort, this.jmxHost, this.componentConfigurationFile);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BasicComponent#getJmxPort() jmxPort} attribute.
   * A value strict bits equality used to compare nullable values to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jmxPort (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBasicComponent withJmxPort(@Nullable Integer value) {
    if (Objects.equals(this.jmxPort, value)) return this;
    return new ImmutableBasicComponent(this, this.name, this.pid, this.log4jConfigurationFile, this.log4jLogDirectories, value, this.jmxHost, this.componentConfigurationFile);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BasicComponent#getJmxHost() jmxHost} attribute.
   * A value strict bits equality used to compare nullable values to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jmxHost (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBasicComponent withJmxHost(@Nullable String value) {
    if (Objects.equals(this.jmxHost, value)) return this;
    return new ImmutableBasicComponent(this, this.name, this.pid, this.log4jConfigurationFile, this.log4jLogDirectories, this.jmxPort, value, this.componentConfigurationFile);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BasicComponent#getComponentConfigurationFile() componentConfigurationFile} attribute.
   * A value strict bits equality used to compare nullable values to prevent copying of the same value by returning {@code this}.
   * @param value A new value for componentConfigurationFile (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBasicComponent withComponentConfigurationFile(@Nullable String value) {
    if (Objects.equals(this.componentConfigurationFile, value)) return this;
    return new ImmutableBasicComponent(this, this.name, this.pid, this.log4jConfigurationFile, this.log4jLogDirectories, this.jmxPort, this.jmxHost, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBasicComponent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBasicComponent
        && equalTo(0, (ImmutableBasicComponent) another);
  }

  private boolean equalTo(int synthetic, ImmutableBasicComponent another) {
    return name.equals(another.name)
        && Objects.equals(pid, another.pid)
        && Objects.equals(log4jConfigurationFile, another.log4jConfigurationFile)
        && Objects.equals(log4jLogDirectories, another.log4jLogDirectories)
        && Objects.equals(jmxPort, another.jmxPort)
        && Objects.equals(jmxHost, another.jmxHost)
        && Objects.equals(componentConfigurationFile, another.componentConfigurationFile);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code pid}, {@code log4jConfigurationFile}, {@code log4jLogDirectories}, {@code jmxPort}, {@code jmxHost}, {@code componentConfigurationFile}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + Objects.hashCode(pid);
    h += (h << 5) + Objects.hashCode(log4jConfigurationFile);
    h += (h << 5) + Objects.hashCode(log4jLogDirectories);
    h += (h << 5) + Objects.hashCode(jmxPort);
    h += (h << 5) + Objects.hashCode(jmxHost);
    h += (h << 5) + Objects.hashCode(componentConfigurationFile);
    return h;
  }

  /**
   * Prints the immutable value {@code BasicComponent} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BasicComponent")
        .omitNullValues()
        .add("name", name)
        .add("pid", pid)
        .add("log4jConfigurationFile", log4jConfigurationFile)
        .add("log4jLogDirectories", log4jLogDirectories)
        .add("jmxPort", jmxPort)
        .add("jmxHost", jmxHost)
        .add("componentConfigurationFile", componentConfigurationFile)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "BasicComponent", generator = "Immutables")
  static final class Json extends BasicComponent {
    @Nullable String name;
    @Nullable Integer pid;
    @Nullable String log4jConfigurationFile;
    @Nullable List<String> log4jLogDirectories = null;
    @Nullable Integer jmxPort;
    @Nullable String jmxHost;
    @Nullable String componentConfigurationFile;
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("processId")
    public void setPid(@Nullable Integer pid) {
      this.pid = pid;
    }
    @JsonProperty("log4jConfigurationFile")
    public void setLog4jConfigurationFile(@Nullable String log4jConfigurationFile) {
      this.log4jConfigurationFile = log4jConfigurationFile;
    }
    @JsonProperty("log4jLogDirectories")
    public void setLog4jLogDirectories(@Nullable List<String> log4jLogDirectories) {
      this.log4jLogDirectories = log4jLogDirectories;
    }
    @JsonProperty("jmxPort")
    public void setJmxPort(@Nullable Integer jmxPort) {
      this.jmxPort = jmxPort;
    }
    @JsonProperty("jmxHost")
    public void setJmxHost(@Nullable String jmxHost) {
      this.jmxHost = jmxHost;
    }
    @JsonProperty("componentConfigurationFile")
    public void setComponentConfigurationFile(@Nullable String componentConfigurationFile) {
      this.componentConfigurationFile = componentConfigurationFile;
    }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getPid() { throw new UnsupportedOperationException(); }
    @Override
    public String getLog4jConfigurationFile() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> getLog4jLogDirectories() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getJmxPort() { throw new UnsupportedOperationException(); }
    @Override
    public String getJmxHost() { throw new UnsupportedOperationException(); }
    @Override
    public String getComponentConfigurationFile() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBasicComponent fromJson(Json json) {
    ImmutableBasicComponent instance = (ImmutableBasicComponent) ImmutableBasicComponent.of(json.name, json.pid, json.log4jConfigurationFile, json.log4jLogDirectories, json.jmxPort, json.jmxHost, json.componentConfigurationFile);

    return instance;
  }

  /**
   * Construct a new immutable {@code BasicComponent} instance.
   * @param name The value for the {@code name} attribute
   * @param pid The value for the {@code pid} attribute
   * @param log4jConfigurationFile The value for the {@code log4jConfigurationFile} attribute
   * @param log4jLogDirectories The value for the {@code log4jLogDirectories} attribute
   * @param jmxPort The value for the {@code jmxPort} attribute
   * @param jmxHost The value for the {@code jmxHost} attribute
   * @param componentConfigurationFile The value for the {@code componentConfigurationFile} attribute
   * @return An immutable BasicComponent instance
   */
  public static BasicComponent of(String name, @Nullable Integer pid, @Nullable String log4jConfigurationFile, @Nullable List<String> log4jLogDirectories, @Nullable Integer jmxPort, @Nullable String jmxHost, @Nullable String componentConfigurationFile) {
    return of(name, pid, log4jConfigurationFile, (Iterable<String>) log4jLogDirectories, jmxPort, jmxHost, componentConfigurationFile);
  }

  /**
   * Construct a new immutable {@code BasicComponent} instance.
   * @param name The value for the {@code name} attribute
   * @param pid The value for the {@code pid} attribute
   * @param log4jConfigurationFile The value for the {@code log4jConfigurationFile} attribute
   * @param log4jLogDirectories The value for the {@code log4jLogDirectories} attribute
   * @param jmxPort The value for the {@code jmxPort} attribute
   * @param jmxHost The value for the {@code jmxHost} attribute
   * @param componentConfigurationFile The value for the {@code componentConfigurationFile} attribute
   * @return An immutable BasicComponent instance
   */
  public static BasicComponent of(String name, @Nullable Integer pid, @Nullable String log4jConfigurationFile, @Nullable Iterable<String> log4jLogDirectories, @Nullable Integer jmxPort, @Nullable String jmxHost, @Nullable String componentConfigurationFile) {
    return new ImmutableBasicComponent(name, pid, log4jConfigurationFile, log4jLogDirectories, jmxPort, jmxHost, componentConfigurationFile);
  }

  /**
   * Creates an immutable copy of a {@link BasicComponent} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BasicComponent instance
   */
  public static BasicComponent copyOf(BasicComponent instance) {
    if (instance instanceof ImmutableBasicComponent) {
      return (ImmutableBasicComponent) instance;
    }
    return ImmutableBasicComponent.of(
        instance.getName(),
        instance.getPid(),
        instance.getLog4jConfigurationFile(),
        instance.getLog4jLogDirectories(),
        instance.getJmxPort(),
        instance.getJmxHost(),
        instance.getComponentConfigurationFile());
  }
}
