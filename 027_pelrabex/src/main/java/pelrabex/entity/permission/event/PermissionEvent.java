/*
 * Abstract base for permission changes: on top of the origin group in PSystemEvent, it stores the
 * permission and a separate target group, each returned by its own getter. The constructor stores
 * all three references without checks, so nulls pass through to listeners.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.Permission;
import pelrabex.entity.permission.PermissionGroup;

public abstract class PermissionEvent extends PSystemEvent {

    protected Permission permission;
    protected PermissionGroup targetGroup;

    public PermissionEvent(PermissionGroup origin, Permission permission, PermissionGroup targetGroup) {
        super(origin);
        this.permission = permission;
        this.targetGroup = targetGroup;
    }

    public Permission getPermission() {
        return this.permission;
    }

    public PermissionGroup getTargetGroup() {
        return this.targetGroup;
    }

}
