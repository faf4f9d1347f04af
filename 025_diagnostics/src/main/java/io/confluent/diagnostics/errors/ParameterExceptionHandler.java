/*
 * Picocli handler for command-line parse errors. It prints the error, any picocli suggestions for
 * mistyped arguments and the usage text, then picks an exit code.
 */
package io.confluent.diagnostics.errors;

import java.io.PrintWriter;

import picocli.CommandLine;

public class ParameterExceptionHandler implements CommandLine.IParameterExceptionHandler {
  @Override
  public int handleParseException(CommandLine.ParameterException exception, String[] args) {
    CommandLine commandLine = exception.getCommandLine();
    PrintWriter errorWriter = commandLine.getErr();
    errorWriter.println("Error: " + exception.getMessage());

    // Suggestions are written to standard output, while the error and usage text go to the
    // command's error writer.
    CommandLine.UnmatchedArgumentException.printSuggestions(exception, System.out);

    errorWriter.println("\n" + commandLine.getUsageMessage());

    // A configured exit-code mapper takes precedence; without one, the spec's invalid-input exit
    // code is returned.
    return exception.getCommandLine().getExitCodeExceptionMapper() != null
        ? exception.getCommandLine().getExitCodeExceptionMapper().getExitCode(exception)
        : exception.getCommandLine().getCommandSpec().exitCodeOnInvalidInput();
  }
}
