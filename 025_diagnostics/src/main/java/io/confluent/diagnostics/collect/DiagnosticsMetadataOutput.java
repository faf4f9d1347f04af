/*
 * Mutable holder for what plan generation returns and Collect writes into "_meta": the path of the
 * user-provided components file, the discovered components, the parsed plan list and, optionally,
 * the raw plan bytes. Setters return this, so calls can be chained. Collect copies the components
 * file only when its path is non-null. When both plan forms are set, it writes the raw bytes as-is
 * and ignores the parsed list. The parsed list is still read to build the coordinators.
 */
package io.confluent.diagnostics.collect;

import io.confluent.diagnostics.discover.DiscoveredComponentList;
import io.confluent.diagnostics.plan.ComponentPlanList;

public class DiagnosticsMetadataOutput {
  private String userProvidedComponentsFile;
  private DiscoveredComponentList discoveredComponentList;
  private ComponentPlanList componentPlanList;
  /**
   * The array reference is stored and returned as given, so later changes to the array show
   * through the getter.
   */
  private byte[] componentPlanListInBytes;

  public DiagnosticsMetadataOutput(String userProvidedComponentsFile, DiscoveredComponentList discoveredComponentList,
      ComponentPlanList componentPlanList, byte[] componentPlanListInBytes) {
    this.userProvidedComponentsFile = userProvidedComponentsFile;
    this.discoveredComponentList = discoveredComponentList;
    this.componentPlanList = componentPlanList;
    this.componentPlanListInBytes = componentPlanListInBytes;
  }

  public String getUserProvidedComponentsFile() {
    return userProvidedComponentsFile;
  }

  /**
   * Returns this so setters chain, for example
   * setDiscoveredComponentList(list).setComponentPlanList(plans).
   */
  public DiagnosticsMetadataOutput setUserProvidedComponentsFile(String userProvidedComponentsFile) {
    this.userProvidedComponentsFile = userProvidedComponentsFile;
    return this;
  }

  public DiscoveredComponentList getDiscoveredComponentList() {
    return discoveredComponentList;
  }

  public DiagnosticsMetadataOutput setDiscoveredComponentList(DiscoveredComponentList discoveredComponentList) {
    this.discoveredComponentList = discoveredComponentList;
    return this;
  }

  public ComponentPlanList getComponentPlanList() {
    return componentPlanList;
  }

  public DiagnosticsMetadataOutput setComponentPlanList(ComponentPlanList componentPlanList) {
    this.componentPlanList = componentPlanList;
    return this;
  }

  public byte[] getComponentPlanListInBytes() {
    return componentPlanListInBytes;
  }

  public DiagnosticsMetadataOutput setComponentPlanListInBytes(byte[] componentPlanListInBytes) {
    this.componentPlanListInBytes = componentPlanListInBytes;
    return this;
  }
}
