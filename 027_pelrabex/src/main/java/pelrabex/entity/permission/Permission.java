/*
 * Named permission; as a hash key it compares by identity.
 */
package pelrabex.entity.permission;

public class Permission {
    private String name;

    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    
}
