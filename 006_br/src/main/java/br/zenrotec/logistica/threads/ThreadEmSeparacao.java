/*
 * Loads the current branch's orders in separation into their shared table, sorted by delivery date
 * and time. A non-empty product filter switches to a product search, and a marcado flag
 * pre-selects every loaded row. Server errors are shown over the parent window.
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

import org.apache.commons.lang3.StringUtils;

public class ThreadEmSeparacao extends LongRunningOperationAbstract {

	public String parametro;
	public String filtro;
	/**
	 * Holds the list from the last successful query; it stays null until loadData runs.
	 */
	public List<Orcamento> consultaPnlEmSeparacao = null;
	private boolean marcado = false;

	public ThreadEmSeparacao(Window parent, JProgressBar progressBar) {
		// Delegates with marcado false, leaving parametro and filtro null.
		this(parent, progressBar, false);
	}

	/**
	 * Sets only marcado, so loadData uses the unfiltered query but can still pre-select all rows.
	 */
	public ThreadEmSeparacao(Window parent, JProgressBar progressBar, boolean marcado) {
		super(parent, progressBar);
		tempoEspera = 600;
		this.marcado = marcado;
	}

	public ThreadEmSeparacao(Window parent, JProgressBar progressBar, String parametro, String filtro, boolean marcado) {
		super(parent, progressBar);
		tempoEspera = 600;
		this.parametro = parametro;
		this.filtro = filtro;
		this.marcado = marcado;
	}

	@Override
	public void loadData() {

		try {
			// A null or empty filtro selects the plain branch query; parametro matters only for
			// the product search.
			if (StringUtils.isNotEmpty(filtro)) {
				consultaPnlEmSeparacao = RegistryGlobal.getServerLogistica().consultaPnlEmSeparacaoConsultaProduto(RegistryGlobal.getInt("CD_FILIAL"), parametro, filtro);
			} else {
				consultaPnlEmSeparacao = RegistryGlobal.getServerLogistica().consultaPnlEmSeparacao(RegistryGlobal.getInt("CD_FILIAL"));
			}

			// Only a true marcado changes the selection flags; every row is then set selected
			// before the table is refilled.
			if (marcado) {
				for (Orcamento orcamento : consultaPnlEmSeparacao) {
					orcamento.setSelecionado(marcado);
				}
			}

			RegistryTableOrcamento.getTableEmSeparacao().clear();
			RegistryTableOrcamento.getTableEmSeparacao().addList(consultaPnlEmSeparacao);
			RegistryTableOrcamento.getTableEmSeparacao().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

	}

}
