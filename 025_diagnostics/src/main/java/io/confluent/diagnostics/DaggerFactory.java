/*
 * Lets picocli obtain Collect, Discover, Plan and Version from one Dagger component instead of
 * constructing them reflectively. Any other class falls back to picocli's default factory. The
 * component is created once in the constructor, and each lookup calls a component getter, so every
 * create call yields a fresh command object.
 */
package io.confluent.diagnostics;

import io.confluent.diagnostics.collect.Collect;
import io.confluent.diagnostics.discover.Discover;
import io.confluent.diagnostics.plan.Plan;
import io.confluent.diagnostics.version.Version;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import picocli.CommandLine;

class DaggerFactory implements CommandLine.IFactory {
  /**
   * Keyed by command class; values are references to the component's getter methods.
   */
  private final Map<Class, Supplier<Object>> classToInstanceSupplierMap;

  DaggerFactory() {

    classToInstanceSupplierMap = new HashMap<>();

    DiagnosticsBundleComponent diagnosticsBundleComponent = DaggerDiagnosticsBundleComponent.create();

    classToInstanceSupplierMap.put(Collect.class, diagnosticsBundleComponent::getCollect);
    classToInstanceSupplierMap.put(Discover.class, diagnosticsBundleComponent::getDiscover);
    classToInstanceSupplierMap.put(Plan.class, diagnosticsBundleComponent::getPlan);
    classToInstanceSupplierMap.put(Version.class, diagnosticsBundleComponent::getVersion);
  }

  @Override
  public <K> K create(Class<K> commandClass) throws Exception {

    // A class absent from the map gives null here and falls through to the default factory.
    if (classToInstanceSupplierMap.get(commandClass) != null) {
      return (K) classToInstanceSupplierMap.get(commandClass).get();
    }

    return CommandLine.defaultFactory().create(commandClass);
  }
}
