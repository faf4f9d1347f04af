/*
 * One collection step; each coordinator calls collect on its collectors in order.
 */
package io.confluent.diagnostics.collect;

public interface Collector {
  void collect();
}
