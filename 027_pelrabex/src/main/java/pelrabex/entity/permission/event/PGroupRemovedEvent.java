/*
 * Event for a permission group that was removed; only the origin group is stored.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.PermissionGroup;

public class PGroupRemovedEvent extends PGroupEvent {
    
    public PGroupRemovedEvent(PermissionGroup origin) {
        super(origin);
    }

}
