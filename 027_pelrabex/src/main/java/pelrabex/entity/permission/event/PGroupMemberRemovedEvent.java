/*
 * Event for a Groupable member removed from the origin group; PGroupMemberEvent stores the member
 * and the group.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.Groupable;
import pelrabex.entity.permission.PermissionGroup;

public class PGroupMemberRemovedEvent extends PGroupMemberEvent {

    public PGroupMemberRemovedEvent(PermissionGroup origin, Groupable member) {
        super(origin, member);
    }

}
