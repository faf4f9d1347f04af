/*
 * Loads the order-management table from a FiltroConsulta sent to the logistics server, optionally
 * pre-selecting every row. Before querying, it rejects a filter whose start date-time is after its
 * end date-time. Dialogs and error messages are posted to the Swing event thread with invokeLater.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.FiltroConsulta;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.awt.Window;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ThreadGestaoDePedidos extends LongRunningOperationAbstract {

	public FiltroConsulta filtro;
	public boolean marcado = false;

	public ThreadGestaoDePedidos(Window parent, JProgressBar progressBar) {
		// Defaults to an empty FiltroConsulta, no pre-selection and setRepetir(false).
		this(parent, progressBar, new FiltroConsulta(), false, false);
	}

	public ThreadGestaoDePedidos(Window parent, JProgressBar progressBar, FiltroConsulta filtro, boolean marcado, boolean infinito) {
		super(parent, progressBar);
		// Sets tempoEspera to 300, and the last constructor argument is passed to setRepetir.
		tempoEspera = 300;
		this.filtro = filtro;
		this.marcado = marcado;
		this.setRepetir(infinito);
	}

	@Override
	public void loadData() {
		try {
			// The range check runs only when both ends are set; if either is null, the query goes
			// ahead.
			if (filtro.getDataInicial() != null && filtro.getDataFinal() != null) {
				if (isDtInicioMaiorQueDtFim(filtro.getDataInicial(), filtro.getDataFinal())) {
					// Shows the warning later on the event thread and returns, so neither the
					// server query nor the table update happens.
					SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parent, "A data e hora inicial não pode ser maior que a data e hora final.", "Alerta", JOptionPane.WARNING_MESSAGE));
					return;
				}
			}

			// Sends the whole filter object to the server, not the branch code the other panels
			// use.
			List<OrcamentoGestaoDePedidos> consultaOrcamentos = RegistryGlobal.getServerLogistica().carregarListaOrcamentoGestaoDePedidos(filtro);

			if (marcado) {
				for (OrcamentoGestaoDePedidos orcamento : consultaOrcamentos) {
					orcamento.setSelecionado(marcado);
				}
			}

			RegistryTableOrcamento.getTableGestaoDePedidos().clear();
			RegistryTableOrcamento.getTableGestaoDePedidos().addList(consultaOrcamentos);
		} catch (RetornoException e) {
			// The error message is posted to the event thread as well, like the warning above.
			SwingUtilities.invokeLater(() -> UtilMessage.owner(parent).ShowMessage(e));
		}
	}

	/**
	 * Parses both strings as dd/MM/yyyy HH:mm and compares them. It returns true only when the
	 * start is strictly later, so an equal start and end passes. For example, a start one day
	 * after the end returns true, and loadData stops.
	 */
	private boolean isDtInicioMaiorQueDtFim(String dtInicial, String dtFinal) {
		try {
			final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");

			final Date date1 = format.parse(dtInicial);
			final Date date2 = format.parse(dtFinal);

			// Verifica se a data inicial é posterior à data final
			return date1.after(date2);
		} catch (ParseException e) {
			// Unparseable text counts as a valid range, so the filter still goes to the server.
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing.
			return false;
		}
	}
}
