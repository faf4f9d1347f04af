/*
 * Loads the current branch's (CD_FILIAL) orders awaiting product into their shared table, sorted
 * by delivery date and time. Server errors go through UtilMessage.owner() without an owner window.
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

public class ThreadAguardandoProduto extends LongRunningOperationAbstract {

	public ThreadAguardandoProduto(Window parent, JProgressBar progressBar) {
		super(parent, progressBar);
		tempoEspera = 600;
	}

	@Override
	public void loadData() {

		try {
			List<Orcamento> consultaPnlAguardandoProduto = RegistryGlobal.getServerLogistica()
					.consultaPnlAguardandoProduto(RegistryGlobal.getInt("CD_FILIAL"));

			// The table is cleared only after the query succeeds, so a RetornoException keeps the
			// old rows visible.
			RegistryTableOrcamento.getTableAguardandoProduto().clear();

			RegistryTableOrcamento.getTableAguardandoProduto().addList(consultaPnlAguardandoProduto);
			RegistryTableOrcamento.getTableAguardandoProduto().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner().ShowMessage(e);
		}

	}

}
