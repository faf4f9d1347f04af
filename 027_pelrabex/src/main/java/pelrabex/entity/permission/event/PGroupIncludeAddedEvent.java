/*
 * Event for an include link added from the origin group to another group; PGroupIncludeEvent
 * stores both.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.PermissionGroup;

public class PGroupIncludeAddedEvent extends PGroupIncludeEvent {

    public PGroupIncludeAddedEvent(PermissionGroup origin, PermissionGroup includeGroup) {
        super(origin, includeGroup);
    }

}
