/*
 * Immutable result of one shell command run: the command, its exit code (null when none was
 * obtained), captured stdout and stderr, and optional error details. It is built through create
 * and backed by the generated ImmutableCommandOutput.
 */
package io.confluent.diagnostics.shell;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Describes a standard in- standard out, error mapping relevant for a command execution
 */
@JsonDeserialize(as = ImmutableCommandOutput.class)
@ConstructorStyle
@Value.Immutable
public abstract class CommandOutput {

  public abstract String getCommand();

  public abstract @Nullable Integer getExitCode();

  abstract String getStdOut();

  abstract String getStdErr();

  public abstract @Nullable String getErrorDetails();

  public static CommandOutput create(String stdIn, Integer exitCode,
      String stdOut,
      String stderr) {
    return create(stdIn, exitCode, stdOut, stderr, null);
  }

  public static CommandOutput create(String stdIn, Integer exitCode,
      String stdOut,
      String stderr,
      String errorDetails) {
    // The generated constructor rejects a null command, stdOut or stdErr with a
    // NullPointerException; exit code and error details may be null.
    return ImmutableCommandOutput.of(stdIn, exitCode, stdOut, stderr, errorDetails);
  }

  public List<CommandOutputLine> split() {
    // String.split drops trailing empty pieces, so "a\nb\n" gives two lines, and an empty stdout
    // gives one empty line; a "\r" before each newline stays in the line.
    return Arrays.stream(getStdOut().split("\n"))
        .map(CommandOutputLine::create)
        .collect(Collectors.toList());
  }
}
