/*
 * picocli mixin adding -v/--verbose to a command; isVerbose returns the parsed flag, which is
 * false when the option is absent.
 */
package io.confluent.diagnostics;

import picocli.CommandLine;

public class LoggingMixin {
  @CommandLine.Option(
      names = {"-v", "--verbose"},
      description = "Verbose output. Use this to print debug logs and error details to console."
  )
  private boolean verbose;

  public boolean isVerbose() {
    return verbose;
  }
}
