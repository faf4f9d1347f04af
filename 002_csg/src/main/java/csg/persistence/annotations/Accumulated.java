package csg.persistence.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * for database mapping - used on javabean attributes which hold references
 * to a collection of an other database mapping class for 1:n relations
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Accumulated {
	/**
	 * Name of the column in the corresponding table
	 * 
	 * @return table column name in the other mapped class for this join
	 */
    String column() default "";
}
