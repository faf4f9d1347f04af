/*
 * Turns one jps output line, already split into parts, into a BasicComponent. The first part is
 * read as the PID and the third as the process name. The other parts are scanned for key=value
 * settings giving the log4j config file, log directory, JMX port and JMX host. Parse failures are
 * logged and leave the matching field null rather than throwing.
 */
package io.confluent.diagnostics.discover;

import com.google.common.annotations.VisibleForTesting;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JpsCommandProcessor {
  private static final Logger log = LoggerFactory.getLogger(JpsCommandProcessor.class);

  private static final String LOG4J_CONFIG_KEY = "log4j.configuration";
  private static final String JMX_PORT_KEY = "com.sun.management.jmxremote.port";
  private static final String PS_PART_DELIMITER = "=";
  private static final String JMX_HOST_KEY = "java.rmi.server.hostname";

  @Inject
  JpsCommandProcessor() {}

  /**
   * Returns a BasicComponent created from jps line parsed as key=value pairs
   */
  @VisibleForTesting
  BasicComponent parseJpsLineToComponent(
      List<String> jpsLine,
      String componentName,
      String log4jDirectoryKey) {

    String log4jConfigFile = null;
    Integer jmxPort = null;
    String jmxHost = null;
    String log4jLogDir = null;

    log.debug("log4jDirectoryKey {}", log4jDirectoryKey);
    // Parts are matched with contains, not a prefix test. Only the first matching branch applies,
    // so a part holding the log4j config key never reaches the directory-key check. A key repeated
    // later in the line overwrites the earlier value.
    for (String jpsLinePart : jpsLine) {
      // Find keys and process them accordingly
      if (jpsLinePart.contains(LOG4J_CONFIG_KEY)) {
        log4jConfigFile = getLog4jConfigFilePath(jpsLinePart);
      } else if (jpsLinePart.contains(JMX_PORT_KEY)) {
        jmxPort = getIntValue(jpsLinePart, JMX_PORT_KEY);
      } else if (jpsLinePart.contains(log4jDirectoryKey)) {
        log4jLogDir = getValue(jpsLinePart, log4jDirectoryKey);
      } else if (jpsLinePart.contains(JMX_HOST_KEY)) {
        jmxHost = getValue(jpsLinePart, JMX_HOST_KEY);
      }
    }

    // Only a found port triggers the localhost default; without a port the host stays as parsed,
    // possibly null.
    if (jmxPort != null && jmxHost == null) {
      String defaultJmxHost = "localhost";
      jmxHost = defaultJmxHost;
      log.debug("JMX is enabled, but host not found. Using default value \"{}\"", defaultJmxHost);
    }

    // A missing log directory still yields a one-element list holding null. jpsLine needs at least
    // three parts or get(2) throws.
    return BasicComponent.create(
        componentName, getPid(jpsLine), log4jConfigFile, Collections.singletonList(log4jLogDir),
        jmxPort, jmxHost,
        // Component name taken from the third part of jps line - parts start from 0
        jpsLine.get(2)
    );
  }

  private String getValue(String jpsLinePart, String keyToLog) {
    // A limit of 2 splits only at the first '=', so "-Dcom.sun.management.jmxremote.port=9999"
    // yields "9999", and a value containing '=' stays whole.
    List<String> parts = Arrays.asList(jpsLinePart.split(PS_PART_DELIMITER, 2));
    if (parts.size() <= 1) {
      log.error(
          "Unexpected jps line format. Expected '{}' after {} in jpsPart={}",
          PS_PART_DELIMITER, keyToLog, jpsLinePart
      );
      return null;
    }
    return parts.get(1);
  }

  private Integer getPid(List<String> jpsLine) {
    try {
      return Integer.parseInt(jpsLine.get(0));
    } catch (NumberFormatException nfe) {
      log.error("Unknown jps line format. Expected the first part to be an "
          + "integer representing PID."
          + "\n\t JPS output: {}", jpsLine);
      return null;
    }
  }

  /**
   * Null comes back both when '=' is missing and when the value is not an integer.
   */
  private Integer getIntValue(String psPart, String keyToLog) {
    String valueString = getValue(psPart, keyToLog);
    if (valueString != null) {
      try {
        return Integer.parseInt(valueString);
      } catch (NumberFormatException nfe) {
        log.error(
            "Unknown ps line format. Expected an integer after `{}=` but got {}: in `{}`",
            keyToLog, valueString, psPart
        );
        return null;
      }
    }
    return null;
  }

  private String getLog4jConfigFilePath(String jpsLinePart) {
    String log4jConfigFile = getValue(jpsLinePart, LOG4J_CONFIG_KEY);
    if (log4jConfigFile != null) {
      // Only a "file:" prefix is removed, so "file:/etc/kafka/log4j.properties" becomes
      // "/etc/kafka/log4j.properties". Any other form is logged and returned unchanged.
      if (!log4jConfigFile.startsWith("file:")) {
        log.warn(
            "Unexpected format of `{}` in 'jps' output. jpsPart={}",
            LOG4J_CONFIG_KEY, jpsLinePart
        );
      } else {
        // simple way to trim `log4j.configuration` path
        log4jConfigFile = log4jConfigFile.substring("file:".length());
      }
    }
    return log4jConfigFile;
  }
}
