/*
 * Moves one order, identified by budget code and branch, to the separation stage on the logistics
 * server for a user, and yields the ResultadoEM.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;

import java.awt.Window;

public class TaskOrcEnviaSeparacao extends TaskAbstract<ResultadoEM> {

	private final int cdFilial;
	private final int cdOrc;
	private final Usuario usuario;

	public TaskOrcEnviaSeparacao(int cdFilial, int cdOrc, Usuario usuario, Window janela) {
		this(cdFilial, cdOrc, usuario, janela, "Enviando pedido para separação");
	}

	public TaskOrcEnviaSeparacao(int cdFilial, int cdOrc, Usuario usuario, Window janela, String titulo) {
		super(janela, titulo);
		this.cdFilial = cdFilial;
		this.cdOrc = cdOrc;
		this.usuario = usuario;
	}

	@Override
	protected ResultadoEM processarTarefa() throws Exception {
		// The branch, budget code and user set at construction are passed unchanged.
		return RegistryGlobal.getServerLogistica().OrcEnviaSeparacao(cdFilial, cdOrc, usuario);
	}

}
