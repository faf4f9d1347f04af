/*
 * Records a transport-label print status for one televendas order on the logistics server and
 * yields null. Like the DANFe status task, it overrides processa so the flag given at construction
 * controls how start is called.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao;
import br.zenrotec.core.registries.RegistryGlobal;

import java.awt.Window;

public class TaskAtualizarStatusImpressaoEtiquetaTransporte extends TaskAbstract<Void> {

	private final int codigoPedidoTelevendas;
	private final EStatusEtiquetaTransporteImpressao statusImpressao;
	/**
	 * Given to start(boolean) by processa. It is true when the three-argument constructor is used.
	 */
	private final boolean mostrarPainel;

	/**
	 * Uses the fixed caption and passes true for the flag.
	 */
	public TaskAtualizarStatusImpressaoEtiquetaTransporte(int codigoPedidoTelevendas,
			EStatusEtiquetaTransporteImpressao statusImpressao, Window janela) {
		this(codigoPedidoTelevendas, statusImpressao, janela, "Atualizando Status Impressão Etiqueta Transporte",
				true);
	}

	/**
	 * Same caption as above, but the caller chooses whether the flag is true or false.
	 */
	public TaskAtualizarStatusImpressaoEtiquetaTransporte(int codigoPedidoTelevendas,
			EStatusEtiquetaTransporteImpressao statusImpressao, Window janela, boolean mostrarPainel) {
		this(codigoPedidoTelevendas, statusImpressao, janela, "Atualizando Status Impressão Etiqueta Transporte",
				mostrarPainel);

	}

	public TaskAtualizarStatusImpressaoEtiquetaTransporte(int codigoPedidoTelevendas,
			EStatusEtiquetaTransporteImpressao statusImpressao, Window janela, String titulo, boolean mostrarPainel) {
		super(janela, titulo);
		this.codigoPedidoTelevendas = codigoPedidoTelevendas;
		this.statusImpressao = statusImpressao;
		this.mostrarPainel = mostrarPainel;
	}

	@Override
	protected Void processarTarefa() throws Exception {
		RegistryGlobal.getServerLogistica().atualizarStatusImpressaoEtiquetaTransporte(codigoPedidoTelevendas,
				statusImpressao);
		return null;
	}

	/**
	 * Without this override, the inherited processa would call start() and mostrarPainel would be
	 * ignored.
	 */
	@Override
	public Void processa() {
		start(mostrarPainel);
		return get();
	}

}
