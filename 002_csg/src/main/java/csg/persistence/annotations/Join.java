package csg.persistence.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * for database mapping - used on attributes which hold references to other
 * javabeans - a foreign key will be generated
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Join {
	/**
	 * Table and column referenced by the generated foreign key; both default to empty.
	 */
	String table() default "";

	String column() default "";
}
