/*
 * Event whose source is the UserGroup that changed and whose int state is one of four constants;
 * dissolve sends USERGROUP_REMOVED, and notifyUserGroupChanged sends SOFTKEYPROFILE_CHANGED.
 */
package pelrabex.entity.profile;

import java.util.EventObject;

public class UserGroupChangedEvent extends EventObject {
    public static final int SOFTKEYPROFILE_ADDED = 0;
    public static final int SOFTKEYPROFILE_REMOVED = 1;
    public static final int SOFTKEYPROFILE_CHANGED = 2;
    public static final int USERGROUP_REMOVED = 3;
    
    private int state;

    public UserGroupChangedEvent(UserGroup group, int state) {
        super(group);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
