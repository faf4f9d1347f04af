package csg.persistence.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * for database mapping - used on javabeans to hold a reference to a
 * database table
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseTable {
    /**
     * Table name; the empty default leaves the choice to whatever reads this annotation.
     */
    String value() default "";
}
