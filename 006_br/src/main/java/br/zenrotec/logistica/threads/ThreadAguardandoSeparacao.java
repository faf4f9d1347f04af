/*
 * Fills two tables for the current branch. The first holds orders awaiting separation, taken from
 * one of three server queries depending on which filters are set. The second holds service orders
 * awaiting printing. Each section has its own try block, so an error in the first still lets the
 * second load, and errors are shown over the parent window.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.FiltroConsulta;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.RegistryTableOrdemServico;

import java.awt.Window;
import java.util.List;

import javax.swing.JProgressBar;

import org.apache.commons.lang3.StringUtils;

public class ThreadAguardandoSeparacao extends LongRunningOperationAbstract {

	/**
	 * When non-null, this screen filter takes precedence over parametro and filtroProduto.
	 */
	public FiltroConsulta filtroTela;
	public String parametro;
	public String filtroProduto;
	/**
	 * Holds the list from the last successful query and is readable by callers; it stays null
	 * until loadData has run.
	 */
	public List<Orcamento> consultaPnlAguardSeparacao = null;
	private boolean marcado = false;

	public ThreadAguardandoSeparacao(Window parent, JProgressBar progressBar) {
		// Empty strings, marcado false and a null filter make loadData use the unfiltered query.
		this(parent, progressBar, "", "", false, null);
	}
		
	public ThreadAguardandoSeparacao(Window parent, JProgressBar progressBar, String parametro, String filtro, boolean marcado, FiltroConsulta filtroTela) {
		super(parent, progressBar);
		// Uses 60 instead of the 600 set by most sibling panels.
		tempoEspera = 60;
		this.parametro = parametro;
		this.filtroProduto = filtro;
		this.marcado = marcado;
		this.filtroTela = filtroTela;
	}

	@Override
	public void loadData() {

		try {
			// Picks the query. filtroTela wins if set; otherwise a non-empty filtroProduto
			// triggers the product search with parametro; otherwise the plain branch query runs.
			if (filtroTela != null) {
				consultaPnlAguardSeparacao = RegistryGlobal.getServerLogistica().consultaPnlAguardSeparacaoComFiltro(RegistryGlobal.getInt("CD_FILIAL"), filtroTela);
			} else {
				if (StringUtils.isNotEmpty(filtroProduto)) {
					consultaPnlAguardSeparacao = RegistryGlobal.getServerLogistica().consultaPnlAguardSeparacaoConsultaProduto(RegistryGlobal.getInt("CD_FILIAL"), parametro, filtroProduto);
				} else {
					consultaPnlAguardSeparacao = RegistryGlobal.getServerLogistica().consultaPnlAguardSeparacao(RegistryGlobal.getInt("CD_FILIAL"));
				}
			}

			// When marcado is true, every loaded order is pre-selected; when false, the flags stay
			// as the server returned them.
			if (marcado) {
				for (Orcamento orcamento : consultaPnlAguardSeparacao) {
					orcamento.setSelecionado(marcado);
				}
			}

			RegistryTableOrcamento.getTableAguardandoSeparacao().clear();
			RegistryTableOrcamento.getTableAguardandoSeparacao().addList(consultaPnlAguardSeparacao);
			RegistryTableOrcamento.getTableAguardandoSeparacao().orderDthrEntrega();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

		// ORDENS DE SERVIÇO
		try {
			// The service-order rows arrive as a raw List and are sorted by id rather than by
			// delivery time.
			List consultaPnlAguardImpressaoOS = RegistryGlobal.getServerLogistica()
					.consultaPnlAguardImpressaoOS(RegistryGlobal.getInt("CD_FILIAL"));

			RegistryTableOrdemServico.getTableAguardandoImpressaoOs().clear();
			RegistryTableOrdemServico.getTableAguardandoImpressaoOs().addList(consultaPnlAguardImpressaoOS);
			RegistryTableOrdemServico.getTableAguardandoImpressaoOs().orderId();
		} catch (RetornoException e) {
			UtilMessage.owner(parent).ShowMessage(e);
		}

	}

}
