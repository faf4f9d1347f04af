package csg.statistic.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>StatisticParagraph</code> annotation marks a type
 * as a statistic paragraph and gives it a name.
 */
@Target(ElementType.TYPE)
@Retention(value=RetentionPolicy.RUNTIME)
public @interface StatisticParagraph
{
    /**
     * Name under which the annotated paragraph type is known; it has no default, so every use must
     * supply it.
     */
    public abstract String name();
    
}
