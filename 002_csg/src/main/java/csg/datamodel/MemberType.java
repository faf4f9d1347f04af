/*
 * Holds a member type id and name as Jackson reads them from JSON, skipping unknown properties.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id is a primitive int, so a JSON object without MemberTypeId leaves it at 0.
     */
    @JsonProperty("MemberTypeId")
    private int memberTypeId;
    @JsonProperty("MemberTypeName")
    private String memberTypeName;

    public int getMemberTypeId() {
        return memberTypeId;
    }

    public void setMemberTypeId(final int memberTypeId) {
        this.memberTypeId = memberTypeId;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public void setMemberTypeName(final String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }
}
