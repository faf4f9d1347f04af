/*
 * Loads the current branch's (CD_FILIAL) orders awaiting in-store delivery into their shared
 * table, sorted by delivery date and time. Any server error is shown over the parent window.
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

public class ThreadAguardandoEntregaLoja extends LongRunningOperationAbstract {

	public ThreadAguardandoEntregaLoja(Window parent, JProgressBar progressBar) {
		super(parent, progressBar);
		// Overrides the inherited tempoEspera; 600 is the value most sibling panels use.
		tempoEspera = 600;
	}

	@Override
	public void loadData() {

		try {
			List<Orcamento> consultaPnlAguardandoEntregaLoja = RegistryGlobal.getServerLogistica()
					.consultaPnlAguardandoEntregaLoja(RegistryGlobal.getInt("CD_FILIAL"));

			// The table is cleared only after the query returns, so a failed query leaves the
			// previous rows in place.
			RegistryTableOrcamento.getTableAguardandoEntregaLoja().clear();

			RegistryTableOrcamento.getTableAguardandoEntregaLoja().addList(consultaPnlAguardandoEntregaLoja);
			RegistryTableOrcamento.getTableAguardandoEntregaLoja().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

	}

}
