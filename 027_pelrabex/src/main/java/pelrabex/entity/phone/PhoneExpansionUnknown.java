/*
 * Expansion used for every module type added by name; it reports that it contains no key.
 */
package pelrabex.entity.phone;

public class PhoneExpansionUnknown extends PhoneExpansion {

    protected String name;
    protected int order;

    public PhoneExpansionUnknown(String name, int number) {
        super(name, number);
    }

    @Override
    public boolean containsKey(String key) {
        return false;
    }

}
