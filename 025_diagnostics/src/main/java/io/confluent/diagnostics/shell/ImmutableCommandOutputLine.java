package io.confluent.diagnostics.shell;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "CommandOutputLine", generator = "Immutables")
@Immutable
final class ImmutableCommandOutputLine extends CommandOutputLine {
  private final String line;

  private ImmutableCommandOutputLine(String line) {
    this.line = Objects.requireNonNull(line, "line");
  }

  private ImmutableCommandOutputLine(ImmutableCommandOutputLine original, String line) {
    this.line = line;
  }

  /**
   * @return The value of the {@code line} attribute
   */
  @JsonProperty("line")
  @Override
  public String getLine() {
    return line;
  }

  /**
   * Copy the current immutable object with a value for the {@link CommandOutputLine#getLine() line} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for line
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommandOutputLine withLine(String value) {
    String newValue = Objects.requireNonNull(value, "line");
    if (this.line.equals(newValue)) return this;
    return new ImmutableCommandOutputLine(this, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCommandOutputLine
        && equalTo(0, (ImmutableCommandOutputLine) another);
  }

  private boolean equalTo(int synthetic, ImmutableCommandOutputLine another) {
    return line.equals(another.line);
  }

  /**
   * Computes a hash code from attributes: {@code line}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + line.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CommandOutputLine} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("CommandOutputLine")
        .omitNullValues()
        .add("line", line)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @Generated(from = "CommandOutputLine", generator = "Immutables")
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends CommandOutputLine {
    @Nullable String line;
    @JsonProperty("line")
    public void setLine(String line) {
      this.line = line;
    }
    @Override
    public String getLine() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCommandOutputLine fromJson(Json json) {
    ImmutableCommandOutputLine instance = (ImmutableCommandOutputLine) of(json.line);
    return instance;
  }

  public static CommandOutputLine of(String line) {
    return new ImmutableCommandOutputLine(line);
  }

  /**
   * Creates an immutable copy of a {@link CommandOutputLine} value.
   * Uses accessors to get values to initialize or copy the immutable object.
   * @param instance The instance to copy
   * @return A copied immutable CommandOutputLine instance
   */
  public static CommandOutputLine copyOf(CommandOutputLine instance) {
    if (instance instanceof ImmutableCommandOutputLine) {
      return (ImmutableCommandOutputLine) instance;
    }
    return of(instance.getLine());
  }
}
