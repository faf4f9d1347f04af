/*
 * Loads a properties file from a path into a java.util.Properties object. Every Exception during
 * opening or loading is logged and swallowed, so callers always get a Properties object, possibly
 * empty or partly filled.
 */
package io.confluent.diagnostics.utilities;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class PropertiesFileLoader {
  private static final Logger log = LoggerFactory.getLogger(PropertiesFileLoader.class);

  @Inject
  public PropertiesFileLoader() {
  }

  public Properties load(String propertiesFilePath) {
    Properties properties = new Properties();
    // FileInputStream reports a missing file, a directory or an unreadable file as
    // FileNotFoundException. Properties.load on a stream decodes ISO 8859-1.
    try (InputStream configInput = new FileInputStream(propertiesFilePath)) {
      properties.load(configInput);
    } catch (FileNotFoundException exception) {
      log.error("File :{} is not found or file has no read permissions.",
          propertiesFilePath, exception);
    } catch (SecurityException exception) {
      log.error("Read access to properties file :{} is denied.",
          propertiesFilePath, exception);
    } catch (Exception exception) {
      log.error("Could not load properties file :{}.", propertiesFilePath, exception);
    }
    // An empty result cannot be told apart from an empty file.
    return properties;
  }
}
