package io.confluent.diagnostics.collect.metrics;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link JmxExporterConfig}.
 */
@Generated(from = "JmxExporterConfig", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
final class ImmutableJmxExporterConfig
    extends JmxExporterConfig {
  private final String hostPort;
  private final @Nullable ImmutableList<String> includeObjectNames;
  private final @Nullable ImmutableList<String> excludeObjectNames;
  private final @Nullable ImmutableMap<String, Set<String>> excludeObjectNameAttributes;

  private ImmutableJmxExporterConfig(
      String hostPort,
      @Nullable Iterable<String> includeObjectNames,
      @Nullable Iterable<String> excludeObjectNames,
      @Nullable Map<String, ? extends Set<String>> excludeObjectNameAttributes) {
    this.hostPort = Objects.requireNonNull(hostPort, "hostPort");
    this.includeObjectNames = includeObjectNames == null ? null : ImmutableList.copyOf(includeObjectNames);
    this.excludeObjectNames = excludeObjectNames == null ? null : ImmutableList.copyOf(excludeObjectNames);
    this.excludeObjectNameAttributes = excludeObjectNameAttributes == null ? null : ImmutableMap.copyOf(excludeObjectNameAttributes);
  }

  private ImmutableJmxExporterConfig(
      ImmutableJmxExporterConfig original,
      String hostPort,
      @Nullable ImmutableList<String> includeObjectNames,
      @Nullable ImmutableList<String> excludeObjectNames,
      @Nullable ImmutableMap<String, Set<String>> excludeObjectNameAttributes) {
    this.hostPort = hostPort;
    this.includeObjectNames = includeObjectNames;
    this.excludeObjectNames = excludeObjectNames;
    this.excludeObjectNameAttributes = excludeObjectNameAttributes;
  }

  /**
   * @return The value of the {@code hostPort} attribute
   */
  @JsonProperty("hostPort")
  @Override
  String getHostPort() {
    return hostPort;
  }

  /**
   * @return The value of the {@code includeObjectNames} attribute
   */
  @JsonProperty("includeObjectNames")
  @Override
  @Nullable ImmutableList<String> getIncludeObjectNames() {
    return includeObjectNames;
  }

  /**
   * @return The value of the {@code excludeObjectNames} attribute
   */
  @JsonProperty("excludeObjectNames")
  @Override
  @Nullable ImmutableList<String> getExcludeObjectNames() {
    return excludeObjectNames;
  }

  /**
   * @return The value of the {@code excludeObjectNameAttributes} attribute
   */
  @JsonProperty("excludeObjectNameAttributes")
  @Override
  @Nullable ImmutableMap<String, Set<String>> getExcludeObjectNameAttributes() {
    return excludeObjectNameAttributes;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link JmxExporterConfig#getHostPort() hostPort} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hostPort
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableJmxExporterConfig withHostPort(String value) {
    String newValue = Objects.requireNonNull(value, "hostPort");
    if (this.hostPort.equals(newValue)) return this;
    return new ImmutableJmxExporterConfig(this, newValue, this.includeObjectNames, this.excludeObjectNames, this.excludeObjectNameAttributes);
  }

  /**
   * Copy the current immutable object with elements that replace the content of an optional {@link JmxExporterConfig#getIncludeObjectNames() includeObjectNames}.
   * A new copy is always returned.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableJmxExporterConfig withIncludeObjectNames(@Nullable String... elements) {
    if (elements == null) {
      return new ImmutableJmxExporterConfig(this, this.hostPort, null, this.excludeObjectNames, this.excludeObjectNameAttributes);
    }
    @Nullable ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableJmxExporterConfig(this, this.hostPort, newValue, this.excludeObjectNames, this.excludeObjectNameAttributes);
  }

  /**
   * Copy the current immutable object with elements that replace the content of an optional {@link JmxExporterConfig#getIncludeObjectNames() includeObjectNames}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of includeObjectNames elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableJmxExporterConfig withIncludeObjectNames(@Nullable Iterable<String> elements) {
    if (this.includeObjectNames == elements) return this;
    @Nullable ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableJmxExporterConfig(this, this.hostPort, newValue, this.excludeObjectNames, this.excludeObjectNameAttributes);
  }

  /**
   * Copy the current immutable object with elements that replace the content of an optional {@link JmxExporterConfig#getExcludeObjectNames() excludeObjectNames}.
   * A new copy is always returned.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableJmxExporterConfig withExcludeObjectNames(@Nullable String... elements) {
    if (elements == null) {
      return new ImmutableJmxExporterConfig(this, this.hostPort, this.includeObjectNames, null, this.excludeObjectNameAttributes);
    }
    @Nullable ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableJmxExporterConfig(this, this.hostPort, this.includeObjectNames, newValue, this.excludeObjectNameAttributes);
  }

  /**
   * Copy the current immutable object with elements that replace the content of an optional {@link JmxExporterConfig#getExcludeObjectNames() excludeObjectNames}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of excludeObjectNames elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableJmxExporterConfig withExcludeObjectNames(@Nullable Iterable<String> elements) {
    if (this.excludeObjectNames == elements) return this;
    @Nullable ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableJmxExporterConfig(this, this.hostPort, this.includeObjectNames, newValue, this.excludeObjectNameAttributes);
  }

  /**
   * Copy the current immutable object with entries that replace the content of an optional {@link JmxExporterConfig#getExcludeObjectNameAttributes() excludeObjectNameAttributes}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries An iterable of excludeObjectNameAttributes entries to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableJmxExporterConfig withExcludeObjectNameAttributes(@Nullable Map<String, ? extends Set<String>> entries) {
    if (this.excludeObjectNameAttributes == entries) return this;
    @Nullable ImmutableMap<String, Set<String>> newValue = entries == null ? null : ImmutableMap.copyOf(entries);
    return new ImmutableJmxExporterConfig(this, this.hostPort, this.includeObjectNames, this.excludeObjectNames, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableJmxExporterConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableJmxExporterConfig
        && equalTo(0, (ImmutableJmxExporterConfig) another);
  }

  private boolean equalTo(int synthetic, ImmutableJmxExporterConfig another) {
    return hostPort.equals(another.hostPort)
        && Objects.equals(includeObjectNames, another.includeObjectNames)
        && Objects.equals(excludeObjectNames, another.excludeObjectNames)
        && Objects.equals(excludeObjectNameAttributes, another.excludeObjectNameAttributes);
  }

  /**
   * Computes a hash code from attributes: {@code hostPort}, {@code includeObjectNames}, {@code excludeObjectNames}, {@code excludeObjectNameAttributes}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + hostPort.hashCode();
    h += (h << 5) + Objects.hashCode(includeObjectNames);
    h += (h << 5) + Objects.hashCode(excludeObjectNames);
    h += (h << 5) + Objects.hashCode(excludeObjectNameAttributes);
    return h;
  }

  /**
   * Prints the immutable value {@code JmxExporterConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("JmxExporterConfig")
        .omitNullValues()
        .add("hostPort", hostPort)
        .add("includeObjectNames", includeObjectNames)
        .add("excludeObjectNames", excludeObjectNames)
        .add("excludeObjectNameAttributes", excludeObjectNameAttributes)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "JmxExporterConfig", generator = "Immutables")
  static final class Json extends JmxExporterConfig {
    @Nullable String hostPort;
    @Nullable List<String> includeObjectNames = null;
    @Nullable List<String> excludeObjectNames = null;
    @Nullable Map<String, Set<String>> excludeObjectNameAttributes = null;
    @JsonProperty("hostPort")
    public void setHostPort(String hostPort) {
      this.hostPort = hostPort;
    }
    @JsonProperty("includeObjectNames")
    public void setIncludeObjectNames(@Nullable List<String> includeObjectNames) {
      this.includeObjectNames = includeObjectNames;
    }
    @JsonProperty("excludeObjectNames")
    public void setExcludeObjectNames(@Nullable List<String> excludeObjectNames) {
      this.excludeObjectNames = excludeObjectNames;
    }
    @JsonProperty("excludeObjectNameAttributes")
    public void setExcludeObjectNameAttributes(@Nullable Map<String, Set<String>> excludeObjectNameAttributes) {
      this.excludeObjectNameAttributes = excludeObjectNameAttributes;
    }
    @Override
    String getHostPort() { throw new UnsupportedOperationException(); }
    @Override
    List<String> getIncludeObjectNames() { throw new UnsupportedOperationException(); }
    @Override
    List<String> getExcludeObjectNames() { throw new UnsupportedOperationException(); }
    @Override
    Map<String, Set<String>> getExcludeObjectNameAttributes() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableJmxExporterConfig fromJson(Json json) {
    ImmutableJmxExporterConfig instance = (ImmutableJmxExporterConfig) of(json.hostPort, json.includeObjectNames, json.excludeObjectNames, json.excludeObjectNameAttributes);
    return instance;
  }

  /**
   * Construct a new immutable {@code JmxExporterConfig} instance.
   * @param hostPort The value for the {@code hostPort} attribute
   * @param includeObjectNames The value for the {@code includeObjectNames} attribute
   * @param excludeObjectNames The value for the {@code excludeObjectNames} attribute
   * @param excludeObjectNameAttributes The value for the {@code excludeObjectNameAttributes} attribute
   * @return An immutable JmxExporterConfig instance
   */
  public static JmxExporterConfig of(String hostPort, @Nullable List<String> includeObjectNames, @Nullable List<String> excludeObjectNames, @Nullable Map<String, Set<String>> excludeObjectNameAttributes) {
    return of(hostPort, (Iterable<String>) includeObjectNames, (Iterable<String>) excludeObjectNames, excludeObjectNameAttributes);
  }

  /**
   * Construct a new immutable {@code JmxExporterConfig} instance.
   * @param hostPort The value for the {@code hostPort} attribute
   * @param includeObjectNames The value for the {@code includeObjectNames} attribute
   * @param excludeObjectNames The value for the {@code excludeObjectNames} attribute
   * @param excludeObjectNameAttributes The value for the {@code excludeObjectNameAttributes} attribute
   * @return An immutable JmxExporterConfig instance
   */
  public static JmxExporterConfig of(String hostPort, @Nullable Iterable<String> includeObjectNames, @Nullable Iterable<String> excludeObjectNames, @Nullable Map<String, ? extends Set<String>> excludeObjectNameAttributes) {
    return new ImmutableJmxExporterConfig(hostPort, includeObjectNames, excludeObjectNames, excludeObjectNameAttributes);
  }

  /**
   * Creates an immutable copy of a {@link JmxExporterConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable JmxExporterConfig instance
   */
  public static JmxExporterConfig copyOf(JmxExporterConfig instance) {
    if (instance instanceof ImmutableJmxExporterConfig) {
      return (ImmutableJmxExporterConfig) instance;
    }
    return of(instance.getHostPort(), instance.getIncludeObjectNames(), instance.getExcludeObjectNames(),
        instance.getExcludeObjectNameAttributes());
  }
}
