/*
 * Abstract base for events about a whole group, passing the origin group up unchanged.
 */
package pelrabex.entity.permission.event;

import pelrabex.entity.permission.PermissionGroup;

public abstract class PGroupEvent extends PSystemEvent {

    public PGroupEvent(PermissionGroup origin) {
        super(origin);
    }

}
