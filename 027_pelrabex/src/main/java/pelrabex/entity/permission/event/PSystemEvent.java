/*
 * Root of every event type here: keeps the origin group given at construction, without checks, and
 * returns it from getOriginGroup.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.PermissionGroup;

public abstract class PSystemEvent {

    protected PermissionGroup originGroup;

    public PSystemEvent(PermissionGroup origin) {
        this.originGroup = origin;
    }

    public PermissionGroup getOriginGroup() {
        return this.originGroup;
    }

}
