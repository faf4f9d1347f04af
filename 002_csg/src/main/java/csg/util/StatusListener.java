/*
 * Callback contract for reporting numeric progress against a maximum, and a text message.
 */
package csg.util;

public interface StatusListener {
    public void setStatus(int value, int maxValue);
    public void setStatusMessage(String message);
}
