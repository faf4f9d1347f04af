/*
 * Tracks which inbound routing profile is active on the owner's server connection and shows it as
 * a button state. The constructor parses the button value into one or two profile numbers and then
 * reads the active profile. updateState recomputes the state and tells the owner only when it
 * changes, and getProfileNumber reports which profile a press should switch to. setProfileManager
 * must be called before release, because onRelease deregisters through that manager.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;
import pelrabex.entity.RoutingProfileManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneButtonInProfile extends PhoneButton {
    public static final PhoneButtonType TYPE = PhoneButtonType.PROF_ROUTE_IN;

    /**
     * -1 means no profile was parsed; maxProfile stays -1 when the value holds a single number.
     */
    private int minProfile = -1;
    private int maxProfile = -1;
    private int currentProfile = 0;

    private RoutingProfileManager profileManager;

    /**
     * Matches exactly one digit, so "3" parses but "12" matches neither pattern and leaves both
     * bounds at -1.
     */
    private static final Pattern singleDigitPattern = Pattern.compile("^(\\d)$");
    private static final Pattern twoDigitPattern = Pattern.compile("^(\\d)/(\\d)$");

    public PhoneButtonInProfile(String name, AstPeer owner, String buttonValue, String label, int fNumber) {
        super(name, TYPE, owner, buttonValue, label, fNumber);
        // Parsing has to run before updateState, because updateState compares the active profile
        // against the parsed bounds.
        parseProfile(buttonValue);
        updateState();
    }

    public void updateState() {
        int newState = 0;
        try {
            // A null anywhere along the host and connection chain is swallowed, so the profile
            // read last time is kept.
            currentProfile = this.buttonOwner.getHost().getServerConnection().getActiveRoutingProfile();
        } catch(NullPointerException ex) { 
            // do nothing
        };
        // State 1 when the first profile is active, 4 when the second is, otherwise 0.
        if(minProfile >= 0 && currentProfile == minProfile) {
            newState = 1;
        } else if(maxProfile >= 0 && currentProfile == maxProfile) {
            newState = 4;
        }
        if(newState != state) {
            this.state = newState;
            this.buttonOwner.updateButton(this);
        }
    }
    @Override
    public String getLabel() {
        if(super.getLabel() == null) 
            return "Profile " + this.getProfileNumber();
        return super.getLabel();
    }

    private boolean parseProfile(String profile) {
        Matcher matcherSinge = singleDigitPattern.matcher(profile.trim());
        if(matcherSinge.matches()) {
            try {
                minProfile = Integer.parseInt(matcherSinge.group(1));
            } catch(NumberFormatException ex) {
                return false;
            }
            return true;
        }
        Matcher matcherDouble = twoDigitPattern.matcher(profile.trim());
        if(matcherDouble.matches()) {
            try {
                minProfile = Integer.parseInt(matcherDouble.group(1));
                maxProfile = Integer.parseInt(matcherDouble.group(2));
            } catch(NumberFormatException ex) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void setProfileManager(RoutingProfileManager profileManager) {
        this.profileManager = profileManager;
    }

    public int getProfileNumber() {
        // For "1/2" the pair toggles: active profile 1 returns 2, anything else returns 1. A
        // single "3" returns 0 when 3 is already active, otherwise 3.
        if(maxProfile == -1 && minProfile > -1) {
            if(minProfile == currentProfile)
                return 0;
            return minProfile;
        } else if(maxProfile > -1 && minProfile > -1) {
            if(minProfile == currentProfile)
                return maxProfile;
            return minProfile;
        }
        return 0;
    }
    @Override
    public void onRelease() {
        this.profileManager.removeProfile(this);
    }
}
