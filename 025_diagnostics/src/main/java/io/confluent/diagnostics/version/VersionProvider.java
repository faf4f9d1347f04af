/*
 * Loads build metadata from build.properties on the classpath and formats it as three labelled
 * lines: the version, the git revision and the build time. A second constructor takes ready-made
 * properties instead of reading the file.
 */
package io.confluent.diagnostics.version;

import com.google.common.annotations.VisibleForTesting;

import java.time.Instant;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
class VersionProvider {

  private static final Logger log = LoggerFactory.getLogger(VersionProvider.class);
  private final Properties buildProperties;

  @Inject
  VersionProvider() {
    buildProperties = new Properties();
    // A missing resource makes load throw, and that error is only logged, just like a read error,
    // so the object is still built with empty properties.
    try {
      buildProperties.load(
              this.getClass().getClassLoader().getResourceAsStream("build.properties"));
    } catch (Exception e) {
      log.error("Could not load build.properties file", e);
    }
  }

  @VisibleForTesting
  VersionProvider(Properties buildProperties) {
    this.buildProperties = buildProperties;
  }

  /**
   * The timestamp must be epoch milliseconds: 0 prints 1970-01-01T00:00:00Z. A missing timestamp
   * makes parseLong throw NumberFormatException, while a missing version or revision prints null.
   */
  String[] getVersionOutput() {
    return new String[] {
            "Version: " + buildProperties.getProperty("version"),
            "Git Ref: " + buildProperties.getProperty("revision"),
            "Build Date: "
                    + Instant.ofEpochMilli(Long.parseLong(buildProperties.getProperty("timestamp")))
    };
  }
}
