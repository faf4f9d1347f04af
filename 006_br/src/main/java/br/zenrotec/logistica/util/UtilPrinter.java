/*
 * Starts each print job on its own new thread, so the caller (typically the Swing event thread)
 * returns at once. Every method wraps its arguments in a print runnable and names the thread after
 * the job. Nothing waits for or joins these threads, and a failure inside a runnable stays on that
 * thread instead of reaching the caller.
 */
package br.zenrotec.logistica.util;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.threads.ThreadImpressaoCupomPbm;
import br.zenrotec.logistica.threads.ThreadImpressaoDanfeNfe;
import br.zenrotec.logistica.threads.ThreadImpressaoEtiqueta;
import br.zenrotec.logistica.threads.ThreadImpressaoOs;
import br.zenrotec.logistica.threads.ThreadImpressaoPedido;
import br.zenrotec.logistica.threads.ThreadImpressaoRomaneio;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.romaneio.Romaneio;

import java.awt.Window;

public class UtilPrinter {
	public static void imprimirPedido(Orcamento orcamento) throws RetornoException {
		new Thread(new ThreadImpressaoPedido(orcamento), "Pedido " + orcamento).start();
	}
	public static void imprimirOrdemServico(Os os) {
			new Thread(new ThreadImpressaoOs(os), "Os " + os).start();
	}
	/**
	 * The thread name calls getCdRomaneio(), so a null romaneio fails here on the caller's thread.
	 * In imprimirPedido, by contrast, a null orcamento only produces the name "Pedido null".
	 */
	public static void imprimirSaida(Romaneio romaneio) throws RetornoException {
		new Thread(new ThreadImpressaoRomaneio(romaneio), "Romaneio " + romaneio.getCdRomaneio()).start();
	}
	public static void imprimirCupom(String impressao) throws RetornoException {
		new Thread(new ThreadImpressaoCupomPbm(impressao), "Cupom PBM " ).start();
	}
	
	public static void imprimirEtiquetaEntrega(final int coetd, final Window owner) throws RetornoException {
		new Thread(new ThreadImpressaoEtiqueta(coetd, owner), "Etiqueta " + coetd).start();
	}
	
	public static void imprimirDanfeNfe(final int orcamento, final int operacao, final Window owner, final boolean dialog) throws RetornoException {
		new Thread(new ThreadImpressaoDanfeNfe(orcamento, operacao, owner, dialog), "DanfeNfe" + orcamento).start();
	}
}
