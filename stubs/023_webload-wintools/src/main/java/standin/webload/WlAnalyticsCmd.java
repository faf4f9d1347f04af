// Stand-in for the Windows report generator WLAnalyticsCmd.exe. It takes the dashboard's options
// (-m, -t/-p, -l dir, -f format, -ls file, -sid id, -param, -n name) and writes <dir>/<name>.<ext>:
// a table of each measurement of the given session files (count, min, max, average of the
// per-interval averages), as CSV for -f CSV and as plain text otherwise.
package standin.webload;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WlAnalyticsCmd {

  public static void main(String[] args) throws IOException {
    String dir = null;
    String format = "PDF";
    String name = "Report";
    String report = null;
    List<String> files = new ArrayList<>();
    List<String> sessionIds = new ArrayList<>();
    for (int i = 0; i + 1 < args.length; i += 2) {
      switch (args[i]) {
        case "-l": dir = args[i + 1]; break;
        case "-f": format = args[i + 1].toUpperCase(Locale.ROOT); break;
        case "-n": name = args[i + 1]; break;
        case "-t": case "-p": report = args[i + 1]; break;
        case "-ls": files.add(args[i + 1]); break;
        case "-sid": sessionIds.add(args[i + 1]); break;
        default: break;
      }
    }
    if (dir == null) {
      System.out.println("missing -l output directory");
      System.exit(-2);
    }
    boolean csv = format.equals("CSV");
    String extension = format.equals("JUNIT") ? "xml" : format.toLowerCase(Locale.ROOT);
    Path out = Paths.get(dir, name + "." + extension);
    try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(out, StandardCharsets.UTF_8))) {
      if (csv) {
        writer.println("session,generator,measurement,count,min,max,average");
      } else {
        writer.println(report + " (" + format + ")");
        writer.println("sessions: " + String.join(", ", sessionIds));
      }
      for (String file : files) {
        SessionFile session = SessionFile.read(Paths.get(file));
        for (SessionFile.Stat stat : session.stats) {
          double min = Double.MAX_VALUE;
          double max = -Double.MAX_VALUE;
          double sum = 0;
          for (double[] row : stat.rows) {
            min = Math.min(min, row[6]);
            max = Math.max(max, row[6]);
            sum += row[6];
          }
          int n = stat.rows.size();
          String line = String.format(Locale.ROOT, csv ? "\"%s\",\"%s\",\"%s\",%d,%s,%s,%s" : "%s / %s / %s: count=%d min=%s max=%s average=%s",
              session.name, stat.generator, stat.measurement, n,
              n == 0 ? "" : fmt(min), n == 0 ? "" : fmt(max), n == 0 ? "" : fmt(sum / n));
          writer.println(line);
        }
      }
    }
    System.out.println("Report written to " + out);
  }

  private static String fmt(double value) {
    return String.format(Locale.ROOT, "%.3f", value);
  }
}
