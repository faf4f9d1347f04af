/*
 * Loads the current branch's orders in checkout into their shared table, sorted by delivery date
 * and time. It uses a product search when a filter text is set, and can pre-select every loaded
 * row. Server errors are shown over the parent window.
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

public class ThreadEmCheckOut extends LongRunningOperationAbstract {

	public String parametro;
	public String filtro;
	/**
	 * Holds the list from the last successful query for callers; it is null before loadData runs.
	 */
	public List<Orcamento> consultaPnlEmCheckout = null;
	private boolean marcado = false;

	/**
	 * Leaves parametro and filtro null, so loadData takes the unfiltered query and marcado stays
	 * false.
	 */
	public ThreadEmCheckOut(Window parent, JProgressBar progressBar) {
		super(parent, progressBar);
		tempoEspera = 600;
	}

	public ThreadEmCheckOut(Window parent, JProgressBar progressBar, String parametro, String filtro, boolean marcado) {
		super(parent, progressBar);
		this.tempoEspera = 600;
		this.parametro = parametro;
		this.filtro = filtro;
		this.marcado = marcado;
	}
	
	@Override
	public void loadData() {

		try {

			// StringUtils.isNotEmpty treats null and "" alike, so either one selects the plain
			// branch query; parametro is only sent with a non-empty filtro.
			if (StringUtils.isNotEmpty(filtro)) {
				consultaPnlEmCheckout = RegistryGlobal.getServerLogistica().consultaPnlEmCheckOutConsultaProduto(RegistryGlobal.getInt("CD_FILIAL"), parametro, filtro);
			} else {
				consultaPnlEmCheckout = RegistryGlobal.getServerLogistica().consultaPnlEmCheckOut(RegistryGlobal.getInt("CD_FILIAL"));
			}

			// With marcado true every order is flagged selected before being added; with false the
			// server's flags are kept.
			if (marcado) {
				for (Orcamento orcamento : consultaPnlEmCheckout) {
					orcamento.setSelecionado(marcado);
				}
			}

			RegistryTableOrcamento.getTableEmCheckOut().clear();
			RegistryTableOrcamento.getTableEmCheckOut().addList(consultaPnlEmCheckout);
			RegistryTableOrcamento.getTableEmCheckOut().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

	}

}
