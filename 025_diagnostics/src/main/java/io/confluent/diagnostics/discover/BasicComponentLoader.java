package io.confluent.diagnostics.discover;

import com.google.common.annotations.VisibleForTesting;

import io.confluent.diagnostics.errors.BusinessExceptionMessage;
import io.confluent.diagnostics.errors.UserFacingException;
import io.confluent.diagnostics.utilities.YamlMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loads info about all the components either provided by the user or discovered. */
public class BasicComponentLoader {

  private static final Logger log = LoggerFactory.getLogger(BasicComponentLoader.class);
  private final YamlMapper yamlMapper;
  private final SupportedComponentHelper supportedComponentHelper;

  @Inject
  public BasicComponentLoader(
      YamlMapper yamlMapper, SupportedComponentHelper supportedComponentHelper) {
    this.yamlMapper = yamlMapper;
    this.supportedComponentHelper = supportedComponentHelper;
  }

  /**
   * Combines all the user provided components and already detected components. Detected components
   * will not be overwritten (assumption: automatically detected components would have properties
   * collected using more reliable methods)
   *
   * @param userProvidedComponentsFilePath the file path to a YAML file containing info about the
   *     components that are to be processed ideally raises validation exceptions with appropriate
   *     messages if incorrect/invalid data is present in the specified file.
   * @param runningComponents the components that are running on this node; may be empty or may be
   *     fully or partially filled depending on what could be automatically detected.
   * @return the consolidated list of basic components to be processed
   */
  public List<BasicComponent> addUserProvidedComponents(
      String userProvidedComponentsFilePath, List<BasicComponent> runningComponents) {
    // Copied so the caller's list is never mutated and user entries can be appended.
    List<BasicComponent> basicComponents = new ArrayList<>(runningComponents);

    // A path that is missing or is a directory is a user error, even when components were
    // discovered.
    if (isAFile(userProvidedComponentsFilePath)) {
      List<ComponentProperties> componentPropertiesList =
          loadComponentProperties(userProvidedComponentsFilePath);

      for (ComponentProperties componentProperties : componentPropertiesList) {
        // confirm that the user provides a supported component
        if (!isSupported(componentProperties)) {
          continue;
        }
        // If it matches a component in the list of discovered components, stick
        // with the discovered component
        if (isDiscovered(basicComponents, componentProperties)) {
          continue;
        }

        // Otherwise adds the component to the list of components using the user provided
        // properties
        addBasicComponent(basicComponents, componentProperties);
      }
    } else {
      throw new UserFacingException(BusinessExceptionMessage.NON_EXISTENT_USER_CONFIG_FILE_ERROR);
    }
    return basicComponents;
  }

  private boolean isSupported(ComponentProperties componentProperties) {
    boolean isSupported = supportedComponentHelper.isComponentSupported(componentProperties.getName());
    if (!isSupported) {
      // The offending entry is wrapped in the cause so the user can see which one was rejected.
      throw new UserFacingException(
          BusinessExceptionMessage.UNSUPPORTED_COMPONENT_IN_USER_CONFIG_FILE_ERROR,
          new Exception(String.format(
              "User supplied component configuration details %s doesn't match any supported component",
              componentProperties)));
    }
    return true;
  }

  private boolean isDiscovered(List<BasicComponent> basicComponents, ComponentProperties componentProperties) {
    for (BasicComponent basicComponent : basicComponents) {
      if (basicComponent.getName().equalsIgnoreCase(componentProperties.getName()) &&
          Objects.equals(basicComponent.getComponentConfigurationFile(), componentProperties.getComponentConfigurationFile()) &&
          Objects.equals(basicComponent.getLog4jConfigurationFile(), componentProperties.getLog4jConfigurationFile())) {
        return true;
      }
    }
    return false;
  }

  private void addBasicComponent(List<BasicComponent> allComponents,
      ComponentProperties componentProperties) {
    // Lowercased so names match the lowercase form used by Component.create.
    allComponents.add(BasicComponent.create(componentProperties.getName().toLowerCase(),
        componentProperties.getLog4jConfigurationFile(),
        componentProperties.getLog4jLogDirectories(),
        componentProperties.getComponentConfigurationFile()));
  }

  @VisibleForTesting
  protected boolean isAFile(String fileName) {
    boolean doesFileExist = new File(fileName).isFile();
    log.debug("The file: {} {}", fileName, (doesFileExist ? "is a valid file": "is not a valid file"));
    return doesFileExist;
  }

  private List<ComponentProperties> loadComponentProperties(
      String userProvidedComponentsFilePath) {
    // Read and mapping failures both surface as a deserialization error meant for the user.
    try {
      ComponentPropertiesList componentPropertiesList =
          yamlMapper.deserialize(userProvidedComponentsFilePath, ComponentPropertiesList.class);
      return componentPropertiesList.getComponents();
    } catch (IOException exception) {
      throw new UserFacingException(
          BusinessExceptionMessage.USER_CONFIG_FILE_DESERIALIZATION_ERROR, exception);
    }
  }
}
