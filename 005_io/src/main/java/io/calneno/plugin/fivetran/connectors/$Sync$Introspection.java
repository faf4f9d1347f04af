package io.calneno.plugin.fivetran.connectors;

import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.beans.BeanProperty;
import io.micronaut.core.reflect.ReflectionUtils;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.annotation.AnnotationMetadataSupport;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.micronaut.inject.beans.AbstractInitializableBeanIntrospection;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Generated
final class $Sync$Introspection extends io.micronaut.inject.beans.AbstractInitializableBeanIntrospection<io.calneno.plugin.fivetran.connectors.Sync> {

  private static final AbstractInitializableBeanIntrospection.BeanPropertyRef[] PROPERTIES_REFERENCES = {
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(boolean.class, "flowable", new DefaultAnnotationMetadata(
          Collections.singletonMap("com.fasterxml.jackson.annotation.JsonIgnore", Collections.emptyMap()),
          Collections.singletonMap("com.fasterxml.jackson.annotation.JacksonAnnotation", Collections.emptyMap()),
          Collections.singletonMap("com.fasterxml.jackson.annotation.JacksonAnnotation", Collections.emptyMap()),
          Collections.singletonMap("com.fasterxml.jackson.annotation.JsonIgnore", Collections.emptyMap()),
          Collections.singletonMap("com.fasterxml.jackson.annotation.JacksonAnnotation", Arrays.asList(new String[] {
              "com.fasterxml.jackson.annotation.JsonIgnore"})),
          false,
          false
      ), null), 0, -1, 1, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(boolean.class, "sendToWorkerTask", new DefaultAnnotationMetadata(
          Collections.singletonMap("com.fasterxml.jackson.annotation.JsonIgnore", Collections.emptyMap()),
          Collections.singletonMap("com.fasterxml.jackson.annotation.JacksonAnnotation", Collections.emptyMap()),
          Collections.singletonMap("com.fasterxml.jackson.annotation.JacksonAnnotation", Collections.emptyMap()),
          Collections.singletonMap("com.fasterxml.jackson.annotation.JsonIgnore", Collections.emptyMap()),
          Collections.singletonMap("com.fasterxml.jackson.annotation.JacksonAnnotation", Arrays.asList(new String[] {
              "com.fasterxml.jackson.annotation.JsonIgnore"})),
          false,
          false
      ), null), 2, -1, 3, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(String.class, "id", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(8) {{
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("jakarta.validation.constraints.NotBlank$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotBlank", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
            put("jakarta.validation.constraints.Pattern$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.Pattern", new java.util.HashMap<CharSequence, Object>(2) {{
                  put("regexp","^[a-zA-Z0-9][a-zA-Z0-9_-]*");
                }}, AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(8) {{
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("jakarta.validation.constraints.NotBlank$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotBlank", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
            put("jakarta.validation.constraints.Pattern$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.Pattern", new java.util.HashMap<CharSequence, Object>(2) {{
                  put("regexp","^[a-zA-Z0-9][a-zA-Z0-9_-]*");
                }}, AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)
            }));
          }},
          new java.util.HashMap<String, List<String>>(4) {{
            put("io.micronaut.core.annotation.Internal",Arrays.asList(new String[] {
                "io.micronaut.validation.annotation.ValidatedElement",
                "io.micronaut.inject.validation.RequiresValidation"}));
            put("jakarta.validation.Constraint",Arrays.asList(new String[] {
                "jakarta.validation.constraints.NotNull",
                "jakarta.validation.constraints.NotBlank",
                "jakarta.validation.constraints.Pattern"}));
          }},
          false,
          false
      ), null), 4, -1, 5, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(String.class, "type", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(8) {{
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("jakarta.validation.constraints.NotBlank$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotBlank", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
            put("jakarta.validation.constraints.Pattern$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.Pattern", new java.util.HashMap<CharSequence, Object>(2) {{
                  put("regexp","\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*(\\.\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*");
                }}, AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(8) {{
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("jakarta.validation.constraints.NotBlank$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotBlank", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
            put("jakarta.validation.constraints.Pattern$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.Pattern", new java.util.HashMap<CharSequence, Object>(2) {{
                  put("regexp","\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*(\\.\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*");
                }}, AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)
            }));
          }},
          new java.util.HashMap<String, List<String>>(4) {{
            put("io.micronaut.core.annotation.Internal",Arrays.asList(new String[] {
                "io.micronaut.validation.annotation.ValidatedElement",
                "io.micronaut.inject.validation.RequiresValidation"}));
            put("jakarta.validation.Constraint",Arrays.asList(new String[] {
                "jakarta.validation.constraints.NotNull",
                "jakarta.validation.constraints.NotBlank",
                "jakarta.validation.constraints.Pattern"}));
          }},
          false,
          false
      ), null), 6, -1, 7, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(String.class, "description", new DefaultAnnotationMetadata(
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          false,
          false
      ), null), 8, -1, 9, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(io.calneno.core.models.tasks.retrys.AbstractRetry.class, "retry", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(2) {{
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("jakarta.validation.Valid",Collections.emptyMap());
          }},
          Collections.singletonMap("io.micronaut.core.annotation.Internal",Collections.emptyMap()),
          Collections.singletonMap("io.micronaut.core.annotation.Internal",Collections.emptyMap()),
          new java.util.HashMap<String, Map<CharSequence, Object>>(2) {{
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("jakarta.validation.Valid",Collections.emptyMap());
          }},
          Collections.singletonMap("io.micronaut.core.annotation.Internal",Arrays.asList(new String[] {
              "io.micronaut.validation.annotation.ValidatedElement",
              "io.micronaut.inject.validation.RequiresValidation"})),
          false,
          false
      ), null), 10, -1, 11, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(java.time.Duration.class, "timeout", new DefaultAnnotationMetadata(
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          false,
          false
      ), null), 12, -1, 13, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(java.lang.Boolean.class, "disabled", new DefaultAnnotationMetadata(
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          false,
          false
      ), null), 14, -1, 15, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(io.calneno.core.models.tasks.WorkerGroup.class, "workerGroup", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(2) {{
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("jakarta.validation.Valid",Collections.emptyMap());
          }},
          Collections.singletonMap("io.micronaut.core.annotation.Internal",Collections.emptyMap()),
          Collections.singletonMap("io.micronaut.core.annotation.Internal",Collections.emptyMap()),
          new java.util.HashMap<String, Map<CharSequence, Object>>(2) {{
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("jakarta.validation.Valid",Collections.emptyMap());
          }},
          Collections.singletonMap("io.micronaut.core.annotation.Internal",Arrays.asList(new String[] {
              "io.micronaut.validation.annotation.ValidatedElement",
              "io.micronaut.inject.validation.RequiresValidation"})),
          false,
          false
      ), null), 16, -1, 17, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(org.slf4j.event.Level.class, "logLevel", new DefaultAnnotationMetadata(
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          false,
          false
      ), null), 18, -1, 19, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(boolean.class, "allowFailure", new DefaultAnnotationMetadata(
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          Collections.emptyMap(),
          false,
          false
      ), null), 20, -1, 21, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(String.class, "apiKey", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(6) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", true));
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("io.swagger.v3.oas.annotations.media.Schema",Collections.singletonMap("title", "API key"));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(6) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", true));
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("io.swagger.v3.oas.annotations.media.Schema",Collections.singletonMap("title", "API key"));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
          }},
          new java.util.HashMap<String, List<String>>(4) {{
            put("io.micronaut.core.annotation.Internal",Arrays.asList(new String[] {
                "io.micronaut.validation.annotation.ValidatedElement",
                "io.micronaut.inject.validation.RequiresValidation"}));
            put("jakarta.validation.Constraint",Collections.singletonList("jakarta.validation.constraints.NotNull"));
          }},
          false,
          false
      ), null), 22, -1, 23, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(String.class, "apiSecret", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(6) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", true));
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("io.swagger.v3.oas.annotations.media.Schema",Collections.singletonMap("title", "API secret"));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(6) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", true));
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("io.swagger.v3.oas.annotations.media.Schema",Collections.singletonMap("title", "API secret"));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
          }},
          new java.util.HashMap<String, List<String>>(4) {{
            put("io.micronaut.core.annotation.Internal",Arrays.asList(new String[] {
                "io.micronaut.validation.annotation.ValidatedElement",
                "io.micronaut.inject.validation.RequiresValidation"}));
            put("jakarta.validation.Constraint",Collections.singletonList("jakarta.validation.constraints.NotNull"));
          }},
          false,
          false
      ), null), 24, -1, 25, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(String.class, "connectorId", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(6) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", true));
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("io.swagger.v3.oas.annotations.media.Schema",Collections.singletonMap("title", "The connector id to sync"));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.micronaut.core.annotation.Internal",Collections.emptyMap());
            put("jakarta.validation.Constraint",Collections.singletonMap("validatedBy", new io.micronaut.core.annotation.AnnotationClassValue[] {
            }));
          }},
          new java.util.HashMap<String, Map<CharSequence, Object>>(6) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", true));
            put("io.micronaut.validation.annotation.ValidatedElement",Collections.emptyMap());
            put("io.swagger.v3.oas.annotations.media.Schema",Collections.singletonMap("title", "The connector id to sync"));
            put("jakarta.validation.constraints.NotNull$List",Collections.singletonMap("value", new AnnotationValue[] {
                new AnnotationValue<>("jakarta.validation.constraints.NotNull", Collections.emptyMap(), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}));
          }},
          new java.util.HashMap<String, List<String>>(4) {{
            put("io.micronaut.core.annotation.Internal",Arrays.asList(new String[] {
                "io.micronaut.validation.annotation.ValidatedElement",
                "io.micronaut.inject.validation.RequiresValidation"}));
            put("jakarta.validation.Constraint",Collections.singletonList("jakarta.validation.constraints.NotNull"));
          }},
          false,
          false
      ), null), 26, -1, 27, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(java.lang.Boolean.class, "force", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", false));
            put("io.swagger.v3.oas.annotations.media.Schema",new java.util.HashMap<CharSequence, Object>(4) {{
              put("title","Force with running sync.");
              put("description","If `force` is true and the connector is currently syncing, it will stop "
                  + "the sync and re-run it. If force is `false`, the connector will sync only if "
                  + "it isn't currently syncing");
            }});
          }},
          Collections.emptyMap(),
          Collections.emptyMap(),
          new java.util.HashMap<String, Map<CharSequence, Object>>(4) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", false));
            put("io.swagger.v3.oas.annotations.media.Schema",new java.util.HashMap<CharSequence, Object>(4) {{
              put("title","Force with running sync.");
              put("description","If `force` is true and the connector is currently syncing, it will stop "
                  + "the sync and re-run it. If force is `false`, the connector will sync only if "
                  + "it isn't currently syncing");
            }});
          }},
          Collections.emptyMap(),
          false,
          false
      ), null), 28, -1, 29, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(java.lang.Boolean.class, "wait", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(2) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", false));
            put("io.swagger.v3.oas.annotations.media.Schema",new java.util.HashMap<CharSequence, Object>(4) {{
              put("title","Wait for the end of the job.");
              put("description","Allowing to capture job status & logs");
            }});
          }},
          Collections.emptyMap(),
          Collections.emptyMap(),
          new java.util.HashMap<String, Map<CharSequence, Object>>(2) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", false));
            put("io.swagger.v3.oas.annotations.media.Schema",new java.util.HashMap<CharSequence, Object>(4) {{
              put("title","Wait for the end of the job.");
              put("description","Allowing to capture job status & logs");
            }});
          }},
          Collections.emptyMap(),
          false,
          false
      ), null), 30, -1, 31, true, false),
      new AbstractInitializableBeanIntrospection.BeanPropertyRef(Argument.of(java.time.Duration.class, "maxDuration", new DefaultAnnotationMetadata(
          new java.util.HashMap<String, Map<CharSequence, Object>>(2) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", false));
            put("io.swagger.v3.oas.annotations.media.Schema",Collections.singletonMap("title", "The max total wait duration"));
          }},
          Collections.emptyMap(),
          Collections.emptyMap(),
          new java.util.HashMap<String, Map<CharSequence, Object>>(2) {{
            put("io.calneno.core.models.annotations.PluginProperty",Collections.singletonMap("dynamic", false));
            put("io.swagger.v3.oas.annotations.media.Schema",Collections.singletonMap("title", "The max total wait duration"));
          }},
          Collections.emptyMap(),
          false,
          false
      ), null), 32, -1, 33, true, false)
  };

  public $Sync$Introspection() {
    super(io.calneno.plugin.fivetran.connectors.Sync.class, io.calneno.plugin.fivetran.connectors.$Sync$IntrospectionRef.$ANNOTATION_METADATA, null, null, PROPERTIES_REFERENCES, null);
  }

  protected final Object dispatchOne(int propertyIndex, Object target, Object value) {
    switch(propertyIndex) {
      case 0: return ((io.calneno.plugin.fivetran.connectors.Sync) target).isFlowable();
      case 1: throw new UnsupportedOperationException("Cannot mutate property [flowable] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 2: return ((io.calneno.plugin.fivetran.connectors.Sync) target).isSendToWorkerTask();
      case 3: throw new UnsupportedOperationException("Cannot mutate property [sendToWorkerTask] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 4: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getId();
      case 5: throw new UnsupportedOperationException("Cannot mutate property [id] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 6: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getType();
      case 7: throw new UnsupportedOperationException("Cannot mutate property [type] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 8: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getDescription();
      case 9: throw new UnsupportedOperationException("Cannot mutate property [description] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 10: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getRetry();
      case 11: throw new UnsupportedOperationException("Cannot mutate property [retry] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 12: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getTimeout();
      case 13: throw new UnsupportedOperationException("Cannot mutate property [timeout] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 14: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getDisabled();
      case 15: throw new UnsupportedOperationException("Cannot mutate property [disabled] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 16: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getWorkerGroup();
      case 17: throw new UnsupportedOperationException("Cannot mutate property [workerGroup] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 18: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getLogLevel();
      case 19: throw new UnsupportedOperationException("Cannot mutate property [logLevel] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 20: return ((io.calneno.plugin.fivetran.connectors.Sync) target).isAllowFailure();
      case 21: throw new UnsupportedOperationException("Cannot mutate property [allowFailure] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 22: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getApiKey();
      case 23: throw new UnsupportedOperationException("Cannot mutate property [apiKey] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 24: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getApiSecret();
      case 25: throw new UnsupportedOperationException("Cannot mutate property [apiSecret] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 26: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getConnectorId();
      case 27: throw new UnsupportedOperationException("Cannot mutate property [connectorId] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 28: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getForce();
      case 29: throw new UnsupportedOperationException("Cannot mutate property [force] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 30: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getWait();
      case 31: throw new UnsupportedOperationException("Cannot mutate property [wait] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      case 32: return ((io.calneno.plugin.fivetran.connectors.Sync) target).getMaxDuration();
      case 33: throw new UnsupportedOperationException("Cannot mutate property [maxDuration] that is not mutable via a setter method, field or constructor argument for type: io.calneno.plugin.fivetran.connectors.Sync");
      default: throw unknownDispatchAtIndexException(propertyIndex);
    }
  }

  protected final Method getTargetMethodByIndex(int methodIndex) {
    switch(methodIndex) {
      case 0: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "isFlowable", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 2: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "isSendToWorkerTask", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 4: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getId", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 6: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getType", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 8: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getDescription", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 10: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getRetry", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 12: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getTimeout", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 14: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getDisabled", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 16: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getWorkerGroup", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 18: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getLogLevel", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 20: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "isAllowFailure", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 22: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getApiKey", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 24: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getApiSecret", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 26: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getConnectorId", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 28: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getForce", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 30: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getWait", ReflectionUtils.EMPTY_CLASS_ARRAY);
      case 32: return ReflectionUtils.getRequiredMethod(io.calneno.plugin.fivetran.connectors.Sync.class, "getMaxDuration", ReflectionUtils.EMPTY_CLASS_ARRAY);
      default: throw unknownDispatchAtIndexException(methodIndex);
    }
  }

  protected final BeanProperty findIndexedProperty(
      Class annotationType,
      String member) {
    switch(annotationType.getName()) {
      case "jakarta.validation.Valid": {
        if(member == null) {
          return getPropertyByIndex(8);
        }

        break;
      }
      case "jakarta.validation.Constraint": {
        if(member == null) {
          return getPropertyByIndex(13);
        }

        break;
      }
    }

    return null;
  }

  public final Collection<BeanProperty<io.calneno.plugin.fivetran.connectors.Sync, Object>> getIndexedProperties(Class<? extends Annotation> annotationType) {
    switch(annotationType.getName()) {
      case "jakarta.validation.Valid": {
        return getBeanPropertiesIndexedSubset(new int[] {5, 8});
      }
      case "jakarta.validation.Constraint": {
        return getBeanPropertiesIndexedSubset(new int[] {2, 3, 11, 12, 13});
      }
    }

    return Collections.emptyList();
  }

  public io.calneno.plugin.fivetran.connectors.Sync instantiate() {
    return new io.calneno.plugin.fivetran.connectors.Sync();
  }

  public io.calneno.plugin.fivetran.connectors.Sync instantiateInternal(Object[] argumentValues) {
    return new io.calneno.plugin.fivetran.connectors.Sync();
  }

  public boolean isBuildable() {
    return true;
  }

  public boolean hasBuilder() {
    return false;
  }
}
