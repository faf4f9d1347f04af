/*
 * Fetches the list of order-origin strings from the logistics server as a TaskAbstract. It takes
 * no input beyond the window and title.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;

import java.awt.Window;
import java.util.List;

public class TaskCarregarListaOrigemDoPedido extends TaskAbstract<List<String>> {

	public TaskCarregarListaOrigemDoPedido(Window janela) {
		this(janela, "Carregar Lista de Origem do Pedido");
	}

	public TaskCarregarListaOrigemDoPedido(Window janela, String titulo) {
		super(janela, titulo);
	}

	@Override
	protected List<String> processarTarefa() throws Exception {
		// Whatever list the server returns, null or empty included, is the task result.
		return RegistryGlobal.getServerLogistica().carregarListaOrigemDoPedido();
	}

}
