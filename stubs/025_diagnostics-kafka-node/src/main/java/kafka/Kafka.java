// Stand-in for a Kafka broker process: it only looks like one to `jps -mlv` (main class
// kafka.Kafka, properties file argument, -Dkafka.logs.dir, JMX options), exposes a broker-style
// MBean and writes to server.log. It runs until killed.
package kafka;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.ObjectName;

/**
 * Reads the properties file only for broker.id and opens no listener, unlike the real kafka.Kafka,
 * which starts a broker from the whole file.
 */
public class Kafka {

  public interface BrokerTopicMetricsMBean {
    long getCount();
  }

  /**
   * MessagesInPerSec here exposes only Count, raised by a fixed 10 each second, unlike Kafka's
   * meter, which also reports rates.
   */
  public static class BrokerTopicMetrics implements BrokerTopicMetricsMBean {
    private final AtomicLong count = new AtomicLong();

    @Override
    public long getCount() {
      return count.get();
    }

    void add(long messages) {
      count.addAndGet(messages);
    }
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("usage: kafka.Kafka server.properties");
      System.exit(1);
    }
    Properties serverProperties = new Properties();
    try (InputStream in = new FileInputStream(args[0])) {
      serverProperties.load(in);
    }
    BrokerTopicMetrics messagesIn = new BrokerTopicMetrics();
    ManagementFactory.getPlatformMBeanServer().registerMBean(messagesIn,
        new ObjectName("kafka.server:type=BrokerTopicMetrics,name=MessagesInPerSec"));

    Path logDir = Paths.get(System.getProperty("kafka.logs.dir", "logs"));
    Files.createDirectories(logDir);
    String brokerId = serverProperties.getProperty("broker.id", "0");
    while (true) {
      messagesIn.add(10);
      try (PrintWriter out = new PrintWriter(new FileWriter(logDir.resolve("server.log").toFile(), true))) {
        out.printf("[%s] INFO [KafkaServer id=%s] messages in: %d%n", Instant.now(), brokerId, messagesIn.getCount());
      } catch (IOException e) {
        System.err.println("cannot write log: " + e);
      }
      Thread.sleep(1000L);
    }
  }
}
