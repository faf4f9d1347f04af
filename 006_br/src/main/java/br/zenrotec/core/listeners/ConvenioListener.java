/*
 * Event listener told when a convenio item is deleted or selected.
 */
package br.zenrotec.core.listeners;

public interface ConvenioListener extends java.util.EventListener {

    void itemDeleted(br.zenrotec.core.events.ConvenioEvent p0);

    void itemSelected(br.zenrotec.core.events.ConvenioEvent p0);

}
