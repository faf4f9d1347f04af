/*
 * Runs one invoice settlement through the server returned by RegistryGlobal.getServerBaixa, not
 * the logistics server, and yields the resulting FaturaPaga.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.entidade.FaturaPaga;
import br.zenrotec.core.registries.RegistryGlobal;

import java.awt.Window;

public class TaskBaixarFatura extends TaskAbstract<FaturaPaga> {

	private final Fatura fatura;

	public TaskBaixarFatura(Fatura fatura, Window janela) {
		this(fatura, janela, "Processando baixa das faturas");
	}

	public TaskBaixarFatura(Fatura fatura, Window janela, String titulo) {
		super(janela, titulo);
		this.fatura = fatura;
	}

	/**
	 * The Fatura captured at construction is passed unchanged.
	 */
	@Override
	protected FaturaPaga processarTarefa() throws Exception {
		return RegistryGlobal.getServerBaixa().baixarFatura(fatura);
	}
}
