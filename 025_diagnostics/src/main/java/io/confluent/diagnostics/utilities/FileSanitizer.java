/*
 * Masks sensitive values in properties-style text. sanitizePropertiesFileContent works line by
 * line over a file, and sanitizeString works token by token over a string. Both hand each piece to
 * sanitizeProperty, which masks the value after '=' when the key matches a keyword.
 */
package io.confluent.diagnostics.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class FileSanitizer {

  private static final Logger log = LoggerFactory.getLogger(FileSanitizer.class);

  @Inject
  public FileSanitizer() {
  }

  /**
   * Blank lines are dropped and every kept line ends with a newline. With a null or empty keyword
   * list, lines are copied unmasked. A read failure is logged and returns null, which callers use
   * as the failure signal.
   */
  String sanitizePropertiesFileContent(File file, List<String> propertiesToSanitize) {
    final StringBuilder stringBuilder = new StringBuilder();
    boolean isPropertiesToSanitizeNotProvided =
            propertiesToSanitize == null || propertiesToSanitize.isEmpty();
    try (BufferedReader bufferedReader =
                 new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath())))) {
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        if (!line.trim().isEmpty()) {
          if (isPropertiesToSanitizeNotProvided) {
            stringBuilder.append(line).append("\n");
          } else {
            stringBuilder.append(sanitizeProperty(line, propertiesToSanitize)).append("\n");
          }
        }
      }
    } catch (IOException exception) {
      log.error("Error in sanitizing file {}.", file.getAbsolutePath(), exception);
      return null;
    }
    return stringBuilder.toString();
  }

  public String sanitizeString(String stringToSanitize, List<String> excludedListOfWords) {
    if (stringToSanitize == null || stringToSanitize.isEmpty()) {
      return stringToSanitize;
    }
    // First, up to three spaces on each side of '=' are removed, so "password = x" becomes the
    // single token "password=x". The line is then split on whitespace and rejoined with single
    // spaces.
    return Arrays.stream(stringToSanitize.split("\n"))
        .map(line -> Arrays.stream(line.trim().replaceAll("\\s{0,3}=\\s{0,3}", "=").split("\\s+"))
            .map(property -> sanitizeProperty(property, excludedListOfWords))
            .collect(Collectors.joining(" "))).collect(Collectors.joining("\n"));
  }

  private String sanitizeProperty(String config, List<String> propertiesToSanitize) {
    if (config.trim().isEmpty()) {
      return config;
    }
    String[] configSplit = config.split("=");
    // A key matches if it contains a keyword case-insensitively, or if the whole key matches the
    // keyword as a regex. A lone "=" splits to an empty array and is returned unchanged.
    if (configSplit.length > 0 && propertiesToSanitize.stream()
            .anyMatch(property -> configSplit[0].toLowerCase().contains(property.toLowerCase())
                    || configSplit[0].matches(property))) {
      // split drops trailing empty parts, so "password=" has one part and becomes "********",
      // while "a=b=c" becomes "a=********".
      if (configSplit.length > 1) {
        return configSplit[0] + "=********";
      } else {
        return "********";
      }
    } else {
      return config;
    }
  }
}
