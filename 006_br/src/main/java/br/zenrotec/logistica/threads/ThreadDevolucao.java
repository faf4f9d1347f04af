/*
 * Loads the current branch's (CD_FILIAL) returned orders into their shared table, sorted by
 * delivery date and time. Server errors go through UtilMessage.owner() without an owner window.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.awt.Window;
import java.util.List;

import javax.swing.JProgressBar;

public class ThreadDevolucao extends LongRunningOperationAbstract {

	public ThreadDevolucao(Window parent, JProgressBar progressBar) {
		super(parent, progressBar);
		tempoEspera = 600;
	}

	@Override
	public void loadData() {

		try {
			List<Orcamento> consultaPnlDevolucao = RegistryGlobal.getServerLogistica()
					.consultaPnlDevolucao(RegistryGlobal.getInt("CD_FILIAL"));

			// The table is cleared after the query returns, so a RetornoException leaves the old
			// rows shown.
			RegistryTableOrcamento.getTableDevolucao().clear();

			RegistryTableOrcamento.getTableDevolucao().addList(consultaPnlDevolucao);
			RegistryTableOrcamento.getTableDevolucao().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner().ShowMessage(e);
		}

	}

}
