package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.PedidoGalderma;
import br.zenrotec.logistica.util.LongRunningOperation;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.util.List;

import javax.swing.JProgressBar;

/**
 * Periodic operation with a 60 wait that reloads the Sin Solution (Galderma) orders the store
 * accepted and that wait for Galderma's acceptance (status AGUARDANDO_ACEITE_DO_GALDERMA) into
 * their table.
 */
public class ThreadGaldermaAceite extends LongRunningOperation {

	public ThreadGaldermaAceite(JProgressBar progressBar) {
		super(progressBar);
		tempoEspera = 60;
	}

	@Override
	public void loadData() {
		try {
			List<PedidoGalderma> pedidos = RegistryGlobal.getServerLogistica().getGaldermaPedidos(PedidoGalderma.Status.AGUARDANDO_ACEITE_DO_GALDERMA.getCdStatus());
			// Cleared before filling so an empty result leaves the table empty, not stale.
			RegistryTableOrcamento.getTableGaldermaAceite().clear();
			if (!pedidos.isEmpty()) {
				RegistryTableOrcamento.getTableGaldermaAceite().addList(pedidos);
			}
		} catch (RetornoException e) {
			UtilMessage.owner().ShowMessage(e);
		}
	}

}
