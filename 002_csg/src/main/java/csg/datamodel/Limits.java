/*
 * Holds API usage limits that Jackson reads from JSON, with each field filled from the key named
 * in its @JsonProperty annotation and exposed through plain getters and setters. The code here
 * does not check or enforce any limit; the enforce flags, IP settings and limit lists are only
 * carried for other code to read.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Limits {

    /**
     * Regular and lite cache limits use the same CacheLimits element type and come from different
     * JSON keys; either list stays null when its key is absent.
     */
    @JsonProperty("CacheLimits")
    private List<CacheLimits> cacheLimits;
    @JsonProperty("LiteCacheLimits")
    private List<CacheLimits> liteCacheLimits;
    /**
     * The boolean flags are primitives, so an absent key leaves them false, whereas the list and
     * string fields stay null.
     */
    @JsonProperty("EnforceCacheLimits")
    private boolean enforceCacheLimits;
    @JsonProperty("EnforceLiteCacheLimits")
    private boolean enforceLiteCacheLimits;
    @JsonProperty("EnforceMethodLimits")
    private boolean enforceMethodLimits;
    /**
     * The field name differs from its JSON key, "ForMembershipType"; the annotation fixes the key,
     * and the primitive int stays 0 when the key is absent.
     */
    @JsonProperty("ForMembershipType")
    private int membershipType;
    @JsonProperty("LicenseKey")
    private String licenseKey;
    /**
     * A primitive long, so it reads as 0 when the key is absent.
     */
    @JsonProperty("MaxCallsbyIPIn1Minute")
    private long maxCallsbyIPIn1Minute;
    @JsonProperty("MethodLimits")
    private List<MethodLimits> methodLimits;
    @JsonProperty("RestrictbyIP")
    private boolean restrictbyIP;
    @JsonProperty("ValidateIPCounts")
    private boolean validateIPCounts;

    public List<CacheLimits> getCacheLimits() {
        return cacheLimits;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getCacheLimits.
     */
    public void setCacheLimits(final List<CacheLimits> cacheLimits) {
        this.cacheLimits = cacheLimits;
    }

    public boolean isEnforceCacheLimits() {
        return enforceCacheLimits;
    }

    public void setEnforceCacheLimits(final boolean enforceCacheLimits) {
        this.enforceCacheLimits = enforceCacheLimits;
    }

    public boolean isEnforceLiteCacheLimits() {
        return enforceLiteCacheLimits;
    }

    public void setEnforceLiteCacheLimits(final boolean enforceLiteCacheLimits) {
        this.enforceLiteCacheLimits = enforceLiteCacheLimits;
    }

    public boolean isEnforceMethodLimits() {
        return enforceMethodLimits;
    }

    public void setEnforceMethodLimits(final boolean enforceMethodLimits) {
        this.enforceMethodLimits = enforceMethodLimits;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(final String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public List<CacheLimits> getLiteCacheLimits() {
        return liteCacheLimits;
    }

    public void setLiteCacheLimits(final List<CacheLimits> liteCacheLimits) {
        this.liteCacheLimits = liteCacheLimits;
    }

    public long getMaxCallsbyIPIn1Minute() {
        return maxCallsbyIPIn1Minute;
    }

    public void setMaxCallsbyIPIn1Minute(final long maxCallsbyIPIn1Minute) {
        this.maxCallsbyIPIn1Minute = maxCallsbyIPIn1Minute;
    }

    public int getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(final int membershipType) {
        this.membershipType = membershipType;
    }

    public List<MethodLimits> getMethodLimits() {
        return methodLimits;
    }

    public void setMethodLimits(final List<MethodLimits> methodLimits) {
        this.methodLimits = methodLimits;
    }

    public boolean isRestrictbyIP() {
        return restrictbyIP;
    }

    public void setRestrictbyIP(final boolean restrictbyIP) {
        this.restrictbyIP = restrictbyIP;
    }

    public boolean isValidateIPCounts() {
        return validateIPCounts;
    }

    public void setValidateIPCounts(final boolean validateIPCounts) {
        this.validateIPCounts = validateIPCounts;
    }

}
