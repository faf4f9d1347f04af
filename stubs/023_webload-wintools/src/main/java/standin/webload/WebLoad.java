// Stand-in for the Windows load-test console WebLOAD.exe as the dashboard starts it:
//   WebLOAD.exe <template file or JSON> <session .ls path> [/ai_TestDescription t] [/ai_CreatedBy c]
//     [/ai_VersionBuild v] [/vc n] [/pc n] /db /dbpmm /ar [seconds] [/saas /saasid id] [/cust id /orgid id]
//     [/mvu n] /rc <results file>
// It runs one "session" at a time (a second console answers "Console is already open"): registers
// the session as Running in the results database, drives a virtual-client ramp for the duration
// (default 5 s), writes the session files (name.ls/.isd/.sdb/.dat) and marks the session passed.
// The results database is taken from WebLOAD.properties in the working directory (db.host, db.port,
// db.name, db.user, db.password), by default postgres/postgres@127.0.0.1:5432/webload.
package standin.webload;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class WebLoad {

  public static void main(String[] args) throws Exception {
    Map<String, String> options = new HashMap<>();
    for (int i = 2; i < args.length; i++) {
      String option = args[i];
      if (option.equals("/ar") && i + 1 < args.length && args[i + 1].matches("\\d+")) {
        options.put(option, args[++i]);
      } else if (option.matches("/(ai_TestDescription|ai_CreatedBy|ai_VersionBuild|vc|pc|saasid|cust|orgid|mvu|rc)")
          && i + 1 < args.length) {
        options.put(option, args[++i]);
      } else {
        options.put(option, "");
      }
    }
    Path results = Paths.get(options.getOrDefault("/rc", "results.xml"));
    if (args.length < 2) {
      writeResults(results, "", "Invalid command line");
      System.exit(1);
    }
    Path lock = Paths.get(System.getProperty("java.io.tmpdir"), "webload-console.lock");
    try (FileChannel channel = FileChannel.open(lock, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        FileLock held = channel.tryLock()) {
      if (held == null) {
        writeResults(results, "", "Console is already open");
        System.exit(1);
      }
      if (!args[0].startsWith("{") && !Files.isRegularFile(Paths.get(args[0]))) {
        writeResults(results, "Template not found: " + args[0], "");
        System.exit(1);
      }
      System.exit(run(args[1], options, results));
    }
  }

  private static int run(String lsFullFileName, Map<String, String> options, Path results) throws Exception {
    Properties db = new Properties();
    Path settings = Paths.get("WebLOAD.properties");
    if (Files.isRegularFile(settings)) {
      try (InputStream in = new FileInputStream(settings.toFile())) {
        db.load(in);
      }
    }
    String url = "jdbc:postgresql://" + db.getProperty("db.host", "127.0.0.1") + ":" + db.getProperty("db.port", "5432")
        + "/" + db.getProperty("db.name", "webload");
    Path lsFile = Paths.get(lsFullFileName);
    String name = lsFile.getFileName().toString().replaceFirst("\\.ls$", "");
    int orgId = Integer.parseInt(options.getOrDefault("/orgid", "1"));
    String duration = options.getOrDefault("/ar", "");
    int seconds = duration.isEmpty() ? 5 : Integer.parseInt(duration);
    int virtualClients = Integer.parseInt(options.getOrDefault("/vc", "10"));
    String testDescription = options.get("/ai_TestDescription");
    Timestamp start = new Timestamp(System.currentTimeMillis());
    try (Connection connection = DriverManager.getConnection(url, db.getProperty("db.user", "postgres"),
        db.getProperty("db.password", "postgres"))) {
      int sessionId;
      try (PreparedStatement insert = connection.prepareStatement(
          "INSERT INTO SessionData (Name, path, StartTime, reportresolution, ReturnCode, aitestdescription, OrgId, ExternalId)"
              + " VALUES (?, ?, ?, 1, 'Running', ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
        insert.setString(1, name);
        insert.setString(2, lsFile.toAbsolutePath().toString());
        insert.setTimestamp(3, start);
        insert.setString(4, testDescription);
        insert.setInt(5, orgId);
        insert.setString(6, options.get("/saasid"));
        insert.executeUpdate();
        try (ResultSet keys = insert.getGeneratedKeys()) {
          keys.next();
          sessionId = keys.getInt(1);
        }
      }
      StringBuilder data = new StringBuilder();
      for (int second = 1; second <= seconds; second++) {
        Thread.sleep(1000L);
        if (!isRunning(connection, sessionId)) {
          // stopped (aborted) from the dashboard
          writeResults(results, "", "");
          return 0;
        }
        long load = Math.min(virtualClients, (long) Math.ceil(virtualClients * second / Math.max(1.0, seconds / 2.0)));
        data.append("data|0|").append(second).append('|').append(load).append('|').append(load).append('|')
            .append(load).append("|1|").append(load).append('|').append(load).append("|0\n");
      }
      Timestamp end = new Timestamp(System.currentTimeMillis());
      Files.createDirectories(lsFile.toAbsolutePath().getParent());
      Files.writeString(lsFile, "session|" + name + "|" + start + "|" + end + "|Test passed||"
          + (testDescription == null ? "" : testDescription) + "\n", StandardCharsets.UTF_8);
      Files.writeString(SessionFile.part(lsFile, "isd"), "stat|Total|Load Size|LoadSize\n", StandardCharsets.UTF_8);
      Files.writeString(SessionFile.part(lsFile, "sdb"), data.toString(), StandardCharsets.UTF_8);
      Files.writeString(SessionFile.part(lsFile, "dat"), "log|0|1|" + name + "|Console|1|Session started\n",
          StandardCharsets.UTF_8);
      try (PreparedStatement update = connection.prepareStatement(
          "UPDATE SessionData SET ReturnCode = 'Test passed', TerminateTime = ? WHERE SessionID = ?")) {
        update.setTimestamp(1, end);
        update.setInt(2, sessionId);
        update.executeUpdate();
      }
      try (PreparedStatement def = connection.prepareStatement(
          "INSERT INTO sessionstatdef (sessionid, generatorname, measurementid, measurementname, measurementtype)"
              + " VALUES (?, 'Total', -1, 'Load Size', 'LoadSize')")) {
        def.setInt(1, sessionId);
        def.executeUpdate();
      }
      writeResults(results, "", "");
      return 0;
    } catch (SQLException e) {
      writeResults(results, "Cannot use the results database: " + e.getMessage(), "");
      return 1;
    }
  }

  private static boolean isRunning(Connection connection, int sessionId) throws SQLException {
    try (PreparedStatement query = connection.prepareStatement("SELECT ReturnCode FROM SessionData WHERE SessionID = ?")) {
      query.setInt(1, sessionId);
      try (ResultSet rs = query.executeQuery()) {
        return rs.next() && "Running".equals(rs.getString(1));
      }
    }
  }

  private static void writeResults(Path results, String errorDescription, String description) throws IOException {
    try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(results, StandardCharsets.UTF_8))) {
      out.println("<results>");
      out.println("<el ErrorDescription=\"" + errorDescription.replace("\"", "'") + "\"/>");
      out.println("<el Description=\"" + description.replace("\"", "'") + "\"/>");
      out.println("</results>");
    }
  }
}
