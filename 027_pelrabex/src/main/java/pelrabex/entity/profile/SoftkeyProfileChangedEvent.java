/*
 * Event whose source is the SoftkeyProfile that changed and whose int state is one of three
 * constants; UserGroup tests the state to act on removals.
 */
package pelrabex.entity.profile;

import java.util.EventObject;

public class SoftkeyProfileChangedEvent extends EventObject {
    public static final int SOFTKEYS_ADDED = 0;
    public static final int SOFTKEYS_REMOVED = 1;
    public static final int SOFTKEYS_CHANGED = 2;
    
    private int state;

    public SoftkeyProfileChangedEvent(SoftkeyProfile profile, int state) {
        super(profile);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
