/*
 * Holds one component created when the class loads and returns that instance on every call; it is
 * distinct from the component DaggerFactory creates.
 */
package io.confluent.diagnostics;

public class DiagnosticsBundleComponentAccessor {
  private static DiagnosticsBundleComponent diagnosticsBundleComponent =
      DaggerDiagnosticsBundleComponent.create();

  public static DiagnosticsBundleComponent getDiagnosticsBundleComponent() {
    return diagnosticsBundleComponent;
  }
}
