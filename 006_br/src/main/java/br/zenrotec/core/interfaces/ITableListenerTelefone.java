package br.zenrotec.core.interfaces;

import br.zenrotec.entidades.ClienteTelefone;

/**
 * Eventos da lista de telefones do cliente.
 */
public interface ITableListenerTelefone {

    void mouseLineTelefoneClicked(ClienteTelefone selected);

    void itemTelefoneDeleted(ClienteTelefone deleted);
}
