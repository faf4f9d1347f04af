/*
 * Button that keeps its fixed invite value for matching. Its displayed value and state are
 * replaced by update() with the current caller's name.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonDynamicInvite extends PhoneButton {

    public static final PhoneButtonType TYPE = PhoneButtonType.DYNINVITE;
    private String inviteValue = null;

    public PhoneButtonDynamicInvite(String name, AstPeer p, String sip, String s, int state) {
        super(name, TYPE, p, sip, s, state);
        // Kept separately because update() overwrites buttonValue with caller names, while
        // matches() still needs the original value.
        inviteValue = sip;
        buttonOwner.updateButton(this);
    }

    public boolean matches(String invite) {

        // A trailing & acts as a prefix wildcard. Example: sip:100& matches an invite value of
        // sip:1001, while sip:100 needs an exact match.
        if (invite.endsWith("&")) {

            String shortInvite = invite.substring(0, invite.length() - 1);

            if (inviteValue.startsWith(shortInvite)) return true;
            else return false;

        } else {

            return inviteValue.equals(invite);

        }

    }

    public String getInviteValue() {
        return inviteValue;
    }

    public void update(String callername, int state) {

        // A repeat of the same caller and state sends nothing.
        if (callername.equals(buttonValue) && state == this.state) return;

        this.state = state;
        buttonValue = callername;
        buttonOwner.updateButton(this);

    }
}
