package br.zenrotec.core.interfaces;

import br.zenrotec.entidades.Logradouro;

/**
 * Eventos da lista de endereços do cliente.
 */
public interface ITableListenerLogradouro {

    void mouseLineLogradouroClicked(Logradouro logradouro);

    void itemLogradouroDeleted(Logradouro logradouro);
}
