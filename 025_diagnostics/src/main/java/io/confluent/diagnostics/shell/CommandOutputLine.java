/*
 * Holds one line of command stdout and splits it into whitespace-separated fields.
 */
package io.confluent.diagnostics.shell;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.Arrays;
import java.util.List;

import org.immutables.value.Value;

/**
 * Describes each line of {@link CommandOutput#split()}
 */
@JsonDeserialize(as = ImmutableCommandOutputLine.class)
@ConstructorStyle
@Value.Immutable
public abstract class CommandOutputLine {

  public abstract String getLine();

  public static CommandOutputLine create(String outputLine) {
    return ImmutableCommandOutputLine.of(outputLine);
  }

  public List<String> split() {
    // Leading whitespace yields an empty first field, so "  a b" gives ["", "a", "b"]; the
    // returned list is fixed-size.
    return Arrays.asList(getLine().split("\\s+"));
  }

}
