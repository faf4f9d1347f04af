/*
 * Reader contract: open the device, stream captures to a UI listener, stop it, and compare two
 * templates.
 */
package cl.selravik.fingerprints.Interfaces;

import java.awt.event.ActionListener;

public interface FingerprintReader {
    boolean open();
    void startCapture(ActionListener uiCallback);
    void stopReader();
    String getHardwareId();
    int match(byte[] template1, byte[] template2);
    String getName();
}
