/*
 * Describes the shell collector's settings as an abstract value type whose concrete form is
 * ImmutableShellCommandCollectorConfig, which Jackson also builds on deserialization. Construction
 * and each changed copy go through validate().
 */
package io.confluent.diagnostics.collect.shell;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.annotations.VisibleForTesting;

import io.confluent.diagnostics.ConstructorStyle;
import io.confluent.diagnostics.collect.CollectorConfig;
import io.confluent.diagnostics.collect.CollectorType;

import java.util.List;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableShellCommandCollectorConfig.class)
@Value.Immutable
@ConstructorStyle
public abstract class ShellCommandCollectorConfig implements CollectorConfig {

  @Override
  public abstract CollectorType getType();

  /**
   * Timeout in seconds to timeout the command if it stalls
   */
  public abstract Integer getTimeoutInSeconds();

  /**
   * @return the list of commands to be run
   */
  abstract List<String> getCommands();

  /**
   * @return the list of keywords to be excluded
   */
  @JsonSetter(nulls = Nulls.AS_EMPTY)
  public abstract List<String> getExcludedKeywords();

  /**
   * The commands getter is package-private, so other packages reach the commands only through this
   * CollectorConfig method.
   */
  @Override
  public List<String> getDiagnosticsList() {
    return getCommands();
  }

  @VisibleForTesting
  public static CollectorConfig create(List<String> commands, List<String> excludedKeywords, Integer timeoutInSeconds) {
    return ImmutableShellCommandCollectorConfig.of(CollectorType.SHELL, timeoutInSeconds, commands, excludedKeywords);
  }

  /**
   * Immutables calls this after building each instance, so a timeout failing the positive-integer
   * check stops creation.
   */
  @Value.Check
  void validate() {
    validateIfPositiveInteger(getTimeoutInSeconds(),"timeoutInSeconds");
  }

}
