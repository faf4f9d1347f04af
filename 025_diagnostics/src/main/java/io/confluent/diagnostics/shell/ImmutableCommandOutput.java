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
@Generated(from = "CommandOutput", generator = "Immutables")
@Immutable
final class ImmutableCommandOutput extends CommandOutput {
  private final String command;
  private final @Nullable Integer exitCode;
  private final String stdOut;
  private final String stdErr;
  private final @Nullable String errorDetails;

  private ImmutableCommandOutput(
      String command,
      @Nullable Integer exitCode,
      String stdOut,
      String stdErr,
      @Nullable String errorDetails) {
    this.command = Objects.requireNonNull(command, "command");
    this.exitCode = exitCode;
    this.stdOut = Objects.requireNonNull(stdOut, "stdOut");
    this.stdErr = Objects.requireNonNull(stdErr, "stdErr");
    this.errorDetails = errorDetails;
  }

  private ImmutableCommandOutput(
      ImmutableCommandOutput original,
      String command,
      @Nullable Integer exitCode,
      String stdOut,
      String stdErr,
      @Nullable String errorDetails) {
    this.command = command;
    this.exitCode = exitCode;
    this.stdOut = stdOut;
    this.stdErr = stdErr;
    this.errorDetails = errorDetails;
  }

  /**
   * @return The value of the {@code command} attribute
   */
  @JsonProperty("command")
  @Override
  public String getCommand() {
    return command;
  }

  /**
   * @return The value of the {@code exitCode} attribute
   */
  @JsonProperty("exitCode")
  @Override
  public @Nullable Integer getExitCode() {
    return exitCode;
  }

  /**
   * @return The value of the {@code stdOut} attribute
   */
  @JsonProperty("stdOut")
  @Override
  String getStdOut() {
    return stdOut;
  }

  /**
   * @return The value of the {@code stdErr} attribute
   */
  @JsonProperty("stdErr")
  @Override
  String getStdErr() {
    return stdErr;
  }

  /**
   * @return The value of the {@code errorDetails} attribute
   */
  @JsonProperty("errorDetails")
  @Override
  public @Nullable String getErrorDetails() {
    return errorDetails;
  }

  /**
   * Copy the current immutable object with a value for the {@link CommandOutput#getCommand() command} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for command
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommandOutput withCommand(String value) {
    String newValue = Objects.requireNonNull(value, "command");
    if (this.command.equals(newValue)) return this;
    return new ImmutableCommandOutput(this, newValue, this.exitCode, this.stdOut, this.stdErr, this.errorDetails);
  }

  /**
   * Copy the current immutable object with a value for the {@link CommandOutput#getExitCode() exitCode} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exitCode (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommandOutput withExitCode(@Nullable Integer value) {
    if (Objects.equals(this.exitCode, value)) return this;
    return new ImmutableCommandOutput(this, this.command, value, this.stdOut, this.stdErr, this.errorDetails);
  }

  /**
   * Copy the current immutable object with a value for the {@link CommandOutput#getStdOut() stdOut} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for stdOut
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommandOutput withStdOut(String value) {
    String newValue = Objects.requireNonNull(value, "stdOut");
    if (this.stdOut.equals(newValue)) return this;
    return new ImmutableCommandOutput(this, this.command, this.exitCode, newValue, this.stdErr, this.errorDetails);
  }

  /**
   * Copy the current immutable object with a value for the {@link CommandOutput#getStdErr() stdErr} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for stdErr
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommandOutput withStdErr(String value) {
    String newValue = Objects.requireNonNull(value, "stdErr");
    if (this.stdErr.equals(newValue)) return this;
    return new ImmutableCommandOutput(this, this.command, this.exitCode, this.stdOut, newValue, this.errorDetails);
  }

  /**
   * Copy the current immutable object with a value for the {@link CommandOutput#getErrorDetails() errorDetails} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errorDetails (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommandOutput withErrorDetails(@Nullable String value) {
    if (Objects.equals(this.errorDetails, value)) return this;
    return new ImmutableCommandOutput(this, this.command, this.exitCode, this.stdOut, this.stdErr, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCommandOutput
        && equalTo(0, (ImmutableCommandOutput) another);
  }

  private boolean equalTo(int synthetic, ImmutableCommandOutput another) {
    return command.equals(another.command)
        && Objects.equals(exitCode, another.exitCode)
        && stdOut.equals(another.stdOut)
        && stdErr.equals(another.stdErr)
        && Objects.equals(errorDetails, another.errorDetails);
  }

  /**
   * Computes a hash code from attributes: {@code command}, {@code exitCode}, {@code stdOut}, {@code stdErr}, {@code errorDetails}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + command.hashCode();
    h += (h << 5) + Objects.hashCode(exitCode);
    h += (h << 5) + stdOut.hashCode();
    h += (h << 5) + stdErr.hashCode();
    h += (h << 5) + Objects.hashCode(errorDetails);
    return h;
  }

  /**
   * Prints the immutable value {@code CommandOutput} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("CommandOutput")
        .omitNullValues()
        .add("command", command)
        .add("exitCode", exitCode)
        .add("stdOut", stdOut)
        .add("stdErr", stdErr)
        .add("errorDetails", errorDetails)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @Generated(from = "CommandOutput", generator = "Immutables")
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends CommandOutput {
    @Nullable String command;
    @Nullable Integer exitCode;
    @Nullable String stdOut;
    @Nullable String stdErr;
    @Nullable String errorDetails;
    @JsonProperty("command")
    public void setCommand(String command) {
      this.command = command;
    }
    @JsonProperty("exitCode")
    public void setExitCode(@Nullable Integer exitCode) {
      this.exitCode = exitCode;
    }
    @JsonProperty("stdOut")
    public void setStdOut(String stdOut) {
      this.stdOut = stdOut;
    }
    @JsonProperty("stdErr")
    public void setStdErr(String stdErr) {
      this.stdErr = stdErr;
    }
    @JsonProperty("errorDetails")
    public void setErrorDetails(@Nullable String errorDetails) {
      this.errorDetails = errorDetails;
    }
    @Override
    public String getCommand() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getExitCode() { throw new UnsupportedOperationException(); }
    @Override
    String getStdOut() { throw new UnsupportedOperationException(); }
    @Override
    String getStdErr() { throw new UnsupportedOperationException(); }
    @Override
    public String getErrorDetails() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCommandOutput fromJson(Json json) {
    ImmutableCommandOutput instance = (ImmutableCommandOutput) of(json.command, json.exitCode, json.stdOut,
        json.stdErr, json.errorDetails);
    return instance;
  }

  public static CommandOutput of(String command, @Nullable Integer exitCode, String stdOut, String stdErr,
      @Nullable String errorDetails) {
    return new ImmutableCommandOutput(command, exitCode, stdOut, stdErr, errorDetails);
  }

  /**
   * Creates an immutable copy of a {@link CommandOutput} value.
   * Uses accessors to get values to initialize or copy the immutable object.
   * @param instance The instance to copy
   * @return A copied immutable CommandOutput instance
   */
  public static CommandOutput copyOf(CommandOutput instance) {
    if (instance instanceof ImmutableCommandOutput) {
      return (ImmutableCommandOutput) instance;
    }
    return of(instance.getCommand(), instance.getExitCode(), instance.getStdOut(), instance.getStdErr(),
        instance.getErrorDetails());
  }
}
