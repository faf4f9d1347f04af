package csg.persistence.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * for database mapping - used on attributes to hold a reference to a
 * database table column
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableColumn {
    /**
     * Column name for the annotated field; empty by default.
     */
    String value() default "";
}
