/*
 * Most operations that do work run one DAO call through dao, which opens a new ConnectViaServer
 * connection, commits if the call succeeds, logs and rethrows a RetornoException or runtime
 * exception, and always closes the connection. resultado wraps dao so a RetornoException comes
 * back as a failed ResultadoEM rather than being thrown, and void operations give dao a lambda
 * that returns null. Most stage panels go through porEtapa, and the Recebimento panel also
 * attaches payment-link details read on the same connection. The only shared state is the
 * synchronized ACESSOS list, which login and logout hand to GerenteSessao, and getParAplicacao
 * calls ParAplicacaoNeg directly instead of going through dao.
 */
package br.zenrotec.televendas.server;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ConnectViaServer;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.entidades.ClienteCartao;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.gestao.persistencia.ecommerce.CargaDao;
import br.zenrotec.gestao.persistencia.ecommerce.EventosErrosDao;
import br.zenrotec.gestao.persistencia.ecommerce.EventosEstoqueDao;
import br.zenrotec.gestao.persistencia.ecommerce.EventosPedidoDao;
import br.zenrotec.gestao.persistencia.ecommerce.EventosPrecoDao;
import br.zenrotec.gestao.persistencia.ecommerce.EventosProdutosDao;
import br.zenrotec.gestao.persistencia.ecommerce.LinxEcommercePedidoDao;
import br.zenrotec.gestao.persistencia.ecommerce.LinxEcommercePedidoInfoEntregaDao;
import br.zenrotec.gestao.persistencia.estoque.PreFaturaDao;
import br.zenrotec.gestao.persistencia.nota.DanfeDao;
import br.zenrotec.gestao.persistencia.orcamento.CadastraEmpresa;
import br.zenrotec.gestao.persistencia.posconnect.POSConnectDAO;
import br.zenrotec.gestao.persistencia.orcamento.ParAplicacaoNeg;
import br.zenrotec.gestao.persistencia.televendas.AlertaSonoroDAO;
import br.zenrotec.gestao.persistencia.televendas.ConsultaFiliais;
import br.zenrotec.gestao.persistencia.televendas.ConsultaPaineisDAO;
import br.zenrotec.gestao.persistencia.televendas.ConsultaPedidosEtapa;
import br.zenrotec.gestao.persistencia.televendas.EmpresaDAO;
import br.zenrotec.gestao.persistencia.televendas.EntregadorDAO;
import br.zenrotec.gestao.persistencia.televendas.RotaDAO;
import br.zenrotec.gestao.persistencia.televendas.SaidaDAO;
import br.zenrotec.gestao.persistencia.televendas.SaidaRetornoDAO;
import br.zenrotec.gestao.persistencia.televendas.FilialTelevendasDAO;
import br.zenrotec.gestao.persistencia.televendas.GaldermaDAO;
import br.zenrotec.gestao.persistencia.televendas.GerenteSessao;
import br.zenrotec.gestao.persistencia.televendas.MotivoCancelamentoDAO;
import br.zenrotec.gestao.persistencia.televendas.MotivoDevolucaoDAO;
import br.zenrotec.gestao.persistencia.televendas.MotivoRetornoDAO;
import br.zenrotec.gestao.persistencia.televendas.OrcCancelDAO;
import br.zenrotec.gestao.persistencia.televendas.OrcDAO;
import br.zenrotec.gestao.persistencia.televendas.OrcMovEtapasDAO;
import br.zenrotec.gestao.persistencia.televendas.OrcMovEtapasExtDAO;
import br.zenrotec.gestao.persistencia.televendas.OrcamentoServidoresDAO;
import br.zenrotec.gestao.persistencia.televendas.OsDAO;
import br.zenrotec.gestao.persistencia.televendas.PendenciaDAO;
import br.zenrotec.gestao.persistencia.televendas.RecuperaLayoutFilipeta;
import br.zenrotec.gestao.persistencia.televendas.SinSolutionDAO;
import br.zenrotec.gestao.persistencia.televendas.TipoPendenciaDAO;
import br.zenrotec.gestao.persistencia.televendas.TransacaoPbmDAO;
import br.zenrotec.gestao.persistencia.televendas.UsuarioDAO;
import br.zenrotec.orcamento.entidade.AcessoSistema;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands in for the vendas-server's SOAP services (the Spring host is not in the repository): each
 * operation the logistics program's jobs use runs over the gestao DAOs on the central database; the
 * others answer that the operation is not available on this server.
 */
@SuppressWarnings("rawtypes")
public class VendasServerSRV implements br.zenrotec.televendas.api.LogisticaSRVServiceClient, br.zenrotec.televendas.api.PdvSRVServiceClient, br.zenrotec.televendas.api.GerenciamentoSRVServiceClient, br.zenrotec.televendas.server.interfaces.BaixaFaturaSRVService {

    /** Sessions signed in, shared by the four services. */
    private static final List<AcessoSistema> ACESSOS = Collections.synchronizedList(new ArrayList<>());

    interface Acao<T> {
        T executa(IConexao conexao) throws RetornoException;
    }

    /** Runs one unit of work on a new connection of the central database: commit, then close. */
    static <T> T dao(Acao<T> acao) throws RetornoException {
        IConexao conexao = new ConnectViaServer();
        try {
            T r = acao.executa(conexao);
            conexao.commit();
            return r;
        } catch (RetornoException | RuntimeException e) {
            Logger.getLogger(VendasServerSRV.class.getName()).log(Level.WARNING, e.getMessage(), e);
            throw e;
        } finally {
            conexao.fecharConexao();
        }
    }

    /** For the operations that answer a ResultadoEM: a refusal comes back as its message. */
    static ResultadoEM resultado(Acao<ResultadoEM> acao) {
        try {
            return dao(acao);
        } catch (RetornoException e) {
            return new ResultadoEM(false, e.getMessage(), "");
        }
    }

    /** The orders of a branch in one stage, as the order panels list them. */
    private static List<Orcamento> porEtapa(EtapaValidacao etapa, Integer cdFilial) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaResumido(etapa, cdFilial));
    }

    private static UnsupportedOperationException naoDisponivel() {
        return new UnsupportedOperationException("vendas-server: operação não disponível");
    }

    public br.zenrotec.entidades.ResultadoConsulta ConsultaEstoquePedido(int p0, int p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaAguardeSeparacao(int p0, br.zenrotec.entidades.Orcamento p1) {
        return resultado(c -> new OrcMovEtapasDAO(c).OrcEnviaAguardeSeparacao(p0, p1));
    }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaCancelado(br.zenrotec.orcamento.entidade.televendas.OrcCancel p0, br.zenrotec.entidades.Usuario p1) {
        return resultado(c -> new OrcCancelDAO(c).addOrcCancel(p0, p1));
    }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaRetorno(int p0, java.util.List<br.zenrotec.orcamento.entidade.televendas.SaidaRetorno> p1, br.zenrotec.entidades.Usuario p2, int p3) throws RetornoException {
        return dao(c -> new SaidaRetornoDAO(c).addSaidaRetorno(p0, p1, p2, p3));
    }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaSaida(br.zenrotec.orcamento.entidade.televendas.Saida p0, br.zenrotec.entidades.Usuario p1) throws RetornoException {
        return dao(c -> {
            try {
                return new SaidaDAO(c).addSaida(p0, p1);
            } catch (RetornoException e) {
                throw e;
            } catch (Exception e) {
                throw new RetornoException(e.getMessage(), e);
            }
        });
    }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaSeparacao(int p0, int p1, br.zenrotec.entidades.Usuario p2) throws RetornoException {
        return dao(c -> new OrcMovEtapasDAO(c).OrcEnviaSeparacao(p0, p1, p2));
    }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaSeparado(int p0, int p1, br.zenrotec.entidades.Usuario p2, Object p3) throws RetornoException {
        return dao(c -> new OrcMovEtapasDAO(c).OrcEnviaSeparado(p0, p1, p2, p3 instanceof ClienteCartao ? (ClienteCartao) p3 : null));
    }
    public br.zenrotec.entidades.ResultadoEM OrcOsEnviaRetorno(int p0, java.util.List<br.zenrotec.orcamento.entidade.televendas.SaidaRetorno> p1, java.util.List<br.zenrotec.orcamento.entidade.televendas.Os> p2, br.zenrotec.entidades.Usuario p3, int p4) throws RetornoException {
        return dao(c -> new SaidaRetornoDAO(c).addSaidaRetornoOrcOs(p0, p1, p2, p3, p4));
    }
    public br.zenrotec.entidades.ResultadoEM addPendencia(br.zenrotec.orcamento.entidade.televendas.Pendencia p0, int p1, br.zenrotec.entidades.Usuario p2) {
        return resultado(c -> new PendenciaDAO(c).addPendencia(p0, p1, p2));
    }
    public java.util.List<Integer> addPreFatura(java.util.List<br.zenrotec.entidades.estoque.PedidoVenda> p0, br.zenrotec.entidades.Usuario p1) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.entidades.estoque.PedidoVendaItem> addValorProdBonificacao(java.util.List<br.zenrotec.entidades.estoque.PedidoVendaItem> p0, int p1) { throw naoDisponivel(); }
    public void atualizarPedidoPOSConnect(br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect p0) throws RetornoException {
        dao(c -> {
            new POSConnectDAO(c).updatePedidoPOSConnect(p0);
            return null;
        });
    }
    public void atualizarStatusImpressaoDANFe(int p0, int p1, int p2, int p3) throws RetornoException {
        dao(c -> {
            new DanfeDao(c).atualizarStatusImpressao(p0, p1, p2, p3);
            return null;
        });
    }
    public void atualizarStatusImpressaoEtiquetaTransporte(int p0, br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao p1) throws RetornoException {
        dao(c -> {
            new LinxEcommercePedidoDao(c).atualizarStatusImpressao(p0, p1);
            return null;
        });
    }
    public void atualizarTerminalImpressaoOrcamento(int p0, String p1) throws RetornoException {
        dao(c -> {
            new OrcDAO(c).uptOrctTerminalImpressao(p0, p1);
            return null;
        });
    }
    public br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect carregarConfiguracaoPOSConnect(Integer p0) throws RetornoException {
        return dao(c -> new POSConnectDAO(c).selectConfiguracaoPOSConnect(p0));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao> carregarListaAdministradoraCartaoPOSConnect(String p0, Integer p1, Integer p2) throws RetornoException {
        return dao(c -> new POSConnectDAO(c).selectAdministradoraCartaoPOSConnect(p0, p1, p2));
    }
    public java.util.List<br.zenrotec.entidades.OrcamentoGestaoDePedidos> carregarListaOrcamentoGestaoDePedidos(br.zenrotec.entidades.FiltroConsulta p0) throws RetornoException {
        return dao(c -> new OrcDAO(c).selectOrcGestaoDePedidos(p0));
    }
    public java.util.List<String> carregarListaOrigemDoPedido() throws RetornoException {
        return dao(c -> new LinxEcommercePedidoInfoEntregaDao(c).obterTodosOrigemDoPedido());
    }
    public java.util.List<br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect> carregarListaPagamentoPOSConnect(String p0) throws RetornoException {
        return dao(c -> new POSConnectDAO(c).selectListaPagamentoPOSConnect(p0));
    }
    public java.util.List<br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect> carregarListaPedidoPOSConnect(java.util.List<br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect> p0, String p1, String p2, String p3) throws RetornoException {
        return dao(c -> new POSConnectDAO(c).selectListaPedidoPOSConnect(p0, p1, p2, p3));
    }
    public java.util.List<br.zenrotec.entidades.posconnect.terminal.TerminalPOS> carregarListaTerminalPOS(Integer p0, Integer p1) throws RetornoException {
        return dao(c -> new POSConnectDAO(c).selectListaTerminalPOS(p0, p1));
    }
    public java.util.List<String> carregarListaTipoDeEntregaMetodo() throws RetornoException {
        return dao(c -> new LinxEcommercePedidoInfoEntregaDao(c).obterTodosTipoDeEntregaMETODO());
    }
    public br.zenrotec.entidades.Orcamento carregarOrcResumidoDetalhesPedidoPOSConnect(Integer p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorCdOrc(int p0) throws RetornoException {
        return dao(c -> new POSConnectDAO(c).selectPedidoPOSConnectNotInCanceladoBaixado(p0));
    }
    public br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorIdPedidoPOSConnect(String p0) throws RetornoException {
        return dao(c -> new POSConnectDAO(c).selectPedidoPOSConnectNotInCanceladoBaixado(p0));
    }
    public Integer carregarQtdPedidoPOSNoTerminal(Integer p0, String p1) throws RetornoException {
        return dao(c -> new POSConnectDAO(c).selectQtdPedidoPOSNoTerminal(p0, p1));
    }
    public String carregarUrlEtiquetaTransporteIntegradorLinxCommerce(int p0) throws RetornoException {
        return dao(c -> new LinxEcommercePedidoDao(c).obterUrlEtiquetaTransporte(p0));
    }
    public java.util.List<br.zenrotec.entidades.LinxIOConfig> consultaLinxConfig(Integer p0) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaListaPedidoPorListaCodigoOrcamento(Integer p0, java.util.List<Integer> p1) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaTransitoListaCdOrc(p0, p1));
    }
    public java.util.List consultaPnlAguardImpressaoOS(Integer p0) throws RetornoException {
        return dao(c -> new OsDAO(c).OsByEtapa(EtapaValidacao.OS_AGUARD_IMPRESSAO, p0));
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardSeparacao(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.AGUARD_SEPARACAO, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardSeparacaoComFiltro(Integer p0, br.zenrotec.entidades.FiltroConsulta p1) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaResumidoComFiltro(EtapaValidacao.AGUARD_SEPARACAO, p0, p1));
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardSeparacaoConsultaProduto(Integer p0, String p1, String p2) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaResumidoConsultaProduto(EtapaValidacao.AGUARD_SEPARACAO, p0, p1, p2));
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardandoEntregaLoja(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.AGUARD_ENTREGUE, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardandoProduto(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.AGUARDANDO_PRODUTO, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardandoRecebimento(Integer p0) throws RetornoException {
        return dao(c -> comPagamentoOnline(new OrcDAO(c).OrcByEtapaResumido(EtapaValidacao.AGUARD_RECEBIMENTO, p0), c, p0));
    }
    public java.util.List consultaPnlAguardandoRetirada(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.AGUARD_CONF_BALCAO, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAlterado(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.ALTERACAO, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlCancelado(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.CANCELADO, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlConferido(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.CONFERIDO, p0);
    }
    public java.util.List consultaPnlConferidoOs(Integer p0) throws RetornoException {
        return dao(c -> new OsDAO(c).OsByEtapa(EtapaValidacao.OS_AGUARD_SAIDA, p0));
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlDevolucao(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.DEVOLUCAO, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmCheckOut(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.EM_CHECKOUT, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmCheckOutConsultaProduto(Integer p0, String p1, String p2) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaResumidoConsultaProduto(EtapaValidacao.EM_CHECKOUT, p0, p1, p2));
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmSeparacao(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.EM_SEPARACAO, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmSeparacaoConsultaProduto(Integer p0, String p1, String p2) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaResumidoConsultaProduto(EtapaValidacao.EM_SEPARACAO, p0, p1, p2));
    }
    public java.util.List consultaPnlEmTransitoOS(Integer p0) throws RetornoException {
        return dao(c -> new OsDAO(c).OsByEtapa(EtapaValidacao.OS_SAIDA, p0));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Os> consultaPnlEmTransitoOSPorEntregador(Integer p0, Integer p1) throws RetornoException {
        return dao(c -> new OsDAO(c).OsByEtapaPorEntregador(EtapaValidacao.OS_SAIDA, p0, p1));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> consultaPnlEntDisponivel(int p0, boolean p1) throws RetornoException {
        return dao(c -> p1 ? new EntregadorDAO(c).EntregadoresByExpStatusEstrela(p0) : new EntregadorDAO(c).EntregadoresByExpStatus(p0, 1));
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEntregue(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.ENTREGUE, p0);
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> consultaPnlMotTransito(int p0) throws RetornoException {
        return dao(c -> new EntregadorDAO(c).EntregadoresByExpStatus(p0, 2));
    }
    public java.util.List consultaPnlPendencia(Integer p0) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaPendecia(p0));
    }
    public java.util.List consultaPnlPendenciaResolucao(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.RESOL_PENDENCIA, p0);
    }
    public java.util.List consultaPnlRetorno(Integer p0) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaRetorno(p0));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Rota> consultaPnlRotasSaida(int p0) throws RetornoException {
        return dao(c -> new RotaDAO(c).getRotasSaida(p0));
    }
    public java.util.List consultaPnlSeparado(Integer p0) throws RetornoException {
        return porEtapa(EtapaValidacao.AGUARD_CONF, p0);
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlTransito(Integer p0) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaTransito(p0));
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlTransitoByEntregadorAndStatusPOS(Integer p0, Integer p1, Integer p2) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaTransito(p0, p1, p2));
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlTransitoSemVinculoPedidoPOSConnect(Integer p0) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaTransitoSemVinculoPedidoPOSConnect(p0));
    }
    public br.zenrotec.entidades.ResultadoConsulta consultaPnlVisaoGeral(Integer p0) throws RetornoException {
        return dao(c -> new ConsultaPaineisDAO(c).getParPnlVisaoGeral(p0));
    }
    public Boolean executaCarga(String p0, int p1, int p2, int p3) throws RetornoException {
        return dao(c -> new CargaDao(c).executaCarga(p0, p1, p2, p3));
    }
    public java.util.List getAdministradoraCartoes(Integer p0, Integer p1) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.entidades.AlertaSonoro> getAllAlertaSonoroByFilial(int p0) throws RetornoException {
        return dao(c -> new AlertaSonoroDAO(c).getAllAlertaSonoroByFilial(p0));
    }
    public java.util.List<br.zenrotec.entidades.notasfiscais.ImpressaoAutomatica> getAllToImpressaoAutomatica(int p0, String p1) throws RetornoException {
        return dao(c -> new SaidaDAO(c).getAllEtiquetasEDanfe(p0, p1));
    }
    public br.zenrotec.orcamento.entidade.televendas.Entregador getCodigoEntregadorOs(int p0) throws RetornoException {
        return dao(c -> new EntregadorDAO(c).EntregadorById(new OsDAO(c).getCodigoEntregador(p0)));
    }
    public br.zenrotec.orcamento.entidade.televendas.Entregador getCodigoEntregadorPedido(int p0) throws RetornoException {
        return dao(c -> new EntregadorDAO(c).EntregadorById(new OrcDAO(c).getCodigoEntregador(p0)));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> getEntregadorByPedidos(int p0) throws RetornoException {
        return dao(c -> new EntregadorDAO(c).getEntreagoresPorPedidos(p0));
    }
    public java.util.List getEventosErros(String p0) throws RetornoException {
        return dao(c -> new EventosErrosDao(c).getEventos(p0));
    }
    public java.util.List getEventosEstoque(String p0) throws RetornoException {
        return dao(c -> new EventosEstoqueDao(c).getEventos(p0));
    }
    public java.util.List getEventosPedido(String p0) throws RetornoException {
        return dao(c -> new EventosPedidoDao(c).getEventos(p0));
    }
    public java.util.List getEventosPreco(String p0) throws RetornoException {
        return dao(c -> new EventosPrecoDao(c).getEventos(p0));
    }
    public java.util.List getEventosProduto(String p0) throws RetornoException {
        return dao(c -> new EventosProdutosDao(c).getEventos(p0));
    }
    public java.util.List<br.zenrotec.entidades.FilialFiltro> getFiliais(int p0) throws RetornoException {
        return dao(c -> new ConsultaFiliais(c).getFiliais(p0));
    }
    public br.zenrotec.core.util.LayoutFilipeta getLayoutFilipeta(int p0, int p1) throws RetornoException {
        return dao(c -> new RecuperaLayoutFilipeta(c).getParametersCabecalhoRodapeFilipeta(p0, p1));
    }
    public java.util.List getMotivoCancel() throws RetornoException {
        return dao(c -> new MotivoCancelamentoDAO(c).getMotcancel());
    }
    public java.util.List getMotivoDevolucao() throws RetornoException {
        return dao(c -> new MotivoDevolucaoDAO(c).getMotivodevolucao());
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.MotivoRetorno> getMotivoRetorno() throws RetornoException {
        return dao(c -> new MotivoRetornoDAO(c).getMotivoretorno());
    }
    public br.zenrotec.entidades.ResultadoEM alterarSenha(int p0, String p1, String p2) throws RetornoException {
        return dao(c -> {
            UsuarioDAO usuarios = new UsuarioDAO(c);
            usuarios.validaUsuarioLogin(p0, p1);
            return new ResultadoEM(usuarios.AlterarSenha(p0, p2), "Senha alterada", "");
        });
    }
    public br.zenrotec.entidades.InfoDanfe getNrDanfeNfe(int p0, int p1) throws RetornoException {
        return dao(c -> new SaidaDAO(c).getNrDanfeNfe(p0, p1));
    }
    public br.zenrotec.entidades.InfoDanfe getNrDanfeNfeByCdOrc(int p0, int p1) throws RetornoException {
        return dao(c -> new SaidaDAO(c).getNrDanfeNfeByCdOrc(p0, p1));
    }
    public br.zenrotec.entidades.Orcamento getOrc(int p0) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcById(p0));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.OrcamentoServidores> getOrcSrv(int p0) throws RetornoException {
        return dao(c -> new OrcamentoServidoresDAO(c).getSrvOrc(p0));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Os> getOsUltimaSaidaNaoEntregue(int p0) throws RetornoException {
        return dao(c -> new EntregadorDAO(c).getOsUltimaSaidaNaoEntregue(p0));
    }
    public java.util.List<br.zenrotec.entidades.PedidoEtapa> getPedidosEtapa(int p0, int p1, String p2, int p3, String p4, String p5, int p6) throws RetornoException {
        return dao(c -> new ConsultaPedidosEtapa(c).getPedidosEtapa(p0, p1, p2, p3, p4, p5, p6));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.SaidaRetorno> getPedidosUltimaSaidaNaoEntregue(int p0, int p1) throws RetornoException {
        return dao(c -> new EntregadorDAO(c).getPedidosUltimaSaidaNaoEntregue(p0, p1));
    }
    public br.zenrotec.orcamento.entidade.televendas.romaneio.Romaneio getRomaneio(int p0) throws RetornoException {
        return dao(c -> new SaidaDAO(c).getRomaneio(p0));
    }
    public java.util.List getTipoPendencia() throws RetornoException {
        return dao(c -> new TipoPendenciaDAO(c).getTipopendencia());
    }
    public java.util.List getTransacaoPbmCalmevo(String p0, String p1) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.pbm.TransacaoPbmFilial> getTransacaoPbmPendente(Integer p0) throws RetornoException {
        return dao(c -> new TransacaoPbmDAO(c).getPendente(p0));
    }
    public br.zenrotec.entidades.Usuario getUsuarioById(int p0) throws RetornoException {
        return dao(c -> new UsuarioDAO(c).getUsuarioById(p0));
    }
    public Boolean liberaPedValidaNfe(int p0) throws RetornoException {
        return dao(c -> new OrcDAO(c).liberaPedValidaNfe(p0));
    }
    public void registrarOuAtualizarPagamentoPOSConnect(java.util.List<br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect> p0) throws RetornoException {
        dao(c -> {
            new POSConnectDAO(c).insertOrUpdatePagamentoPOSConnect(p0);
            return null;
        });
    }
    public void registrarPedidoPOSConnect(br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect p0) throws RetornoException {
        dao(c -> {
            new POSConnectDAO(c).insertPedidoPOSConnect(p0);
            return null;
        });
    }
    public void reprocessarNFes(java.util.List<br.zenrotec.entidades.OrcamentoGestaoDePedidos> p0) throws RetornoException {
        dao(c -> {
            new DanfeDao(c).deleteErrosDaTabelaDeErroValidacaoDaNFeParaReprocessar(p0);
            return null;
        });
    }
    public void reprocessarPrefaturas(java.util.List<br.zenrotec.entidades.estoque.PedidoVenda> p0) throws RetornoException {
        dao(c -> {
            new PreFaturaDao(c).deleteErrosDaTabelaDeErroValidacaoDaPreFaturaParaReprocessar(p0);
            return null;
        });
    }
    public java.util.List<br.zenrotec.entidades.TipoPagamentoMoeda> tiposPagamentoMoeda(br.zenrotec.core.enums.EMoeda p0) { throw naoDisponivel(); }
    public void updateEitquetaDanfeAuto(br.zenrotec.entidades.notasfiscais.ImpressaoAutomatica p0) throws RetornoException {
        dao(c -> {
            new SaidaDAO(c).updateEtiquetaDanfeAutomatico(p0);
            return null;
        });
    }
    public void updateOrcEtapaSaidaRastreioRastreio(int p0, String p1) throws RetornoException {
        dao(c -> {
            new OrcMovEtapasExtDAO(c).updateOrcEtapaSaidaRastreio(p0, p1);
            return null;
        });
    }
    public br.zenrotec.entidades.ResultadoEM validaOperacao(int p0, String p1, int p2) { throw naoDisponivel(); }
    public Boolean validaUsuario(br.zenrotec.entidades.Usuario p0) throws RetornoException {
        return dao(c -> new UsuarioDAO(c).validaUsuarioLogin(p0.getCdUsu(), p0.getSenha()));
    }
    public br.zenrotec.entidades.ResultadoEM validaUsuarioTelaRegistro(br.zenrotec.entidades.Usuario p0) { throw naoDisponivel(); }
    public String upper(String p0) { return p0.toUpperCase(); }
    public java.util.Date getDate() { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlPendencia(int p0) throws RetornoException {
        return dao(c -> new OrcDAO(c).OrcByEtapaPendecia(p0));
    }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlPendenciaResolucao(int p0) throws RetornoException {
        return porEtapa(EtapaValidacao.RESOL_PENDENCIA, p0);
    }
    public java.util.List<br.zenrotec.pbm.TransacaoPbmFilial> getTransacaoPbmPendente(int p0) throws RetornoException {
        return dao(c -> new TransacaoPbmDAO(c).getPendente(p0));
    }
    public String getVersao() {
        return br.zenrotec.core.util.Versao.getVersao();
    }
    public String getVersaoAplicativo() {
        return br.zenrotec.core.util.Versao.getVersao();
    }
    public String getVersaoOrcamento() {
        return br.zenrotec.core.util.Versao.getVersao();
    }
    public br.zenrotec.orcamento.entidade.Empresa getEmpresa(int p0, int p1) throws RetornoException {
        return dao(c -> new EmpresaDAO(c).getEmpresa(p0, p1));
    }
    public br.zenrotec.entidades.ParAplicacao getParAplicacao(br.zenrotec.orcamento.entidade.Filial p0) throws RetornoException {
        try {
            return new ParAplicacaoNeg(p0.getCdEmp()).getParAplicacao(p0.getCdFilial(), 0);
        } catch (RetornoException e) {
            throw e;
        } catch (Exception e) {
            throw new RetornoException(e.getMessage(), e);
        }
    }
    public br.zenrotec.entidades.ParEmpresa getParEmpresa(int p0) throws RetornoException {
        return dao(c -> new CadastraEmpresa(c).getParEmpresa(p0));
    }
    public br.zenrotec.orcamento.entidade.AcessoSistema login(br.zenrotec.orcamento.entidade.AcessoSistema p0, int p1, String p2, boolean p3) throws RetornoException {
        p0.setUsuario(dao(c -> new UsuarioDAO(c).getUsuarioLogin(p1, p2)));
        new GerenteSessao().verificaAcessoMultiplo(p0, ACESSOS, p3);
        return p0;
    }
    public br.zenrotec.entidades.Usuario getUsuario(int p0, String p1) { throw naoDisponivel(); }
    public br.zenrotec.orcamento.entidade.televendas.Pesquisa getConsulta(br.zenrotec.entidades.TipoConsulta p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoConsulta formConsulta(br.zenrotec.entidades.PesquisaValores p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoConsulta formConsultaComParEmpresa(br.zenrotec.entidades.PesquisaValores p0, br.zenrotec.entidades.ParEmpresa p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoConsulta formConsultaPrecoLiquido(br.zenrotec.entidades.ProdutoConsulta p0, String p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.Cliente getClienteByIdConv(int p0, int p1, boolean p2) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoConsulta pesquisaSNGPC(java.util.List<java.math.BigDecimal> p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoEM existeCPFCNPJ(String p0) { throw naoDisponivel(); }
    public String getParamFilialByChave(int p0, int p1, String p2) { throw naoDisponivel(); }
    public String getParamEmpresaByChave(int p0, String p1) { throw naoDisponivel(); }
    public void logout(br.zenrotec.orcamento.entidade.AcessoSistema p0) throws RetornoException {
        new GerenteSessao().removeAcesso(p0, ACESSOS);
    }
    public br.zenrotec.entidades.Logradouro getLogradouroById(int p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.Cliente getClienteByCpf(int p0, String p1, boolean p2) { throw naoDisponivel(); }
    public br.zenrotec.entidades.Cliente getClienteByOrderId(int p0, String p1) { throw naoDisponivel(); }
    public Double getPrecoProdutoOrc(int p0, String p1, String p2) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoEM moverEtapaSaida(Integer p0, String p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoEM moverEtapaEntregue(Integer p0, String p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoEM addCliente(br.zenrotec.entidades.Cliente p0, br.zenrotec.entidades.Usuario p1) { throw naoDisponivel(); }
    public void inserirTelefoneLogradouro(br.zenrotec.entidades.Cliente p0, java.util.List<br.zenrotec.entidades.Logradouro> p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ClienteEstatisticaCompra consultaEstCliente(int p0) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.FilialTelevendas> consultaFiliaisPolos() { throw naoDisponivel(); }
    public br.zenrotec.orcamento.entidade.televendas.Entregador getEntregadorById(int p0) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.orcamento.entidade.ArrayCombo> getComboOrgExpedidor() { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.entidades.Receita> getReceitas(int p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.Orcamento getOrcForUpdate(int p0) { throw naoDisponivel(); }
    public br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata getOrcPagDuplicataByIdOrcPag(int p0) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.FilialTelevendas> getFiliaisCentralAll() throws RetornoException {
        return dao(c -> new FilialTelevendasDAO(c).FilialtelevendasCentral());
    }
    public br.zenrotec.orcamento.entidade.Telefone getClienteByTelefone(String p0) { throw naoDisponivel(); }
    public boolean isProdutoPbm(int p0, int p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.OrcamentoProduto getTaxaEntrega(int p0, int p1) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.CondicaoPagamento> getAllCondicaoPagamento() { throw naoDisponivel(); }
    public br.zenrotec.entidades.notasfiscais.Pessoa getFornecedor(int p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.notasfiscais.Pessoa getFornecedorByCnpj(String p0) { throw naoDisponivel(); }
    public String getXmlNfe(int p0) { throw naoDisponivel(); }
    public boolean isAcessoOutrosProcedimentos(int p0, int p1, String p2, int p3) { throw naoDisponivel(); }
    public java.util.Date getDateTime() { throw naoDisponivel(); }
    public java.util.Date getDateDBTIME(int p0) { throw naoDisponivel(); }
    public long getDBToLong() { throw naoDisponivel(); }
    public br.zenrotec.orcamento.entidade.logistica.EtapaValidacao getEtapaOrc(int p0) { throw naoDisponivel(); }
    public String getCodigoRastreioByOrc(int p0) { throw naoDisponivel(); }
    public br.zenrotec.televendas.Paginacao<br.zenrotec.entidades.Orcamento> consultaPedidosByEtapaPaginado(int p0, int p1, int p2, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p3) { throw naoDisponivel(); }
    public br.zenrotec.entidades.Medico getMedico(int p0, int p1, int p2, String p3, String p4) { throw naoDisponivel(); }
    public br.zenrotec.pbm.TransacaoPbmNotaFiscal getChaveNotaFiscalPbm(int p0) { throw naoDisponivel(); }
    public void updateTransacaoEnvio(br.zenrotec.pbm.TransacaoPbm p0) { throw naoDisponivel(); }
    public void updateTransacaoRetorno(br.zenrotec.pbm.TransacaoPbm p0) { throw naoDisponivel(); }
    public void updateTransacaoErro(br.zenrotec.pbm.TransacaoPbm p0) { throw naoDisponivel(); }
    public void addTransacaoVincNotaFiscal(long p0, int p1, int p2, int p3) { throw naoDisponivel(); }
    public br.zenrotec.pbm.TransacaoPbm getTransacaoPbmByOrc(int p0) { throw naoDisponivel(); }
    public java.util.Collection<br.zenrotec.entidades.Orcamento> consultaPedidosByEtapaIntegracao(int p0) { throw naoDisponivel(); }
    public br.zenrotec.televendas.Paginacao<br.zenrotec.orcamento.entidade.televendas.Os> getOsByEtapaPaginado(int p0, int p1, int p2, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p3) { throw naoDisponivel(); }
    public java.util.Collection<br.zenrotec.orcamento.entidade.televendas.Os> getOsByEtapa(int p0, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p1) { throw naoDisponivel(); }
    public java.util.Collection<br.zenrotec.orcamento.entidade.televendas.Os> getOsByEtapaPorEntregador(int p0, int p1, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p2) { throw naoDisponivel(); }
    public int getCdAdmCartaoNaoDefinido() { throw naoDisponivel(); }
    public int getCdAdmCartaoVendaConsolidada(br.zenrotec.entidades.Orcamento p0) { throw naoDisponivel(); }
    public String getTimeZoneSistema() { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.orcamento.entidade.Bandeira> getBandeiras(br.zenrotec.core.enums.ETipoAdminBandeira p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.Orcamento getOrcCodigoExterno(String p0) { throw naoDisponivel(); }
    public br.zenrotec.pbm.PbmCredencial getPbmCredencial(int p0, int p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoEM uptDadosFtpPbmCredencial(int p0, int p1, String p2, String p3, String p4, String p5, String p6) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ConsultaProdutoByCodBarra getProdutoByCodBarra(String p0, int p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ConsultaPrecoProduto getPrecoProduto(int p0, int p1) { throw naoDisponivel(); }
    public double getProdutoDescontoPbm(int p0, int p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ConsultaCnpjFilial getCnpjFilial(int p0) { throw naoDisponivel(); }
    public void updateStatusAutorizacaoPBM(br.zenrotec.pbm.TransacaoAutorizacaoPBM p0) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.entidades.ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCard() { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.entidades.ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCardComErro() { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.pbm.AutorizacaoPbmNotaFiscal> getAutorizacaoPbmNotaFiscal(br.zenrotec.pbm.TipoPbm p0) { throw naoDisponivel(); }
    public java.util.List<br.zenrotec.pbm.AutorizacaoPbmNotaFiscal> getAutorizacaoPbmNotaFiscalComErro(br.zenrotec.pbm.TipoPbm p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.Cliente getClienteByMarketplaceId(int p0, String p1) { throw naoDisponivel(); }
    public br.zenrotec.entidades.DestinatarioEntrega getDestinatarioEntrega(int p0) { throw naoDisponivel(); }
    public br.zenrotec.orcamento.entidade.televendas.CondicaoPagamento getCondicaoPagamentoByCdCond(int p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.BusCarrier getBusCarrier(int p0) { throw naoDisponivel(); }
    public br.zenrotec.entidades.semaforo.Semaforo getSemafaroByFilial(int p0, int p1) { throw naoDisponivel(); }
    public void emiteLogDeAcesso(String p0, String p1, String p2, String p3, String p4) { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoEM atualizaClienteCadastradoOpencashback(br.zenrotec.entidades.Cliente p0) { throw naoDisponivel(); }
    public String getName() { throw naoDisponivel(); }
    public Integer getAuthenticationDocument() { throw naoDisponivel(); }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaConferido(int p0, int p1, String p2, int p3, int p4) throws RetornoException {
        return dao(c -> new OrcMovEtapasDAO(c).OrcEnviaConferido(p0, p1, p2, p3, p4));
    }
    public boolean isAtivo() { return true; }
    public br.zenrotec.api.entidade.FaturaPaga baixarFatura(br.zenrotec.api.entidade.Fatura p0) { throw naoDisponivel(); }

    // Sin Solution, Galderma e PBM
    public java.util.List<br.zenrotec.entidades.PedidoGalderma> getGaldermaPedidos(int p0) throws RetornoException {
        return dao(c -> new GaldermaDAO(c).getGaldermaPedidos(p0));
    }
    public java.util.List<br.zenrotec.entidades.integracaosinsolution.PedidoProduto> getAllProdutosSinSolution(int p0) throws RetornoException {
        return dao(c -> new SinSolutionDAO(c).getAllProdutos(p0));
    }
    public java.util.List<br.zenrotec.entidades.OrcamentoItem> getProdutosToOrcamento(java.util.List<br.zenrotec.entidades.integracaosinsolution.PedidoProduto> p0, int p1) throws RetornoException {
        return dao(c -> {
            try {
                return new SinSolutionDAO(c).getProdutos(p0, p1);
            } catch (RetornoException e) {
                throw e;
            } catch (Exception e) {
                throw new RetornoException(e.getMessage(), e);
            }
        });
    }
    public void updateStatusPedidoSinSolution(int p0) throws RetornoException {
        dao(c -> {
            new SinSolutionDAO(c).updateStatusPedidoSinSolution(p0);
            return null;
        });
    }
    public void updateTransacaoReprocessar(br.zenrotec.pbm.TransacaoPbm p0) throws RetornoException {
        dao(c -> {
            new TransacaoPbmDAO(c).updateTransacaoReprocessar(p0);
            return null;
        });
    }
    public java.util.List<br.zenrotec.pbm.TransacaoPbmFilial> getTransacaoPbmPendenteConfirmacao() throws RetornoException {
        return dao(c -> new TransacaoPbmDAO(c).getPendenteConfirmacao());
    }
    public java.util.List getTransacaoPbmPendenteConfirmacaoTRN() throws RetornoException {
        return dao(c -> new TransacaoPbmDAO(c).getPendenteConfirmacaoTRN());
    }
    public void updateStatusTransacaoTRN(br.zenrotec.pbm.TransacaoPendenteTRN p0) throws RetornoException {
        dao(c -> {
            new TransacaoPbmDAO(c).updateTransacaoTRN(p0);
            return null;
        });
    }
    public java.util.List getConsultaAutorizacaoFuncionalCardPendente() throws RetornoException {
        return dao(c -> new TransacaoPbmDAO(c).getConsultaAutorizacaoFuncionalCardPendente());
    }

    // paineis: retirada, retorno, alterado, balcao, aguardando produto, carimbo

    /** Retorno: the order's return (exit, courier, reason) that FrmNovaEntregaDevolucao shows. */
    public br.zenrotec.orcamento.entidade.televendas.OrcRetorno getOrcRetorno(int p0) throws RetornoException {
        return dao(c -> new br.zenrotec.gestao.persistencia.televendas.OrcRetornoDAO(c).OrcRetornoByCdOrc(p0));
    }
    /** Retorno, "Nova entrega": the new delivery time, and the order is checked again, ready to go out. */
    public br.zenrotec.entidades.ResultadoEM OrcEnviaNovaEntrega(int p0, int p1, java.util.Date p2, br.zenrotec.entidades.Usuario p3) {
        return resultado(c -> new OrcMovEtapasDAO(c).OrcEnviaNovaEntrega(p0, p1, p2, p3));
    }
    /** Retorno, "Devolução": the devolution with its reason, and the order goes to the devolution stage. */
    public br.zenrotec.entidades.ResultadoEM OrcEnviaDevolucao(int p0, br.zenrotec.orcamento.entidade.televendas.OrcDev p1, br.zenrotec.entidades.Usuario p2, int p3) {
        return resultado(c -> new OrcMovEtapasDAO(c).OrcEnviaDevolucao(p0, p1, p2, p3));
    }

    // ---- Payment link, carriers at dispatch, lots and order split ----

    /** The online payment transaction (payment link) of a tele-sales order not yet paid, or null. */
    private static br.com.belrelia.api.model.transacao.TransacaoResponse transacaoLink(br.zenrotec.gestao.persistencia.transacaopagamento.TransacaoDao transacoes, int cdFilial, int cdOrc) throws RetornoException {
        return transacoes.getTrasacaoNoPedidoTransacaoStatus(cdFilial, cdOrc, br.com.belrelia.api.model.enuns.EOrigemPedidoVenda.TELEVENDAS, br.com.belrelia.api.model.enuns.ETipoTransacao.LINK_PAGAMENTO, br.com.belrelia.api.model.enuns.EStatusPedido.PROCESSADO);
    }

    /** The Recebimento list, read on the same connection, marks the orders paid online and whether their payment link is out. */
    private static List<Orcamento> comPagamentoOnline(List<Orcamento> pedidos, IConexao c, int cdFilial) throws RetornoException {
        br.zenrotec.gestao.persistencia.transacaopagamento.TransacaoDao transacoes = new br.zenrotec.gestao.persistencia.transacaopagamento.TransacaoDao(c);
        for (Orcamento o : pedidos) {
            br.com.belrelia.api.model.transacao.TransacaoResponse t = transacaoLink(transacoes, cdFilial, o.getCdOrc());
            if (t != null) {
                br.com.belrelia.api.model.linkpagamento.LinkPagamentoTransacaoResponse link = transacoes.getLinkPagamentoPendente(t.getCdCtr());
                br.zenrotec.entidades.InfoPagamentoOnline info = new br.zenrotec.entidades.InfoPagamentoOnline();
                info.setLinkPagamento(link != null);
                info.setValidadeLink(link == null ? null : link.getExpiryDate());
                o.getOrcamentoTelevendas().setInfoPagamentoOnline(info);
            }
        }
        return pedidos;
    }

    public br.zenrotec.entidades.pgonline.LinkPagamento addOrcCriarLinkPagamento(int p0) throws RetornoException {
        return dao(c -> {
            Orcamento orc = new OrcDAO(c).OrcById(p0);
            br.zenrotec.gestao.persistencia.transacaopagamento.TransacaoDao transacoes = new br.zenrotec.gestao.persistencia.transacaopagamento.TransacaoDao(c);
            br.com.belrelia.api.model.transacao.TransacaoResponse t = transacaoLink(transacoes, orc.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial(), p0);
            if (t == null) {
                throw new RetornoException("Pedido " + p0 + " sem solicitação de pagamento online");
            }
            br.com.belrelia.api.model.linkpagamento.LinkPagamentoTransacaoResponse r = transacoes.doProcessaGeracaoLink(t.getMerchantOrderId(), orc);
            transacoes.addLinkPagamento(t.getCdCtr(), r);
            br.com.belrelia.api.model.transacao.TransacaoResponse envio = new br.com.belrelia.api.model.transacao.TransacaoResponse();
            envio.setRequestId(r.getRequestId());
            envio.setOriginalTransactionRequest(r.getOriginalTransactionRequest());
            transacoes.updateTransacaoRequisicao(t.getCdCtr(), envio);
            br.zenrotec.entidades.pgonline.LinkPagamento link = new br.zenrotec.entidades.pgonline.LinkPagamento();
            link.setUrl(r.getUrl());
            link.setValidade(r.getExpiryDate());
            return link;
        });
    }
    public void addTransportadoraOrc(br.zenrotec.entidades.OrcamentoTransporte p0) throws RetornoException {
        dao(c -> {
            new br.zenrotec.gestao.persistencia.televendas.OrcTransporteDao(c).add(p0);
            return null;
        });
    }
    public void upTransportadoraOrc(br.zenrotec.entidades.OrcamentoTransporte p0) throws RetornoException {
        dao(c -> {
            new br.zenrotec.gestao.persistencia.televendas.OrcTransporteDao(c).up(p0);
            return null;
        });
    }
    public boolean validaTransportadoraOrc(Integer p0) throws RetornoException {
        return dao(c -> new OrcDAO(c).validaTransportadoraOrcDao(p0));
    }
    public br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega getEmpresaEntregaById(int p0) throws RetornoException {
        return dao(c -> new br.zenrotec.gestao.persistencia.televendas.EmpresaEntregaDAO(c).EmpresaEntregaById(p0));
    }
    public br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega EmpresaEntregaById(int p0) throws RetornoException {
        return getEmpresaEntregaById(p0);
    }
    public br.zenrotec.orcamento.entidade.televendas.FilialTelevendas getFilialTelevendas(int p0) throws RetornoException {
        return dao(c -> new FilialTelevendasDAO(c).getFilial(p0));
    }
    public br.zenrotec.orcamento.entidade.NotaBasicaTelevendas getChaveNFeNota(int p0) throws RetornoException {
        return dao(c -> new DanfeDao(c).getChaveNFeNota(p0));
    }
    public br.zenrotec.orcamento.entidade.NotaBasicaTelevendas getChaveNFeNota(Integer p0) throws RetornoException {
        return getChaveNFeNota(p0.intValue());
    }
    public br.zenrotec.entidades.Cliente getClienteById(int p0, int p1) throws RetornoException {
        return dao(c -> new br.zenrotec.gestao.persistencia.televendas.ClienteDAO(c).ClienteById(p0, p1));
    }
    /** The tracking label already given to the order for the service, else the next free one of the stock. */
    public br.zenrotec.orcamento.entidade.televendas.CodigoRastreio getCodigoRastreio(int p0, String p1) throws RetornoException {
        return dao(c -> {
            SaidaDAO saidas = new SaidaDAO(c);
            br.zenrotec.orcamento.entidade.televendas.CodigoRastreio vinculado = saidas.getEtiquetaVinculado(p0, p1);
            return vinculado != null ? vinculado : saidas.getEtiqueta(p0, p1);
        });
    }
    public void gravaEtiqueta(String p0, String p1) throws RetornoException {
        dao(c -> {
            new SaidaDAO(c).gravaEtiqueta(p0, p1);
            return null;
        });
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.CodigoRastreio> getEtiquetaEntrega(int p0) throws RetornoException {
        return dao(c -> new SaidaDAO(c).getEtiqueta(p0));
    }
    public void addResponseTransportadoraEmTransito(br.zenrotec.entidades.OrcamentoTransporteTransacao p0) throws RetornoException {
        dao(c -> {
            new SaidaDAO(c).addResponseTransportadoraEmTransito(p0);
            return null;
        });
    }
    /** Checkout with lots still missing: the order stays in checkout, the stage is recorded for the operator. */
    public void addEtapa(int p0, int p1, br.zenrotec.entidades.Usuario p2, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p3) throws RetornoException {
        dao(c -> new OrcMovEtapasDAO(c).addEtapa(p0, p1, p2, p3));
    }
    public java.util.List<br.zenrotec.entidades.Lote> getLotesPorProduto(int p0, Integer p1) throws RetornoException {
        return dao(c -> new br.zenrotec.gestao.persistencia.televendas.LoteDAO(c).getLotePorProduto(p0, p1));
    }
    public br.zenrotec.entidades.Orcamento dividirPedido(br.zenrotec.entidades.Orcamento p0, java.util.List<br.zenrotec.orcamento.entidade.ItemCheckOut> p1, br.zenrotec.entidades.Usuario p2) throws RetornoException {
        return dao(c -> new br.zenrotec.gestao.persistencia.televendas.DividirPedidoDAO(c).processarPedidos(p0, p1, p2));
    }

    // senha, alerta de pedidos, registrar
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> consultaPnlEntForaExpediente(int p0) throws RetornoException {
        return dao(c -> new EntregadorDAO(c).EntregadoresByExpStatus(p0, 0));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.TipoSaida> getTipoSaida() throws RetornoException {
        return dao(c -> new br.zenrotec.gestao.persistencia.televendas.TipoSaidaDAO(c).getTipoSaida());
    }
    public br.zenrotec.entidades.ResultadoEM addEntregadorHorario(br.zenrotec.orcamento.entidade.televendas.EntregadorHorario p0) {
        return resultado(c -> new br.zenrotec.gestao.persistencia.televendas.EntregadorHorarioDAO(c).addEntregadorHorario(p0));
    }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.TipoOS> getTipoOS() throws RetornoException {
        return dao(c -> new br.zenrotec.gestao.persistencia.televendas.TipoOsDAO(c).getTipoOS());
    }
    public br.zenrotec.entidades.ResultadoEM addOs(br.zenrotec.orcamento.entidade.televendas.Os p0, br.zenrotec.entidades.Usuario p1) {
        return resultado(c -> new OsDAO(c).addOs(p0, p1));
    }
}
