/*
 * Collector kinds, written to JSON and YAML as lowercase names such as "shell".
 */
package io.confluent.diagnostics.collect;

import com.fasterxml.jackson.annotation.JsonValue;

public enum CollectorType {
  SHELL, LOGS, METRICS, PROPERTIES;

  @JsonValue
  public String toLowerCase() {
    return this.toString().toLowerCase();
  }
}
