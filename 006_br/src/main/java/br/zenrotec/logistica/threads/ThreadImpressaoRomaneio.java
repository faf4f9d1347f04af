/*
 * Runnable that prints a Romaneio through RomaneioImpressao.imprimirRomaneio. It reports any
 * RetornoException from that call through UtilMessage instead of letting it end the thread.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.relatorio.televendas.RomaneioImpressao;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.orcamento.entidade.televendas.romaneio.Romaneio;

public class ThreadImpressaoRomaneio implements Runnable {

    private final Romaneio romaneio;

    public ThreadImpressaoRomaneio(Romaneio romaneio) {
        this.romaneio = romaneio;
    }

    @Override
    public void run() {
        try {
            RomaneioImpressao.imprimirRomaneio(romaneio);
        } catch (RetornoException e) {
            UtilMessage.owner().ShowMessage(e);
        }
    }
}
