/*
 * Picocli subcommand named version that prints each line returned by the injected VersionProvider
 * to standard output, in the provider's order.
 */
package io.confluent.diagnostics.version;

import javax.inject.Inject;

import picocli.CommandLine;

@CommandLine.Command(
        name = "version",
        description = "Show version of the diagnostics bundle tool.")
public class Version implements Runnable {

  private final VersionProvider versionProvider;

  /**
   * Because usageHelp is true, picocli prints this command's usage when -h or --help is given
   * instead of calling run.
   */
  @CommandLine.Option(names = {"-h", "--help"}, usageHelp = true, description = "Show help for this command.")
  private boolean usageRequested;

  @Inject
  public Version(VersionProvider versionProvider) {
    this.versionProvider = versionProvider;
  }

  @Override
  public void run() {
    for (String versionProperty : this.versionProvider.getVersionOutput()) {
      System.out.println(versionProperty);
    }
  }
}
