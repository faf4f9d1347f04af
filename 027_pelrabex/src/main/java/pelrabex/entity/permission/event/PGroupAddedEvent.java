/*
 * Event for a permission group that was added; only the origin group is stored.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.PermissionGroup;

public class PGroupAddedEvent extends PGroupEvent {

    public PGroupAddedEvent(PermissionGroup origin) {
        super(origin);
    }

}
