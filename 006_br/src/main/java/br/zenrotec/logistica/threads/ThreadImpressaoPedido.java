/*
 * Prints an Orcamento through Pedido.imprimirPedido when run, and turns a RetornoException from
 * that call into a message shown through UtilMessage.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.relatorio.televendas.Pedido;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Orcamento;

public class ThreadImpressaoPedido implements Runnable {

    private final Orcamento orcamento;

    public ThreadImpressaoPedido(Orcamento orcamento) {
        this.orcamento = orcamento;
    }

    @Override
    public void run() {
        try {
            Pedido.imprimirPedido(orcamento);
        } catch (RetornoException e) {
            UtilMessage.owner().ShowMessage(e);
        }
    }
}
