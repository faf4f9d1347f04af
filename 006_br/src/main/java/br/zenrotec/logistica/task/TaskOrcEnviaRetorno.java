/*
 * Records returned orders on the logistics server for one branch and one courier, on behalf of a
 * user, and yields the server's ResultadoEM.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.SaidaRetorno;

import java.awt.Window;
import java.util.List;

public class TaskOrcEnviaRetorno extends TaskAbstract<ResultadoEM> {

	private final int cdFilial;
	/**
	 * The list holds every SaidaRetorno sent in the single server call; it is stored as the
	 * reference passed in.
	 */
	private final List<SaidaRetorno> saidaretorno;
	private final Usuario usuario;
        /**
         * Courier code, last in the constructor before the window, and passed last to the server.
         */
        private final int cdEntregador;

	public TaskOrcEnviaRetorno(int cdFilial, List<SaidaRetorno> saidaretorno, Usuario usuario, int cdEntregador, Window janela) {
		this(cdFilial, saidaretorno, usuario, cdEntregador, janela, "Registrando pedidos retornados");
	}

	public TaskOrcEnviaRetorno(int cdFilial, List<SaidaRetorno> saidaretorno, Usuario usuario, int cdEntregador, Window janela, String titulo) {
		super(janela, titulo);
		this.cdFilial = cdFilial;
		this.saidaretorno = saidaretorno;
		this.usuario = usuario;
                this.cdEntregador = cdEntregador;
	}

	@Override
	protected ResultadoEM processarTarefa() throws Exception {
		// The argument order matches the constructor: branch, return list, user, courier.
		return RegistryGlobal.getServerLogistica().OrcEnviaRetorno(cdFilial, saidaretorno, usuario, cdEntregador);
	}

}
