package io.confluent.diagnostics.discover;

import com.google.common.annotations.VisibleForTesting;

import io.confluent.diagnostics.DiagnosticBundleConstants;
import io.confluent.diagnostics.shell.CommandOutput;
import io.confluent.diagnostics.shell.CommandOutputLine;
import io.confluent.diagnostics.shell.CommandRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Discovers running Java components that are supported for collection. */
public class BasicComponentDiscoverer {

  /**
   * Discovery failures are logged and return an empty list instead of throwing.
   */
  private static final Logger log = LoggerFactory.getLogger(BasicComponentDiscoverer.class);

  private final CommandRunner commandRunner;
  private final JpsCommandProcessor jpsCommandProcessor;
  private final SupportedComponentHelper supportedComponentHelper;

  @Inject
  public BasicComponentDiscoverer(
      CommandRunner commandRunner,
      JpsCommandProcessor jpsCommandProcessor,
      SupportedComponentHelper supportedComponentHelper) {
    this.commandRunner = commandRunner;
    this.jpsCommandProcessor = jpsCommandProcessor;
    this.supportedComponentHelper = supportedComponentHelper;
  }

  /**
   * The input supported components map looks like the following
   *
   * <pre>
   * {
   *   "kafka": {
   *     "name": "kafka",
   *     "defaults": {
   *       "logDirectory": "/var/log/kafka"
   *     }
   *   },
   *   "zookeeper": {
   *     "name": "zookeeper",
   *     "defaults": {
   *       "logDirectory": "/var/log/zookeeper"
   *     }
   *   }
   * }
   * </pre>
   *
   * This method runs the jps command and captures the PIDs of the supported components running on
   * this host. Sample output on an peer node is given below:
   *
   * <pre>
   * 838902 kafka.Kafka /var/folders/fq/4zhtd6_x4m31jvrm35wvsm300000gn/T/zookeeper221966574855730466admin-client-8907488470435816231.tmp -daemon /opt/confluent-7.0.0/bin/../etc/kafka/kraft/broker.properties --override listeners=PLAINTEXT://0.0.0.0:9092 --override controller.listener.names=CONTROLLER --override node.id=100
   * 65423 kafka.docker.KafkaDockerWrapper /etc/kafka/docker/configs/broker0-server.properties -daemon /tmp/kafka
   * 65470 kafka.docker.KafkaDockerWrapper /etc/kafka/docker/configs/broker0-server.properties -daemon /tmp/kafka
   * 64759 org.apache.zookeeper.server.quorum.QuorumPeerMain /opt/confluent-7.0.0/bin/../etc/zookeeper/zookeeper-local-single-0.properties
   * 6606044383 arrow.flight.sql.FlightSqlExample cf2ee0dfaab708cc78192c05e84f81150d9e79
   * 65412 org.apache.zookeeper.server.quorum.QuorumPeerMain /etc/kafka/docker/configs/zookeeper0-zookeeper.properties
   * 46808 org.apache.zookeeper.server.quorum.QuorumPeerMain /opt/confluent-7.0.0/etc/kafka/zookeeper.properties
   * 65474 io.confluent.connect.cli.ConnectDistributed /etc/schema-registry/docker/configs/connect-distributed.properties
   * 66020 jdk.jcmd/sun.tools.jps.Jps -mlv
   * 65422 io.confluent.rest.KsqlRestApplication /etc/kafka/docker/configs/ksql-server.properties
   * 65471 io.confluent.connect.cli.ConnectDistributed /etc/schema-registry/docker/configs/connect-distributed.properties
   * 65482 io.confluent.admin.utils.cli.KafkaReadyCommand -zookeeper zookeeper0:22181 2000 broker0:29092
   * 65477 io.confluent.schemaregistry.rest.SchemaRegistryMain /etc/schema-registry/docker/configs/schema-registry.properties
   * 65472 io.confluent.rest.KsqlRestApplication /etc/kafka/docker/configs/ksql-server.properties
   * 708394030 arrow.flight.sql.FlightSqlExample -port 8888 --file data
   * 46944 kafka.Kafka /opt/confluent-7.0.0/bin/../etc/kafka/server.properties
   * 66010 sun.tools.jps.Jps -mlv
   * 65428 io.confluent.kafkarest.KafkaRestMain /etc/kafka/docker/configs/kafka-rest.properties
   * </pre>
   *
   * We filter only the lines that contain elements of the supported components (using supported
   * components map keys) and create BasicComponent objects from them.
   *
   * <p>Note: The BasicComponent collected at this point have only basic information. The config
   * files that these Components point to and the actual values within the config files will need to
   * be loaded for capturing various properties needed by the diagnostic bundle.
   *
   * @return the list of basic components that were discovered.
   */
  public List<BasicComponent> discoverRunningBasicComponents() {
    // -m prints the main class and -l its full package name, so column 1 can be matched against
    // the supported-component keys.
    String command = "jps -mlv";
    log.debug("Running command: {} ", command);

    CommandOutput jpsOutput =
        commandRunner.runCommandAndSanitizeOutput(
            command,
            new ArrayList<>(),
            DiagnosticBundleConstants.DEFAULT_SHELL_COMMAND_TIMEOUT_IN_SECONDS);

    // A null exit code counts as failure too, so a timed-out or killed jps never gets parsed.
    if (jpsOutput.getExitCode() == null || jpsOutput.getExitCode() != 0) {
      log.error(
          "Diagnostic Bundle was unable to find any Confluent components running on the node as the jps command failed to execute.");
      // Callers get an empty list rather than an exception, so a user config file can still supply
      // components.
      return Collections.emptyList();
    }

    List<BasicComponent> discoveredComponents = filterSupportedBasicComponents(jpsOutput);

    if (discoveredComponents.isEmpty()) {
      log.warn("Diagnostic Bundle found no Confluent components running");
    } else {
      log.debug("Diagnostic Bundle found the following Confluent components running: ");
      discoveredComponents.forEach(discoveredComponent -> log.debug(discoveredComponent.toString()));
    }
    return discoveredComponents;
  }

  /**
   * The supported components map looks like
   *
   * <pre>
   * {
   *   "kafka": {
   *     "name": "kafka",
   *     "defaults": {
   *       "logDirectory": "/var/log/kafka"
   *     }
   *   },
   *   "zookeeper": {
   *     "name": "zookeeper",
   *     "defaults": {
   *       "logDirectory": "/var/log/zookeeper"
   *     }
   *   }
   * }
   * </pre>
   */
  @VisibleForTesting
  List<BasicComponent> filterSupportedBasicComponents(CommandOutput jpsOutput) {
    // The keys are the fully qualified main class names that jps prints, for example kafka.Kafka.
    Map<String, SupportedComponent> supportedComponentMap = supportedComponentHelper
        .getSupportedComponentsMap();
    log.debug(
        "Components supported for collection: {}. Discovering all supported components that are running", supportedComponentMap.values());

    List<BasicComponent> discoveredBasicComponents = new ArrayList<>();

    // Each output line is split on whitespace; column 0 is the pid and column 1 is the main class.
    for (CommandOutputLine jpsOutputLine : jpsOutput.split()) {
      List<String> jpsOutputLineSplit = jpsOutputLine.split();

      // At least three tokens are required, so a process printed without arguments is skipped and
      // logged even if its class is supported.
      if (jpsOutputLineSplit.size() >= 3) {
        String processName = jpsOutputLineSplit.get(1);

        // The match is exact and case-sensitive, so a wrapper main class such as
        // kafka.docker.KafkaDockerWrapper needs its own key.
        if (supportedComponentMap.containsKey(processName)) {
          // Every supported entry must have a logDirectory default; without one the get returns
          // null and this line throws.
          discoveredBasicComponents.add(
              jpsCommandProcessor.parseJpsLineToComponent(
                  jpsOutputLineSplit,
                  supportedComponentMap.get(processName).getName(),
                  supportedComponentMap.get(processName).getDefaults().get("logDirectory").asText()));
        }
      } else {
        log.error("jps shell command output line not in required form.");
      }
    }
    return discoveredBasicComponents;
  }
}
