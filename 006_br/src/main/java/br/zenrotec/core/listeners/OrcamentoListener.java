/*
 * Event listener told when an orcamento item is selected.
 */
package br.zenrotec.core.listeners;

public interface OrcamentoListener extends java.util.EventListener {

    void itemSelected(br.zenrotec.core.events.OrcamentoEvent p0);

}
