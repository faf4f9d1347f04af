/*
 * Loads two tables for the current branch: checked orders sorted by delivery date and time, and
 * checked service orders sorted by id. Each load has its own try block, so a server error in one
 * does not stop the other, and both report errors over the parent window.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.RegistryTableOrdemServico;

import java.awt.Window;
import java.util.List;

import javax.swing.JProgressBar;

public class ThreadConferido extends LongRunningOperationAbstract {

	public ThreadConferido(Window parent, JProgressBar progressBar) {
		super(parent, progressBar);
		tempoEspera = 600;
	}

	@Override
	public void loadData() {

		// Orçamentos
		try {
			List<Orcamento> consultaPnlConferido = RegistryGlobal.getServerLogistica()
					.consultaPnlConferido(RegistryGlobal.getInt("CD_FILIAL"));

			// Cleared only once the query has returned, so a failed query leaves the earlier rows
			// in place.
			RegistryTableOrcamento.getTableConferido().clear();
			RegistryTableOrcamento.getTableConferido().addList(consultaPnlConferido);
			RegistryTableOrcamento.getTableConferido().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

		// Ordem Serviço
		try {
			// The service-order result is a raw List going into the RegistryTableOrdemServico
			// table, not the order table.
			List consultaPnlConferidoOS = RegistryGlobal.getServerLogistica()
					.consultaPnlConferidoOs(RegistryGlobal.getInt("CD_FILIAL"));

			RegistryTableOrdemServico.getTableConferidoOs().clear();
			RegistryTableOrdemServico.getTableConferidoOs().addList(consultaPnlConferidoOS);
			RegistryTableOrdemServico.getTableConferidoOs().orderId();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

	}

}
