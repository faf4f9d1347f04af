/*
 * Contract for objects that supply a readable text description of a change.
 */
package core.src.main.java.com.dradedex.hammer.core;

public interface SqlTypeDescription {

	public String getDescription();

}
