/*
 * Replaces the whole Log4j configuration at runtime. Both configure overloads start from a builder
 * with a STDERR console appender whose threshold and exception depth depend on verbosity. They
 * attach that appender to an ERROR-level root logger and apply the result with
 * Configurator.reconfigure. The directory overload also adds a DEBUG-threshold file appender that
 * writes diagnostics.log into the given directory.
 */
package io.confluent.diagnostics;

import java.io.File;

import javax.inject.Inject;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.FilterComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.RootLoggerComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

/**
 * Programmatically set the logging configuration.
 */
public class Log4jCustomConfiguration {

  @Inject
  public Log4jCustomConfiguration() {
  }

  /**
   * A null directory skips the file appender, leaving the result the same as configure(isVerbose).
   */
  public void configure(final File metadataOutputDirectory, boolean isVerbose) {
    // STDERR for console.
    // File with filename created from metadataOutputDirectory.
    ConfigurationBuilder<BuiltConfiguration> builder =
        buildConfigurationWithConsoleAppenderConfigured(isVerbose);
    RootLoggerComponentBuilder rootLogger =
        builder.newRootLogger(Level.ERROR).add(builder.newAppenderRef("STDERR"));

    if (metadataOutputDirectory != null) {
      // Example: a directory of /tmp/out gives /tmp/out/diagnostics.log, since the File's string
      // form is concatenated with the name.
      builder.add(builder.newAppender("File", "File")
          .addAttribute("fileName", metadataOutputDirectory + "/diagnostics.log")
          .add(builder.newLayout("PatternLayout")
              .addAttribute("pattern", "[%date] %-5level %message (%logger{1.})%throwable%n"))
          .add(getFilterComponentBuilder(builder, Level.DEBUG)));

      // The file appender must be both added to the builder and referenced from the root logger,
      // or nothing is routed to it.
      rootLogger.add(builder.newAppenderRef("File"));
    }
    builder.add(rootLogger);
    Configurator.reconfigure(builder.build());
  }

  public void configure(boolean isVerbose) {
    // STDERR for console.
    ConfigurationBuilder<BuiltConfiguration> builder =
        buildConfigurationWithConsoleAppenderConfigured(isVerbose);
    builder.add(builder.newRootLogger(Level.ERROR).add(builder.newAppenderRef("STDERR")));
    Configurator.reconfigure(builder.build());
  }

  private ConfigurationBuilder<BuiltConfiguration> buildConfigurationWithConsoleAppenderConfigured(
      boolean isVerbose) {
    ConfigurationBuilder<BuiltConfiguration> builder =
        ConfigurationBuilderFactory.newConfigurationBuilder();
    builder.setStatusLevel(Level.ERROR);
    // Configuration-wide threshold filter: events below DEBUG are denied before reaching any
    // logger.
    builder.add(getFilterComponentBuilder(builder, Level.DEBUG));

    // Verbose lowers the console threshold from INFO to DEBUG.
    final FilterComponentBuilder consoleThresholdFilter =
        getFilterComponentBuilder(builder, isVerbose ? Level.DEBUG : Level.INFO);

    // %ex{1} prints one line of a throwable's stack trace, while %ex{0} prints none.
    String layout = isVerbose ? "[%date] %-5level %message %ex{1}%n"
        : "[%date] %-5level %message %ex{0}%n";

    builder.add(builder
        .newAppender("STDERR", "Console")
        .addAttribute("target",
            ConsoleAppender.Target.SYSTEM_ERR)
        .add(builder.newLayout("PatternLayout")
            .addAttribute("pattern", layout))
        .add(consoleThresholdFilter));
    return builder;
  }

  private FilterComponentBuilder getFilterComponentBuilder(
      ConfigurationBuilder<BuiltConfiguration> builder, Level level) {
    // Events at or above the given level are accepted and all others denied.
    return builder.newFilter("ThresholdFilter",
        Filter.Result.ACCEPT,
        Filter.Result.DENY)
        .addAttribute("level", level);
  }
}
