/*
 * Carries four values mapped by JSON name only: a method name, a maximum call count as a long, an
 * InMinutes value as an int and a partner flag. It has no table mapping and no logic, and nothing
 * in this class checks or combines maxCalls and inMinutes.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MethodLimits
{
    @JsonProperty("InMinutes")
    private int inMinutes;

    @JsonProperty("MaxCalls")
    private long maxCalls;

    @JsonProperty("MethodName")
    private String methodName;

    @JsonProperty("PartnerMethod")
    private boolean partnerMethod;

    public int getInMinutes()
    {
        return this.inMinutes;
    }

    public void setInMinutes(int inMinutes)
    {
        this.inMinutes = inMinutes;
    }

    public long getMaxCalls()
    {
        return this.maxCalls;
    }

    public void setMaxCalls(long maxCalls)
    {
        this.maxCalls = maxCalls;
    }

    public String getMethodName()
    {
        return this.methodName;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    public boolean isPartnerMethod()
    {
        return this.partnerMethod;
    }

    public void setPartnerMethod(boolean partnerMethod)
    {
        this.partnerMethod = partnerMethod;
    }

}
