/* Stand-in for the workflow engine's plug-in API (the engine can't be had): a task property; a dynamic one is rendered against the run context before use. */
package io.calneno.core.models.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PluginProperty {
    boolean dynamic() default false;
}
