/*
 * SOAP contract of the televendas logistics service, built on IServiceBasic. Most operations take
 * int or Integer codes. Many are panel queries that return lists of orders, while others move an
 * order through its stages and reply with a ResultadoEM, or handle point-of-sale orders and
 * payments, carriers and labels, invoices, and PBM transactions. JAX-WS names each operation after
 * its Java method unless an @WebMethod operationName overrides it, so renaming a method changes
 * the wire contract for existing clients. Most operations declare RetornoException as their fault.
 */
package br.zenrotec.televendas.api;

@javax.jws.WebService(targetNamespace = "http://api.televendas.zenrotec.br/")
public interface LogisticaSRVService extends br.zenrotec.televendas.api.IServiceBasic {


    /**
     * Returns a single ResultadoConsulta for two int codes rather than a list, unlike the panel
     * queries below.
     */
    br.zenrotec.entidades.ResultadoConsulta ConsultaEstoquePedido(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Declares no checked exception, so RetornoException is not part of its contract and the
     * ResultadoEM is its only declared reply. The next three operations and addPendencia are
     * declared the same way.
     */
    br.zenrotec.entidades.ResultadoEM OrcEnviaAguardeSeparacao(int p0, br.zenrotec.entidades.Orcamento p1);

    /**
     * Takes the whole OrcCancel entity and the acting Usuario rather than bare codes.
     */
    br.zenrotec.entidades.ResultadoEM OrcEnviaCancelado(br.zenrotec.orcamento.entidade.televendas.OrcCancel p0, br.zenrotec.entidades.Usuario p1);

    br.zenrotec.entidades.ResultadoEM OrcEnviaDevolucao(int p0, br.zenrotec.orcamento.entidade.televendas.OrcDev p1, br.zenrotec.entidades.Usuario p2, int p3);

    /**
     * Takes the date as java.util.Date, which maps to JAXB's default xs:dateTime binding. The
     * package-level adapters of the entity packages do not apply to this interface.
     */
    br.zenrotec.entidades.ResultadoEM OrcEnviaNovaEntrega(int p0, int p1, java.util.Date p2, br.zenrotec.entidades.Usuario p3);

    /**
     * OrcOsEnviaRetorno has the same shape, with a list of Os added before the Usuario.
     */
    br.zenrotec.entidades.ResultadoEM OrcEnviaRetorno(int p0, java.util.List<br.zenrotec.orcamento.entidade.televendas.SaidaRetorno> p1, br.zenrotec.entidades.Usuario p2, int p3) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoEM OrcEnviaSaida(br.zenrotec.orcamento.entidade.televendas.Saida p0, br.zenrotec.entidades.Usuario p1) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoEM OrcEnviaSeparacao(int p0, int p1, br.zenrotec.entidades.Usuario p2) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * The fourth argument is typed Object, so the compiler checks nothing about it, and both sides
     * must agree on what it carries.
     */
    br.zenrotec.entidades.ResultadoEM OrcEnviaSeparado(int p0, int p1, br.zenrotec.entidades.Usuario p2, java.lang.Object p3) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoEM OrcOsEnviaRetorno(int p0, java.util.List<br.zenrotec.orcamento.entidade.televendas.SaidaRetorno> p1, java.util.List<br.zenrotec.orcamento.entidade.televendas.Os> p2, br.zenrotec.entidades.Usuario p3, int p4) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns nothing, so the absence of a RetornoException fault is the only sign that the call
     * succeeded.
     */
    void addEtapa(int p0, int p1, br.zenrotec.entidades.Usuario p2, br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p3) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.pgonline.LinkPagamento addOrcCriarLinkPagamento(int p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoEM addPendencia(br.zenrotec.orcamento.entidade.televendas.Pendencia p0, int p1, br.zenrotec.entidades.Usuario p2);

    /**
     * Returns Integer codes for the PedidoVenda list passed in, and reprocessarPrefaturas takes a
     * list of the same PedidoVenda type.
     */
    java.util.List<java.lang.Integer> addPreFatura(java.util.List<br.zenrotec.entidades.estoque.PedidoVenda> p0, br.zenrotec.entidades.Usuario p1) throws br.zenrotec.core.excecao.RetornoException;

    void addResponseTransportadoraEmTransito(br.zenrotec.entidades.OrcamentoTransporteTransacao p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * addTransportadoraOrc and upTransportadoraOrc take the same OrcamentoTransporte type, and as
     * void operations a RetornoException fault is the only failure the contract carries.
     */
    void addTransportadoraOrc(br.zenrotec.entidades.OrcamentoTransporte p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Over SOAP the argument list is sent by value, so server-side changes to it never reach the
     * caller. The returned list is the only way updated items come back.
     */
    java.util.List<br.zenrotec.entidades.estoque.PedidoVendaItem> addValorProdBonificacao(java.util.List<br.zenrotec.entidades.estoque.PedidoVendaItem> p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * atualizarPedidoPOSConnect and registrarPedidoPOSConnect both take one PedidoPOSConnect and
     * return nothing.
     */
    void atualizarPedidoPOSConnect(br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Four plain ints with no meaningful names in the contract, so call sites must keep their
     * order exactly.
     */
    void atualizarStatusImpressaoDANFe(int p0, int p1, int p2, int p3) throws br.zenrotec.core.excecao.RetornoException;

    void atualizarStatusImpressaoEtiquetaTransporte(int p0, br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao p1) throws br.zenrotec.core.excecao.RetornoException;

    void atualizarTerminalImpressaoOrcamento(int p0, java.lang.String p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Takes an Integer, so null is a legal argument at the Java level, unlike the int codes
     * elsewhere.
     */
    br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect carregarConfiguracaoPOSConnect(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao> carregarListaAdministradoraCartaoPOSConnect(java.lang.String p0, java.lang.Integer p1, java.lang.Integer p2) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.OrcamentoGestaoDePedidos> carregarListaOrcamentoGestaoDePedidos(br.zenrotec.entidades.FiltroConsulta p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * This lookup and carregarListaTipoDeEntregaMetodo take no arguments and return plain strings.
     */
    java.util.List<java.lang.String> carregarListaOrigemDoPedido() throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect> carregarListaPagamentoPOSConnect(java.lang.String p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect> carregarListaPedidoPOSConnect(java.util.List<br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect> p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.posconnect.terminal.TerminalPOS> carregarListaTerminalPOS(java.lang.Integer p0, java.lang.Integer p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<java.lang.String> carregarListaTipoDeEntregaMetodo() throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.Orcamento carregarOrcResumidoDetalhesPedidoPOSConnect(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * This lookup and the next return the same PedidoPOSConnect type, the first keyed by an int
     * code and the second by the PedidoPOSConnect id string.
     */
    br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorCdOrc(int p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorIdPedidoPOSConnect(java.lang.String p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns a boxed Integer count, so the type allows null.
     */
    java.lang.Integer carregarQtdPedidoPOSNoTerminal(java.lang.Integer p0, java.lang.String p1) throws br.zenrotec.core.excecao.RetornoException;

    java.lang.String carregarUrlEtiquetaTransporteIntegradorLinxCommerce(int p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.LinxIOConfig> consultaLinxConfig(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaListaPedidoPorListaCodigoOrcamento(java.lang.Integer p0, java.util.List<java.lang.Integer> p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns a raw List, as several panel queries here do, so the element type is not part of the
     * contract and callers must cast.
     */
    java.util.List consultaPnlAguardImpressaoOS(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    // Registrar > Ordem de serviço: the service-order types, and a new service order (it waits for printing)
    java.util.List<br.zenrotec.orcamento.entidade.televendas.TipoOS> getTipoOS() throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns a ResultadoEM and also declares RetornoException, so callers must handle both a
     * result and a fault.
     */
    br.zenrotec.entidades.ResultadoEM addOs(br.zenrotec.orcamento.entidade.televendas.Os p0, br.zenrotec.entidades.Usuario p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Has two variants below, one taking a FiltroConsulta and one taking two extra strings. The
     * EmCheckOut and EmSeparacao panels follow the same ConsultaProduto pattern.
     */
    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardSeparacao(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardSeparacaoComFiltro(java.lang.Integer p0, br.zenrotec.entidades.FiltroConsulta p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardSeparacaoConsultaProduto(java.lang.Integer p0, java.lang.String p1, java.lang.String p2) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Most consultaPnl queries take one Integer and return one panel's rows, some as typed
     * Orcamento lists and others as raw Lists.
     */
    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardandoEntregaLoja(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardandoProduto(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAguardandoRecebimento(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List consultaPnlAguardandoRetirada(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlAlterado(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlCancelado(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlConferido(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List consultaPnlConferidoOs(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlDevolucao(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmCheckOut(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmCheckOutConsultaProduto(java.lang.Integer p0, java.lang.String p1, java.lang.String p2) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmSeparacao(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEmSeparacaoConsultaProduto(java.lang.Integer p0, java.lang.String p1, java.lang.String p2) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List consultaPnlEmTransitoOS(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Narrows consultaPnlEmTransitoOS by a second Integer, and returns typed Os elements where
     * that query returns a raw List.
     */
    java.util.List<br.zenrotec.orcamento.entidade.televendas.Os> consultaPnlEmTransitoOSPorEntregador(java.lang.Integer p0, java.lang.Integer p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> consultaPnlEntDisponivel(int p0, boolean p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlEntregue(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> consultaPnlMotTransito(int p0) throws br.zenrotec.core.excecao.RetornoException;

    // Registrar > Expediente de motoqueiro: the couriers off shift at the branch, the exit types, and a shift start (tipo 1) or end (tipo 2, with an exit type)
    java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> consultaPnlEntForaExpediente(int p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.televendas.TipoSaida> getTipoSaida() throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoEM addEntregadorHorario(br.zenrotec.orcamento.entidade.televendas.EntregadorHorario p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Published as consultaPnlPendenciaFilial, so clients call that name. Renaming the Java method
     * leaves the wire name unchanged, but changing operationName breaks existing clients.
     */
    @javax.jws.WebMethod(operationName = "consultaPnlPendenciaFilial") java.util.List consultaPnlPendencia(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Published as consultaPnlPendenciaResolucaoFilial, not under the Java method name.
     */
    @javax.jws.WebMethod(operationName = "consultaPnlPendenciaResolucaoFilial") java.util.List consultaPnlPendenciaResolucao(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List consultaPnlRetorno(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Takes a primitive int, so a caller cannot pass null here as it can for the Integer-based
     * panel queries.
     */
    java.util.List<br.zenrotec.orcamento.entidade.televendas.Rota> consultaPnlRotasSaida(int p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List consultaPnlSeparado(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlTransito(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Filters the transit panel by three Integer codes, and which argument means what is fixed
     * only by position.
     */
    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlTransitoByEntregadorAndStatusPOS(java.lang.Integer p0, java.lang.Integer p1, java.lang.Integer p2) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Orcamento> consultaPnlTransitoSemVinculoPedidoPOSConnect(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns one ResultadoConsulta summary instead of a list.
     */
    br.zenrotec.entidades.ResultadoConsulta consultaPnlVisaoGeral(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * The argument Orcamento is sent by value, so the caller's copy is not updated and the
     * returned Orcamento is the one to use.
     */
    br.zenrotec.entidades.Orcamento dividirPedido(br.zenrotec.entidades.Orcamento p0, java.util.List<br.zenrotec.orcamento.entidade.ItemCheckOut> p1, br.zenrotec.entidades.Usuario p2) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * A Boolean result may be null, so unboxing it directly can throw NullPointerException, and
     * Boolean.TRUE.equals avoids that.
     */
    java.lang.Boolean executaCarga(java.lang.String p0, int p1, int p2, int p3) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getAdministradoraCartoes(java.lang.Integer p0, java.lang.Integer p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.AlertaSonoro> getAllAlertaSonoroByFilial(int p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * updateEitquetaDanfeAuto takes an ImpressaoAutomatica of the same type that this list holds.
     */
    java.util.List<br.zenrotec.entidades.notasfiscais.ImpressaoAutomatica> getAllToImpressaoAutomatica(int p0, java.lang.String p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Published as getChaveNFeNotaPorCodigo, taking an Integer code.
     */
    @javax.jws.WebMethod(operationName = "getChaveNFeNotaPorCodigo") br.zenrotec.orcamento.entidade.NotaBasicaTelevendas getChaveNFeNota(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.orcamento.entidade.televendas.Entregador getCodigoEntregadorOs(int p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.orcamento.entidade.televendas.Entregador getCodigoEntregadorPedido(int p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * getEtiquetaEntrega returns a list of this same CodigoRastreio type for one int code.
     */
    br.zenrotec.orcamento.entidade.televendas.CodigoRastreio getCodigoRastreio(int p0, java.lang.String p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getConsultaAutorizacaoFuncionalCardPendente() throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Has the same signature as GerenciamentoSRVService.EmpresaEntregaById but is published under
     * its own method name.
     */
    br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega getEmpresaEntregaById(int p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.televendas.Entregador> getEntregadorByPedidos(int p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.televendas.CodigoRastreio> getEtiquetaEntrega(int p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Each of the five getEventos operations takes one String and returns a raw List.
     */
    java.util.List getEventosErros(java.lang.String p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getEventosEstoque(java.lang.String p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getEventosPedido(java.lang.String p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getEventosPreco(java.lang.String p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getEventosProduto(java.lang.String p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.FilialFiltro> getFiliais(int p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.orcamento.entidade.televendas.FilialTelevendas getFilialTelevendas(int p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.core.util.LayoutFilipeta getLayoutFilipeta(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.Lote> getLotesPorProduto(int p0, java.lang.Integer p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getMotivoCancel() throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getMotivoDevolucao() throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.televendas.MotivoRetorno> getMotivoRetorno() throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoEM alterarSenha(int p0, java.lang.String p1, java.lang.String p2) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * This operation and getNrDanfeNfeByCdOrc both take two ints and return InfoDanfe, so a
     * swapped call compiles without complaint.
     */
    br.zenrotec.entidades.InfoDanfe getNrDanfeNfe(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.InfoDanfe getNrDanfeNfeByCdOrc(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns a full Orcamento for one int code, while carregarOrcResumidoDetalhesPedidoPOSConnect
     * returns the same type keyed by an Integer.
     */
    br.zenrotec.entidades.Orcamento getOrc(int p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.orcamento.entidade.televendas.OrcRetorno getOrcRetorno(int p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.OrcamentoServidores> getOrcSrv(int p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.televendas.Os> getOsUltimaSaidaNaoEntregue(int p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Takes seven positional arguments mixing int and String, so callers must match the order
     * exactly, because the types alone do not catch a swapped pair of ints or strings.
     */
    java.util.List<br.zenrotec.entidades.PedidoEtapa> getPedidosEtapa(int p0, int p1, java.lang.String p2, int p3, java.lang.String p4, java.lang.String p5, int p6) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.orcamento.entidade.televendas.SaidaRetorno> getPedidosUltimaSaidaNaoEntregue(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.OrcamentoItem> getProdutosToOrcamento(java.util.List<br.zenrotec.entidades.integracaosinsolution.PedidoProduto> p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns the Romaneio with its pedidos list of RPedido, defined in the romaneio entity
     * package.
     */
    br.zenrotec.orcamento.entidade.televendas.romaneio.Romaneio getRomaneio(int p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getTipoPendencia() throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Takes two strings and returns a raw List, so the element type is not named in the signature.
     */
    java.util.List getTransacaoPbmCalmevo(java.lang.String p0, java.lang.String p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Published as getTransacaoPbmPendenteFilial, and unlike getTransacaoPbmPendenteConfirmacaoTRN
     * below it returns a typed list of TransacaoPbmFilial.
     */
    @javax.jws.WebMethod(operationName = "getTransacaoPbmPendenteFilial") java.util.List<br.zenrotec.pbm.TransacaoPbmFilial> getTransacaoPbmPendente(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List getTransacaoPbmPendenteConfirmacaoTRN() throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.Usuario getUsuarioById(int p0) throws br.zenrotec.core.excecao.RetornoException;

    void gravaEtiqueta(java.lang.String p0, java.lang.String p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Also a nullable Boolean, like executaCarga.
     */
    java.lang.Boolean liberaPedValidaNfe(int p0) throws br.zenrotec.core.excecao.RetornoException;

    void registrarOuAtualizarPagamentoPOSConnect(java.util.List<br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect> p0) throws br.zenrotec.core.excecao.RetornoException;

    void registrarPedidoPOSConnect(br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Takes the same OrcamentoGestaoDePedidos rows that carregarListaOrcamentoGestaoDePedidos
     * returns.
     */
    void reprocessarNFes(java.util.List<br.zenrotec.entidades.OrcamentoGestaoDePedidos> p0) throws br.zenrotec.core.excecao.RetornoException;

    void reprocessarPrefaturas(java.util.List<br.zenrotec.entidades.estoque.PedidoVenda> p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.TipoPagamentoMoeda> tiposPagamentoMoeda(br.zenrotec.core.enums.EMoeda p0) throws br.zenrotec.core.excecao.RetornoException;

    void upTransportadoraOrc(br.zenrotec.entidades.OrcamentoTransporte p0) throws br.zenrotec.core.excecao.RetornoException;

    void updateEitquetaDanfeAuto(br.zenrotec.entidades.notasfiscais.ImpressaoAutomatica p0) throws br.zenrotec.core.excecao.RetornoException;

    void updateOrcEtapaSaidaRastreioRastreio(int p0, java.lang.String p1) throws br.zenrotec.core.excecao.RetornoException;

    void updateStatusPedidoSinSolution(int p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns nothing, so a RetornoException fault is the only way a failure reaches the caller.
     */
    void updateTransacaoReprocessar(br.zenrotec.pbm.TransacaoPbm p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns a primitive boolean, unlike the Boolean results of validaUsuario and executaCarga,
     * so it cannot be null.
     */
    boolean validaTransportadoraOrc(java.lang.Integer p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoEM validaOperacao(int p0, java.lang.String p1, int p2) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Answers with a Boolean, while validaUsuarioTelaRegistro answers with a ResultadoEM for the
     * same Usuario argument.
     */
    java.lang.Boolean validaUsuario(br.zenrotec.entidades.Usuario p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoEM validaUsuarioTelaRegistro(br.zenrotec.entidades.Usuario p0) throws br.zenrotec.core.excecao.RetornoException;

    // Sin Solution (Galderma): the orders of the panel FrmPainelSinSolution by status, and the products of one order
    java.util.List<br.zenrotec.entidades.PedidoGalderma> getGaldermaPedidos(int p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Takes an int code and returns PedidoProduto entries, and getProdutosToOrcamento takes such a
     * list with an int and returns OrcamentoItem values.
     */
    java.util.List<br.zenrotec.entidades.integracaosinsolution.PedidoProduto> getAllProdutosSinSolution(int p0) throws br.zenrotec.core.excecao.RetornoException;

}
