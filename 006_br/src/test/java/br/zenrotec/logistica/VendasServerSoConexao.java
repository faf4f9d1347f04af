/*
 * Serves four SOAP service interfaces from one set of method bodies. upper gives back its text in
 * upper case and isAtivo gives a constant true. Every other method ignores its arguments and
 * throws the exception built by recusa. AppTest publishes one subclass per interface, and the
 * endpointInterface in each subclass's @WebService decides which of these methods that endpoint
 * exposes. Under JAX-WS, an unchecked exception thrown by an endpoint method reaches the calling
 * client as a SOAP fault that carries the exception message.
 */
package br.zenrotec.logistica;

/**
 * Stand-in for the vendas-server's SOAP services, for the start test only: it answers the
 * connection checks (upper, isAtivo) and refuses every other operation.
 */
@SuppressWarnings("rawtypes")
public class VendasServerSoConexao implements br.zenrotec.televendas.api.LogisticaSRVServiceClient, br.zenrotec.televendas.api.PdvSRVServiceClient, br.zenrotec.televendas.api.GerenciamentoSRVServiceClient, br.zenrotec.televendas.server.interfaces.BaixaFaturaSRVService {

    /**
     * Returns the exception instead of throwing it, so each body reads throw recusa() and the
     * compiler accepts methods with a return type but no return statement. A new instance is built
     * on every call, so its stack trace names the operation that was refused.
     */
    private static UnsupportedOperationException recusa() {
        return new UnsupportedOperationException("vendas-server stand-in: operação não disponível");
    }

    /**
     * The arguments are never read, so any value, including null for object parameters, gets the
     * same refusal; a client cannot tell a bad request from an operation this class does not
     * serve.
     */
    public br.zenrotec.entidades.ResultadoConsulta ConsultaEstoquePedido(int p0, int p1) { throw recusa(); }
    /**
     * The SOAP runtime unmarshals the Orcamento argument before this body runs, so a request that
     * fails to bind faults there, with a different message, instead of here.
     */
    public br.zenrotec.entidades.ResultadoEM OrcEnviaAguardeSeparacao(int p0, br.zenrotec.entidades.Orcamento p1) { throw recusa(); }
    /**
     * Both object arguments are ignored; neither is checked for null.
     */
    public br.zenrotec.entidades.ResultadoEM OrcEnviaCancelado(br.zenrotec.orcamento.entidade.televendas.OrcCancel p0, br.zenrotec.entidades.Usuario p1) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaDevolucao(int p0, br.zenrotec.orcamento.entidade.televendas.OrcDev p1, br.zenrotec.entidades.Usuario p2, int p3) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaNovaEntrega(int p0, int p1, java.util.Date p2, br.zenrotec.entidades.Usuario p3) { throw recusa(); }
    /**
     * The list is never iterated or sized, so an empty list is refused just like a full one.
     */
    public br.zenrotec.entidades.ResultadoEM OrcEnviaRetorno(int p0, java.util.List<br.zenrotec.orcamento.entidade.televendas.SaidaRetorno> p1, br.zenrotec.entidades.Usuario p2, int p3) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaSaida(br.zenrotec.orcamento.entidade.televendas.Saida p0, br.zenrotec.entidades.Usuario p1) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaSeparacao(int p0, int p1, br.zenrotec.entidades.Usuario p2) { throw recusa(); }
    /**
     * The last parameter is typed Object, and whatever the client sends there is never inspected.
     */
    public br.zenrotec.entidades.ResultadoEM OrcEnviaSeparado(int p0, int p1, br.zenrotec.entidades.Usuario p2, Object p3) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM OrcOsEnviaRetorno(int p0, java.util.List<br.zenrotec.orcamento.entidade.televendas.SaidaRetorno> p1, java.util.List<br.zenrotec.orcamento.entidade.televendas.Os> p2, br.zenrotec.entidades.Usuario p3, int p4) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM addEntregadorHorario(br.zenrotec.orcamento.entidade.televendas.EntregadorHorario p0) { throw recusa(); }
    /**
     * A void operation also throws rather than returning quietly, so a caller sees a fault instead
     * of a silent success.
     */
    public void addEtapa(int p0, int p1, br.zenrotec.entidades.Usuario p2, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p3) { throw recusa(); }
    public br.zenrotec.entidades.pgonline.LinkPagamento addOrcCriarLinkPagamento(int p0) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM addOs(br.zenrotec.orcamento.entidade.televendas.Os p0, br.zenrotec.entidades.Usuario p1) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM addPendencia(br.zenrotec.orcamento.entidade.televendas.Pendencia p0, int p1, br.zenrotec.entidades.Usuario p2) { throw recusa(); }
    /**
     * No list is returned, not even an empty one; the caller gets the fault instead.
     */
    public java.util.List<Integer> addPreFatura(java.util.List<br.zenrotec.entidades.estoque.PedidoVenda> p0, br.zenrotec.entidades.Usuario p1) { throw recusa(); }
    public void addResponseTransportadoraEmTransito(br.zenrotec.entidades.OrcamentoTransporteTransacao p0) { throw recusa(); }
    public void addTransportadoraOrc(br.zenrotec.entidades.OrcamentoTransporte p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.estoque.PedidoVendaItem> addValorProdBonificacao(java.util.List<br.zenrotec.entidades.estoque.PedidoVendaItem> p0, int p1) { throw recusa(); }
    public void atualizarPedidoPOSConnect(br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect p0) { throw recusa(); }
    /**
     * Four int arguments with no range checks; zero or negative values are refused like any other.
     */
    public void atualizarStatusImpressaoDANFe(int p0, int p1, int p2, int p3) { throw recusa(); }
    public void atualizarStatusImpressaoEtiquetaTransporte(int p0, br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao p1) { throw recusa(); }
    public void atualizarTerminalImpressaoOrcamento(int p0, String p1) { throw recusa(); }
    /**
     * The boxed Integer may arrive as null; nothing unboxes it, so null causes no
     * NullPointerException and the usual refusal follows.
     */
    public br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect carregarConfiguracaoPOSConnect(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao> carregarListaAdministradoraCartaoPOSConnect(String p0, Integer p1, Integer p2) { throw recusa(); }
    /**
     * Refused before any field of the filter is read, so an empty filter object ends the same way.
     */
    public java.util.List<br.zenrotec.entidades.OrcamentoGestaoDePedidos> carregarListaOrcamentoGestaoDePedidos(br.zenrotec.entidades.FiltroConsulta p0) { throw recusa(); }
    public java.util.List<String> carregarListaOrigemDoPedido() { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect> carregarListaPagamentoPOSConnect(String p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect> carregarListaPedidoPOSConnect(java.util.List<br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect> p0, String p1, String p2, String p3) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.posconnect.terminal.TerminalPOS> carregarListaTerminalPOS(Integer p0, Integer p1) { throw recusa(); }
    public java.util.List<String> carregarListaTipoDeEntregaMetodo() { throw recusa(); }
    public br.zenrotec.entidades.Orcamento carregarOrcResumidoDetalhesPedidoPOSConnect(Integer p0) { throw recusa(); }
    public br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorCdOrc(int p0) { throw recusa(); }
    public br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorIdPedidoPOSConnect(String p0) { throw recusa(); }
    public Integer carregarQtdPedidoPOSNoTerminal(Integer p0, String p1) { throw recusa(); }
    /**
     * No String is ever built or returned here; the fault takes its place.
     */
    public String carregarUrlEtiquetaTransporteIntegradorLinxCommerce(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.LinxIOConfig> consultaLinxConfig(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaListaPedidoPorListaCodigoOrcamento(Integer p0, java.util.List<Integer> p1) { throw recusa(); }
    public java.util.List consultaPnlAguardImpressaoOS(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardSeparacao(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardSeparacaoComFiltro(Integer p0, br.zenrotec.entidades.FiltroConsulta p1) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardSeparacaoConsultaProduto(Integer p0, String p1, String p2) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardandoEntregaLoja(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardandoProduto(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardandoRecebimento(Integer p0) { throw recusa(); }
    public java.util.List consultaPnlAguardandoRetirada(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAlterado(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlCancelado(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlConferido(Integer p0) { throw recusa(); }
    public java.util.List consultaPnlConferidoOs(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlDevolucao(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmCheckOut(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmCheckOutConsultaProduto(Integer p0, String p1, String p2) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmSeparacao(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmSeparacaoConsultaProduto(Integer p0, String p1, String p2) { throw recusa(); }
    public java.util.List consultaPnlEmTransitoOS(Integer p0) { throw recusa(); }
    /**
     * Two Integer arguments, either of which may be null without any effect on the outcome.
     */
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Os> consultaPnlEmTransitoOSPorEntregador(Integer p0, Integer p1) { throw recusa(); }
    /**
     * The boolean flag changes nothing; true and false are refused alike.
     */
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> consultaPnlEntDisponivel(int p0, boolean p1) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> consultaPnlEntForaExpediente(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEntregue(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> consultaPnlMotTransito(int p0) { throw recusa(); }
    public java.util.List consultaPnlPendencia(Integer p0) { throw recusa(); }
    public java.util.List consultaPnlPendenciaResolucao(Integer p0) { throw recusa(); }
    public java.util.List consultaPnlRetorno(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Rota> consultaPnlRotasSaida(int p0) { throw recusa(); }
    public java.util.List consultaPnlSeparado(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlTransito(Integer p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlTransitoByEntregadorAndStatusPOS(Integer p0, Integer p1, Integer p2) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlTransitoSemVinculoPedidoPOSConnect(Integer p0) { throw recusa(); }
    /**
     * Never returns null either; the exception is the only thing that leaves the method.
     */
    public br.zenrotec.entidades.ResultadoConsulta consultaPnlVisaoGeral(Integer p0) { throw recusa(); }
    public br.zenrotec.entidades.Orcamento dividirPedido(br.zenrotec.entidades.Orcamento p0, java.util.List<br.zenrotec.orcamento.entidade.ItemCheckOut> p1, br.zenrotec.entidades.Usuario p2) { throw recusa(); }
    /**
     * Declared as Boolean rather than boolean, yet no value, null included, is ever returned.
     */
    public Boolean executaCarga(String p0, int p1, int p2, int p3) { throw recusa(); }
    public java.util.List getAdministradoraCartoes(Integer p0, Integer p1) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.AlertaSonoro> getAllAlertaSonoroByFilial(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.notasfiscais.ImpressaoAutomatica> getAllToImpressaoAutomatica(int p0, String p1) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.NotaBasicaTelevendas getChaveNFeNota(Integer p0) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.Entregador getCodigoEntregadorOs(int p0) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.Entregador getCodigoEntregadorPedido(int p0) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.CodigoRastreio getCodigoRastreio(int p0, String p1) { throw recusa(); }
    /**
     * Takes no arguments, so every call gets the same refusal.
     */
    public java.util.List getConsultaAutorizacaoFuncionalCardPendente() { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega getEmpresaEntregaById(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> getEntregadorByPedidos(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.CodigoRastreio> getEtiquetaEntrega(int p0) { throw recusa(); }
    public java.util.List getEventosErros(String p0) { throw recusa(); }
    public java.util.List getEventosEstoque(String p0) { throw recusa(); }
    public java.util.List getEventosPedido(String p0) { throw recusa(); }
    public java.util.List getEventosPreco(String p0) { throw recusa(); }
    public java.util.List getEventosProduto(String p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.FilialFiltro> getFiliais(int p0) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.FilialTelevendas getFilialTelevendas(int p0) { throw recusa(); }
    public br.zenrotec.core.util.LayoutFilipeta getLayoutFilipeta(int p0, int p1) { throw recusa(); }
    /**
     * The second parameter is a boxed Integer that may be null; it is ignored like the first.
     */
    public java.util.List<br.zenrotec.entidades.Lote> getLotesPorProduto(int p0, Integer p1) { throw recusa(); }
    public java.util.List getMotivoCancel() { throw recusa(); }
    public java.util.List getMotivoDevolucao() { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.MotivoRetorno> getMotivoRetorno() { throw recusa(); }
    /**
     * Neither String argument is compared or stored, so this call changes nothing.
     */
    public br.zenrotec.entidades.ResultadoEM alterarSenha(int p0, String p1, String p2) { throw recusa(); }
    public br.zenrotec.entidades.InfoDanfe getNrDanfeNfe(int p0, int p1) { throw recusa(); }
    public br.zenrotec.entidades.InfoDanfe getNrDanfeNfeByCdOrc(int p0, int p1) { throw recusa(); }
    /**
     * Refused for every code, so no Orcamento can be obtained through this class.
     */
    public br.zenrotec.entidades.Orcamento getOrc(int p0) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.OrcRetorno getOrcRetorno(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.OrcamentoServidores> getOrcSrv(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.Os> getOsUltimaSaidaNaoEntregue(int p0) { throw recusa(); }
    /**
     * Seven arguments of mixed types, none of them read.
     */
    public java.util.List<br.zenrotec.entidades.PedidoEtapa> getPedidosEtapa(int p0, int p1, String p2, int p3, String p4, String p5, int p6) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.SaidaRetorno> getPedidosUltimaSaidaNaoEntregue(int p0, int p1) { throw recusa(); }
    /**
     * The input list is ignored, and no item list comes back in its place.
     */
    public java.util.List<br.zenrotec.entidades.OrcamentoItem> getProdutosToOrcamento(java.util.List<br.zenrotec.entidades.integracaosinsolution.PedidoProduto> p0, int p1) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.romaneio.Romaneio getRomaneio(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.TipoOS> getTipoOS() { throw recusa(); }
    public java.util.List getTipoPendencia() { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.TipoSaida> getTipoSaida() { throw recusa(); }
    public java.util.List getTransacaoPbmCalmevo(String p0, String p1) { throw recusa(); }
    public java.util.List<br.zenrotec.pbm.TransacaoPbmFilial> getTransacaoPbmPendente(Integer p0) { throw recusa(); }
    public java.util.List getTransacaoPbmPendenteConfirmacaoTRN() { throw recusa(); }
    public br.zenrotec.entidades.Usuario getUsuarioById(int p0) { throw recusa(); }
    public void gravaEtiqueta(String p0, String p1) { throw recusa(); }
    public Boolean liberaPedValidaNfe(int p0) { throw recusa(); }
    /**
     * A void call with a list argument; it throws instead of doing nothing with the list.
     */
    public void registrarOuAtualizarPagamentoPOSConnect(java.util.List<br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect> p0) { throw recusa(); }
    public void registrarPedidoPOSConnect(br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect p0) { throw recusa(); }
    public void reprocessarNFes(java.util.List<br.zenrotec.entidades.OrcamentoGestaoDePedidos> p0) { throw recusa(); }
    public void reprocessarPrefaturas(java.util.List<br.zenrotec.entidades.estoque.PedidoVenda> p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.TipoPagamentoMoeda> tiposPagamentoMoeda(br.zenrotec.core.enums.EMoeda p0) { throw recusa(); }
    public void upTransportadoraOrc(br.zenrotec.entidades.OrcamentoTransporte p0) { throw recusa(); }
    public void updateEitquetaDanfeAuto(br.zenrotec.entidades.notasfiscais.ImpressaoAutomatica p0) { throw recusa(); }
    public void updateOrcEtapaSaidaRastreioRastreio(int p0, String p1) { throw recusa(); }
    public void updateStatusPedidoSinSolution(int p0) { throw recusa(); }
    public void updateTransacaoReprocessar(br.zenrotec.pbm.TransacaoPbm p0) { throw recusa(); }
    /**
     * Primitive boolean return type; no default false is returned in place of the exception.
     */
    public boolean validaTransportadoraOrc(Integer p0) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM validaOperacao(int p0, String p1, int p2) { throw recusa(); }
    public Boolean validaUsuario(br.zenrotec.entidades.Usuario p0) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM validaUsuarioTelaRegistro(br.zenrotec.entidades.Usuario p0) { throw recusa(); }
    /**
     * Gives back p0 in upper case using the default locale of the JVM running the endpoint, since
     * String.toUpperCase() with no argument uses it. A null p0 throws NullPointerException, which
     * also reaches the client as a fault. No other method here returns a value derived from its
     * input.
     */
    public String upper(String p0) { return p0.toUpperCase(); }
    /**
     * Refused, so a client that asks for the date gets a fault, not the current time.
     */
    public java.util.Date getDate() { throw recusa(); }
    /**
     * The class has both an int and an Integer version of consultaPnlPendencia,
     * consultaPnlPendenciaResolucao, getChaveNFeNota and getTransacaoPbmPendente. In a Java call,
     * an int argument picks the int version and a boxed or null argument picks the Integer one;
     * both versions refuse.
     */
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlPendencia(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlPendenciaResolucao(int p0) { throw recusa(); }
    /**
     * The int overload of getChaveNFeNota, refused like the Integer one.
     */
    public br.zenrotec.orcamento.entidade.NotaBasicaTelevendas getChaveNFeNota(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.pbm.TransacaoPbmFilial> getTransacaoPbmPendente(int p0) { throw recusa(); }
    /**
     * Version queries are refused too, so a caller that compares versions gets a fault instead of
     * a string.
     */
    public String getVersao() { throw recusa(); }
    public String getVersaoAplicativo() { throw recusa(); }
    public String getVersaoOrcamento() { throw recusa(); }
    public br.zenrotec.orcamento.entidade.Empresa getEmpresa(int p0, int p1) { throw recusa(); }
    /**
     * No ParAplicacao is returned for any Filial, null included.
     */
    public br.zenrotec.entidades.ParAplicacao getParAplicacao(br.zenrotec.orcamento.entidade.Filial p0) { throw recusa(); }
    public br.zenrotec.entidades.ParEmpresa getParEmpresa(int p0) { throw recusa(); }
    /**
     * Refused whatever the arguments and the boolean flag hold, so no AcessoSistema is ever handed
     * back.
     */
    public br.zenrotec.orcamento.entidade.AcessoSistema login(br.zenrotec.orcamento.entidade.AcessoSistema p0, int p1, String p2, boolean p3) { throw recusa(); }
    public br.zenrotec.entidades.Usuario getUsuario(int p0, String p1) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.Pesquisa getConsulta(br.zenrotec.entidades.TipoConsulta p0) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoConsulta formConsulta(br.zenrotec.entidades.PesquisaValores p0) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoConsulta formConsultaComParEmpresa(br.zenrotec.entidades.PesquisaValores p0, br.zenrotec.entidades.ParEmpresa p1) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoConsulta formConsultaPrecoLiquido(br.zenrotec.entidades.ProdutoConsulta p0, String p1) { throw recusa(); }
    public br.zenrotec.entidades.Cliente getClienteById(int p0, int p1) { throw recusa(); }
    public br.zenrotec.entidades.Cliente getClienteByIdConv(int p0, int p1, boolean p2) { throw recusa(); }
    /**
     * The BigDecimal list is never read, so empty, null or full lists all end in the fault.
     */
    public br.zenrotec.entidades.ResultadoConsulta pesquisaSNGPC(java.util.List<java.math.BigDecimal> p0) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM existeCPFCNPJ(String p0) { throw recusa(); }
    public String getParamFilialByChave(int p0, int p1, String p2) { throw recusa(); }
    public String getParamEmpresaByChave(int p0, String p1) { throw recusa(); }
    /**
     * Throws even though it returns nothing, so a client that ignores faults on void calls will
     * not notice.
     */
    public void logout(br.zenrotec.orcamento.entidade.AcessoSistema p0) { throw recusa(); }
    public br.zenrotec.entidades.Logradouro getLogradouroById(int p0) { throw recusa(); }
    public br.zenrotec.entidades.Cliente getClienteByCpf(int p0, String p1, boolean p2) { throw recusa(); }
    public br.zenrotec.entidades.Cliente getClienteByOrderId(int p0, String p1) { throw recusa(); }
    /**
     * Declared as Double; the fault takes the place of both a price and a null.
     */
    public Double getPrecoProdutoOrc(int p0, String p1, String p2) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM moverEtapaSaida(Integer p0, String p1) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM moverEtapaEntregue(Integer p0, String p1) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM addCliente(br.zenrotec.entidades.Cliente p0, br.zenrotec.entidades.Usuario p1) { throw recusa(); }
    public void inserirTelefoneLogradouro(br.zenrotec.entidades.Cliente p0, java.util.List<br.zenrotec.entidades.Logradouro> p1) { throw recusa(); }
    public br.zenrotec.entidades.ClienteEstatisticaCompra consultaEstCliente(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.FilialTelevendas> consultaFiliaisPolos() { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.Entregador getEntregadorById(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.ArrayCombo> getComboOrgExpedidor() { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.Receita> getReceitas(int p0) { throw recusa(); }
    public br.zenrotec.entidades.Orcamento getOrcForUpdate(int p0) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata getOrcPagDuplicataByIdOrcPag(int p0) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.FilialTelevendas> getFiliaisCentralAll() { throw recusa(); }
    public br.zenrotec.orcamento.entidade.Telefone getClienteByTelefone(String p0) { throw recusa(); }
    public boolean isProdutoPbm(int p0, int p1) { throw recusa(); }
    public br.zenrotec.entidades.OrcamentoProduto getTaxaEntrega(int p0, int p1) { throw recusa(); }
    public java.util.List<br.zenrotec.orcamento.entidade.televendas.CondicaoPagamento> getAllCondicaoPagamento() { throw recusa(); }
    public br.zenrotec.entidades.notasfiscais.Pessoa getFornecedor(int p0) { throw recusa(); }
    public br.zenrotec.entidades.notasfiscais.Pessoa getFornecedorByCnpj(String p0) { throw recusa(); }
    /**
     * The int code is not checked, and no String is returned for any value.
     */
    public String getXmlNfe(int p0) { throw recusa(); }
    public boolean isAcessoOutrosProcedimentos(int p0, int p1, String p2, int p3) { throw recusa(); }
    public java.util.Date getDateTime() { throw recusa(); }
    public java.util.Date getDateDBTIME(int p0) { throw recusa(); }
    /**
     * Primitive long return type; no zero is returned in place of the exception.
     */
    public long getDBToLong() { throw recusa(); }
    public br.zenrotec.orcamento.entidade.logistica.EtapaValidacao getEtapaOrc(int p0) { throw recusa(); }
    public String getCodigoRastreioByOrc(int p0) { throw recusa(); }
    /**
     * No page object is built, so none of the paging arguments p0 to p2 is checked for range.
     */
    public br.zenrotec.televendas.Paginacao<br.zenrotec.entidades.Orcamento> consultaPedidosByEtapaPaginado(int p0, int p1, int p2, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p3) { throw recusa(); }
    public br.zenrotec.entidades.Medico getMedico(int p0, int p1, int p2, String p3, String p4) { throw recusa(); }
    public java.util.List<br.zenrotec.pbm.TransacaoPbmFilial> getTransacaoPbmPendenteConfirmacao() { throw recusa(); }
    public br.zenrotec.pbm.TransacaoPbmNotaFiscal getChaveNotaFiscalPbm(int p0) { throw recusa(); }
    public void updateTransacaoEnvio(br.zenrotec.pbm.TransacaoPbm p0) { throw recusa(); }
    public void updateTransacaoRetorno(br.zenrotec.pbm.TransacaoPbm p0) { throw recusa(); }
    public void updateTransacaoErro(br.zenrotec.pbm.TransacaoPbm p0) { throw recusa(); }
    public void addTransacaoVincNotaFiscal(long p0, int p1, int p2, int p3) { throw recusa(); }
    public br.zenrotec.pbm.TransacaoPbm getTransacaoPbmByOrc(int p0) { throw recusa(); }
    /**
     * Declared as Collection rather than List; the return type makes no difference, since the
     * method only throws.
     */
    public java.util.Collection<br.zenrotec.entidades.Orcamento> consultaPedidosByEtapaIntegracao(int p0) { throw recusa(); }
    public br.zenrotec.televendas.Paginacao<br.zenrotec.orcamento.entidade.televendas.Os> getOsByEtapaPaginado(int p0, int p1, int p2, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p3) { throw recusa(); }
    public java.util.Collection<br.zenrotec.orcamento.entidade.televendas.Os> getOsByEtapa(int p0, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p1) { throw recusa(); }
    public java.util.Collection<br.zenrotec.orcamento.entidade.televendas.Os> getOsByEtapaPorEntregador(int p0, int p1, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p2) { throw recusa(); }
    /**
     * Primitive int return type with no arguments; no code can be obtained from it.
     */
    public int getCdAdmCartaoNaoDefinido() { throw recusa(); }
    public int getCdAdmCartaoVendaConsolidada(br.zenrotec.entidades.Orcamento p0) { throw recusa(); }
    public String getTimeZoneSistema() { throw recusa(); }
    /**
     * The enum argument is ignored, whatever constant or null arrives.
     */
    public java.util.List<br.zenrotec.orcamento.entidade.Bandeira> getBandeiras(br.zenrotec.core.enums.ETipoAdminBandeira p0) { throw recusa(); }
    public br.zenrotec.entidades.Orcamento getOrcCodigoExterno(String p0) { throw recusa(); }
    public br.zenrotec.pbm.PbmCredencial getPbmCredencial(int p0, int p1) { throw recusa(); }
    /**
     * Five String arguments and two ints, all ignored; nothing is stored.
     */
    public br.zenrotec.entidades.ResultadoEM uptDadosFtpPbmCredencial(int p0, int p1, String p2, String p3, String p4, String p5, String p6) { throw recusa(); }
    public br.zenrotec.entidades.ConsultaProdutoByCodBarra getProdutoByCodBarra(String p0, int p1) { throw recusa(); }
    public br.zenrotec.entidades.ConsultaPrecoProduto getPrecoProduto(int p0, int p1) { throw recusa(); }
    /**
     * Primitive double return type; no 0.0 is returned in place of the exception.
     */
    public double getProdutoDescontoPbm(int p0, int p1) { throw recusa(); }
    public br.zenrotec.entidades.ConsultaCnpjFilial getCnpjFilial(int p0) { throw recusa(); }
    public void updateStatusTransacaoTRN(br.zenrotec.pbm.TransacaoPendenteTRN p0) { throw recusa(); }
    public void updateStatusAutorizacaoPBM(br.zenrotec.pbm.TransacaoAutorizacaoPBM p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCard() { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCardComErro() { throw recusa(); }
    public java.util.List<br.zenrotec.pbm.AutorizacaoPbmNotaFiscal> getAutorizacaoPbmNotaFiscal(br.zenrotec.pbm.TipoPbm p0) { throw recusa(); }
    public java.util.List<br.zenrotec.pbm.AutorizacaoPbmNotaFiscal> getAutorizacaoPbmNotaFiscalComErro(br.zenrotec.pbm.TipoPbm p0) { throw recusa(); }
    /**
     * Neither the int nor the String is read before the refusal.
     */
    public br.zenrotec.entidades.Cliente getClienteByMarketplaceId(int p0, String p1) { throw recusa(); }
    public br.zenrotec.entidades.DestinatarioEntrega getDestinatarioEntrega(int p0) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.CondicaoPagamento getCondicaoPagamentoByCdCond(int p0) { throw recusa(); }
    public br.zenrotec.entidades.BusCarrier getBusCarrier(int p0) { throw recusa(); }
    public br.zenrotec.entidades.semaforo.Semaforo getSemafaroByFilial(int p0, int p1) { throw recusa(); }
    /**
     * A void call that takes five Strings; it throws rather than dropping them quietly, so the
     * caller learns they were not kept.
     */
    public void emiteLogDeAcesso(String p0, String p1, String p2, String p3, String p4) { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM atualizaClienteCadastradoOpencashback(br.zenrotec.entidades.Cliente p0) { throw recusa(); }
    /**
     * getName and getAuthenticationDocument take no arguments and still throw, so a call on either
     * ends in the fault.
     */
    public String getName() { throw recusa(); }
    public Integer getAuthenticationDocument() { throw recusa(); }
    public br.zenrotec.entidades.ResultadoEM OrcEnviaConferido(int p0, int p1, String p2, int p3, int p4) { throw recusa(); }
    public br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega EmpresaEntregaById(int p0) { throw recusa(); }
    /**
     * Constant true with no state behind it, so every call on any endpoint that exposes this
     * operation gets the same answer.
     */
    public boolean isAtivo() { return true; }
    /**
     * Refused, so no FaturaPaga is produced for any Fatura.
     */
    public br.zenrotec.api.entidade.FaturaPaga baixarFatura(br.zenrotec.api.entidade.Fatura p0) { throw recusa(); }
    public java.util.List<br.zenrotec.entidades.PedidoGalderma> getGaldermaPedidos(int p0) { throw recusa(); }
    /**
     * Refused for any int code, zero and negative values included.
     */
    public java.util.List<br.zenrotec.entidades.integracaosinsolution.PedidoProduto> getAllProdutosSinSolution(int p0) { throw recusa(); }
}
