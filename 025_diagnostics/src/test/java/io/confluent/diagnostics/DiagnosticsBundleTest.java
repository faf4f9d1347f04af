/*
 * Starts one broker JVM per test class, with unauthenticated JMX on a free loopback port, its own
 * log directory and its own properties file. Each test then runs the CLI commands discover, plan,
 * collect and version, plus failing invocations, in fresh child JVMs. The child JVMs run in the
 * shared temporary directory and output is checked as text. The static fields set in startNode are
 * shared by every test and are read-only afterwards. Each test derives any discover output or plan
 * it needs itself, so the tests do not depend on their order.
 */
package io.confluent.diagnostics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the CLI (DiagnosticsBundle.main in its own JVM) against a broker-like JVM from
 * stubs/025_diagnostics-kafka-node that has JMX on a loopback port, a log dir and a properties file.
 */
class DiagnosticsBundleTest {

  /**
   * Static, so one directory serves the whole class. It is the CLI's working directory, which is
   * why the collect bundle is written here.
   */
  @TempDir
  static Path dir;
  private static Process node;
  private static int jmxPort;
  private static Path serverProperties;
  private static Path logDir;

  @BeforeAll
  static void startNode() throws Exception {
    logDir = Files.createDirectories(dir.resolve("logs"));
    // This log file is backdated 30 days so the collect test can assert that a file this old is
    // left out of the bundle.
    Files.writeString(logDir.resolve("server.log.old"), "old entry\n");
    Files.setLastModifiedTime(logDir.resolve("server.log.old"),
        java.nio.file.attribute.FileTime.from(Instant.now().minus(30, ChronoUnit.DAYS)));
    serverProperties = dir.resolve("server.properties");
    // The keystore password line is what the collect test expects to appear masked. log.dirs is
    // what discover must report as the data directory.
    Files.writeString(serverProperties, "broker.id=3\nlog.dirs=" + dir.resolve("data")
        + "\nssl.keystore.password=hunter2\nlisteners=PLAINTEXT://localhost:9092\n");
    Path log4j = dir.resolve("log4j.properties");
    Files.writeString(log4j, "log4j.rootLogger=INFO, stdout\n");
    // Binding port 0 yields a free port number. The socket is closed again so the broker can use
    // that port for both JMX and RMI.
    try (ServerSocket socket = new ServerSocket(0)) {
      jmxPort = socket.getLocalPort();
    }
    node = new ProcessBuilder(java(), "-Dkafka.logs.dir=" + logDir, "-Dlog4j.configuration=file:" + log4j,
        "-Dcom.sun.management.jmxremote.port=" + jmxPort, "-Dcom.sun.management.jmxremote.rmi.port=" + jmxPort,
        "-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false",
        "-Djava.rmi.server.hostname=127.0.0.1", "-cp", System.getProperty("java.class.path"), "kafka.Kafka",
        serverProperties.toString())
        .redirectErrorStream(true).redirectOutput(dir.resolve("node.out").toFile()).start();
    // Polls the JMX port with a 500 ms connect timeout and a 500 ms pause between tries. On the
    // try where attempt reaches 121, that is after 122 failures, the last connection error is
    // rethrown.
    for (int attempt = 0; ; attempt++) {
      try (Socket socket = new Socket()) {
        socket.connect(new InetSocketAddress("127.0.0.1", jmxPort), 500);
        break;
      } catch (IOException notYet) {
        if (attempt > 120) {
          throw notYet;
        }
        Thread.sleep(500);
      }
    }
    // The collect test expects server.log in the bundle, so setup waits until the broker has
    // created it under kafka.logs.dir.
    while (!Files.exists(logDir.resolve("server.log"))) {
      Thread.sleep(200);
    }
  }

  @AfterAll
  static void stopNode() throws Exception {
    // Asks the broker to terminate and waits up to 30 seconds for it to exit.
    node.destroy();
    node.waitFor(30, TimeUnit.SECONDS);
  }

  @Test
  void discoverListsTheRunningBroker() throws Exception {
    Result result = run("discover");
    // Each assertion passes the CLI's stderr or stdout as its failure message so a failing run
    // shows what the CLI printed.
    assertEquals(0, result.exitCode, result.err);
    assertTrue(result.out.contains("name: kafka"), result.out);
    assertTrue(result.out.contains("processId: " + node.pid()), result.out);
    assertTrue(result.out.contains("jmxPort: " + jmxPort), result.out);
    assertTrue(result.out.contains("componentConfigurationFile: " + serverProperties), result.out);
    // The log directory must appear as a YAML list item.
    assertTrue(result.out.contains("- " + logDir), result.out);
    assertTrue(result.out.contains("dataDirectory: " + dir.resolve("data")), result.out);
  }

  @Test
  void planFromADiscoverFileHasACollectorOfEachKind() throws Exception {
    Path discovered = dir.resolve("discover.yaml");
    // The discover YAML is saved to a file and fed back through -d. The --logs-start value must
    // come out as the quoted startTimestamp.
    Files.writeString(discovered, run("discover").out);
    Result result = run("plan", "-d", discovered.toString(), "--logs-start", "2026-01-02T03:04:05Z");
    assertEquals(0, result.exitCode, result.err);
    String plan = result.out;
    assertTrue(plan.contains("  - type: kafka\n    processId: " + node.pid()), plan);
    assertTrue(plan.contains("startTimestamp: \"2026-01-02T03:04:05Z\""), plan);
    assertTrue(plan.contains("jmxPort: " + jmxPort), plan);
    assertTrue(plan.contains("path: \"" + serverProperties + "\""), plan);
    // The plan includes a jcmd command aimed at the broker's process id.
    assertTrue(plan.contains("jcmd " + node.pid() + " VM.flags"), plan);
    assertTrue(plan.contains("  - type: host"), plan);
  }

  @Test
  void collectWritesTheBundle() throws Exception {
    // Cuts the metrics polling from 10 rounds 6 s apart to 2 rounds 1 s apart to shorten collect.
    // If the plan text differs, replace changes nothing and collect runs with the defaults.
    String plan = run("plan").out.replace("pollingIterations: 10", "pollingIterations: 2")
        .replace("pollingIntervalInSeconds: 6", "pollingIntervalInSeconds: 1");
    Path planFile = dir.resolve("plan.yaml");
    Files.writeString(planFile, plan);
    Result result = run("collect", "-p", planFile.toString());
    assertEquals(0, result.exitCode, result.err);

    Path bundle;
    // Takes the first .tar.gz in the shared directory as the bundle. orElseThrow fails the test if
    // collect wrote none.
    try (Stream<Path> files = Files.list(dir)) {
      bundle = files.filter(p -> p.getFileName().toString().endsWith(".tar.gz")).findFirst().orElseThrow();
    }
    Map<String, String> entries = new HashMap<>();
    // Reads every entry into a map from entry name to UTF-8 content; an entry with no data maps to
    // an empty string.
    try (TarArchiveInputStream tar = new TarArchiveInputStream(new GzipCompressorInputStream(Files.newInputStream(bundle)))) {
      TarArchiveEntry entry;
      while ((entry = tar.getNextEntry()) != null) {
        entries.put(entry.getName(), new String(tar.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    assertTrue(entries.containsKey("_meta/component-plan.yaml"), entries.keySet().toString());
    // The server.log entry sits one or more levels below kafka/logs/.
    assertTrue(entries.keySet().stream().anyMatch(name -> name.startsWith("kafka/logs/") && name.endsWith("/server.log")),
        entries.keySet().toString());
    assertFalse(entries.keySet().stream().anyMatch(name -> name.endsWith("server.log.old")), entries.keySet().toString());
    String properties = entries.get("kafka/properties/server.properties");
    // The secret value is replaced by eight asterisks while the other lines, such as broker.id,
    // stay as written.
    assertTrue(properties.contains("ssl.keystore.password=********"), properties);
    assertTrue(properties.contains("broker.id=3"), properties);
    String metrics = entries.get("kafka/metrics/metrics.txt");
    // The metrics text must contain a broker counter read over JMX, written in a name{labels} line
    // form.
    assertTrue(metrics.contains("kafka_server_BrokerTopicMetrics_Count{name=\"MessagesInPerSec\",}"), metrics);
    assertTrue(entries.keySet().stream().anyMatch(name -> name.startsWith("host/shell/uname")), entries.keySet().toString());
  }

  @Test
  void versionPrintsTheBuildProperties() throws Exception {
    Result result = run("version");
    assertEquals(0, result.exitCode, result.err);
    // The output must begin with the version line followed by a Git Ref line. The text after
    // "Build Date: " must parse as an Instant that lies in the past.
    assertTrue(result.out.startsWith("Version: 1.0\nGit Ref: "), result.out);
    String buildDate = result.out.substring(result.out.indexOf("Build Date: ") + "Build Date: ".length()).trim();
    assertTrue(Instant.parse(buildDate).isBefore(Instant.now()), buildDate);
  }

  @Test
  void badOptionsAndMissingFilesEndWithTheHandlersMessages() throws Exception {
    Result badOption = run("collect", "--bogus");
    // An unknown option ends with exit code 2 and the parser's message on stderr. A missing
    // --from-config file ends with exit code 1.
    assertEquals(2, badOption.exitCode);
    assertTrue(badOption.err.contains("Error: Unknown option: '--bogus'"), badOption.err);

    Result missing = run("discover", "-c", dir.resolve("missing.yaml").toString());
    assertEquals(1, missing.exitCode);
    assertTrue(missing.err.contains("failed to load the file provided via `--from-config`/`-c`"), missing.err);
  }

  private static String java() {
    return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
  }

  /**
   * Starts DiagnosticsBundle in a child JVM with this test's classpath and the shared directory as
   * working directory. Stdout is read to its end before waitFor so a full pipe cannot stall the
   * child. Stderr goes to cli.err, which each run overwrites and which is read only after the
   * child exits, within the asserted 120 s.
   */
  private static Result run(String... args) throws Exception {
    List<String> command = new ArrayList<>(List.of(java(), "-cp", System.getProperty("java.class.path"),
        DiagnosticsBundle.class.getName()));
    command.addAll(List.of(args));
    Process process = new ProcessBuilder(command).directory(dir.toFile())
        .redirectError(dir.resolve("cli.err").toFile()).start();
    String out;
    try (InputStream in = process.getInputStream()) {
      out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    assertTrue(process.waitFor(120, TimeUnit.SECONDS));
    return new Result(process.exitValue(), out, Files.readString(dir.resolve("cli.err")));
  }

  /**
   * Exit code, stdout and stderr of one CLI run.
   */
  private static final class Result {
    final int exitCode;
    final String out;
    final String err;

    Result(int exitCode, String out, String err) {
      this.exitCode = exitCode;
      this.out = out;
      this.err = err;
    }
  }
}
