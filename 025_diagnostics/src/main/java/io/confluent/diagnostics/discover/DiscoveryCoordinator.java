/*
 * Produces the discovery result for a diagnostics run, either by reading and checking an earlier
 * discover output file or by finding running components live. discoverWithOptions picks the path,
 * and a non-null output file path wins even when a user components file is also given. The live
 * path takes running components from BasicComponentDiscoverer, merges the user file through
 * BasicComponentLoader when one is given, and expands the list with ConfigLoader. The file path
 * parses the file with YamlMapper and rejects the whole file at the first component whose name
 * SupportedComponentHelper does not support.
 */
package io.confluent.diagnostics.discover;

import com.google.common.annotations.VisibleForTesting;

import io.confluent.diagnostics.collect.DiagnosticsMetadataOutput;
import io.confluent.diagnostics.errors.BusinessExceptionMessage;
import io.confluent.diagnostics.errors.UserFacingException;
import io.confluent.diagnostics.utilities.YamlMapper;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoveryCoordinator {

  private static final Logger log = LoggerFactory.getLogger(DiscoveryCoordinator.class);

  private final BasicComponentDiscoverer basicComponentDiscoverer;
  private final BasicComponentLoader basicComponentLoader;
  private final SupportedComponentHelper supportedComponentHelper;
  private final ConfigLoader configLoader;
  private final YamlMapper yamlMapper;

  @Inject
  public DiscoveryCoordinator(
      BasicComponentDiscoverer basicComponentDiscoverer,
      BasicComponentLoader basicComponentLoader,
      SupportedComponentHelper supportedComponentHelper,
      ConfigLoader configLoader,
      YamlMapper yamlMapper) {
    this.basicComponentDiscoverer = basicComponentDiscoverer;
    this.basicComponentLoader = basicComponentLoader;
    this.supportedComponentHelper = supportedComponentHelper;
    this.configLoader = configLoader;
    this.yamlMapper = yamlMapper;
  }

  /**
  * Loads the discovered components from a previous discover output file if one is given,
  * otherwise discovers the running components plus any user-provided ones.
  */
  public DiagnosticsMetadataOutput discoverWithOptions(String userProvidedComponentsFilePath, String discoverOutputFilePath) {
    // All four fields start null, and on the file path only the component list is filled in, so
    // the user file path is not recorded there.
    DiagnosticsMetadataOutput diagnosticsMetadataOutput = new DiagnosticsMetadataOutput(null,null,null, null);
    if (discoverOutputFilePath != null) {
      diagnosticsMetadataOutput.setDiscoveredComponentList(loadAndValidateDiscoveredComponentsFile(discoverOutputFilePath));
      log.debug("Discovered components: {} loaded from user-supplied file",
          diagnosticsMetadataOutput.getDiscoveredComponentList());
    } else {
      // The object built by discover replaces the placeholder above, and the setter's return value
      // is kept as the result.
      diagnosticsMetadataOutput = discover(userProvidedComponentsFilePath).setUserProvidedComponentsFile(userProvidedComponentsFilePath);
      log.debug("Discovered components: {}", diagnosticsMetadataOutput.getDiscoveredComponentList());
    }
    return diagnosticsMetadataOutput;
  }

  public DiagnosticsMetadataOutput discover(String userProvidedComponentsFilePath) {
    List<BasicComponent> basicComponents = basicComponentDiscoverer.discoverRunningBasicComponents();
    // Without a user file the list holds only running components, and with one the loader's
    // returned list replaces it.
    if (userProvidedComponentsFilePath != null) {
      basicComponents = basicComponentLoader.addUserProvidedComponents(
          userProvidedComponentsFilePath, basicComponents);
    }
    // The last two output fields stay null on this path.
    return new DiagnosticsMetadataOutput(userProvidedComponentsFilePath,
        DiscoveredComponentList.create(configLoader.loadComponentConfig(basicComponents)), null, null);
  }

  /**
   * Parsing must finish before the support check, because the check walks the parsed component
   * list.
   */
  @VisibleForTesting
  DiscoveredComponentList loadAndValidateDiscoveredComponentsFile(String discoverOutputFilePath) {
    DiscoveredComponentList discoveredComponentList = load(discoverOutputFilePath);

    areComponentsSupported(discoveredComponentList);

    return discoveredComponentList;
  }

  private DiscoveredComponentList load(String discoverOutputFilePath) {
    try {
      return yamlMapper.deserialize(discoverOutputFilePath, DiscoveredComponentList.class);
    } catch (IOException exception) {
      throw new UserFacingException(
          BusinessExceptionMessage.DISCOVER_FILE_DESERIALIZATION_ERROR, exception);
    }
  }

  private void areComponentsSupported(DiscoveredComponentList discoveredComponentList) {

    // Components are checked in list order and the first unsupported name stops the check, while
    // an empty list passes. The message prints the whole component rather than just its name.
    discoveredComponentList.getComponents().forEach(component -> {
          if (!supportedComponentHelper.isComponentSupported(component.getName())) {
            throw new UserFacingException(BusinessExceptionMessage.UNSUPPORTED_COMPONENT_IN_DISCOVER_FILE_ERROR,
                new Exception(String.format("Component: %s doesn't match any supported component", component)));
          }
        }
    );
  }
}
