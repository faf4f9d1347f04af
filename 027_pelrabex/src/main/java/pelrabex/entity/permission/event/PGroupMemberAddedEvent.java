/*
 * Event for a Groupable member added to the origin group; PGroupMemberEvent stores the member and
 * the group.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.Groupable;
import pelrabex.entity.permission.PermissionGroup;

public class PGroupMemberAddedEvent extends PGroupMemberEvent {

    public PGroupMemberAddedEvent(PermissionGroup origin, Groupable member) {
        super(origin, member);
    }

}
