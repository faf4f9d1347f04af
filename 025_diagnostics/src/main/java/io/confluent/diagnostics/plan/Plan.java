/*
 * Runs the "plan" command-line command, which prints the diagnostics collection plan as YAML
 * without collecting anything. First, logging is configured from the verbose flag. Next, the log
 * time options are checked, so bad timestamps fail as picocli usage errors. Then PlanGenerator
 * renders the plan bytes from the optional file inputs and the log options, and YamlPrinter prints
 * them. Template failures and I/O failures are rethrown as UserFacingException, each with its own
 * message.
 */
package io.confluent.diagnostics.plan;

import freemarker.template.TemplateException;

import io.confluent.diagnostics.Log4jCustomConfiguration;
import io.confluent.diagnostics.LoggingMixin;
import io.confluent.diagnostics.collect.logs.LogOptions;
import io.confluent.diagnostics.errors.BusinessExceptionMessage;
import io.confluent.diagnostics.errors.ParameterExceptionMessage;
import io.confluent.diagnostics.errors.UserFacingException;
import io.confluent.diagnostics.utilities.YamlPrinter;

import java.io.IOException;

import javax.inject.Inject;

import picocli.CommandLine;

@CommandLine.Command(name = "plan", description = "Show diagnostics that will be collected.")
public class Plan implements Runnable {

  /**
   * Set by picocli, so the ParameterException thrown in validateLogOptions is tied to this
   * command's CommandLine.
   */
  @CommandLine.Spec
  CommandLine.Model.CommandSpec spec;
  private final Log4jCustomConfiguration log4jCustomConfiguration;
  private final PlanGenerator planGenerator;
  private final YamlPrinter yamlPrinter;
  @CommandLine.Option(names = {"-h", "--help"}, usageHelp = true, description = "Show help for this command.")
  private boolean usageRequested;

  @CommandLine.Mixin
  LoggingMixin loggingMixin;

  /**
   * The group is exclusive by picocli's default, so passing both -c and -d is rejected. This stays
   * null when neither is given, and render then runs plain discovery.
   */
  @CommandLine.ArgGroup(
      heading = "\n" + "Options for specifying file inputs. Specify at most one at a time.\n"
  )
  private FileInputs fileInputs;

  static class FileInputs {

    @CommandLine.Option(
        names = {"-c", "--from-config"},
        description = "YAML file containing component configuration details such as path to "
            + "log4j properties file, component properties file, etc."
    )
    String userProvidedComponentsFilePath;

    @CommandLine.Option(
        names = {"-d", "--from-discover"},
        description = "YAML file containing output of discover command"
    )
    String discoverFilePath;
  }

  /**
   * Initialized here, so validation and rendering get an instance even when no log option is
   * passed.
   */
  @CommandLine.ArgGroup(exclusive = false, heading = "\nOptions for controlling log collection\n")
  private final LogOptions logOptions = new LogOptions();

  @Inject
  public Plan(Log4jCustomConfiguration log4jCustomConfiguration,
      final PlanGenerator planGenerator, final YamlPrinter yamlPrinter) {
    this.log4jCustomConfiguration = log4jCustomConfiguration;
    this.planGenerator = planGenerator;
    this.yamlPrinter = yamlPrinter;
  }

  @Override
  public void run() {
    // Runs before validation and rendering, so their log output already follows the verbose
    // setting.
    this.log4jCustomConfiguration.configure(this.loggingMixin.isVerbose());
    // Checked before discovery starts, so bad timestamps are rejected without any work being done.
    validateLogOptions();
    try {
      yamlPrinter.print(planGenerator.render(fileInputs, logOptions));
    } catch (TemplateException exception) {
      throw new UserFacingException(BusinessExceptionMessage.PLAN_RENDER_ERROR, exception);
    } catch (IOException exception) {
      throw new UserFacingException(BusinessExceptionMessage.PLAN_GENERATION_ERROR, exception);
    }
  }

  /**
   * The future check runs first, so a range that is both in the future and reversed reports
   * FUTURE_LOG_OPTIONS.
   */
  private void validateLogOptions() {
    if (!this.logOptions.areTimestampsLessThanCurrentInstant()) {
      throw new CommandLine.ParameterException(spec.commandLine(),
          ParameterExceptionMessage.FUTURE_LOG_OPTIONS.getMessage());
    }

    if (!this.logOptions.areTimestampsInOrder()) {
      throw new CommandLine.ParameterException(spec.commandLine(),
          ParameterExceptionMessage.OUT_OF_ORDER_LOG_OPTIONS.getMessage());
    }
  }

}
