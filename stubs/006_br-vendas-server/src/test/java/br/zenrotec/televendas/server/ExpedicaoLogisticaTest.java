package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.enums.EStatusDanfeImpressao;
import br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao;
import br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos;
import br.zenrotec.core.relatorio.lpt.RomaneioLpt;
import br.zenrotec.entidades.FiltroConsulta;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.logistica.nfserver.NotaSRVService;
import br.zenrotec.logistica.nfserver.NotaSRVServiceClient;
import br.zenrotec.logistica.nfserver.RetornoException_Exception;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.pbm.TransacaoPbmFilial;
import br.zenrotec.orcamento.entidade.televendas.Saida;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrcamentoRastreio;
import br.zenrotec.orcamento.entidade.televendas.SaidaRetorno;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The dispatch and after-dispatch jobs through the logistics SOAP client, as the panels call them,
 * against the vendas-server on its seed data (order 1006 checked and waiting to go out, courier 1 on shift).
 */
class ExpedicaoLogisticaTest {

    private static final int FILIAL = 10;
    private static LogisticaSRVServiceClient logistica;

    @BeforeAll
    static void servidor() throws Exception {
        VendasServer server = ServidorTeste.inicia("expedicao");
        logistica = ServidorTeste.logistica(server);
    }

    private static List<Integer> pedidos(List<Orcamento> lista) {
        return lista.stream().map(Orcamento::getCdOrc).collect(Collectors.toList());
    }

    @Test
    void saidaComMotoqueiroRomaneioERetorno() throws Exception {
        List<Entregador> disponiveis = logistica.consultaPnlEntDisponivel(FILIAL, false);
        assertEquals(1, disponiveis.size());
        Entregador motoqueiro = disponiveis.get(0);

        Saida saida = new Saida();
        saida.setEntregador(motoqueiro);
        saida.setOrcamentoRastreios(Collections.singletonList(new SaidaOrcamentoRastreio(logistica.getOrc(1006))));
        saida.setCdFilial(FILIAL);
        ResultadoEM r = logistica.OrcEnviaSaida(saida, ServidorTeste.operador("logistica"));
        assertTrue(r.getSucesso());

        assertTrue(pedidos(logistica.consultaPnlTransito(FILIAL)).contains(1006));
        assertTrue(logistica.consultaPnlEntDisponivel(FILIAL, false).isEmpty(), "the courier is out");
        assertTrue(pedidos(logistica.consultaPnlTransitoByEntregadorAndStatusPOS(FILIAL, motoqueiro.getCdEntregador(), 0)).contains(1006));
        assertTrue(pedidos(logistica.consultaPnlTransitoSemVinculoPedidoPOSConnect(FILIAL)).contains(1006), "no POS order linked yet");
        logistica.updateOrcEtapaSaidaRastreioRastreio(1006, "BR123456789BR");
        Orcamento emTransito = logistica.consultaPnlTransito(FILIAL).stream().filter(o -> o.getCdOrc() == 1006).findFirst().get();
        assertEquals("BR123456789BR", emTransito.getOrcamentoTelevendas().getOrcEtapa().getCdRastreio());

        File romaneio = File.createTempFile("romaneio", ".txt");
        RomaneioLpt.parseToString(logistica.getRomaneio(Integer.parseInt(r.getCode())), romaneio.getAbsolutePath());
        String texto = new String(Files.readAllBytes(romaneio.toPath()), "UTF-8");
        assertTrue(texto.contains("1006"), texto);
        assertTrue(texto.contains("MARIA DA SILVA"), texto);

        List<SaidaRetorno> retornos = logistica.getPedidosUltimaSaidaNaoEntregue(motoqueiro.getCdEntregador(), FILIAL);
        assertEquals(1, retornos.size());
        SaidaRetorno retorno = retornos.get(0);
        retorno.setMotivoRetorno(logistica.getMotivoRetorno().get(0));
        retorno.setDsRetorno("Cliente ausente");
        assertTrue(logistica.OrcEnviaRetorno(FILIAL, retornos, ServidorTeste.operador("logistica"), motoqueiro.getCdEntregador()).getSucesso());

        assertTrue(pedidos(logistica.consultaPnlRetorno(FILIAL)).contains(1006));
        assertFalse(pedidos(logistica.consultaPnlTransito(FILIAL)).contains(1006));
        assertEquals(1, logistica.consultaPnlEntDisponivel(FILIAL, false).size(), "the courier is back");
    }

    private static OrcamentoGestaoDePedidos gestao(int cdOrc) throws Exception {
        FiltroConsulta filtro = new FiltroConsulta();
        filtro.setCdFilial(FILIAL);
        filtro.setCodigoPedidoTelevendas(cdOrc);
        filtro.setQtde(50);
        List<OrcamentoGestaoDePedidos> lista = logistica.carregarListaOrcamentoGestaoDePedidos(filtro);
        assertEquals(1, lista.size());
        return lista.get(0);
    }

    @Test
    void gestaoDePedidosReprocessaNFeEMarcaDanfeEEtiquetaImpressas() throws Exception {
        OrcamentoGestaoDePedidos pedido = gestao(1003);
        assertEquals(EStatusPedidoTelaGestaoPedidos.ERRO_NFE, pedido.getStatusPedidoTelaGestaoPedidos());
        assertTrue(pedido.getErroValidacaoNFe().contains("NCM do produto 7002"), pedido.getErroValidacaoNFe());
        assertEquals("MARKETPLACE EXEMPLO", pedido.getOrigemDaVenda());

        logistica.reprocessarNFes(Collections.singletonList(pedido));
        assertEquals(null, gestao(1003).getErroValidacaoNFe());

        assertEquals(123, logistica.getNrDanfeNfeByCdOrc(1003, FILIAL).getCdNota());
        logistica.atualizarStatusImpressaoDANFe(1, FILIAL, pedido.getCdNf(), EStatusDanfeImpressao.IMPRESSO.getCodigo());
        assertEquals(EStatusDanfeImpressao.IMPRESSO, gestao(1003).getStatusDaImpressaoDaDanfe());

        logistica.atualizarStatusImpressaoEtiquetaTransporte(1003, EStatusEtiquetaTransporteImpressao.ETIQUETA_IMPRESSA);
        assertEquals(EStatusEtiquetaTransporteImpressao.ETIQUETA_IMPRESSA, gestao(1003).getStatusEtiquetaTransporteImpressao());
    }

    private static PedidoPOSConnect pedidoPos(String id, int cdOrc, TerminalPOS terminal) {
        PedidoPOSConnect pedido = new PedidoPOSConnect();
        pedido.setIdPedidoPOSConnect(id);
        pedido.setTeleOrcCdOrc(cdOrc);
        pedido.setCodigoFilial(FILIAL);
        pedido.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.PENDENTE);
        pedido.setDtEnvioPedido(new Date());
        pedido.setTerminalPOS(terminal);
        return pedido;
    }

    @Test
    void posConnectVinculaPedidoTrocaDeTerminalERecebePagamento() throws Exception {
        List<TerminalPOS> terminais = logistica.carregarListaTerminalPOS(FILIAL, 1);
        assertEquals(2, terminais.size());
        TerminalPOS balcao = terminais.get(0);
        TerminalPOS motoboy = terminais.get(1);

        logistica.registrarPedidoPOSConnect(pedidoPos("pos-a", 1004, balcao));
        assertEquals(1, logistica.carregarQtdPedidoPOSNoTerminal(FILIAL, balcao.getNumeroSerie()));

        // moving to another terminal cancels the order on the first one and sends a new one
        PedidoPOSConnect antigo = logistica.carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorCdOrc(1004);
        antigo.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.CANCELADO);
        antigo.setDtAtualizacao(new Date());
        logistica.atualizarPedidoPOSConnect(antigo);
        logistica.registrarPedidoPOSConnect(pedidoPos("pos-b", 1004, motoboy));
        assertEquals(0, logistica.carregarQtdPedidoPOSNoTerminal(FILIAL, balcao.getNumeroSerie()));
        assertEquals("pos-b", logistica.carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorCdOrc(1004).getIdPedidoPOSConnect());

        PagamentoPOSConnect pagamento = new PagamentoPOSConnect();
        pagamento.setIdPedidoPOSConnect("pos-b");
        pagamento.setIdPagamentoPOSConnect("pag-1");
        pagamento.setNsu("000123");
        pagamento.setNomeBandeira("VISA");
        pagamento.setTipoTransacao("CREDITO");
        pagamento.setQtdParcelas("1");
        pagamento.setDtTransacao(new Date());
        pagamento.setNumeroSerieTerminalPOS(motoboy.getNumeroSerie());
        pagamento.setValorPago(3300);
        pagamento.setStatusPagamento("APROVADO");
        logistica.registrarOuAtualizarPagamentoPOSConnect(Collections.singletonList(pagamento));

        List<PagamentoPOSConnect> pagos = logistica.carregarListaPagamentoPOSConnect("pos-b");
        assertEquals(1, pagos.size());
        assertEquals("VISA", pagos.get(0).getNomeBandeira());
        List<PedidoPOSConnect> pendentes = logistica.carregarListaPedidoPOSConnect(Collections.singletonList(EStatusPedidoPOSConnect.PENDENTE),
                motoboy.getNumeroSerie(), null, null);
        assertEquals(1, pendentes.size());
    }

    @Test
    void integracaoEcommerceListaPedidosEErrosEVendasPbmPendentes() throws Exception {
        List<?> pedidosSite = logistica.getEventosPedido(" CODIGO_TELEVENDAS = 1003");
        assertEquals(1, pedidosSite.size());
        assertEquals("MARIA DA SILVA", ((br.zenrotec.entidades.ecommerce.EventoPedido) pedidosSite.get(0)).getCliente());
        List<?> erros = logistica.getEventosErros(" TIPO_JOB = 'IMPORTAR_PEDIDOS'");
        assertEquals(1, erros.size());

        List<TransacaoPbmFilial> pbm = logistica.getTransacaoPbmPendente(FILIAL);
        assertEquals(1, pbm.size());
        assertEquals(1004, pbm.get(0).getTransacaoPbms().get(0).getVdId());
    }

    @Test
    void importacaoXmlPeloNfServer() throws Exception {
        String url = logistica.getParEmpresa(1).getWebServiceNfServer();
        NotaSRVServiceClient nf = new NotaSRVService(new URL(url + "?wsdl")).getNotaSRVServicePort();
        String xml = "<nfeProc><NFe><infNFe Id=\"NFe35251211222333000181550010000045671000045678\"><ide><serie>1</serie><nNF>4567</nNF></ide>"
                + "<emit><CNPJ>11222333000181</CNPJ><xNome>DISTRIBUIDORA EXEMPLO</xNome></emit><total><ICMSTot><vNF>1500.00</vNF></ICMSTot></total>"
                + "</infNFe></NFe></nfeProc>";

        assertTrue(nf.importaXML(FILIAL, xml).getCdNF() > 0);
        assertThrows(RetornoException_Exception.class, () -> nf.importaXML(FILIAL, xml));
    }
}
