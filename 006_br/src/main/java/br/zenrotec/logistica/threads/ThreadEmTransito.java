/*
 * Loads two tables for the current branch: orders in transit sorted by delivery date and time, and
 * service orders in transit sorted by id. Each load has its own try block, so one failing does not
 * block the other, and both show errors over the parent window.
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

public class ThreadEmTransito extends LongRunningOperationAbstract {

	public ThreadEmTransito(Window parent, JProgressBar progressBar) {
		super(parent, progressBar);
		tempoEspera = 600;
	}

	@Override
	public void loadData() {

		// Orçamentos
		try {
			List<Orcamento> consultaPnlTransito = RegistryGlobal.getServerLogistica()
					.consultaPnlTransito(RegistryGlobal.getInt("CD_FILIAL"));

			// Clearing after the query returns keeps the previous rows when the server throws.
			RegistryTableOrcamento.getTableEmTransito().clear();
			RegistryTableOrcamento.getTableEmTransito().addList(consultaPnlTransito);
			RegistryTableOrcamento.getTableEmTransito().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

		// Ordens Serviço
		try {
			// The service-order query returns a raw List, loaded into the
			// RegistryTableOrdemServico table and sorted by id.
			List consultaPnlEmTransitoOS = RegistryGlobal.getServerLogistica()
					.consultaPnlEmTransitoOS(RegistryGlobal.getInt("CD_FILIAL"));

			RegistryTableOrdemServico.getTableEmTransitoOs().clear();
			RegistryTableOrdemServico.getTableEmTransitoOs().addList(consultaPnlEmTransitoOS);
			RegistryTableOrdemServico.getTableEmTransitoOs().orderId();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

	}

}
