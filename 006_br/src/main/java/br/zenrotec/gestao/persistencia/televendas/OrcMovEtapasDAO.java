/*
 * Records an order's movement through its televendas workflow. Each movement builds an OrcEtapa
 * from a stage code, a type code, the acting user, a timestamp from getDateDBTIME for the branch
 * and an observation text, then passes it to OrcEtapaDAO.addOrcEtapa. Most movements first check
 * the user against an operation code, either with validaUsuarioLoginFuncao, which verifies the
 * password and the function-to-operation link in the database, or with
 * UsuarioDAO.isOperacaoNoCrypt. Several movements then use the id returned by addOrcEtapa to write
 * extra detail through OrcMovEtapasExtDAO, or clear pendencies through OrcPendenciaDAO. The query
 * methods read the current stage and the separation history from TELE_ORC_ETAPA and close their
 * cursors in finally blocks.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ClienteCartao;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.SenhaDia;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.OrcDev;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;
import br.zenrotec.orcamento.entidade.televendas.UsuarioFuncao;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Movement methods either return a successful Resultado or throw RetornoException.
 * OrcEnviaConferido is the exception: it catches its own RetornoException and reports the failure
 * in the returned result.
 */
public class OrcMovEtapasDAO extends ObjetoDAO {

    private OrcDAO orcDAO;
    /**
     * Template for SQL failure messages, with {acao} replaced by the action text. For example,
     * "validar usuário" gives "Não foi possível validar usuário".
     */
    String msg = "Não foi possível {acao}";

    public OrcMovEtapasDAO(IConexao conexao) throws RetornoException {
        super(conexao);
        orcDAO = new OrcDAO(conexao);
    }

    /**
     * Convenience overload that takes the order code and the user from the Orcamento.
     */
    public ResultadoEM OrcEnviaAguardeSeparacao(int cdFilial, Orcamento orcamento) throws RetornoException {
        return OrcEnviaAguardeSeparacao(cdFilial, orcamento.getCdOrc(), orcamento.getUsuario());
    }

    /**
     * Writes stage 2, type 0 without any login or permission check and passes true as the third
     * addOrcEtapa argument. OrcEnviaAlteradoSeparacao writes the same stage and type, but with
     * operation check 14 and the two-argument call.
     */
    public ResultadoEM OrcEnviaAguardeSeparacao(int cdFilial, int cdOrc, Usuario usuario) throws RetornoException {
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(2);
        etapa.setCdTipo(0);
        etapa.setUsuario(usuario);
        // The stage time comes from getDateDBTIME for the branch rather than from a value supplied
        // by the caller.
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Aguardando Separação");

        //Adiciona etapa
        OrcEtapaDAO orcEtapaDAO = new OrcEtapaDAO(conexao);
        orcEtapaDAO.addOrcEtapa(etapa, cdOrc, true);

        return new Resultado(true);
    }

    /**
     * Writes stage 1, type 0 for the order's own user, again with no permission check.
     */
    public ResultadoEM OrcEnviaAguardeRecebimento(int cdFilial, Orcamento orcamento) throws RetornoException {
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(1);
        etapa.setCdTipo(0);
        etapa.setUsuario(orcamento.getUsuario());
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Aguardando Recebimento");

        OrcEtapaDAO orcEtapaDAO = new OrcEtapaDAO(conexao);
        orcEtapaDAO.addOrcEtapa(etapa, orcamento.getCdOrc(), true);
        // Updates the in-memory order only after the insert has returned, so callers holding this
        // Orcamento see AGUARD_RECEBIMENTO without reloading. If addOrcEtapa throws, the object
        // keeps its old stage.
        orcamento.getOrcamentoTelevendas().setEtapaPedido(EtapaValidacao.AGUARD_RECEBIMENTO);

        return new Resultado(true);
    }



    /**
     * Generic movement. The permission check uses the operation code of the given EtapaValidacao's
     * logistics operation, and the stage and type also come from that value. The observation text
     * is the fixed "Aguardando Separação" whatever value is passed.
     */
    public ResultadoEM OrcMoverEtapa(int cdFilial, int cdOrc, Usuario usuario, EtapaValidacao etapaValidacao) throws RetornoException {
        validaUsuarioLoginFuncao(usuario, etapaValidacao.getOperacoesLogistica().getCdOperacao());
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(etapaValidacao.getEtapa());
        etapa.setCdTipo(etapaValidacao.getTipo());
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Aguardando Separação");

        OrcEtapaDAO orcEtapaDAO = new OrcEtapaDAO(conexao);
        orcEtapaDAO.addOrcEtapa(etapa, cdOrc, true);

        return new Resultado(true);
    }

    /**
     * Requires operation 14 and records stage 2, type 0 with the two-argument addOrcEtapa call.
     */
    public ResultadoEM OrcEnviaAlteradoSeparacao(int cdFilial, int cdOrc, Usuario usuario) throws RetornoException {
        validaUsuarioLoginFuncao(usuario, 14);
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(2);
        etapa.setCdTipo(0);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Alterado Aguardando Separação");

        //Adiciona etapa
        OrcEtapaDAO ed = new OrcEtapaDAO(conexao);
        ed.addOrcEtapa(etapa, cdOrc);

        return new Resultado(true);
    }

    /**
     * Requires operation 1 and records stage 2, type 3.
     */
    public ResultadoEM OrcEnviaSeparacao(int cdFilial, int cdOrc, Usuario usuario) throws RetornoException {
        validaUsuarioLoginFuncao(usuario, 1);
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(2);
        etapa.setCdTipo(3);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pedido Enviado a Separação.");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        oed.addOrcEtapa(etapa, cdOrc);

        return new Resultado(true);
    }

    /**
     * Requires operation 1 and records stage 2, type 1. ValidaUsuarioSeparacao later searches for
     * stage 2, type 1 rows by the same user, so a row written here lets that user register the
     * order as separated.
     */
    public ResultadoEM OrcEnviaCheckOut(int cdFilial, int cdOrc, Usuario usuario) throws RetornoException {
        validaUsuarioLoginFuncao(usuario, 1);
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(2);
        etapa.setCdTipo(1);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pedido Enviado a CheckOut.");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        oed.addOrcEtapa(etapa, cdOrc);

        return new Resultado(true);
    }


    /**
     * Unlike most movements, checks no operation code. It reloads the user through
     * getUsuarioLoginCheckin with the caller's code and password, then copies the caller's
     * password back onto the reloaded object.
     */
    public ResultadoEM addEtapa(int cdFilial, int cdOrc, Usuario usuario, EtapaValidacao etapaValidacao) throws RetornoException {
        String senha = usuario.getSenha();
        usuario = new UsuarioDAO(conexao).getUsuarioLoginCheckin(usuario.getCdUsu(), senha);
        usuario.setSenha(senha);
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(etapaValidacao.getEtapa());
        etapa.setCdTipo(etapaValidacao.getTipo());
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        // The observation text is the EtapaValidacao description, and the stage is added with both
        // extra addOrcEtapa flags set to false.
        etapa.setObsEtapa(etapaValidacao.getDescricao());

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        oed.addOrcEtapa(etapa, cdOrc, false, false);

        return new Resultado(true);
    }


    /**
     * Passes hasBase64 false, so validaUsuarioLoginFuncao may decode a password that looks like
     * Base64.
     */
    public ResultadoEM OrcEnviaSeparado(int cdFilial, int cdOrc, Usuario usuario, ClienteCartao clienteCartao) throws RetornoException {
        return OrcEnviaSeparado(cdFilial, cdOrc, usuario, clienteCartao, false);
    }

    /**
     * Call order matters here. validaUsuarioLoginFuncao sets the UsuarioFuncao on the user, and
     * ValidaUsuarioSeparacao reads getUsuarioFuncao().getCdFuncao() right after. For user code 1
     * both methods return before the function is touched.
     */
    public ResultadoEM OrcEnviaSeparado(int cdFilial, int cdOrc, Usuario usuario, ClienteCartao clienteCartao, boolean hasBase64) throws RetornoException {
        validaUsuarioLoginFuncao(usuario, 2, hasBase64);
        ValidaUsuarioSeparacao(cdOrc, usuario);
        boolean isEntregaDireto = false;

        Orcamento orcamento = new OrcDAO(conexao).OrcById(cdOrc);

        // A branch parameter equal to "1" (case-insensitive) keeps counter orders on the delivery
        // flow. For example, a counter order with "0" gets AGUARD_CONF_BALCAO, while with "1" it
        // gets AGUARD_CONF like any other order.
        String valParametro = new CadastraParAplicacao(conexao).getParamFilial(1, cdFilial, "PROCESSO_BALCAO_DIRETO_COM_ENTREGA");
        isEntregaDireto = valParametro.equalsIgnoreCase("1");
        EtapaValidacao etapaValidacao = EtapaValidacao.AGUARD_CONF;
        if (orcamento.getOrcamentoTelevendas().isEntregaBalcao() && !isEntregaDireto) {
            etapaValidacao = EtapaValidacao.AGUARD_CONF_BALCAO;
        }
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(etapaValidacao.getEtapa());
        etapa.setCdTipo(etapaValidacao.getTipo());
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pedido Separado.");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        oed.addOrcEtapa(etapa, cdOrc);

        // The card is stored only after the stage is written, and only when a card with a positive
        // client code was supplied.
        if (clienteCartao != null && clienteCartao.getCdCli() > 0) {

            // A null, empty or "0" card number counts as no number and goes to
            // addCartaoFidelidade. Any other number goes to addClientecartao.
            if (clienteCartao.getNrCartao() == null || clienteCartao.getNrCartao().equals("") || clienteCartao.getNrCartao().equals("0")) {
                ClienteCartaoDAO clienteCartaoDAO = new ClienteCartaoDAO(conexao);
                clienteCartaoDAO.addCartaoFidelidade(clienteCartao);
            } else {
                ClienteCartaoDAO clienteCartaoDAO = new ClienteCartaoDAO(conexao);
                clienteCartaoDAO.addClientecartao(clienteCartao);
            }

        }
        return new Resultado(true);
    }

    /**
     * The whole movement runs inside the try, so any RetornoException raised by the checks or the
     * DAOs becomes a log row plus a failed result instead of propagating.
     */
    public ResultadoEM OrcEnviaConferido(int cdOrc, int cdUsu, String senha, int cdLoja, int cdFilial) throws RetornoException {

        String acao = "registrar conferência do pedido";
        // Initialised before the try so the catch block can log it. When cdOrc is 0 the failure
        // happens before assignment, and the log records order 0.
        int cdPedido = 0;
        ResultadoEM retorno = new ResultadoEM(true);
        try {
            if (cdOrc == 0) {
                throw new RetornoException(acao + "\nPedido ou Orçamento inexistente!");
            }

            // The order code is used directly as the order id for the stage, the extension row,
            // the pendency delete and the log.
            cdPedido = (cdOrc);

            if (cdPedido == 0) {
                throw new RetornoException(acao + "\nPedido inexistente para orçamento " + cdOrc);
            }

            Usuario usuario = new Usuario();
            usuario.setCdUsu(cdUsu);
            usuario.setSenha(senha);
            // Operation 3 is checked through isOperacaoNoCryptNoSenha rather than
            // validaUsuarioLoginFuncao, so the stage records this locally built user, which
            // carries only a code and a password.
            if (UsuarioDAO.isOperacaoNoCryptNoSenha(conexao, usuario, 3, true)) {
                Orcamento orcamento = new OrcDAO(conexao).OrcById(cdOrc);
                OrcEtapaDAO orcEtapaDAO = new OrcEtapaDAO(conexao);
                // When a CONFERIDO stage already exists nothing is written and retorno keeps its
                // initial successful value, so a repeated call reports success.
                if (!orcEtapaDAO.isExisteEtapa(cdOrc, EtapaValidacao.CONFERIDO)) {
                    String valParametro = new CadastraParAplicacao(conexao).getParamFilial(1, cdFilial, "PROCESSO_BALCAO_DIRETO_COM_ENTREGA");
                    boolean isEntregaDireto = valParametro.equalsIgnoreCase("1");
                    EtapaValidacao etapaValidacao = EtapaValidacao.CONFERIDO;
                    // A counter order without direct delivery moves to AGUARD_ENTREGUE instead of
                    // CONFERIDO, following the same parameter rule as OrcEnviaSeparado.
                    if (orcamento.getOrcamentoTelevendas().isEntregaBalcao() && !isEntregaDireto) {
                        etapaValidacao = EtapaValidacao.AGUARD_ENTREGUE;
                    }

                    //Cria o objeto com a etapa a ser adicionada
                    OrcEtapa etapa = new OrcEtapa();
                    etapa.setCdOrcEtapa(etapaValidacao.getEtapa());
                    etapa.setCdTipo(etapaValidacao.getTipo());
                    etapa.setUsuario(usuario);
                    etapa.setDthrEtapa(getDateDBTIME(cdFilial));
                    etapa.setObsEtapa(etapaValidacao.getDescricao());

                    //Adiciona etapa

                    int id = orcEtapaDAO.addOrcEtapa(etapa, cdPedido);

                    OrcMovEtapasExtDAO orcMovEtapasExtDAO = new OrcMovEtapasExtDAO(conexao);
                    // retorno is replaced by the extension DAO's result, and pendencies are
                    // deleted only when that result reports success.
                    retorno = orcMovEtapasExtDAO.addOrcEtapaConferido(id, cdLoja, cdFilial, cdPedido);

                    if (retorno.getSucesso()) {
                        OrcPendenciaDAO orcPendenciaDAO = new OrcPendenciaDAO(conexao);
                        orcPendenciaDAO.delOrcpendencia(cdPedido);
                    }
                }
            } else {
                throw new RetornoException(acao + "\nUsuário não tem permissão para alterar etapa do pedido para conferido.");
            }
        } catch (RetornoException e) {
            // Captures the full stack trace as text so it can be stored with the log row.
            StringWriter out = new StringWriter();
            e.printStackTrace(new PrintWriter(out));
            String stackTrace = out.toString();
            LogPedidoConferidoDAO logDAO = new LogPedidoConferidoDAO(conexao);
            // The trace is cut to at most 2000 characters. A 3500-character trace keeps its first
            // 2000, while an 800-character trace is kept whole.
            retorno = logDAO.addLogpedidoconferido(cdPedido, cdLoja, cdFilial, cdUsu, stackTrace.substring(0, Math.min(2000, stackTrace.length())), cdPedido);
            // The log DAO's result is reused as the return value, but its success flag is forced
            // to false and its message replaced. The caller therefore sees the conference failure,
            // not the outcome of the logging.
            retorno.setSucesso(false);
            retorno.setMensagem("Não foi possível mover o pedido para etapa conferido\nMotivo: " + e.getMessage());
        }
        return retorno;
    }

    /**
     * Requires operation 13. The delivery date on the order is updated before stage 3, type 2 is
     * inserted.
     */
    public ResultadoEM OrcEnviaNovaEntrega(int cdFilial, int cdOrc, Date dtEntrega, Usuario usuario) throws RetornoException {
        validaUsuarioLoginFuncao(usuario, 13);
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(3);
        etapa.setCdTipo(2);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Nova Hora Entrega.");


        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        OrcDAO od = new OrcDAO(conexao);
        od.uptOrcDtHrEntrega(cdOrc, dtEntrega);
        oed.addOrcEtapa(etapa, cdOrc);

        return new Resultado(true);
    }

    /**
     * Requires operation 7 and records stage 6, type 1. The new stage id then links the
     * cancellation code, and the order's pendencies are deleted.
     */
    public ResultadoEM OrcEnviaCancelado(int cdFilial, int cdOrc, int cdCancelamento, Usuario usuario) throws RetornoException {
        validaUsuarioLoginFuncao(usuario, 7);
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(6);
        etapa.setCdTipo(1);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pedido Cancelado.");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        // The id returned by addOrcEtapa is the key that OrcMovEtapasExtDAO uses to attach the
        // cancellation detail.
        int id = oed.addOrcEtapa(etapa, cdOrc);

        OrcMovEtapasExtDAO omeed = new OrcMovEtapasExtDAO(conexao);
        omeed.addOrcEtapaCancel(id, cdCancelamento);

        OrcPendenciaDAO orcPendenciaDAO = new OrcPendenciaDAO(conexao);
        orcPendenciaDAO.delOrcpendencia(cdOrc);

        return new Resultado(true);
    }

    /**
     * Records stage 7, type 1 without a permission check and attaches the alteration code to the
     * new stage id.
     */
    public ResultadoEM OrcEnviaAlterado(int cdFilial, int cdOrc, Usuario usuario, int cdAlteracao) throws RetornoException {
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(7);
        etapa.setCdTipo(1);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pedido Alterado.");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        int id = oed.addOrcEtapa(etapa, cdOrc);

        OrcMovEtapasExtDAO omeed = new OrcMovEtapasExtDAO(conexao);
        omeed.addOrcEtapaUpt(id, cdAlteracao);

        return new Resultado(true);
    }

    /**
     * Records stage 4, type 0 without a permission check. It attaches the exit code, invoice
     * number and series, and invoice key to the new stage id.
     */
    public ResultadoEM OrcEnviaSaida(int cdFilial, int cdOrc, Usuario usuario, int cdSaida, String nrNotaSerie, String chaveNota) throws RetornoException {
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(4);
        etapa.setCdTipo(0);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Saida Pedido.");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        int id = oed.addOrcEtapa(etapa, cdOrc);

        OrcMovEtapasExtDAO omeed = new OrcMovEtapasExtDAO(conexao);
        omeed.addOrcEtapaSaida(id, cdSaida, nrNotaSerie, chaveNota);

        return new Resultado(true);
    }

    /**
     * Unlike the other movements, uses the delivery time entered by the caller as the stage time,
     * after checking it against a range and the user's permission.
     */
    public ResultadoEM OrcEnviaEntregue(int cdFilial, int cdOrc, String dthrEntrega, Usuario usuario) throws RetornoException {
        Calendar cal = Calendar.getInstance();
        // The lower bound is the time of the order's current stage, read through OrcGetEtapa.
        cal.setTime(OrcGetEtapa(cdOrc).getDthrEtapa());
        // Seconds and milliseconds are zeroed so an entry in the same minute as the last stage is
        // accepted. For example, a last stage at 10:15:42 gives a floor of 10:15:00, so 10:15
        // passes.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Non-lenient parsing rejects impossible fields, such as a month of 13, instead of rolling
        // them over. Because the formatter is shared, this setting also affects every other user
        // of it.
        Utils.formatoDataHora.setLenient(false);
        Date dtEntrega = null;
        try {
            dtEntrega = Utils.formatoDataHora.parse(dthrEntrega);
        } catch (ParseException ex) {
            throw new RetornoException("validar horário\nData e hora de entrega não é uma data válida.");
        }
        // Time checks run before the permission check. A future time, measured against the
        // branch's database time, is rejected first, then a time earlier than the floor.
        if (dtEntrega.after(getDateDBTIME(cdFilial))) {
            throw new RetornoException("validar horário\nData e hora de entrega não pode ser superior a data e hora atual.");
        } else if (dtEntrega.before(cal.getTime())) {
            throw new RetornoException("validar horário\nData e hora de entrega não pode ser inferior a data e hora da última etapa.");
        } else if (!UsuarioDAO.isOperacaoNoCrypt(conexao, usuario, 9)) {  //Validando usuário
            throw new RetornoException("enviar entregue\nUsuário não tem permissão para alterar etapa do pedido para entregue.");
        }
        // Passing isOperacaoNoCrypt for operation 9 is not enough: validaUsuarioLoginFuncao must
        // also accept the password and its age for the same operation.
        validaUsuarioLoginFuncao(usuario, 9);
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(5);
        etapa.setCdTipo(0);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(dtEntrega);
        etapa.setObsEtapa("Pedido Entregue.");
        oed.addOrcEtapa(etapa, cdOrc);


        return new Resultado(true);
    }

    /**
     * Requires operation 6 through isOperacaoNoCrypt and records stage 10, type 0.
     */
    public ResultadoEM OrcEnviaDevolucao(int cdFilial, OrcDev orcDev, Usuario usuario, int cdOrc) throws RetornoException {
        //Validando usuário
        if (!UsuarioDAO.isOperacaoNoCrypt(conexao, usuario, 6)) {
            throw new RetornoException("registrar devolução\nUsuário não tem permissão para alterar etapa do pedido para devolvido.");
        }
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(10);
        etapa.setCdTipo(0);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Devolução Pedido.");

        //Adiciona etapa
        OrcDevDAO orcDevDAO = new OrcDevDAO(conexao);
        // The return record is inserted before the stage so that both ids exist when
        // addOrcEtapaDevolvido links them.
        int id1 = orcDevDAO.addOrcdev(orcDev);
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        int id = oed.addOrcEtapa(etapa, cdOrc);

        OrcMovEtapasExtDAO omeed = new OrcMovEtapasExtDAO(conexao);
        omeed.addOrcEtapaDevolvido(id, id1);

        return new Resultado(true);
    }

    /**
     * Requires operation 4. Stage 8 type 0 opens a pendency, and cdPendencia is attached to the
     * new stage id.
     */
    public ResultadoEM OrcEnviaPendencia(int cdFilial, int cdOrc, Usuario usuario, int cdPendencia) throws RetornoException {
        //Validando usuário
        if (!UsuarioDAO.isOperacaoNoCrypt(conexao, usuario, 4)) {
            throw new RetornoException("registrar pendência\nUsuário não tem permissão para alterar etapa do pedido para pendência.");
        }
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(8);
        etapa.setCdTipo(0);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pendencia Pedido.");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        int id = oed.addOrcEtapa(etapa, cdOrc);

        OrcMovEtapasExtDAO omeed = new OrcMovEtapasExtDAO(conexao);
        omeed.addOrcEtapaPendencia(id, cdPendencia);

        return new Resultado(true);
    }

    /**
     * Requires operation 11. Records stage 9, type 0 and attaches cdRetorno to the new stage id.
     */
    public ResultadoEM OrcEnviaRetorno(int cdFilial, int cdOrc, Usuario usuario, int cdRetorno) throws RetornoException {
        //Validando usuário
        if (!UsuarioDAO.isOperacaoNoCrypt(conexao, usuario, 11)) {
            throw new RetornoException("registrar retorno\nUsuário não tem permissão para alterar etapa do pedido para retorno.");
        }
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(9);
        etapa.setCdTipo(0);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pedido Retornou.");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        int id = oed.addOrcEtapa(etapa, cdOrc);

        OrcMovEtapasExtDAO omeed = new OrcMovEtapasExtDAO(conexao);
        omeed.addOrcEtapaRetorno(id, cdRetorno);

        return new Resultado(true);
    }

    /**
     * Requires operation 10. Stage 8 covers the pendency lifecycle: type 0 opens it, type 1 (here)
     * records a resolution and type 2 marks it resolved.
     */
    public ResultadoEM OrcEnviaPendenciaResolucao(int cdFilial, int cdOrc, Usuario usuario) throws RetornoException {
        //Validando usuário
        if (!UsuarioDAO.isOperacaoNoCrypt(conexao, usuario, 10)) {
            throw new RetornoException("registrar resolução pendência\nUsuário não tem permissão para alterar etapa do pedido para resolução pendência.");
        }
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(8);
        etapa.setCdTipo(1);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Resolução de Pendência");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        oed.addOrcEtapa(etapa, cdOrc);

        return new Resultado(true);
    }

    /**
     * Requires operation 12 and records stage 8, type 2, the resolved pendency.
     */
    public ResultadoEM OrcEnviaPendenciaFinalizar(int cdFilial, int cdOrc, Usuario usuario) throws RetornoException {
        //Validando usuário
        if (!UsuarioDAO.isOperacaoNoCrypt(conexao, usuario, 12)) {
            throw new RetornoException("registrar pendência resolvida\nUsuário não tem permissão para alterar etapa do pedido para pendência resolvida.");
        }
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(8);
        etapa.setCdTipo(2);
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pendencia Resolvida");

        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        oed.addOrcEtapa(etapa, cdOrc);

        return new Resultado(true);
    }

    /**
     * Returns true without querying for user code 1 or for function 4. Otherwise returns true when
     * the order's latest row is stage 2 type 2, or when this same user has any stage 2 type 1 row
     * for the order. Apart from user 1, the user's UsuarioFuncao must already be set.
     */
    public boolean ValidaUsuarioSeparacao(int cdOrc, Usuario usuario) throws RetornoException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        if (usuario.getCdUsu() == 1) {
            return true;
        }
        if (usuario.getUsuarioFuncao().getCdFuncao() == 4) {
            return true;
        }
        try {
            con = conexao.getConexaoPrincipal();
            StringBuffer selectA = new StringBuffer();
            selectA.append(" SELECT * ");
            selectA.append(" FROM TELE_ORC_ETAPA A ");
            selectA.append(" WHERE CD_ORC = ? ");
            // "Latest" means the row with the highest CD_ORC_ETAPA for the order.
            selectA.append(" AND CD_ORC_ETAPA = (SELECT MAX(CD_ORC_ETAPA) FROM TELE_ORC_ETAPA WHERE CD_ORC = A.CD_ORC ) ");
            selectA.append(" AND CD_ETAPAS=2 AND CD_TIPO=2  ");
            pstmt = con.prepareStatement(selectA.toString());
            pstmt.setInt(1, cdOrc);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                return true;
            } else {
                // The first cursor and statement are closed before their variables are reused,
                // because the finally block closes only the second pair.
                fecharCursores(rs, pstmt);
                StringBuffer select = new StringBuffer();
                select.append("SELECT ");
                select.append("     TOE.CD_USU ");
                // ISNULL gives function 0 to stage rows whose user has no TELE_GLB_USU row.
                select.append("       ,ISNULL(tbu.CD_FUNCAO,0) as CD_FUNCAO ");
                select.append(" FROM ");
                select.append("       TELE_ORC_ETAPA          as toe ");
                select.append("       left join TELE_GLB_USU  as tbu on toe.CD_USU = tbu.CD_USU ");
                select.append(" WHERE toe.CD_ORC = ? AND toe.CD_ETAPAS=2 AND toe.CD_TIPO=1 AND TOE.CD_USU = ?");
                pstmt = con.prepareStatement(select.toString());
                pstmt.setInt(1, cdOrc);
                pstmt.setInt(2, usuario.getCdUsu());
                rs = pstmt.executeQuery();
                return rs.next();
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "validar usuário separação"), e);
        } finally {

            fecharCursores(rs, pstmt);
        }
    }

    /**
     * Passes hasBase64 false, so a password that looks like Base64 is decoded before comparison.
     */
    public ResultadoEM validaUsuarioLoginFuncao(Usuario usuario, int cdOperacao) throws RetornoException {
        return validaUsuarioLoginFuncao(usuario, cdOperacao, false);
    }

    /**
     * Throws RetornoException when the user is not authorised, when the password does not match or
     * when the password has expired. On success it stores the user's function on the given
     * Usuario, which ValidaUsuarioSeparacao relies on.
     */
    public ResultadoEM validaUsuarioLoginFuncao(Usuario usuario, int cdOperacao, boolean hasBase64) throws RetornoException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String senha = "";
        try {
            // With hasBase64 true the password is compared exactly as given. With false it is
            // decoded only when UtilCrypt.isPossiblyBase64 accepts it.
            if (!hasBase64 && UtilCrypt.isPossiblyBase64(usuario.getSenha())) {
                senha = UtilCrypt.decodeBase64(usuario.getSenha());
                System.out.println("Decodificado TeleVendasLogistica");
            } else {
                senha = usuario.getSenha();
            }
            // User code 1 is checked only against SenhaDia.getSenhaDia(), case-insensitively, with
            // no database lookup and no function set.
            if (usuario.getCdUsu() == 1) {
                if (!senha.equalsIgnoreCase(SenhaDia.getSenhaDia())) {
                    throw new RetornoException("executar a ação\nsenha do dia informada é inválida");
                }
                return new ResultadoEM(true);
            } else {
                con = conexao.getConexaoPrincipal();
                StringBuffer select = new StringBuffer();
                select.append(" SELECT A.CD_USU, B.SENHA, C.CD_FUNCAO, DATEDIFF(day,DT_ULT_SENHA,getDate()) ULT_SENHA, ISNULL(FU.VALIDADESENHA, 90) AS VALIDADE_SENHA  ");
                select.append(" FROM GLB_USU A ");
                select.append(" INNER JOIN TELE_GLB_USU B ON A.CD_USU=B.CD_USU ");
                // The inner joins require a TELE_GLB_USU row and a link between the user's
                // function and cdOperacao. Any missing piece yields no row and the "Usuário não
                // autorizado" error.
                select.append(" INNER JOIN TELE_SISTEMA_OPERACAO_FUNCAO C ON  C.CD_FUNCAO = B.CD_FUNCAO AND C.CD_OPERACAO = ? ");
                select.append(" LEFT OUTER JOIN TELE_GLB_USU_FUNCAO FU ON FU.CD_FUNCAO = B.CD_FUNCAO ");
                select.append(" WHERE A.CD_USU = ? ");
                pstmt = con.prepareStatement(select.toString());
                pstmt.setInt(1, cdOperacao);
                pstmt.setInt(2, usuario.getCdUsu());
                rs = pstmt.executeQuery();
                if (!rs.next()) {
                    throw new RetornoException("executar a ação\nUsuário não autorizado");
                } else {
                    // The stored TELE_GLB_USU password is decrypted with UtilCrypt.DeCrypt and
                    // compared case-insensitively.
                    if (!senha.equalsIgnoreCase(UtilCrypt.DeCrypt(rs.getString("SENHA")))) {
                        throw new RetornoException("executar a ação\nsenha informada é inválida");
                    } else if (rs.getInt("ULT_SENHA") > rs.getInt("VALIDADE_SENHA")) {
                        throw new RetornoException("executar a ação\nsenha informada é expirada por favor altere a senha");
                    }
                    UsuarioFuncao usuarioFuncao = new UsuarioFuncao();
                    usuarioFuncao.setCdFuncao(rs.getInt("CD_FUNCAO"));
                    usuario.setUsuarioFuncao(usuarioFuncao);
                }
                Resultado r = new Resultado();
                r.setSucesso(true);
                return r;
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "validar usuário"), e);
        } finally {

            fecharCursores(rs, pstmt);
        }
    }

    /**
     * Checks only identity and password: no operation link and no expiry. The password is always
     * decoded when it looks like Base64, with no flag to skip the decoding.
     */
    public ResultadoEM validaUsuarioCaixa(Usuario usuario) throws RetornoException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String senha = "";
        try {
            if (UtilCrypt.isPossiblyBase64(usuario.getSenha())) {
                senha = UtilCrypt.decodeBase64(usuario.getSenha());
                System.out.println("Decodificado TeleVendasLogistica");
            } else {
                senha = usuario.getSenha();
            }
                con = conexao.getConexaoPrincipal();
                StringBuffer select = new StringBuffer();
                select.append(" SELECT A.CD_USU, A.SENHA ");
                select.append(" FROM GLB_USU A ");
                select.append(" WHERE A.CD_USU = ? ");
                pstmt = con.prepareStatement(select.toString());
                pstmt.setInt(1, usuario.getCdUsu());
                rs = pstmt.executeQuery();
                // Runs before the user-1 branch, so even user code 1 needs a GLB_USU row before
                // the daily password is checked.
                if (!rs.next()) {
                    throw new RetornoException("executar a ação\nUsuário não autorizado");
                }
                if (usuario.getCdUsu() == 1) {
                    if (!senha.equalsIgnoreCase(SenhaDia.getSenhaDia())) {
                        throw new RetornoException("executar a ação\nsenha do dia informada é inválida");
                    }
                    return new ResultadoEM(true);
                }
                // Compares against the GLB_USU password column, not the TELE_GLB_USU one used by
                // validaUsuarioLoginFuncao.
                if (!senha.equalsIgnoreCase(UtilCrypt.DeCrypt(rs.getString("SENHA")))) {
                    throw new RetornoException("executar a ação\nsenha informada é inválida");
                }
                Resultado r = new Resultado();
                r.setSucesso(true);
                return r;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "validar usuário"), e);
        } finally {

            fecharCursores(rs, pstmt);
        }
    }

    /**
     * Runs the same preamble and operation-3 check as OrcEnviaConferido but writes nothing. It
     * throws instead of logging, then hands the remaining movement checks for CONFERIDO to
     * OrcMovValidacaoDAO.ValidaMovOrc.
     */
    public ResultadoEM validaMovConferido(int cdOrc, int cdUsu, String senha, int cdLoja, int cdFilial) throws RetornoException {

        String acao = "validar conferência";

        if (cdOrc == 0) {
            throw new RetornoException(acao + "\nPedido ou Orçamento inexistente!");
        }

        int cdPedido = (cdOrc);

        if (cdPedido == 0) {
            throw new RetornoException(acao + "\nPedido inexistente para orçamento " + cdOrc);
        }

        Usuario usuario = new Usuario();
        usuario.setCdUsu(cdUsu);
        usuario.setSenha(senha);
        if (!UsuarioDAO.isOperacaoNoCryptNoSenha(conexao, usuario, 3, true)) {
            throw new RetornoException(acao + "\nUsuário não tem permissão para alterar etapa do pedido para conferido.");
        } else {
            OrcMovValidacaoDAO validacaoDAO = new OrcMovValidacaoDAO(conexao);
            validacaoDAO.ValidaMovOrc(cdPedido, 3, 2, EtapaValidacao.CONFERIDO);
        }

        return new Resultado(true);
    }

    /**
     * Records stage 12, type 0 for the order's user without a permission check, then marks the
     * in-memory order as PEDIDO_PESQUISA.
     */
    public ResultadoEM OrcEnviaPedidoPesquisa(int cdFilial, Orcamento orcamento) throws RetornoException {

        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(12);
        etapa.setCdTipo(0);
        etapa.setUsuario(orcamento.getUsuario());
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pedido pesquisa");


        OrcEtapaDAO orcEtapaDAO = new OrcEtapaDAO(conexao);
        orcEtapaDAO.addOrcEtapa(etapa, orcamento.getCdOrc(), true);
        orcamento.getOrcamentoTelevendas().setEtapaPedido(EtapaValidacao.PEDIDO_PESQUISA);

        return new Resultado(true);
    }

    /**
     * Returns the stage row that TELE_ORC.CD_ORC_ETAPA points to, which is the order's current
     * stage. Returns null when no row matches.
     */
    public OrcEtapa OrcGetEtapa(int cdOrc) throws RetornoException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            con = conexao.getConexaoPrincipal();
            StringBuffer selectA = new StringBuffer();

            selectA.append(" SELECT A.* ");
            selectA.append("   FROM TELE_ORC_ETAPA A INNER JOIN  ");
            selectA.append("       TELE_ORC B ON ");
            selectA.append("         A.CD_ORC_ETAPA = B.CD_ORC_ETAPA ");
            selectA.append(" WHERE B.CD_ORC = ? ");
            pstmt = con.prepareStatement(selectA.toString());
            pstmt.setInt(1, cdOrc);
            rs = pstmt.executeQuery();
            OrcEtapa etapa = setObjectEtapa(rs);
            return etapa;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "verificar etapa"), e);
        } finally {

            fecharCursores(rs, pstmt);

        }
    }

    /**
     * Reads at most one row and leaves the cursor on it. CD_ETAPAS fills the stage code and
     * OBS_ETAPA fills motivo rather than the observation field. The user is not filled.
     */
    public OrcEtapa setObjectEtapa(ResultSet rs) throws SQLException, RetornoException {
        OrcEtapa etapa = null;
        if (rs.next()) {
            etapa = new OrcEtapa();
            etapa.setCdOrcEtapa(rs.getInt("CD_ETAPAS"));
            etapa.setDthrEtapa(new Date(rs.getTimestamp("DTHR_ETAPA").getTime()));
            etapa.setMotivo(rs.getString("OBS_ETAPA"));
            etapa.setCdTipo(rs.getInt("CD_TIPO"));
        }
        return etapa;
    }

    /**
     * Requires operation 1, and takes the stage and type from AGUARDANDO_PRODUTO.
     */
    public ResultadoEM OrcEnviaAguardandoProduto(int cdFilial, int cdOrc, Usuario usuario) throws RetornoException {
        validaUsuarioLoginFuncao(usuario, 1);
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(EtapaValidacao.AGUARDANDO_PRODUTO.getEtapa());
        etapa.setCdTipo(EtapaValidacao.AGUARDANDO_PRODUTO.getTipo());
        etapa.setUsuario(usuario);
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pedido Aguardando Compra de Produto.");
        //Adiciona etapa
        OrcEtapaDAO oed = new OrcEtapaDAO(conexao);
        oed.addOrcEtapa(etapa, cdOrc);

        return new Resultado(true);
    }

    /**
     * Delegates to addEtapa, so the user is checked through the login lookup rather than an
     * operation code.
     */
    public ResultadoEM OrcEnviaPedidoAlterado(int cdFilial, int cdOrc, Usuario usuario) throws RetornoException {
        return addEtapa(cdFilial, cdOrc, usuario, EtapaValidacao.ALTERADO_ATENDIMENTO_PARCIAL);
    }

    /**
     * Records stage 2, type 6 for the order's user without a permission check, then sets the
     * in-memory stage to AGUARD_FATURAMENTO_EXTERNO.
     */
    public ResultadoEM OrcAguardFaturamentoExterno(int cdFilial, Orcamento orcamento) throws RetornoException {
        //Cria o objeto com a etapa a ser adicionada
        OrcEtapa etapa = new OrcEtapa();
        etapa.setCdOrcEtapa(2);
        etapa.setCdTipo(6);
        etapa.setUsuario(orcamento.getUsuario());
        etapa.setDthrEtapa(getDateDBTIME(cdFilial));
        etapa.setObsEtapa("Pedido com Faturamento fora do Itec");

        OrcEtapaDAO orcEtapaDAO = new OrcEtapaDAO(conexao);
        orcEtapaDAO.addOrcEtapa(etapa, orcamento.getCdOrc(), true);
        orcamento.getOrcamentoTelevendas().setEtapaPedido(EtapaValidacao.AGUARD_FATURAMENTO_EXTERNO);

        return new Resultado(true);
    }
}
