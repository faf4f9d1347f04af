/*
 * Loads the available couriers (Entregador) for a branch from the logistics server as a
 * TaskAbstract. The branch code and a boolean are stored at construction and passed to the server
 * unchanged.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.orcamento.entidade.televendas.Entregador;

import java.awt.Window;
import java.util.List;

public class TaskConsultaPnlEntDisponivel extends TaskAbstract<List<Entregador>> {

	private final int cdFilial;
	/**
	 * Sent as the second argument of consultaPnlEntDisponivel. Its effect on the returned list is
	 * decided by the server.
	 */
	private final boolean liberarMotoqueiro;

	public TaskConsultaPnlEntDisponivel(int cdFilial, boolean liberarMotoqueiro, Window janela) {
		this(cdFilial, liberarMotoqueiro, janela, "Consultando entregadores em disponíveis");
	}

	public TaskConsultaPnlEntDisponivel(int cdFilial, boolean liberarMotoqueiro, Window janela, String titulo) {
		super(janela, titulo);
		this.cdFilial = cdFilial;
		this.liberarMotoqueiro = liberarMotoqueiro;
	}

	@Override
	protected List<Entregador> processarTarefa() throws Exception {
		return RegistryGlobal.getServerLogistica().consultaPnlEntDisponivel(cdFilial, liberarMotoqueiro);
	}

}
