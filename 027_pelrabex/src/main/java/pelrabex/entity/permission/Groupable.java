package pelrabex.entity.permission;

/**
 * An interface to be implemented by all entities in a system that want to be
 * groupable.<br>
 *
 */
public interface Groupable {

    /**
     * Returns an enum describing the groupable
     *
     * @return enum
     */
    PermissionGroup.Type getType();

    /**
     * Returns the permission groups this groupable is attached to.
     */
    PermissionGroup[] getPermissionGroups();

    /**
     * Attaches the group to this groupable.
     *
     * @param g the group to be added.
     */
    void attachPermissionGroup(PermissionGroup g);
  
    /**
     * Detaches a group from this groupable.
     *
     * @param g
     */
    void detachPermissionGroup(PermissionGroup g);

    /**
     * Resets the cached permission data of this groupable.
     */
    void resetPermissionCache();

    /**
     * Returns an array of bitmasks for the permissions assigned to the
     * groupable.
     */
    int[] getBitMask();

    /**
     * Called when the permission masks of a group of this groupable have
     * changed, so that dependent values can be recomputed.
     */
    void onPermissionsChanged();

    /**
     * Returns the number of permission masks in the permission bitmask array.
     */
    int getMaskCount();

    /**
     * Retrieve the masks for given permission and groupable type.
     */
    int[] getPermissionMasks(Permission p, PermissionGroup.Type t);

    /**
     * Notification of mask change for permission / type combination.
     *
     * @param p the permission
     * @param t the type
     */
    void onPermissionMasksChanged(Permission p, PermissionGroup.Type t);
    
}
