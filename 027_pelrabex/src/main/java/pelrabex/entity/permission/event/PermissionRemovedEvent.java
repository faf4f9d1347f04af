/*
 * Event for a permission that was removed; records the origin group, the permission and the target
 * group through PermissionEvent.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.Permission;
import pelrabex.entity.permission.PermissionGroup;

public class PermissionRemovedEvent extends PermissionEvent {

    public PermissionRemovedEvent(PermissionGroup origin, Permission permission, PermissionGroup targetGroup) {
        super(origin, permission, targetGroup);
    }

}
