/*
 * Callback that UserGroup implements so that group events can be passed down to child groups.
 */
package pelrabex.entity.profile;

import java.util.EventListener;

public interface UserGroupChangedListener extends EventListener {
    public void onUserGroupChanged(UserGroupChangedEvent event);
}
