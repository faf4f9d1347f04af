/*
 * Event for a permission that was added; records the origin group, the permission and the target
 * group through PermissionEvent.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.Permission;
import pelrabex.entity.permission.PermissionGroup;

public class PermissionAddedEvent extends PermissionEvent {

    public PermissionAddedEvent(PermissionGroup origin, Permission permission, PermissionGroup targetGroup) {
        super(origin, permission, targetGroup);
    }

}
