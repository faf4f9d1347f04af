/*
 * Catalogue of fatal user-facing errors, each pairing a short message with zero or more
 * suggestions. toString renders the full text shown to the user: "Error: " plus the message, then,
 * when suggestions exist, a blank line, a "Suggestions:" header and each suggestion on its own
 * line indented four spaces. UserFacingException carries one of these constants, using message()
 * as its exception message and toString for display.
 */
package io.confluent.diagnostics.errors;

import com.google.common.base.Joiner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public enum BusinessExceptionMessage {
  DISCOVER_FILE_DESERIALIZATION_ERROR(
      "failed to load the file provided via `--from-discover`/`-d`",
      Arrays.asList(
          "Check that the file provided via `--from-discover`/`-d` exists and the user running the JAR has permissions to read it.",
          "If so, check if it is a valid YAML and matches the format provided in the documentation."
      )
  ),
  UNSUPPORTED_COMPONENT_IN_USER_CONFIG_FILE_ERROR(
      "the file provided via `--from-config`/`-c` contains unsupported component(s)",
      Collections.singletonList(
          "Ensure that `name` of each component matches a supported component."
      )
  ),
  NON_EXISTENT_USER_CONFIG_FILE_ERROR(
      "failed to load the file provided via `--from-config`/`-c`",
      Collections.singletonList(
          "Check that the file provided via `--from-config`/`-c` exists and the user running the JAR has permissions to read it."
      )
  ),
  USER_CONFIG_FILE_DESERIALIZATION_ERROR(
      "failed to load the file `--from-config`/`-c`",
      Collections.singletonList(
          "Check that the file provided via `--from-config`/`-c` is a valid YAML and matches the format provided in the documentation."
      )
  ),
  UNSUPPORTED_COMPONENT_IN_DISCOVER_FILE_ERROR(
      "the file provided via `--from-discover`/`-d` contains unsupported component(s)",
      Collections.singletonList("Ensure that `type` of each component matches a supported component.")
  ),
  PLAN_FILE_DESERIALIZATION_ERROR(
      "failed to load the file provided via `--from-plan`/`-p`",
      Arrays.asList(
          "Check that the file provided via `--from-plan`/`-p` exists and the user running the JAR has permissions to read it.",
          "If so, check if it is a valid YAML and matches the format provided in the documentation.",
          "Check _meta/diagnostics.log for the exact failure."
      )
  ),
  DISCOVER_OUTPUT_SERIALIZATION_ERROR("unable to serialize discover output into yaml"),
  PLAN_RENDER_ERROR("failed to render the collection plan from a template"),
  PLAN_GENERATION_ERROR("failed to generate the collection plan"),
  CREATE_DIRECTORY_ERROR(
      "failed to create a directory during collection",
      Collections.singletonList("Check if the user running the JAR has write permissions in this directory.")
  ),
  ZIP_DIRECTORY_ERROR(
      "failed to create tar.gz file from base output directory",
      Arrays.asList(
          "Check log file to find root cause.",
          "As a temporary solution, manually create tar.gz file from the output directory"
      )
  ),
  GENERAL_ERROR("something went wrong internally");

  private final String message;
  /**
   * The list is shared by every use of the constant and suggestions() returns it without copying,
   * so callers must treat it as read-only.
   */
  private final List<String> suggestions;

  /**
   * Constants built with only a message get an empty suggestion list, so their rendered text is
   * just the single "Error: " line.
   */
  BusinessExceptionMessage(String message) {
    this(message, Collections.emptyList());
  }

  BusinessExceptionMessage(String message, List<String> suggestions) {
    this.message = message;
    this.suggestions = suggestions;
  }

  String message() {
    return this.message;
  }

  List<String> suggestions() {
    return this.suggestions;
  }

  @Override
  public String toString() {
    // Example: GENERAL_ERROR renders "Error: something went wrong internally", while
    // CREATE_DIRECTORY_ERROR appends "\n\nSuggestions:\n    Check if the user running the JAR has
    // write permissions in this directory."
    return "Error: " + message() + formattedSuggestions();
  }

  private String formattedSuggestions() {
    // Returning "" here keeps a "Suggestions:" header from being printed with nothing under it.
    if (suggestions().isEmpty()) return "";
    // Joiner puts newlines only between items, so the text has no trailing newline; the handler's
    // println supplies one.
    return "\n\nSuggestions:\n" + Joiner.on('\n')
        .join(
            suggestions()
                .stream()
                .map(suggestion -> "    " + suggestion)
                .collect(Collectors.toList())
        );
  }
}
