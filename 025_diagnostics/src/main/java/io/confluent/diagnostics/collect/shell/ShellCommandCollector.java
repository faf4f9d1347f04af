/*
 * Runs every command listed in the shell collector config and writes each result to a YAML output
 * file. The constructor only stores its collaborators; collect() reads the commands, excluded
 * keywords and timeout from the config, hands each command to the CommandRunner, and passes the
 * returned CommandOutput to the OutputWriter with the configured output directory.
 */
package io.confluent.diagnostics.collect.shell;

import io.confluent.diagnostics.collect.Collector;
import io.confluent.diagnostics.collect.CollectorConfig;
import io.confluent.diagnostics.shell.CommandOutput;
import io.confluent.diagnostics.shell.CommandRunner;
import io.confluent.diagnostics.utilities.OutputWriter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShellCommandCollector implements Collector {

  private static final Logger log = LoggerFactory.getLogger(ShellCommandCollector.class);
  private final CommandRunner commandRunner;
  private final OutputWriter outputWriter;
  private final CollectorConfig collectorConfig;
  private final String configOutputDirectory;

  public ShellCommandCollector(CommandRunner commandRunner, OutputWriter outputWriter,
      CollectorConfig collectorConfig, String configOutputDirectory) {
    this.commandRunner = commandRunner;
    this.outputWriter = outputWriter;
    this.collectorConfig = collectorConfig;
    this.configOutputDirectory = configOutputDirectory;
  }

  @Override
  public void collect() {
    log.info("Performing shell command collection");

    // The config must really be a ShellCommandCollectorConfig; a different CollectorConfig passes
    // the constructor and only fails here with a ClassCastException.
    ShellCommandCollectorConfig shellCommandCollectorConfig = (ShellCommandCollectorConfig) collectorConfig;
    List<String> excludedKeywords = shellCommandCollectorConfig.getExcludedKeywords();

    log.debug("Excluded keywords: {}", excludedKeywords);

    // Commands run one at a time in list order, each with the same keyword list and timeout; an
    // empty list writes nothing.
    shellCommandCollectorConfig.getDiagnosticsList().forEach(command -> {
      log.info("Executing command: {} ", command);
      CommandOutput commandOutput = commandRunner.runCommandAndSanitizeOutput(
          command,
          excludedKeywords,
          shellCommandCollectorConfig.getTimeoutInSeconds());

      // The first argument is the command value the output itself reports, not the loop variable.
      outputWriter.writeToYamlFile(commandOutput.getCommand(), configOutputDirectory, commandOutput);
    });

  }

}
