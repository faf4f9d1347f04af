/*
 * Loads the budget (Orcamento) for one budget code from the logistics server and returns it as the
 * task result.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Orcamento;

import java.awt.Window;

public class TaskOrc extends TaskAbstract<Orcamento> {

	private final int cdOrc;

	public TaskOrc(int cdOrc, Window janela) {
		this(cdOrc, janela, "Consultando dados do orçamento");
	}

	public TaskOrc(int cdOrc, Window janela, String titulo) {
		super(janela, titulo);
		this.cdOrc = cdOrc;
	}

	@Override
	protected Orcamento processarTarefa() throws Exception {
		return RegistryGlobal.getServerLogistica().getOrc(cdOrc);
	}

}
