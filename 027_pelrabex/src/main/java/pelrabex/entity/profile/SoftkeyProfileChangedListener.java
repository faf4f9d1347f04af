/*
 * Callback through which SoftkeyProfile and UserGroup deliver SoftkeyProfileChangedEvent
 * notifications.
 */
package pelrabex.entity.profile;

import java.util.EventListener;

public interface SoftkeyProfileChangedListener extends EventListener {
    public void onSoftkeyProfileChanged(SoftkeyProfileChangedEvent event);
}
