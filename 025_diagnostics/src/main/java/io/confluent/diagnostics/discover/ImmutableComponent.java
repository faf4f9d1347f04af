package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "Component", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
final class ImmutableComponent extends Component {
  private final String name;
  private final @Nullable Integer pid;
  private final @Nullable String log4jConfigurationFile;
  private final @Nullable Integer jmxPort;
  private final @Nullable String jmxHost;
  private final @Nullable String componentConfigurationFile;
  private final @Nullable ImmutableSet<String> log4jDirectories;
  private final @Nullable String dataDirectory;

  private ImmutableComponent(
      String name,
      @Nullable Integer pid,
      @Nullable String log4jConfigurationFile,
      @Nullable Integer jmxPort,
      @Nullable String jmxHost,
      @Nullable String componentConfigurationFile,
      @Nullable Iterable<String> log4jDirectories,
      @Nullable String dataDirectory) {
    this.name = Objects.requireNonNull(name, "name");
    this.pid = pid;
    this.log4jConfigurationFile = log4jConfigurationFile;
    this.jmxPort = jmxPort;
    this.jmxHost = jmxHost;
    this.componentConfigurationFile = componentConfigurationFile;
    this.log4jDirectories = log4jDirectories == null ? null : ImmutableSet.copyOf(log4jDirectories);
    this.dataDirectory = dataDirectory;
  }

  private ImmutableComponent(
      ImmutableComponent original,
      String name,
      @Nullable Integer pid,
      @Nullable String log4jConfigurationFile,
      @Nullable Integer jmxPort,
      @Nullable String jmxHost,
      @Nullable String componentConfigurationFile,
      @Nullable ImmutableSet<String> log4jDirectories,
      @Nullable String dataDirectory) {
    this.name = name;
    this.pid = pid;
    this.log4jConfigurationFile = log4jConfigurationFile;
    this.jmxPort = jmxPort;
    this.jmxHost = jmxHost;
    this.componentConfigurationFile = componentConfigurationFile;
    this.log4jDirectories = log4jDirectories;
    this.dataDirectory = dataDirectory;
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
   * @return The value of the {@code log4jDirectories} attribute
   */
  @JsonProperty("log4jDirectories")
  @Override
  public @Nullable ImmutableSet<String> getLog4jDirectories() {
    return log4jDirectories;
  }

  /**
   * @return The value of the {@code dataDirectory} attribute
   */
  @JsonProperty("dataDirectory")
  @Override
  public @Nullable String getDataDirectory() {
    return dataDirectory;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Component#getName() name} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponent withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return validate(new ImmutableComponent(this, newValue, this.pid, this.log4jConfigurationFile, this.jmxPort, this.jmxHost, this.componentConfigurationFile, this.log4jDirectories, this.dataDirectory));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link Component#getPid() pid} attribute.
   * A value strict bits equality used to compare nullable values.
   * @param value A new value for pid (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponent withPid(@Nullable Integer value) {
    if (Objects.equals(this.pid, value)) return this;
    return validate(new ImmutableComponent(this, this.name, value, this.log4jConfigurationFile, this.jmxPort, this.jmxHost, this.componentConfigurationFile, this.log4jDirectories, this.dataDirectory));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link Component#getLog4jConfigurationFile() log4jConfigurationFile} attribute.
   * A value strict bits equality used to compare nullable values.
   * @param value A new value for log4jConfigurationFile (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponent withLog4jConfigurationFile(@Nullable String value) {
    if (Objects.equals(this.log4jConfigurationFile, value)) return this;
    return validate(new ImmutableComponent(this, this.name, this.pid, value, this.jmxPort, this.jmxHost, this.componentConfigurationFile, this.log4jDirectories, this.dataDirectory));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link Component#getJmxPort() jmxPort} attribute.
   * A value strict bits equality used to compare nullable values.
   * @param value A new value for jmxPort (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponent withJmxPort(@Nullable Integer value) {
    if (Objects.equals(this.jmxPort, value)) return this;
    return validate(new ImmutableComponent(this, this.name, this.pid, this.log4jConfigurationFile, value, this.jmxHost, this.componentConfigurationFile, this.log4jDirectories, this.dataDirectory));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link Component#getJmxHost() jmxHost} attribute.
   * A value strict bits equality used to compare nullable values.
   * @param value A new value for jmxHost (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponent withJmxHost(@Nullable String value) {
    if (Objects.equals(this.jmxHost, value)) return this;
    return validate(new ImmutableComponent(this, this.name, this.pid, this.log4jConfigurationFile, this.jmxPort, value, this.componentConfigurationFile, this.log4jDirectories, this.dataDirectory));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link Component#getComponentConfigurationFile() componentConfigurationFile} attribute.
   * A value strict bits equality used to compare nullable values.
   * @param value A new value for componentConfigurationFile (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponent withComponentConfigurationFile(@Nullable String value) {
    if (Objects.equals(this.componentConfigurationFile, value)) return this;
    return validate(new ImmutableComponent(this, this.name, this.pid, this.log4jConfigurationFile, this.jmxPort, this.jmxHost, value, this.log4jDirectories, this.dataDirectory));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Component#getLog4jDirectories() log4jDirectories}.
   * If an empty collection passed, attribute value could be reset to an empty immutable collection.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableComponent withLog4jDirectories(@Nullable String... elements) {
    if (elements == null) {
      return validate(new ImmutableComponent(this, this.name, this.pid, this.log4jConfigurationFile, this.jmxPort, this.jmxHost, this.componentConfigurationFile, null, this.dataDirectory));
    }
    ImmutableSet<String> newValue = elements == null ? null : ImmutableSet.copyOf(elements);
    return validate(new ImmutableComponent(this, this.name, this.pid, this.log4jConfigurationFile, this.jmxPort, this.jmxHost, this.componentConfigurationFile, newValue, this.dataDirectory));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Component#getLog4jDirectories() log4jDirectories}.
   * A shallow reference equality check is used on unboxed value of nullable collection/array to prevent copying of the same value.
   * If an empty collection passed, attribute value could be reset to an empty immutable collection.
   * @param elements An iterable of log4jDirectories elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableComponent withLog4jDirectories(@Nullable Iterable<String> elements) {
    if (this.log4jDirectories == elements) return this;
    ImmutableSet<String> newValue = elements == null ? null : ImmutableSet.copyOf(elements);
    return validate(new ImmutableComponent(this, this.name, this.pid, this.log4jConfigurationFile, this.jmxPort, this.jmxHost, this.componentConfigurationFile, newValue, this.dataDirectory));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link Component#getDataDirectory() dataDirectory} attribute.
   * A value strict bits equality used to compare nullable values.
   * @param value A new value for dataDirectory (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableComponent withDataDirectory(@Nullable String value) {
    if (Objects.equals(this.dataDirectory, value)) return this;
    return validate(new ImmutableComponent(this, this.name, this.pid, this.log4jConfigurationFile, this.jmxPort, this.jmxHost, this.componentConfigurationFile, this.log4jDirectories, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableComponent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableComponent
        && equalTo(0, (ImmutableComponent) another);
  }

  private boolean equalTo(
      int synthetic,
      ImmutableComponent another) {
    return name.equals(another.name)
        && Objects.equals(pid, another.pid)
        && Objects.equals(log4jConfigurationFile, another.log4jConfigurationFile)
        && Objects.equals(jmxPort, another.jmxPort)
        && Objects.equals(jmxHost, another.jmxHost)
        && Objects.equals(componentConfigurationFile, another.componentConfigurationFile)
        && Objects.equals(log4jDirectories, another.log4jDirectories)
        && Objects.equals(dataDirectory, another.dataDirectory);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code pid}, {@code log4jConfigurationFile}, {@code jmxPort}, {@code jmxHost}, {@code componentConfigurationFile}, {@code log4jDirectories}, {@code dataDirectory}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + Objects.hashCode(pid);
    h += (h << 5) + Objects.hashCode(log4jConfigurationFile);
    h += (h << 5) + Objects.hashCode(jmxPort);
    h += (h << 5) + Objects.hashCode(jmxHost);
    h += (h << 5) + Objects.hashCode(componentConfigurationFile);
    h += (h << 5) + Objects.hashCode(log4jDirectories);
    h += (h << 5) + Objects.hashCode(dataDirectory);
    return h;
  }

  /**
   * Prints the immutable value {@code Component} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Component")
        .omitNullValues()
        .add("name", name)
        .add("pid", pid)
        .add("log4jConfigurationFile", log4jConfigurationFile)
        .add("jmxPort", jmxPort)
        .add("jmxHost", jmxHost)
        .add("componentConfigurationFile", componentConfigurationFile)
        .add("log4jDirectories", log4jDirectories)
        .add("dataDirectory", dataDirectory)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Component", generator = "Immutables")
  static final class Json extends Component {
    @Nullable String name;
    @Nullable Integer pid;
    @Nullable String log4jConfigurationFile;
    @Nullable Integer jmxPort;
    @Nullable String jmxHost;
    @Nullable String componentConfigurationFile;
    @Nullable Set<String> log4jDirectories = null;
    @Nullable String dataDirectory;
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
    @JsonProperty("log4jDirectories")
    public void setLog4jDirectories(@Nullable Set<String> log4jDirectories) {
      this.log4jDirectories = log4jDirectories;
    }
    @JsonProperty("dataDirectory")
    public void setDataDirectory(@Nullable String dataDirectory) {
      this.dataDirectory = dataDirectory;
    }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getPid() { throw new UnsupportedOperationException(); }
    @Override
    public String getLog4jConfigurationFile() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getJmxPort() { throw new UnsupportedOperationException(); }
    @Override
    public String getJmxHost() { throw new UnsupportedOperationException(); }
    @Override
    public String getComponentConfigurationFile() { throw new UnsupportedOperationException(); }
    @Override
    public Set<String> getLog4jDirectories() { throw new UnsupportedOperationException(); }
    @Override
    public String getDataDirectory() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableComponent fromJson(Json json) {
    ImmutableComponent instance = (ImmutableComponent) of(json.name, json.pid, json.log4jConfigurationFile, json.jmxPort, json.jmxHost, json.componentConfigurationFile, json.log4jDirectories, json.dataDirectory);
    return instance;
  }

  /**
   * Construct a new immutable {@code Component} instance.
   * @param name The value for the {@code name} attribute
   * @param pid The value for the {@code pid} attribute
   * @param log4jConfigurationFile The value for the {@code log4jConfigurationFile} attribute
   * @param jmxPort The value for the {@code jmxPort} attribute
   * @param jmxHost The value for the {@code jmxHost} attribute
   * @param componentConfigurationFile The value for the {@code componentConfigurationFile} attribute
   * @param log4jDirectories The value for the {@code log4jDirectories} attribute
   * @param dataDirectory The value for the {@code dataDirectory} attribute
   * @return An immutable Component instance
   */
  public static Component of(String name, @Nullable Integer pid, @Nullable String log4jConfigurationFile, @Nullable Integer jmxPort, @Nullable String jmxHost, @Nullable String componentConfigurationFile, @Nullable Set<String> log4jDirectories, @Nullable String dataDirectory) {
    return of(name, pid, log4jConfigurationFile, jmxPort, jmxHost, componentConfigurationFile, (Iterable<String>) log4jDirectories, dataDirectory);
  }

  /**
   * Construct a new immutable {@code Component} instance.
   * @param name The value for the {@code name} attribute
   * @param pid The value for the {@code pid} attribute
   * @param log4jConfigurationFile The value for the {@code log4jConfigurationFile} attribute
   * @param jmxPort The value for the {@code jmxPort} attribute
   * @param jmxHost The value for the {@code jmxHost} attribute
   * @param componentConfigurationFile The value for the {@code componentConfigurationFile} attribute
   * @param log4jDirectories The value for the {@code log4jDirectories} attribute
   * @param dataDirectory The value for the {@code dataDirectory} attribute
   * @return An immutable Component instance
   */
  public static Component of(String name, @Nullable Integer pid, @Nullable String log4jConfigurationFile, @Nullable Integer jmxPort, @Nullable String jmxHost, @Nullable String componentConfigurationFile, @Nullable Iterable<String> log4jDirectories, @Nullable String dataDirectory) {
    return validate(new ImmutableComponent(name, pid, log4jConfigurationFile, jmxPort, jmxHost, componentConfigurationFile, log4jDirectories, dataDirectory));
  }

  private static ImmutableComponent validate(ImmutableComponent instance) {
    instance.validate();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link Component} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Component instance
   */
  public static Component copyOf(Component instance) {
    if (instance instanceof ImmutableComponent) {
      return (ImmutableComponent) instance;
    }
    return of(instance.getName(), instance.getPid(), instance.getLog4jConfigurationFile(), instance.getJmxPort(), instance.getJmxHost(), instance.getComponentConfigurationFile(), instance.getLog4jDirectories(), instance.getDataDirectory());
  }
}
