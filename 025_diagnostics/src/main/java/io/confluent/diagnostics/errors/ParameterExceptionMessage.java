/*
 * Fixed message texts about the --logs-start, --logs-end and --all-logs options, each exposed
 * through getMessage. The code here only stores the texts and does not decide when they apply.
 */
package io.confluent.diagnostics.errors;

public enum ParameterExceptionMessage {
  FUTURE_LOG_OPTIONS("timestamps provided via --logs-start and --logs-end should not be in the future i.e. they should be <= current time"),
  OUT_OF_ORDER_LOG_OPTIONS("--logs start timestamp should be before --logs-end timestamp"),
  OVERRIDDEN_LOG_OPTIONS("--logs-start/--logs-end/--all-logs will be overridden by values specified in --from-plan=<planFilePath>. Edit planFile directly to change log options.");

  private final String message;

  ParameterExceptionMessage(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

}
