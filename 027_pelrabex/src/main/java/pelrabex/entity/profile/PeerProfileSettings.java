package pelrabex.entity.profile;

/**
 * The user group and softkey profile a peer's user row names (0 for none).
 */
public class PeerProfileSettings {
    private final int groupId;
    private final int softkeyProfileId;

    public PeerProfileSettings(int groupId, int softkeyProfileId) {
        this.groupId = groupId;
        this.softkeyProfileId = softkeyProfileId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getSoftkeyProfileId() {
        return softkeyProfileId;
    }
}
