/*
 * Loads the current branch's (CD_FILIAL) delivered orders into their shared table, sorted by
 * delivery date and time. Server errors are shown over the parent window.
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

public class ThreadEntregue extends LongRunningOperationAbstract {

	public ThreadEntregue(Window parent, JProgressBar progressBar) {
		super(parent, progressBar);
		tempoEspera = 600;
	}

	@Override
	public void loadData() {

		try {
			List<Orcamento> consultaPnlEntregue = RegistryGlobal.getServerLogistica()
					.consultaPnlEntregue(RegistryGlobal.getInt("CD_FILIAL"));

			// Cleared only after the query succeeds, so a RetornoException leaves the previous
			// rows displayed.
			RegistryTableOrcamento.getTableEntregue().clear();

			RegistryTableOrcamento.getTableEntregue().addList(consultaPnlEntregue);
			RegistryTableOrcamento.getTableEntregue().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

	}

}
