package pelrabex.entity.permission;

/**
 * Specify behaviour of an object playing the group mapper role. <br>
 *
 */
public interface GroupMapper {

    /**
     * Returns whether the mapper supports the given groupable type.
     */
    boolean supportsType(PermissionGroup.Type type);

    /**
     * Return whether the given groupable is compatible with the mapper
     */
    boolean acceptsGroupable(Groupable groupable);

    /**
     * Looks up a groupable by its id.
     * @param id the id of the groupable
     * @param type the type of the groupable
     * @return the matching groupable
     */
    Groupable getGroupable(int id, PermissionGroup.Type type);
    
}
