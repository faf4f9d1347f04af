/*
 * Abstract base for membership events: PSystemEvent keeps the origin group, this class keeps the
 * Groupable member, and both are returned as given, null included.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.Groupable;
import pelrabex.entity.permission.PermissionGroup;

public abstract class PGroupMemberEvent extends PSystemEvent {

    protected Groupable member;

    public PGroupMemberEvent(PermissionGroup origin, Groupable member) {
        super(origin);
        this.member = member;
    }

    public Groupable getMember() {
        return this.member;
    }

}
