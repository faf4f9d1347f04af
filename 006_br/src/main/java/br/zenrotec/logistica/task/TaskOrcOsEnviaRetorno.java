/*
 * Sends the returned orders and service orders of one delivery person and branch to the logistics
 * server in a single call, and hands back the server's ResultadoEM result. It keeps only the
 * constructor arguments and does no local checks or transformation.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.SaidaRetorno;

import java.awt.Window;
import java.util.List;

public class TaskOrcOsEnviaRetorno extends TaskAbstract<ResultadoEM> {

    private final int cdFilial;
    private final List<SaidaRetorno> saidaretorno;
    private final List<Os> osRetorno;
    private final Usuario usuario;
    private final int cdEntregador;

    /**
     * Uses the default progress message for registering returned orders. The seven-argument
     * constructor takes a custom message instead.
     */
    public TaskOrcOsEnviaRetorno(int cdFilial, List<SaidaRetorno> saidaretorno, List<Os> osRetorno, Usuario usuario, int cdEntregador, Window wndPai) {
        this(cdFilial, saidaretorno, osRetorno, usuario, cdEntregador, wndPai, "Registrando pedidos retornados");
    }

    public TaskOrcOsEnviaRetorno(int cdFilial, List<SaidaRetorno> saidaretorno, List<Os> osRetorno, Usuario usuario, int cdEntregador, Window wndPai, String msg) {
        super(wndPai, msg);
        this.cdFilial = cdFilial;
        this.saidaretorno = saidaretorno;
        this.osRetorno = osRetorno;
        this.usuario = usuario;
        this.cdEntregador = cdEntregador;
    }

    @Override
    protected ResultadoEM processarTarefa() throws Exception {
        // Passes the branch, both return lists, the user and the delivery person code to the
        // server unchanged. The server's ResultadoEM is the task result.
        ResultadoEM orcamento = RegistryGlobal.getServerLogistica().OrcOsEnviaRetorno(cdFilial, saidaretorno, osRetorno, usuario, cdEntregador);
        return orcamento;
    }

}
