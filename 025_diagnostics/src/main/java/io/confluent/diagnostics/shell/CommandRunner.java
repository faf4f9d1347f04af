/*
 * Runs a shell command through bash under a timeout, captures stdout and stderr in memory, and
 * passes both through the injected FileSanitizer. runCommandAndSanitizeOutput validates the
 * command and calls runCommandWithTimeout. That method builds the bash command line, watchdog and
 * stream pump, then delegates to executeCommand. The result is then sanitized. I/O failures during
 * execution are not thrown; they come back as a CommandOutput with a null exit code and the
 * formatted stack trace in its error details.
 */
package io.confluent.diagnostics.shell;

import io.confluent.diagnostics.utilities.FileSanitizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.Executor;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The command runner runs the command on a given shell that allows usage of shell commands.
 * It also sanitizes the output of the command according to the user provided sensitive data
 * Filters
 */
@Singleton
public class CommandRunner {

  private static final Logger log = LoggerFactory.getLogger(CommandRunner.class);

  private final FileSanitizer fileSanitizer;

  @Inject
  public CommandRunner(FileSanitizer fileSanitizer) {
    this.fileSanitizer = fileSanitizer;
  }

  /**
   * Executes the given command which is non-null, non empty and the output of which is sanitized as
   * per the sensitive data filters supplied to the fileSanitizer
   *
   * @param command a non null, non empty command that is to be executed
   * @return Sanitized command output after the command has been executed
   */
  public CommandOutput runCommandAndSanitizeOutput(
      String command,
      List<String> excludedKeywords,
      Integer timeoutInSeconds) {

    // Returned unchanged when the command is invalid: null exit code and empty stdout and stderr.
    CommandOutput sanitizedCommandOutput = CommandOutput.create(command, null, "", "");

    if (isCommandValid(command)) {

      // timeoutInSeconds is unboxed to int here, so it must not be null.
      CommandOutput commandOutput = runCommandWithTimeout(command, timeoutInSeconds);

      String sanitizedStdOutString = fileSanitizer
          .sanitizeString(commandOutput.getStdOut(), excludedKeywords);

      String sanitizedStdErrString = fileSanitizer
          .sanitizeString(commandOutput.getStdErr(), excludedKeywords);

      // A null exit code means none was obtained; the logged stderr is the sanitized copy, so
      // excluded keywords do not reach the log.
      if (commandOutput.getExitCode() != null && commandOutput.getExitCode() > 0) {
        log.error(
            "Shell command {} encountered the error {} "
                + "and exited with code {}",
            command,
            sanitizedStdErrString,
            commandOutput.getExitCode());
      }

      // Error details are carried over as they are, without sanitizing.
      sanitizedCommandOutput = CommandOutput.create(
          command,
          commandOutput.getExitCode(),
          sanitizedStdOutString,
          sanitizedStdErrString,
          commandOutput.getErrorDetails());
    }

    return sanitizedCommandOutput;
  }

  CommandOutput runCommandWithTimeout(String command, int timeoutInSeconds) {
    CommandOutput commandOutput;

    // The whole command goes to bash -c as a single argument, and quoting handling is off so
    // commons-exec does not wrap it in quotes; bash then interprets pipes and redirections.
    CommandLine commandLine = new CommandLine("/bin/bash").addArgument("-c");
    commandLine.addArgument(command, false);
    Executor executor = new DefaultExecutor();
    // The timeout is converted to milliseconds, so 30 seconds gives 30000; when it expires the
    // watchdog kills the process.
    ExecuteWatchdog watchDog = new ExecuteWatchdog(TimeUnit.SECONDS.toMillis(timeoutInSeconds));
    executor.setWatchdog(watchDog);

    try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayOutputStream errorStream = new ByteArrayOutputStream()) {
      executor.setStreamHandler(new PumpStreamHandler(outputStream, errorStream));

      commandOutput = executeCommand(command, commandLine, executor, watchDog,
          timeoutInSeconds, outputStream, errorStream);
    } catch (IOException exception) {
      log.error("Encountered an error while running the command: {}", command, exception);
      commandOutput = CommandOutput.create(command, null, "", "", getFormattedStackTrace(exception));
    }
    return commandOutput;
  }

  private CommandOutput executeCommand(String command, CommandLine commandLine, Executor executor,
      ExecuteWatchdog watchDog, int timeoutInSeconds, ByteArrayOutputStream outputStream,
      ByteArrayOutputStream errorStream) {
    CommandOutput commandOutput;
    try {
      commandOutput = CommandOutput.create(
          command,
          executor.execute(commandLine),
          outputStream.toString(),
          errorStream.toString());
    } catch (IOException exception) {
      // killedProcess separates a timeout from other failures; in both cases the output captured
      // so far is kept.
      if (watchDog.killedProcess()) {
        log.error("Command {} timed out after {} seconds", command, timeoutInSeconds, exception);
      } else {
        log.error("Encountered an error while running the command: {}", command, exception);
      }
      commandOutput = CommandOutput.create(
          command,
          null,
          outputStream.toString(),
          errorStream.toString(),
          getFormattedStackTrace(exception));
    }
    return commandOutput;
  }

  private boolean isCommandValid(String command) {
    // A whitespace-only command counts as empty.
    if (command == null || command.trim().isEmpty()) {
      log.error("Invalid command. The command was either empty or null");
      return false;
    }
    return true;
  }

  private String getFormattedStackTrace(Exception exception) {
    // Tabs become four spaces.
    return ExceptionUtils.getStackTrace(exception).replaceAll("\t", "    ");
  }

}
