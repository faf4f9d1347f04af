/*
 * Splits one order on the logistics server using a chosen list of checkout items, and yields the
 * Orcamento the server returns. It extends WaitTask directly rather than TaskAbstract, so it has
 * no processa shortcut and callers use the WaitTask methods.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.ItemCheckOut;

import java.awt.Window;
import java.util.List;

public class TaskDividirPedido extends WaitTask<Orcamento> {

	private final Usuario usuario;
	private final List<ItemCheckOut> itemCheckOuts;
	private final Orcamento orcamento;

	public TaskDividirPedido(Usuario usuario, List<ItemCheckOut> itemCheckOuts, Orcamento orcamento,
			Window janela) {
		this(usuario, itemCheckOuts, orcamento, janela, "Processando partilha de pedido");
	}

	public TaskDividirPedido(Usuario usuario, List<ItemCheckOut> itemCheckOuts, Orcamento orcamento,
			Window janela, String titulo) {
		super(janela, titulo);
		this.usuario = usuario;
		this.itemCheckOuts = itemCheckOuts;
		this.orcamento = orcamento;
	}

	@Override
	protected Orcamento processarTarefa() throws Exception {
		// The constructor takes the user first, but the server call takes the order first, then
		// the items, then the user.
		return RegistryGlobal.getServerLogistica().dividirPedido(orcamento, itemCheckOuts, usuario);
	}

}
