/*
 * Runs the discover command: it applies the requested log verbosity, asks DiscoveryCoordinator for
 * the components on this node while passing the optional user YAML path, serializes the result to
 * YAML under a header line and prints the bytes. Any IOException from serializing is turned into a
 * UserFacingException carrying the serialization error message, so the user sees a single failure.
 */
package io.confluent.diagnostics.discover;

import io.confluent.diagnostics.Log4jCustomConfiguration;
import io.confluent.diagnostics.LoggingMixin;
import io.confluent.diagnostics.errors.BusinessExceptionMessage;
import io.confluent.diagnostics.errors.UserFacingException;
import io.confluent.diagnostics.utilities.YamlMapper;
import io.confluent.diagnostics.utilities.YamlPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import picocli.CommandLine;

/**
 * Displays components discovered by Diagnostic Bundle
 */

@CommandLine.Command(name = "discover",
    description = "Show components discovered by Diagnostic Bundle")
public class Discover
    implements Runnable {

  private final DiscoveryCoordinator discoveryCoordinator;
  private final Log4jCustomConfiguration log4jCustomConfiguration;
  private final YamlMapper yamlMapper;
  private final YamlPrinter yamlPrinter;

  @CommandLine.Option(names = {"-h", "--help"}, usageHelp = true, description = "Show help for this command.")
  private boolean usageRequested;

  @CommandLine.Mixin
  LoggingMixin loggingMixin;

  /**
   * Stays null when -c is not given, and the value is passed to discover unchanged.
   */
  @CommandLine.Option(
      names = {"-c", "--from-config"},
      description =
          "YAML file containing component configuration details such as path to log4j properties"
              + " file, component properties file, etc.")
  private String userProvidedComponentsFilePath;

  @Inject
  public Discover (
                      DiscoveryCoordinator discoveryCoordinator,
                      Log4jCustomConfiguration log4jCustomConfiguration,
                      YamlMapper yamlMapper,
                      YamlPrinter yamlPrinter) {

    this.discoveryCoordinator = discoveryCoordinator;
    this.log4jCustomConfiguration = log4jCustomConfiguration;
    this.yamlMapper = yamlMapper;
    this.yamlPrinter = yamlPrinter;
  }

  @Override
  public void run() {

    // Logging is configured before discovery starts so that messages logged during discovery
    // follow the verbose flag.
    log4jCustomConfiguration.configure(loggingMixin.isVerbose());

    try {
      yamlPrinter.print(
          componentsToBytes(
              discoveryCoordinator.discover(userProvidedComponentsFilePath)
              .getDiscoveredComponentList()));
    } catch (IOException exception) {
      throw new UserFacingException(
          BusinessExceptionMessage.DISCOVER_OUTPUT_SERIALIZATION_ERROR, exception);
    }
  }

  /**
   * Writes the fixed header first and the serialized YAML after it, so the output starts with the
   * '#' line, which YAML reads as a comment, followed by the component list.
   */
  byte[] componentsToBytes(DiscoveredComponentList discoveredComponentList)
      throws IOException {
    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
      try {
        byteArrayOutputStream.write(
            "# Diagnostic Bundle found the following supported components on this node\n"
                .getBytes());
        byteArrayOutputStream.write(yamlMapper.serialize(discoveredComponentList).getBytes());
      } catch (IOException exception) {
        throw new IOException(
            "Unable to serialize " + discoveredComponentList + " into YAML", exception);
      }

      // Copies everything written so far; closing the in-memory stream afterwards does not change
      // the returned array.
      return byteArrayOutputStream.toByteArray();
    } catch (IOException exception) {
      throw new IOException("Unable to close byte array stream");
    }
  }
}
