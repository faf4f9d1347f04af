// Stand-in for the load-test session files read by the Windows programs: name.ls (session record),
// name.isd (stat records), name.sdb (data records) and name.dat (log records), in a text form with
// one record per line, fields separated by '|':
//   session|name|start (yyyy-MM-dd HH:mm:ss)|end|return code|failed reason|test description
//   stat|generator|measurement|measurement type
//   data|stat index (0-based, in stat order)|time (s from start)|load size|min|max|count|sum|average|stddev
//   log|time (s from start)|severity (0 All .. 4 Fatal)|agenda|generator|event id|message
// Lines starting with '#' are comments.
package standin.webload;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

final class SessionFile {

  static final class Stat {
    String generator;
    String measurement;
    String type;
    final List<double[]> rows = new ArrayList<>();
  }

  static final class Log {
    double time;
    int severity;
    String agenda;
    String generator;
    int eventId;
    String message;
  }

  String name;
  Timestamp start;
  Timestamp end;
  String returnCode;
  String failedReason;
  String testDescription;
  final List<Stat> stats = new ArrayList<>();
  final List<Log> logs = new ArrayList<>();

  static final String[] PARTS = {"ls", "isd", "sdb", "dat"};

  /**
   * Reads name.ls and those of its sibling parts that exist.
   */
  static SessionFile read(Path lsPath) throws IOException {
    SessionFile file = new SessionFile();
    for (String extension : PARTS) {
      Path part = part(lsPath, extension);
      if (Files.isRegularFile(part)) {
        file.readPart(part);
      }
    }
    if (file.name == null) {
      throw new IOException(lsPath + ": no session record");
    }
    return file;
  }

  static Path part(Path lsPath, String extension) {
    String fileName = lsPath.getFileName().toString();
    int dot = fileName.lastIndexOf('.');
    return lsPath.resolveSibling((dot < 0 ? fileName : fileName.substring(0, dot)) + "." + extension);
  }

  private void readPart(Path path) throws IOException {
    SessionFile file = this;
    int lineNumber = 0;
    for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
      lineNumber++;
      if (line.isBlank() || line.startsWith("#")) {
        continue;
      }
      String[] f = line.split("\\|", -1);
      try {
        switch (f[0]) {
          case "session":
            file.name = f[1];
            file.start = Timestamp.valueOf(f[2]);
            file.end = f[3].isEmpty() ? null : Timestamp.valueOf(f[3]);
            file.returnCode = f[4];
            file.failedReason = f[5];
            file.testDescription = f[6];
            break;
          case "stat":
            Stat stat = new Stat();
            stat.generator = f[1];
            stat.measurement = f[2];
            stat.type = f[3];
            file.stats.add(stat);
            break;
          case "data":
            double[] row = new double[8];
            for (int i = 0; i < 8; i++) {
              row[i] = f[i + 2].isEmpty() ? Double.NaN : Double.parseDouble(f[i + 2]);
            }
            file.stats.get(Integer.parseInt(f[1])).rows.add(row);
            break;
          case "log":
            Log log = new Log();
            log.time = Double.parseDouble(f[1]);
            log.severity = Integer.parseInt(f[2]);
            log.agenda = f[3];
            log.generator = f[4];
            log.eventId = Integer.parseInt(f[5]);
            log.message = f[6];
            file.logs.add(log);
            break;
          default:
            throw new IOException("unknown record '" + f[0] + "'");
        }
      } catch (RuntimeException e) {
        throw new IOException(path + ":" + lineNumber + ": bad record: " + line, e);
      }
    }
  }

  Stat find(String generator, String measurement) {
    for (Stat stat : stats) {
      if (stat.generator.equals(generator) && stat.measurement.equals(measurement)) {
        return stat;
      }
    }
    return null;
  }
}
