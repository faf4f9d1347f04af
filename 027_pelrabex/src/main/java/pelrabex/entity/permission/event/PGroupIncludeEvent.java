/*
 * Abstract base for include events: PSystemEvent holds the origin group, this class holds the
 * included group, and each getter returns its field as stored.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.PermissionGroup;

public abstract class PGroupIncludeEvent extends PSystemEvent {

    protected PermissionGroup includeGroup;

    public PGroupIncludeEvent(PermissionGroup origin, PermissionGroup includeGroup) {
        super(origin);
        this.includeGroup = includeGroup;
    }

    public PermissionGroup getIncludeGroup() {
        return this.includeGroup;
    }

}
