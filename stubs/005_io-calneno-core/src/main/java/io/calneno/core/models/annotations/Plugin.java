/* Stand-in for the workflow engine's plug-in API (the engine can't be had): marks a task class as a plug-in. */
package io.calneno.core.models.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {
    Example[] examples() default {};
}
