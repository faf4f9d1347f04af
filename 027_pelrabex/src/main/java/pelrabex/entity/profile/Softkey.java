package pelrabex.entity.profile;

/**
 * One programmable key of a phone type, as stored in the softkeys table: the key name, the
 * function it runs, its data and label, and whether a user may overwrite it.
 */
public class Softkey {
    private final String key;
    private final Class type;
    private final String function;
    private final String data;
    private final String label;
    private final boolean overridable;

    public Softkey(String key, Class type, String function, String data, String label, boolean overridable) {
        this.key = key;
        this.type = type;
        this.function = function;
        this.data = data;
        this.label = label;
        this.overridable = overridable;
    }

    public String getKey() {
        return key;
    }

    public String getKeyName() {
        return key;
    }

    public String getName() {
        return key;
    }

    /** The phone class this key belongs to. */
    public Class getType() {
        return type;
    }

    public String getFunction() {
        return function;
    }

    /** The key's data: the number or target the function works on. */
    public String getParameter() {
        return data;
    }

    public String getLabel() {
        return label;
    }

    /** True when the user may overwrite the key (the user_writeable column). */
    public boolean isOverridable() {
        return overridable;
    }
}
