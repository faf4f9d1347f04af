/*
 * Loads templates from the classpath under TEMPLATES_PATH as UTF-8, with the 2.3.33 feature level.
 * Any template error is rethrown to the caller instead of being logged by FreeMarker.
 */
package io.confluent.diagnostics.templates;

import freemarker.template.Configuration;
import freemarker.template.TemplateExceptionHandler;

import javax.inject.Singleton;

/**
 * FreeMarker configuration loading the collection plan templates from the classpath.
 */
@Singleton
public class FreeMarkerConfiguration extends Configuration {

  private static final String TEMPLATES_PATH = "/io/confluent/diagnostics/templates";

  public FreeMarkerConfiguration() {
    super(Configuration.VERSION_2_3_33);
    setClassForTemplateLoading(FreeMarkerConfiguration.class, TEMPLATES_PATH);
    setDefaultEncoding("UTF-8");
    // Errors surface only as exceptions; with logging off they are not printed twice.
    setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
    setLogTemplateExceptions(false);
  }
}
