/*
 * Wires the diagnostics command objects together with Dagger. The Builder creates a
 * DiagnosticsBundleComponentImpl, whose constructor runs initialize() to build memoized providers
 * for shared services such as FileSanitizer, CommandRunner, YamlMapper and OutputWriter. The
 * command getters then assemble Collect, Discover, Plan and Version from those shared instances
 * plus objects created fresh on each call. The child DaggerCollectComponentImpl keeps a reference
 * to its parent, so its coordinator list reuses the parent's single CollectorFactory. Every
 * provider field is null until initialize() runs, which the constructor guarantees before any
 * getter can be reached.
 */
package io.confluent.diagnostics;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.confluent.diagnostics.collect.Collect;
import io.confluent.diagnostics.collect.CollectorFactory_Factory;
import io.confluent.diagnostics.collect.ComponentCollectionCoordinator;
import io.confluent.diagnostics.collect.ComponentCollectionCoordinatorModule;
import io.confluent.diagnostics.collect.ComponentCollectionCoordinatorModule_ProvideComponentCollectionCoordinatorListFactory;
import io.confluent.diagnostics.collect.DaggerCollectComponent;
import io.confluent.diagnostics.discover.BasicComponentDiscoverer;
import io.confluent.diagnostics.discover.BasicComponentDiscoverer_Factory;
import io.confluent.diagnostics.discover.BasicComponentLoader;
import io.confluent.diagnostics.discover.BasicComponentLoader_Factory;
import io.confluent.diagnostics.discover.ConfigLoader;
import io.confluent.diagnostics.discover.Discover;
import io.confluent.diagnostics.discover.DiscoveryCoordinator;
import io.confluent.diagnostics.discover.DiscoveryCoordinator_Factory;
import io.confluent.diagnostics.discover.JpsCommandProcessor_Factory;
import io.confluent.diagnostics.discover.SupportedComponentHelper_Factory;
import io.confluent.diagnostics.plan.Plan;
import io.confluent.diagnostics.plan.PlanGenerator;
import io.confluent.diagnostics.shell.CommandRunner;
import io.confluent.diagnostics.shell.CommandRunner_Factory;
import io.confluent.diagnostics.templates.FreeMarkerConfiguration;
import io.confluent.diagnostics.templates.FreeMarkerConfiguration_Factory;
import io.confluent.diagnostics.templates.TemplateRenderer;
import io.confluent.diagnostics.templates.TemplateRenderer_Factory;
import io.confluent.diagnostics.utilities.FileSanitizer;
import io.confluent.diagnostics.utilities.FileSanitizer_Factory;
import io.confluent.diagnostics.utilities.OutputWriter;
import io.confluent.diagnostics.utilities.OutputWriter_Factory;
import io.confluent.diagnostics.utilities.PropertiesFileLoader;
import io.confluent.diagnostics.utilities.PropertiesFileLoader_Factory;
import io.confluent.diagnostics.utilities.YamlMapper;
import io.confluent.diagnostics.utilities.YamlMapper_Factory;
import io.confluent.diagnostics.utilities.YamlPrinter;
import io.confluent.diagnostics.utilities.YamlPrinter_Factory;
import io.confluent.diagnostics.version.Version;
import io.confluent.diagnostics.version.VersionProvider_Factory;
import io.confluent.diagnostics.version.Version_Factory;

import java.util.List;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerDiagnosticsBundleComponent {
  // Not instantiable; callers go through builder() or create().
  private DaggerDiagnosticsBundleComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each call builds a separate component with its own memoized providers, so singletons are
  // shared only within one component, not across calls.
  public static DiagnosticsBundleComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * The builder takes no modules or arguments, so every build produces an equivalent,
     * independent component.
     */
    public DiagnosticsBundleComponent build() {
      return new DaggerDiagnosticsBundleComponent.DiagnosticsBundleComponentImpl();
    }
  }

  // Child component for collection: it is given a ComponentCollectionCoordinatorModule when
  // created and borrows the parent's collectorFactoryProvider.
  private static final class DaggerCollectComponentImpl implements DaggerCollectComponent {
    private final ComponentCollectionCoordinatorModule componentCollectionCoordinatorModule;

    private final DaggerDiagnosticsBundleComponent.DiagnosticsBundleComponentImpl diagnosticsBundleComponentImpl;

    private final DaggerCollectComponentImpl daggerCollectComponentImpl = this;

    private DaggerCollectComponentImpl(
        DaggerDiagnosticsBundleComponent.DiagnosticsBundleComponentImpl diagnosticsBundleComponentImpl,
        ComponentCollectionCoordinatorModule componentCollectionCoordinatorModuleParam) {
      this.diagnosticsBundleComponentImpl = diagnosticsBundleComponentImpl;
      this.componentCollectionCoordinatorModule = componentCollectionCoordinatorModuleParam;
    }

    @Override
    public List<ComponentCollectionCoordinator> getComponentCollectionCoordinators() {
      // Calls the module's provider method again on every call with no caching here; repeated
      // calls share one CollectorFactory but get whatever list the module returns each time.
      return ComponentCollectionCoordinatorModule_ProvideComponentCollectionCoordinatorListFactory.provideComponentCollectionCoordinatorList(componentCollectionCoordinatorModule, diagnosticsBundleComponentImpl.collectorFactoryProvider.get());
    }
  }

  // Root component holding one memoized provider per shared service; objects not held in a
  // provider field are created anew on each request.
  private static final class DiagnosticsBundleComponentImpl implements DiagnosticsBundleComponent {
    private final DaggerDiagnosticsBundleComponent.DiagnosticsBundleComponentImpl diagnosticsBundleComponentImpl = this;

    private Provider<FileSanitizer> fileSanitizerProvider;

    private Provider<CommandRunner> commandRunnerProvider;

    private Provider<YamlMapper> yamlMapperProvider;

    private Provider supportedComponentHelperProvider;

    private Provider<PropertiesFileLoader> propertiesFileLoaderProvider;

    private Provider<FreeMarkerConfiguration> freeMarkerConfigurationProvider;

    private Provider<TemplateRenderer> templateRendererProvider;

    private Provider<OutputWriter> outputWriterProvider;

    private Provider<YamlPrinter> yamlPrinterProvider;

    private Provider versionProvider;

    private Provider collectorFactoryProvider;

    /**
     * Providers must exist before any getter or helper method runs, so initialize() is called
     * here.
     */
    private DiagnosticsBundleComponentImpl() {

      initialize();
    }

    private BasicComponentDiscoverer basicComponentDiscoverer() {
      // A fresh discoverer on each call: the CommandRunner and helper are shared singletons, while
      // a new JpsCommandProcessor is made every time.
      return BasicComponentDiscoverer_Factory.newInstance(commandRunnerProvider.get(), JpsCommandProcessor_Factory.newInstance(), supportedComponentHelperProvider.get());
    }

    private BasicComponentLoader basicComponentLoader() {
      return BasicComponentLoader_Factory.newInstance(yamlMapperProvider.get(), supportedComponentHelperProvider.get());
    }

    private ConfigLoader configLoader() {
      // New ConfigLoader per call over the shared PropertiesFileLoader.
      return new ConfigLoader(propertiesFileLoaderProvider.get());
    }

    private DiscoveryCoordinator discoveryCoordinator() {
      // Each call creates a new coordinator along with a new discoverer, loader and config loader,
      // all wrapping the shared YamlMapper and helper.
      return DiscoveryCoordinator_Factory.newInstance(basicComponentDiscoverer(), basicComponentLoader(), supportedComponentHelperProvider.get(), configLoader(), yamlMapperProvider.get());
    }

    private PlanGenerator planGenerator() {
      // New PlanGenerator per call with its own DiscoveryCoordinator; both getCollect and getPlan
      // come through here.
      return new PlanGenerator(discoveryCoordinator(), templateRendererProvider.get(), yamlMapperProvider.get());
    }

    /**
     * DoubleCheck wraps each factory so the first get() creates the instance and later calls
     * return that same object.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
      // Order matters: each provider is created after the providers passed into it, for example
      // commandRunnerProvider needs fileSanitizerProvider and outputWriterProvider needs both the
      // YAML mapper and sanitizer providers.
      this.fileSanitizerProvider = DoubleCheck.provider(FileSanitizer_Factory.create());
      this.commandRunnerProvider = DoubleCheck.provider(CommandRunner_Factory.create(fileSanitizerProvider));
      this.yamlMapperProvider = DoubleCheck.provider(YamlMapper_Factory.create());
      this.supportedComponentHelperProvider = DoubleCheck.provider(SupportedComponentHelper_Factory.create(yamlMapperProvider));
      this.propertiesFileLoaderProvider = DoubleCheck.provider(PropertiesFileLoader_Factory.create());
      this.freeMarkerConfigurationProvider = DoubleCheck.provider(FreeMarkerConfiguration_Factory.create());
      this.templateRendererProvider = DoubleCheck.provider(TemplateRenderer_Factory.create(freeMarkerConfigurationProvider));
      this.outputWriterProvider = DoubleCheck.provider(OutputWriter_Factory.create(yamlMapperProvider, fileSanitizerProvider));
      this.yamlPrinterProvider = DoubleCheck.provider(YamlPrinter_Factory.create());
      this.versionProvider = DoubleCheck.provider(VersionProvider_Factory.create());
      // Comes last because it takes three earlier providers; moved above them, it would receive
      // fields that are still null.
      this.collectorFactoryProvider = DoubleCheck.provider(CollectorFactory_Factory.create(commandRunnerProvider, outputWriterProvider, yamlMapperProvider));
    }

    @Override
    public Collect getCollect() {
      // Collect receives the shared OutputWriter, the same instance held by the CollectorFactory,
      // and a logging configurator made fresh for this call.
      return new Collect(new Log4jCustomConfiguration(), planGenerator(), outputWriterProvider.get());
    }

    @Override
    public Discover getDiscover() {
      // Discover gets its own coordinator chain, but the YamlMapper and YamlPrinter are the
      // component-wide instances.
      return new Discover(discoveryCoordinator(), new Log4jCustomConfiguration(), yamlMapperProvider.get(), yamlPrinterProvider.get());
    }

    @Override
    public Plan getPlan() {
      return new Plan(new Log4jCustomConfiguration(), planGenerator(), yamlPrinterProvider.get());
    }

    /**
     * Version is built from the single memoized value supplied by versionProvider.
     */
    @Override
    public Version getVersion() {
      return Version_Factory.newInstance(versionProvider.get());
    }

    @Override
    public DaggerCollectComponent getCollectComponent(
        ComponentCollectionCoordinatorModule componentCollectionCoordinatorModule) {
      // A null module is rejected before a child is bound to this root instance, so collection
      // coordinators share its singletons.
      Preconditions.checkNotNull(componentCollectionCoordinatorModule);
      return new DaggerCollectComponentImpl(diagnosticsBundleComponentImpl, componentCollectionCoordinatorModule);
    }
  }
}
