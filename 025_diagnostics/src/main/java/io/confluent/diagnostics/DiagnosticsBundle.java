/*
 * Entry point: a static picocli CommandLine over this root command uses DaggerFactory to build
 * subcommands, parses the arguments, dispatches to Collect, Discover, Plan or Version, and hands
 * the resulting exit code to System.exit. Run with no subcommand, it prints usage.
 */
package io.confluent.diagnostics;

import io.confluent.diagnostics.collect.Collect;
import io.confluent.diagnostics.discover.Discover;
import io.confluent.diagnostics.errors.BusinessExceptionHandler;
import io.confluent.diagnostics.errors.ParameterExceptionHandler;
import io.confluent.diagnostics.plan.Plan;
import io.confluent.diagnostics.version.Version;

import picocli.CommandLine;

@CommandLine.Command(name = "java -jar ./diagnostics-bundle-<version>.jar",
    description = "Manage diagnostics collection from Confluent Platform.",
    subcommands = {Collect.class, Discover.class, Plan.class, Version.class})
public class DiagnosticsBundle implements Runnable {

  private static final Integer USAGE_HELP_WIDTH_BYTES = 120;
  // Static, so run() prints usage through the same instance that main configures with handlers and
  // width.
  private static final CommandLine commandLine =
      new CommandLine(new DiagnosticsBundle(), new DaggerFactory());

  // usageHelp=true makes picocli print help itself when -h is given, so this field is never read
  // here.
  @CommandLine.Option(
      names = {"-h", "--help"},
      usageHelp = true,
      description = "Show help for this command."
  )
  private boolean usageRequested;

  @Override
  public void run() {
    commandLine.usage(System.out);
  }

  public static void main(String... args) {
    // Handlers and width are set before execute; execution errors and bad parameters go to the
    // project's handlers, whose returned codes become the process exit status.
    System.exit(commandLine.setExecutionExceptionHandler(new BusinessExceptionHandler())
        .setParameterExceptionHandler(new ParameterExceptionHandler())
        .setUsageHelpWidth(USAGE_HELP_WIDTH_BYTES)
        .execute(args));
  }
}
