/*
 * Prints a service order on a worker thread by passing it to OrdemDeServico.imprimirOs, and shows
 * any RetornoException that call raises as a user message.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.relatorio.televendas.OrdemDeServico;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.orcamento.entidade.televendas.Os;

public class ThreadImpressaoOs implements Runnable {

    private final Os os;

    public ThreadImpressaoOs(Os os) {
        this.os = os;
    }

    @Override
    public void run() {
        try {
            OrdemDeServico.imprimirOs(os);
        } catch (RetornoException e) {
            UtilMessage.owner().ShowMessage(e);
        }
    }
}
