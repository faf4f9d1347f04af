/*
 * Loads the current branch's (CD_FILIAL) cancelled orders into their shared table, sorted by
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

public class ThreadCancelado extends LongRunningOperationAbstract {

	public ThreadCancelado(Window parent, JProgressBar progressBar) {
		super(parent, progressBar);
		tempoEspera = 600;
	}

	@Override
	public void loadData() {

		try {
			List<Orcamento> consultaPnlCancelado = RegistryGlobal.getServerLogistica()
					.consultaPnlCancelado(RegistryGlobal.getInt("CD_FILIAL"));

			// Clearing after the query succeeds means a failed query keeps the last loaded rows.
			RegistryTableOrcamento.getTableCancelado().clear();

			RegistryTableOrcamento.getTableCancelado().addList(consultaPnlCancelado);
			RegistryTableOrcamento.getTableCancelado().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner().ShowMessage(e);
		}

	}

}
