/*
 * Runs the picocli "collect" command, which gathers diagnostics into a single archive. run first
 * creates a base output directory and its "_meta" subdirectory, and hands "_meta" to the log4j
 * configuration. It then checks the log options and asks PlanGenerator for the metadata output. It
 * writes that metadata into "_meta", builds one coordinator per component plan through a Dagger
 * subcomponent, and runs each coordinator in list order. Finally it tars and zips the base
 * directory and deletes the uncompressed copy.
 */
package io.confluent.diagnostics.collect;

import com.google.common.annotations.VisibleForTesting;

import freemarker.template.TemplateException;

import io.confluent.diagnostics.DiagnosticsBundleComponentAccessor;
import io.confluent.diagnostics.Log4jCustomConfiguration;
import io.confluent.diagnostics.LoggingMixin;
import io.confluent.diagnostics.collect.logs.LogOptions;
import io.confluent.diagnostics.errors.BusinessExceptionMessage;
import io.confluent.diagnostics.errors.ParameterExceptionMessage;
import io.confluent.diagnostics.errors.UserFacingException;
import io.confluent.diagnostics.plan.ComponentPlan;
import io.confluent.diagnostics.plan.PlanGenerator;
import io.confluent.diagnostics.utilities.OutputWriter;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import picocli.CommandLine;

@CommandLine.Command(
    name = "collect",
    description = "Collect diagnostics for supported components available on the node."
)
public class Collect implements Runnable {
  private static final Logger log = LoggerFactory.getLogger(Collect.class);
  private final PlanGenerator planGenerator;
  private final OutputWriter outputWriter;
  private final Log4jCustomConfiguration log4jCustomConfiguration;

  /**
   * Injected by picocli; validateLogOptions uses it to tie each ParameterException to this command
   * line.
   */
  @CommandLine.Spec
  CommandLine.Model.CommandSpec spec;

  @CommandLine.Option(
      names = {"-h", "--help"},
      usageHelp = true,
      description = "Show help for this command."
  )
  private boolean usageRequested;

  @CommandLine.Mixin
  LoggingMixin loggingMixin;

  /**
   * The group is exclusive by default, so picocli rejects more than one of -c, -d and -p; the
   * field stays null when none of them is given.
   */
  @CommandLine.ArgGroup(heading = "\nOptions for specifying file inputs. Specify at most one at a time.\n")
  FileInputs fileInputs;

  /**
   * Non-exclusive, so any mix of log options may be given together; the field is null when none is
   * given, and validateLogOptions then replaces it with defaults.
   */
  @CommandLine.ArgGroup(exclusive = false, heading = "\nOptions for controlling log collection\n")
  LogOptions logOptions;

  public static class FileInputs {
    @CommandLine.Option(
        names = {"-c", "--from-config"},
        description =
            "YAML file containing component configuration details such as path to log4j properties "
                + "file, component properties file, etc.")
    public String userProvidedComponentsFilePath;

    @CommandLine.Option(
        names = {"-d", "--from-discover"},
        description = "YAML file containing output of discover command")
    public String discoverFilePath;

    @CommandLine.Option(
        names = {"-p", "--from-plan"},
        description = "YAML file containing output of plan command")
    public String planFilePath;

    /**
     * Used by picocli when it fills the group from parsed arguments.
     */
    FileInputs() {}

    @VisibleForTesting
    public FileInputs(
        String userProvidedComponentsFilePath, String discoverFilePath, String planFilePath) {
      this.userProvidedComponentsFilePath = userProvidedComponentsFilePath;
      this.discoverFilePath = discoverFilePath;
      this.planFilePath = planFilePath;
    }
  }

  @Inject
  public Collect(
      Log4jCustomConfiguration log4jCustomConfiguration,
      PlanGenerator planGenerator,
      OutputWriter outputWriter) {
    this.log4jCustomConfiguration = log4jCustomConfiguration;
    this.planGenerator = planGenerator;
    this.outputWriter = outputWriter;
  }

  @Override
  public void run() {
    // Every later step writes below this returned path, and zipOutput archives and then removes
    // it.
    final String baseOutputDirectory = outputWriter.createBaseOutputDirectory("diagnostics-output");
    final String metaDataDirectory = outputWriter.createSubDirectory(baseOutputDirectory, "_meta");
    // The "_meta" directory is passed as a File, together with the verbose flag from the logging
    // mixin.
    log4jCustomConfiguration.configure(Paths.get(metaDataDirectory).toFile(), loggingMixin.isVerbose());

    // Reassigns the field so that planning always gets a non-null LogOptions; an invalid
    // combination throws ParameterException here, before any plan is generated or archive written.
    logOptions = validateLogOptions();

    try {
      // fileInputs may be null when no file option was given; the generator decides how the plan
      // is built in that case.
      final DiagnosticsMetadataOutput diagnosticsMetadataOutput =
          planGenerator.generate(fileInputs, logOptions);

      // On a null result nothing is collected, but the code still reaches zipOutput below, so the
      // archive holds only what was already written.
      if (diagnosticsMetadataOutput != null) {
        writeMetadataOutput(diagnosticsMetadataOutput, metaDataDirectory);
        // The plans and base directory go into the subcomponent's module; building the list also
        // builds each coordinator's collectors.
        final List<ComponentCollectionCoordinator> coordinators =
            createDaggerCollectComponent(
                    diagnosticsMetadataOutput
                        .getComponentPlanList()
                        .getComponentCollectionPlans(),
                    baseOutputDirectory)
                .getComponentCollectionCoordinators();
        // Coordinators run one after another; an exception from one stops the rest and skips
        // zipping.
        coordinators.forEach(ComponentCollectionCoordinator::coordinate);
      } else {
        log.error("Metadata output not generated.");
      }
    } catch (TemplateException exception) {
      throw new UserFacingException(BusinessExceptionMessage.PLAN_RENDER_ERROR, exception);
    } catch (IOException exception) {
      throw new UserFacingException(BusinessExceptionMessage.PLAN_GENERATION_ERROR, exception);
    }

    // Reached both after a successful collection and when no metadata was produced.
    zipOutput(baseOutputDirectory);
  }

  private void zipOutput(String baseOutputDirectory) {
    try {
      String zipOutputDirectoryPath = outputWriter.tarAndZipOutputDirectory(baseOutputDirectory);
      log.info("Diagnostics output has been zipped and written to: {}", zipOutputDirectoryPath);
      log.debug("Deleting temporary output directory: {}", baseOutputDirectory);
      // Deletion happens only after the archive call returns, so a failed archive keeps the
      // uncompressed output on disk.
      outputWriter.deleteDirectory(baseOutputDirectory);
    } catch (IOException exception) {
      throw new UserFacingException(BusinessExceptionMessage.ZIP_DIRECTORY_ERROR, exception);
    }
  }

  /**
   * Writes metadata output to the specified directory.
   *
   * @param diagnosticsMetadataOutput object containing the metadata to be written to the output file
   * @param metaDataOutputDirectory directory where the metadata output file will be written.
   */
  private void writeMetadataOutput(
      DiagnosticsMetadataOutput diagnosticsMetadataOutput, String metaDataOutputDirectory) {
    // Present only when the plan was built from a user-provided components file; the file is
    // copied under a fixed name.
    if (diagnosticsMetadataOutput.getUserProvidedComponentsFile() != null) {
      outputWriter.copyFileCreateParentDirectories(
          Paths.get(diagnosticsMetadataOutput.getUserProvidedComponentsFile()),
          Paths.get(metaDataOutputDirectory + "/user-provided-components.yaml"));
    }

    outputWriter.writeToYamlFile(
        "discovered-components",
        metaDataOutputDirectory,
        diagnosticsMetadataOutput.getDiscoveredComponentList());

    // Prefers the plan's original bytes when present, and otherwise serializes the parsed plan
    // list.
    if (diagnosticsMetadataOutput.getComponentPlanListInBytes() != null) {
      outputWriter.writeByteArrayToYamlFile(
          "component-plan",
          metaDataOutputDirectory,
          diagnosticsMetadataOutput.getComponentPlanListInBytes());
    } else {
      outputWriter.writeToYamlFile(
          "component-plan",
          metaDataOutputDirectory,
          diagnosticsMetadataOutput.getComponentPlanList());
    }
  }

  /**
   * Gets the root component from the static accessor and creates the collect subcomponent with a
   * fresh module for this run.
   */
  private DaggerCollectComponent createDaggerCollectComponent(
      List<ComponentPlan> componentCollectionPlans, String baseOutputDirectory) {
    return DiagnosticsBundleComponentAccessor.getDiagnosticsBundleComponent()
        .getCollectComponent(
            new ComponentCollectionCoordinatorModule(
                baseOutputDirectory, componentCollectionPlans));
  }

  /**
   * The checks run in a fixed order: the -p conflict first, then future timestamps, then timestamp
   * order; the first failure throws.
   */
  private LogOptions validateLogOptions() {
    if (logOptions == null) {
      // Use default value of {@link LogOptions} if user has not provided any command line options
      // around log collection.
      return new LogOptions();
    }

    // A plan file brings its own log settings, so explicit log options together with -p are
    // rejected.
    if (fileInputs != null && fileInputs.planFilePath != null) {
      throw new CommandLine.ParameterException(
          spec.commandLine(), ParameterExceptionMessage.OVERRIDDEN_LOG_OPTIONS.getMessage());
    }

    if (!logOptions.areTimestampsLessThanCurrentInstant()) {
      throw new CommandLine.ParameterException(
          spec.commandLine(), ParameterExceptionMessage.FUTURE_LOG_OPTIONS.getMessage());
    }

    if (!logOptions.areTimestampsInOrder()) {
      throw new CommandLine.ParameterException(
          spec.commandLine(), ParameterExceptionMessage.OUT_OF_ORDER_LOG_OPTIONS.getMessage());
    }

    return logOptions;
  }
}
