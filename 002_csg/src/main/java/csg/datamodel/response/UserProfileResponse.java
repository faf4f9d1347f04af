/*
 * Jackson target for a profile reply: the JSON key Profile fills the field userProfile, and
 * getUserProfile and setUserProfile share that key; Status fills status and unknown keys are
 * skipped.
 */
package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import csg.datamodel.Status;
import csg.datamodel.UserProfile;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileResponse {
    @JsonProperty("Profile")
    private UserProfile userProfile;
    @JsonProperty("Status")
    private Status status;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(final UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }
}
