/* Stand-in for the workflow engine's plug-in API (the engine can't be had): describes the plug-ins of a package. */
package io.calneno.core.models.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface PluginSubGroup {
    String description() default "";

    PluginCategory[] categories() default {};

    enum PluginCategory {
        MISC
    }
}
