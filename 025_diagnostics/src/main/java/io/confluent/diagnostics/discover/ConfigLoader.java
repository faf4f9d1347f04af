package io.confluent.diagnostics.discover;

import io.confluent.diagnostics.utilities.PropertiesFileLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Config Loader is used to load config files. */
public class ConfigLoader {
  private static final Logger log = LoggerFactory.getLogger(ConfigLoader.class);

  private final PropertiesFileLoader propertiesFileLoader;

  @Inject
  public ConfigLoader(PropertiesFileLoader propertiesFileLoader) {
    this.propertiesFileLoader = propertiesFileLoader;
  }

  /**
   * The input list of BasicComponents looks like this -
   * List{BasicComponent{name='zookeeper',pid=65412, log4jConfigurationFile='/etc/kafka/docker/configs/log4j.properties', componentConfigurationFile='/etc/kafka/kraft/controller.properties'},
   * BasicComponent{name='kafka',pid=65470, log4jConfigurationFile='/etc/kafka/docker/configs/log4j.properties', componentConfigurationFile='/etc/kafka/kraft/controller.properties'} }
   * @return the components with the data directory loaded from their configuration files
   */

  public List<Component> loadComponentConfig(List<BasicComponent> basicComponents) {
    // Produces one Component per input, in input order, whether or not a config file exists.
    List<Component> discoveredComponents = new ArrayList<>();
    for (BasicComponent runningBasicComponent : basicComponents) {
      String logLocation = null;
      // TODO: Environment variables should be allowed in component configurations.
      //  Here the component configuration file may be ${CONFLUENT_HOME}/etc/kafka/server.properties
      //  We need to first resolve the environment variable and then pass the resolved
      //  component configuration file to the config loader.
      if (runningBasicComponent.getComponentConfigurationFile() != null) {
        log.debug("Loading server config: {} for {}", runningBasicComponent.getComponentConfigurationFile(), runningBasicComponent.getName());
        // If the file has no log.dirs key, the data directory stays null.
        logLocation = loadComponentConfig(runningBasicComponent.getComponentConfigurationFile());
      }
      discoveredComponents.add(Component.create(runningBasicComponent, logLocation));
    }
    return discoveredComponents;
  }

  private String loadComponentConfig(String componentConfigFile) {
    if (componentConfigFile != null) {
      Properties componentProperties = propertiesFileLoader.load(componentConfigFile);
      String kafkaLogLocation = null;

      for (String propKey : componentProperties.stringPropertyNames()) {
        // The regex escapes the dot, so only the exact key log.dirs matches and a key like log.dir
        // does not. If several keys matched, the last one read would win.
        if (propKey.matches("log\\.dirs")) {
          kafkaLogLocation = componentProperties.getProperty(propKey);
          log.debug("Kafka log directory found with key :{} and :{}", propKey, kafkaLogLocation);
        }
      }
      return kafkaLogLocation;
    }
    return null;
  }
}
