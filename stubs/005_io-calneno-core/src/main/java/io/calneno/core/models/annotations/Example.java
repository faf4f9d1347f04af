/* Stand-in for the workflow engine's plug-in API (the engine can't be had): an example of a plug-in's use, as lines of its flow definition. */
package io.calneno.core.models.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Example {
    String[] code() default {};
}
