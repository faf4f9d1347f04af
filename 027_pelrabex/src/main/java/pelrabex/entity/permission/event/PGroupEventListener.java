/*
 * Callback contract: implementations receive any PSystemEvent subtype through one method.
 */
package pelrabex.entity.permission.event;

public interface PGroupEventListener {

    void handleEvent(PSystemEvent event);

}
