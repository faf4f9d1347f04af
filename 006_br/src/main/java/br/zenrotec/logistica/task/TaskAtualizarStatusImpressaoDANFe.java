/*
 * Sends one DANFe print status, keyed by company, branch and note number, to the logistics server
 * and yields null. It overrides processa so the caller can choose the start flag.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;

import java.awt.Window;

public class TaskAtualizarStatusImpressaoDANFe extends TaskAbstract<Void> {

	private final int cdEmp, cdFilial, cdNf, status;
	/**
	 * Passed to start(boolean) in processa. The four-argument constructor sets it to true, and the
	 * others take it from the caller.
	 */
	private final boolean mostrarPainel;

	public TaskAtualizarStatusImpressaoDANFe(int cdEmp, int cdFilial, int cdNf, int status, Window janela) {
		this(cdEmp, cdFilial, cdNf, status, janela, "Atualizando Status Impressão DANFe", true);
	}

	public TaskAtualizarStatusImpressaoDANFe(int cdEmp, int cdFilial, int cdNf, int status, Window janela,
			boolean mostrarPainel) {
		this(cdEmp, cdFilial, cdNf, status, janela, "Atualizando Status Impressão DANFe", mostrarPainel);

	}

	public TaskAtualizarStatusImpressaoDANFe(int cdEmp, int cdFilial, int cdNf, int status, Window janela,
			String titulo, boolean mostrarPainel) {
		super(janela, titulo);
		this.cdEmp = cdEmp;
		this.cdFilial = cdFilial;
		this.cdNf = cdNf;
		this.status = status;
		this.mostrarPainel = mostrarPainel;
	}

	@Override
	protected Void processarTarefa() throws Exception {
		RegistryGlobal.getServerLogistica().atualizarStatusImpressaoDANFe(cdEmp, cdFilial, cdNf, status);
		return null;
	}

	/**
	 * Replaces the base processa, which calls start() with no argument, so that mostrarPainel
	 * reaches start(boolean); it then returns what get yields, as the base does.
	 */
	@Override
	public Void processa() {
		start(mostrarPainel);
		return get();
	}

}
