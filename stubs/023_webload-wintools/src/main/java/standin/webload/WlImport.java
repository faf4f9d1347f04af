// Stand-in for the Windows importer wlImport.exe. Invocations (as the dashboard makes them):
//   init <product>                                   licence query: always "no licence"
//   <file> <db> <user> <password> <host> <port> [generator measurement key] :<orgId>
//                                                    imports the session; exit code = new session id
//   <file> <db> <user> <password> <host> <port> <statdef ids>           imports measurement data
//   <file> <db> <user> <password> <host> <port> <severity;sessionId> <ids>  imports log messages
// The session is the file set name.ls/.isd/.sdb/.dat (see SessionFile). Errors end with the
// importer's codes (-2 parameters, -3 missing file, -4 database, -5 duplicate name, -6 session
// data, -9/-10/-11 missing .dat/.isd/.sdb), which the OS reports modulo 256.
package standin.webload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class WlImport {

  public static void main(String[] args) {
    if (args.length >= 1 && args[0].equals("init")) {
      System.out.println("PROGRESS: no license is installed");
      // "wave": the licensed virtual client count (none); other products: not licensed
      System.exit(args.length > 1 && args[1].equals("wave") ? 0 : 1);
    }
    if (args.length < 7) {
      System.out.println("usage: wlImport <file> <db> <user> <password> <host> <port> ...");
      System.exit(-2);
    }
    Path path = Paths.get(args[0]);
    if (!Files.isRegularFile(path)) {
      System.out.println("session file does not exist: " + path);
      System.exit(-3);
    }
    int[] missingCodes = {0, -10, -11, -9};
    for (int i = 1; i < SessionFile.PARTS.length; i++) {
      if (!Files.isRegularFile(SessionFile.part(path, SessionFile.PARTS[i]))) {
        System.out.println("missing session part ." + SessionFile.PARTS[i]);
        System.exit(missingCodes[i]);
      }
    }
    SessionFile session;
    try {
      session = SessionFile.read(path);
    } catch (IOException e) {
      System.out.println(e.getMessage());
      System.exit(-6);
      return;
    }
    String url = "jdbc:postgresql://" + args[4] + ":" + args[5] + "/" + args[1];
    try (Connection connection = DriverManager.getConnection(url, args[2], args[3])) {
      String last = args[args.length - 1];
      if (last.startsWith(":")) {
        System.exit(importSession(connection, path, session, Integer.parseInt(last.substring(1))));
      } else if (args.length == 8) {
        String[] severityAndSession = args[6].split(";");
        importLogs(connection, session, Integer.parseInt(severityAndSession[0]), Integer.parseInt(severityAndSession[1]));
      } else {
        importMeasurements(connection, session, args[6]);
      }
    } catch (SQLException e) {
      System.out.println("database error: " + e.getMessage());
      System.exit(-4);
    }
    System.exit(0);
  }

  static int importSession(Connection connection, Path path, SessionFile session, int orgId) throws SQLException {
    try (PreparedStatement exists = connection.prepareStatement(
        "SELECT 1 FROM SessionData WHERE Name = ? AND OrgId = ?")) {
      exists.setString(1, session.name);
      exists.setInt(2, orgId);
      try (ResultSet rs = exists.executeQuery()) {
        if (rs.next()) {
          System.out.println("a session named '" + session.name + "' already exists");
          return -5;
        }
      }
    }
    connection.setAutoCommit(false);
    int sessionId;
    try (PreparedStatement insert = connection.prepareStatement(
        "INSERT INTO SessionData (Name, path, StartTime, TerminateTime, reportresolution, ReturnCode, FailedReason,"
            + " aitestdescription, OrgId) VALUES (?, ?, ?, ?, 1, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
      insert.setString(1, session.name);
      insert.setString(2, path.toAbsolutePath().toString());
      insert.setTimestamp(3, session.start);
      insert.setTimestamp(4, session.end);
      insert.setString(5, session.returnCode);
      insert.setString(6, session.failedReason);
      insert.setString(7, session.testDescription);
      insert.setInt(8, orgId);
      insert.executeUpdate();
      try (ResultSet keys = insert.getGeneratedKeys()) {
        keys.next();
        sessionId = keys.getInt(1);
      }
    }
    try (PreparedStatement insert = connection.prepareStatement(
        "INSERT INTO sessionstatdef (sessionid, generatorname, measurementid, measurementname, measurementtype)"
            + " VALUES (?, ?, -1, ?, ?)")) {
      for (SessionFile.Stat stat : session.stats) {
        insert.setInt(1, sessionId);
        insert.setString(2, stat.generator);
        insert.setString(3, stat.measurement);
        insert.setString(4, stat.type);
        insert.addBatch();
      }
      insert.executeBatch();
    }
    connection.commit();
    System.out.println("PROGRESS: imported session " + session.name + " as " + sessionId);
    return sessionId;
  }

  static void importMeasurements(Connection connection, SessionFile session, String ids) throws SQLException {
    String[] idList = ids.split(",");
    int count = 0;
    for (SessionFile.Stat stat : session.stats) {
      count += stat.rows.size();
    }
    System.out.println("PROGRESS COUNT: " + count);
    int points = 0;
    connection.setAutoCommit(false);
    for (String idText : idList) {
      int id = Integer.parseInt(idText.trim());
      SessionFile.Stat stat = null;
      try (PreparedStatement def = connection.prepareStatement(
          "SELECT generatorname, measurementname, measurementid FROM sessionstatdef WHERE id = ?")) {
        def.setInt(1, id);
        try (ResultSet rs = def.executeQuery()) {
          if (rs.next() && rs.getInt(3) <= 0) {
            stat = session.find(rs.getString(1), rs.getString(2));
          }
        }
      }
      if (stat == null) {
        continue;
      }
      try (PreparedStatement insert = connection.prepareStatement(
          "INSERT INTO sessionstatdata (id, time, loadsize, sessionmin, sessionmax, sessioncount, sessionsum,"
              + " sessionaverage, sessionstddev, lastmin, lastmax, lastcount, lastsum, lastaverage, laststddev)"
              + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double n = 0;
        double sum = 0;
        double sumOfSquares = 0;
        for (double[] row : stat.rows) {
          // row: time, load size, min, max, count, sum, average, stddev
          double rowCount = Double.isNaN(row[4]) ? 1 : row[4];
          double rowSum = Double.isNaN(row[5]) ? row[6] * rowCount : row[5];
          min = Math.min(min, Double.isNaN(row[2]) ? row[6] : row[2]);
          max = Math.max(max, Double.isNaN(row[3]) ? row[6] : row[3]);
          n += rowCount;
          sum += rowSum;
          sumOfSquares += rowCount * row[6] * row[6];
          double average = n == 0 ? 0 : sum / n;
          insert.setInt(1, id);
          insert.setDouble(2, row[0]);
          set(insert, 3, row[1]);
          insert.setDouble(4, min);
          insert.setDouble(5, max);
          insert.setDouble(6, n);
          insert.setDouble(7, sum);
          insert.setDouble(8, average);
          insert.setDouble(9, Math.sqrt(Math.max(0, sumOfSquares / Math.max(n, 1) - average * average)));
          for (int i = 2; i < 8; i++) {
            set(insert, i + 8, row[i]);
          }
          insert.addBatch();
          points++;
        }
        insert.executeBatch();
      }
      try (PreparedStatement update = connection.prepareStatement(
          "UPDATE sessionstatdef SET measurementid = ? WHERE id = ?")) {
        update.setInt(1, id);
        update.setInt(2, id);
        update.executeUpdate();
      }
      System.out.println("PROGRESS POINT: " + points);
    }
    connection.commit();
  }

  static void importLogs(Connection connection, SessionFile session, int severity, int sessionId) throws SQLException {
    int imported = 5;
    try (PreparedStatement goals = connection.prepareStatement("SELECT goals FROM SessionData WHERE SessionID = ?")) {
      goals.setInt(1, sessionId);
      try (ResultSet rs = goals.executeQuery()) {
        if (rs.next() && rs.getString(1) != null && !rs.getString(1).isEmpty()) {
          imported = Integer.parseInt(rs.getString(1));
        }
      }
    }
    connection.setAutoCommit(false);
    int count = 0;
    try (PreparedStatement insert = connection.prepareStatement(
        "INSERT INTO logdata (sessionid, time, severity, agendaname, generatorname, message, eventid)"
            + " VALUES (?, ?, ?, ?, ?, ?, ?)")) {
      for (SessionFile.Log log : session.logs) {
        if (log.severity >= severity && log.severity < imported) {
          insert.setInt(1, sessionId);
          insert.setDouble(2, log.time);
          insert.setInt(3, log.severity);
          insert.setString(4, log.agenda);
          insert.setString(5, log.generator);
          insert.setString(6, log.message);
          insert.setInt(7, log.eventId);
          insert.addBatch();
          count++;
        }
      }
      insert.executeBatch();
    }
    if (severity < imported) {
      try (PreparedStatement update = connection.prepareStatement("UPDATE SessionData SET goals = ? WHERE SessionID = ?")) {
        update.setString(1, String.valueOf(severity));
        update.setInt(2, sessionId);
        update.executeUpdate();
      }
    }
    connection.commit();
    System.out.println("PROGRESS: imported " + count + " log messages");
  }

  private static void set(PreparedStatement statement, int index, double value) throws SQLException {
    if (Double.isNaN(value)) {
      statement.setNull(index, Types.DOUBLE);
    } else {
      statement.setDouble(index, value);
    }
  }
}
