/*
 * Builds the collection plan. Components come from discovery, and a synthetic "host" component is
 * appended after them. Each component's template, named by its name plus a fixed suffix, is
 * rendered with the log options and the shell timeout and polling constants. The outputs are
 * joined under one "components:" key. generate serves callers that pass Collect.FileInputs: it
 * loads a ready plan file or renders a new one, then stores both the raw bytes and the parsed
 * ComponentPlanList on a DiagnosticsMetadataOutput. render with Plan.FileInputs serves the plan
 * command and returns only the bytes.
 */
package io.confluent.diagnostics.plan;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;

import freemarker.template.TemplateException;

import io.confluent.diagnostics.DiagnosticBundleConstants;
import io.confluent.diagnostics.collect.Collect;
import io.confluent.diagnostics.collect.DiagnosticsMetadataOutput;
import io.confluent.diagnostics.collect.logs.LogOptions;
import io.confluent.diagnostics.discover.Component;
import io.confluent.diagnostics.discover.DiscoveryCoordinator;
import io.confluent.diagnostics.errors.BusinessExceptionMessage;
import io.confluent.diagnostics.errors.UserFacingException;
import io.confluent.diagnostics.templates.TemplateRenderer;
import io.confluent.diagnostics.utilities.YamlMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanGenerator {

  private static final Logger log = LoggerFactory.getLogger(PlanGenerator.class);

  private final DiscoveryCoordinator discoveryCoordinator;

  private final TemplateRenderer templateRenderer;

  private final YamlMapper yamlMapper;


  /**
   * A component named "host" uses the template "host-collection-plan-template.yaml".
   */
  public static final String COLLECTION_PLAN_TEMPLATE_FILE_SUFFIX = "-collection-plan-template.yaml";

  @Inject
  public PlanGenerator(final DiscoveryCoordinator discoveryCoordinator,
      final TemplateRenderer templateRenderer, final YamlMapper yamlMapper) {
    this.discoveryCoordinator = discoveryCoordinator;
    this.templateRenderer = templateRenderer;
    this.yamlMapper = yamlMapper;
  }

  /**
   * Precedence: null inputs mean plain discovery, a plan file path wins over the other two paths,
   * and otherwise discovery uses the config and discover files.
   */
  public DiagnosticsMetadataOutput generate(final Collect.FileInputs fileInputs,
      final LogOptions logOptions)
      throws TemplateException, IOException {

    DiagnosticsMetadataOutput diagnosticsMetadataOutput;
    // Generate full plan from discovered components
    if (fileInputs == null) {

      diagnosticsMetadataOutput = discoveryCoordinator.discover(null);
      diagnosticsMetadataOutput = generateFromComponents(diagnosticsMetadataOutput, logOptions);
      log.debug("Generated collection plan: {}",
          diagnosticsMetadataOutput.getComponentPlanList());

    } else if (fileInputs.planFilePath != null) {
      // A loaded plan is neither rediscovered nor rerendered, so logOptions has no effect on this
      // branch.
      diagnosticsMetadataOutput = load(fileInputs.planFilePath);
      log.debug("Collection plan: {} loaded from user-supplied file",
          diagnosticsMetadataOutput.getComponentPlanList());
    } else {
      diagnosticsMetadataOutput = discoveryCoordinator
          .discoverWithOptions(fileInputs.userProvidedComponentsFilePath,
              fileInputs.discoverFilePath);
      diagnosticsMetadataOutput = generateFromComponents(diagnosticsMetadataOutput, logOptions);
      log.debug("Generated collection plan: {}",
          diagnosticsMetadataOutput.getComponentPlanList());
    }

    return diagnosticsMetadataOutput;
  }

  /**
   * Renders the bytes first and then parses them back. This means the stored bytes and the stored
   * ComponentPlanList always describe the same plan. The object passed in is changed and then
   * returned.
   */
  @VisibleForTesting
  DiagnosticsMetadataOutput generateFromComponents(
      DiagnosticsMetadataOutput diagnosticsMetadataOutput,
      final LogOptions logOptions)
      throws TemplateException, IOException {
    diagnosticsMetadataOutput.setComponentPlanListInBytes(
        render(diagnosticsMetadataOutput.getDiscoveredComponentList().getComponents(), logOptions));

    try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
        diagnosticsMetadataOutput.getComponentPlanListInBytes())) {
      diagnosticsMetadataOutput.setComponentPlanList(
          yamlMapper.deserialize(byteArrayInputStream, ComponentPlanList.class));
    }

    return diagnosticsMetadataOutput;
  }

  /**
   * Unlike generate, this takes no plan file and does not parse the result. It returns the raw
   * YAML bytes for printing.
   */
  byte[] render(final Plan.FileInputs fileInputs, final LogOptions logOptions)
      throws TemplateException, IOException {
    final List<Component> components;

    // Generate full plan from discovered components
    if (fileInputs == null) {
      components = discoveryCoordinator.discover(null)
          .getDiscoveredComponentList().getComponents();
    } else {
      components = discoveryCoordinator
          .discoverWithOptions(
              fileInputs.userProvidedComponentsFilePath,
              fileInputs.discoverFilePath)
          .getDiscoveredComponentList().getComponents();
    }
    return render(components, logOptions);
  }

  /**
   * Copies the list so that appending host never changes the caller's list. With discovered
   * components a and b, the templates rendered are a's, b's, then host's, in that order.
   */
  @VisibleForTesting
  byte[] render(final List<Component> components, final LogOptions logOptions)
      throws TemplateException, IOException {
    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    final List<Component> allComponents = new ArrayList<>(components);
    allComponents.add(createHostComponent());

    // The template outputs are appended with no separators. The result parses as a
    // ComponentPlanList only if each output continues the YAML under this key.
    byteArrayOutputStream.write("components:\n".getBytes());
    for (final Component component : allComponents) {
      byteArrayOutputStream.write(
          renderComponentPlan(component,
              component.getName() + COLLECTION_PLAN_TEMPLATE_FILE_SUFFIX, logOptions));
    }
    // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
    // content.
    byteArrayOutputStream.close();
    return byteArrayOutputStream.toByteArray();
  }

  @VisibleForTesting
  DiagnosticsMetadataOutput load(String planOutputFilePath) {
    try {
      return
          new DiagnosticsMetadataOutput(null, null,
              yamlMapper.deserialize(planOutputFilePath, ComponentPlanList.class), null);
    } catch (IOException exception) {
      throw new UserFacingException(BusinessExceptionMessage.PLAN_FILE_DESERIALIZATION_ERROR,
          exception);
    }
  }


  private byte[] renderComponentPlan(final Component component, final String templateFileName,
      final LogOptions logOptions) throws TemplateException, IOException {

    // The component is placed in the model under its own name, so the host template finds its
    // component under the key "host". Log options go under "logs".
    return templateRenderer.render(templateFileName,
        ImmutableMap.<String, Object>builder()
            .put(component.getName(), component)
            .put("logs", logOptions)
            .put("timeoutInSeconds", DiagnosticBundleConstants.DEFAULT_SHELL_COMMAND_TIMEOUT_IN_SECONDS)
            .put("pollingIntervalInSeconds", DiagnosticBundleConstants.DEFAULT_POLLING_INTERVAL_IN_SECONDS)
            .put("pollingIterations", DiagnosticBundleConstants.DEFAULT_POLLING_ITERATIONS)
            .build()
    );
  }

  /**
   * Only the name is set; all seven other fields are null.
   */
  private Component createHostComponent() {
    return Component
        .create("host", null, null, null, null, null, null, null);
  }
}
