/*
 * Event for an include link removed between the origin group and another group; PGroupIncludeEvent
 * stores both.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.PermissionGroup;

public class PGroupIncludeRemovedEvent extends PGroupIncludeEvent {

    public PGroupIncludeRemovedEvent(PermissionGroup origin, PermissionGroup includeGroup) {
        super(origin, includeGroup);
    }

}
