/*
 * Fetches the delivery-type list from the logistics server, through
 * carregarListaTipoDeEntregaMetodo, as a TaskAbstract with no other input.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;

import java.awt.Window;
import java.util.List;

public class TaskCarregarListaTipoEntrega extends TaskAbstract<List<String>> {

	public TaskCarregarListaTipoEntrega(Window janela) {
		this(janela, "Carregar Lista de Tipo de Entrega");
	}

	public TaskCarregarListaTipoEntrega(Window janela, String titulo) {
		super(janela, titulo);
	}

	@Override
	protected List<String> processarTarefa() throws Exception {
		return RegistryGlobal.getServerLogistica().carregarListaTipoDeEntregaMetodo();
	}

}
