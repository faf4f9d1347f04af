/*
 * Holds the description text that subclass constructors set and getDescription returns.
 */
package core.src.main.java.com.dradedex.hammer.core;

public class BaseSqlTypeDescription implements SqlTypeDescription {

    protected String description;

    public String getDescription() {
        return this.description;
    }
}
