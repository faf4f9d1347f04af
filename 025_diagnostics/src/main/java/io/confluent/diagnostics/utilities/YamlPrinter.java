/*
 * Prints YAML bytes to standard output line by line. Comment lines are coloured green and italic,
 * and the key part of key lines is coloured yellow, using picocli markup. With Ansi.AUTO, picocli
 * emits colour codes only when it detects an ANSI-capable terminal.
 */
package io.confluent.diagnostics.utilities;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.inject.Inject;
import javax.inject.Singleton;

import picocli.CommandLine;

@Singleton
public class YamlPrinter {
  private static final String SECTION_HEADING_FORMAT = "yellow";
  private static final String COMMENT_FORMAT = "italic,green";

  @Inject
  public YamlPrinter() {
  }

  public void print(byte[] byteArray) throws IOException {
    // The bytes are decoded with the platform default charset.
    try (BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(byteArray)))) {
      String line;
      while ((line = br.readLine()) != null) {
        System.out.println(formatLine(line));
      }
    }
  }

  private String formatLine(String line) {
    String trimmedLine = line.trim();
    if (trimmedLine.startsWith("#")) {
      return CommandLine.Help.Ansi.AUTO.string("@|" + COMMENT_FORMAT + " " + line + "|@");
    }
    if (trimmedLine.contains(": ") || trimmedLine.endsWith(":")) {
      int index = line.indexOf(":");
      return CommandLine.Help.Ansi.AUTO.string("@|" + SECTION_HEADING_FORMAT + " " + line.substring(0, index + 1)
          + "|@" + line.substring(index + 1));
    }
    return line;
  }
}
