/*
 * Pairs a collection of ListarPedido entries with whatever it inherits from Erro, so one JSON
 * reply binds to both.
 */
package br.com.belrelia.integracao.maisentregas.model;

import br.com.belrelia.integracao.maisentregas.entidade.Erro;
import br.com.belrelia.integracao.maisentregas.entidade.ListarPedido;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListarPedidosResponse extends Erro {

    /**
     * Bound to the JSON key listarPedido; if the reply omits it, the field stays null rather than
     * empty.
     */
    private Collection<ListarPedido> listarPedido;

    public Collection<ListarPedido> getListarPedido() {
        return listarPedido;
    }

    public void setListarPedido(Collection<ListarPedido> listarPedido) {
        this.listarPedido = listarPedido;
    }
}
