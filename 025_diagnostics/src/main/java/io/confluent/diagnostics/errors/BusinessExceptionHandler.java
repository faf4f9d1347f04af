/*
 * Picocli handler for exceptions thrown while a command runs: it prints a user-oriented message to
 * the command's error stream and returns the spec's exit code for execution errors.
 */
package io.confluent.diagnostics.errors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import picocli.CommandLine;

public class BusinessExceptionHandler implements CommandLine.IExecutionExceptionHandler {
  private static final Logger log = LoggerFactory.getLogger(BusinessExceptionHandler.class);

  @Override
  public int handleExecutionException(
    Exception exception,
    CommandLine commandLine,
    CommandLine.ParseResult parseResult
  ) {
    // Any other exception is wrapped as GENERAL_ERROR with the original kept as cause, so the cast
    // below always succeeds and users see a fixed message instead of a raw stack trace.
    if (!(exception instanceof UserFacingException)) {
      exception = new UserFacingException(BusinessExceptionMessage.GENERAL_ERROR, exception);
    }
    commandLine.getErr()
        .println(
            ((UserFacingException) exception).prettyPrint()
        );
    // The cause is the trailing Throwable argument, so SLF4J logs its stack trace, but only at
    // debug level.
    log.debug("Fatal: {}. Caused by:", exception.getMessage(), exception.getCause());
    return commandLine.getCommandSpec()
      .exitCodeOnExecutionException();
  }
}
