package pelrabex.entity.phone;

/**
 * Base for add-on modules; order is the module's zero-based position on the phone.
 */
public abstract class PhoneExpansion {

    protected String name;
    protected int order;

    public PhoneExpansion(String name, int number) {
        this.name = name;
        this.order = number;
    }

    /**
     * This method always returns false by default
     * @param key
     * @return
     */
    public boolean containsKey(String key) {
        return false;
    }

}
