/*
 * Loads the current branch's (CD_FILIAL) orders awaiting receipt into their shared table, sorted
 * by delivery date and time. Server errors are shown over the parent window.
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

public class ThreadAguardandoRecebimento extends LongRunningOperationAbstract {

	public ThreadAguardandoRecebimento(Window parent, JProgressBar progressBar) {
		// No tempoEspera is set here, so the value from LongRunningOperation stays in effect,
		// unlike sibling panels that set 600.
		super(parent, progressBar);
	}

	@Override
	public void loadData() {

		try {
			List<Orcamento> consultaPnlAguardandoRecebimento = RegistryGlobal.getServerLogistica()
					.consultaPnlAguardandoRecebimento(RegistryGlobal.getInt("CD_FILIAL"));

			// Clearing happens after the query returns, so a failed query leaves the previous rows
			// untouched.
			RegistryTableOrcamento.getTableAguardandoRecebimento().clear();
			RegistryTableOrcamento.getTableAguardandoRecebimento().addList(consultaPnlAguardandoRecebimento);
			RegistryTableOrcamento.getTableAguardandoRecebimento().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

	}

}
