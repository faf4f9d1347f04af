/*
 * Renders a named FreeMarker template against an immutable data model and returns the text as
 * bytes. The injected FreeMarkerConfiguration looks the template up by name, and render() streams
 * the output through a writer into an in-memory buffer.
 */
package io.confluent.diagnostics.templates;

import com.google.common.collect.ImmutableMap;

import freemarker.template.TemplateException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class TemplateRenderer {

  private static final Logger log = LoggerFactory.getLogger(TemplateRenderer.class);
  private final FreeMarkerConfiguration freeMarkerConfiguration;

  @Inject
  public TemplateRenderer(FreeMarkerConfiguration freeMarkerConfiguration) {
    this.freeMarkerConfiguration = freeMarkerConfiguration;
  }

  public byte[] render(String templateFileName, ImmutableMap<String, ?> dataModel)
      throws TemplateException, IOException {
    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter(byteArrayOutputStream)) {
      log.debug("Rendering template: {}", templateFileName);
      // A lookup failure surfaces as IOException and a processing failure as TemplateException;
      // both reach the caller after the streams are closed.
      freeMarkerConfiguration.getTemplate(templateFileName).process(dataModel, writer);
      return byteArrayOutputStream.toByteArray();
    }
  }
}
