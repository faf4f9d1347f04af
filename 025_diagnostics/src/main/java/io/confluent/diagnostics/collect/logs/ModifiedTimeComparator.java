package io.confluent.diagnostics.collect.logs;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first.
 */
public class ModifiedTimeComparator implements Comparator<File> {

  @Override
  public int compare(File first, File second) {
    return Long.compare(first.lastModified(), second.lastModified());
  }
}
