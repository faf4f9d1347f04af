/*
 * Loads the current branch's (CD_FILIAL) altered orders into their shared table, sorted by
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

public class ThreadAlterado extends LongRunningOperationAbstract {

	public ThreadAlterado(Window parent, JProgressBar progressBar) {
		super(parent, progressBar);
		tempoEspera = 600;
	}

	@Override
	public void loadData() {

		try {
			List<Orcamento> consultaPnlAlterado = RegistryGlobal.getServerLogistica()
					.consultaPnlAlterado(RegistryGlobal.getInt("CD_FILIAL"));

			// The clear runs after the query returns, so on a RetornoException the previous rows
			// stay.
			RegistryTableOrcamento.getTableAlterado().clear();
			RegistryTableOrcamento.getTableAlterado().addList(consultaPnlAlterado);
			RegistryTableOrcamento.getTableAlterado().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner().ShowMessage(e);
		}

	}

}
