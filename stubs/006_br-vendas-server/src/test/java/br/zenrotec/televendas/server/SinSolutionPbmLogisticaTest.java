package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.TableTransacaoPbmFuncionalCard;
import br.zenrotec.core.tablemodels.orcamentos.TableGaldermaAceite;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.PedidoGalderma;
import br.zenrotec.entidades.integracaosinsolution.PedidoProduto;
import br.zenrotec.logistica.threads.ThreadGaldermaAceite;
import br.zenrotec.logistica.threads.ThreadPendenciaFuncionalCard;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.view.FrmPedidoDetalheSinSolutionProduto;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.pbm.TransacaoPbm;
import br.zenrotec.pbm.TransacaoPbmFilial;
import br.zenrotec.pbm.TransacaoPendenteTRN;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sin Solution (Galderma) and Vendas PBM through the logistics SOAP client and the panels' loaders,
 * against the vendas-server on its seed data: Galderma orders 70001-70003, the Farmácia Popular
 * confirmation of order 1004, a TRN authorisation of NF 9001 and a Funcional Card one of NF 9002.
 * The product detail opens a dialog (xvfb-run).
 */
class SinSolutionPbmLogisticaTest {

    private static final int FILIAL = 10;
    private static LogisticaSRVServiceClient logistica;

    @BeforeAll
    static void servidor() throws Exception {
        VendasServer server = ServidorTeste.inicia("sinsolutionpbm");
        logistica = ServidorTeste.logistica(server);
    }

    @Test
    void sinSolutionListaPedidosAguardandoAceiteEProdutosNaFilial() throws Exception {
        RegistryGlobal.setRegistro(LogisticaSRVService.class.getSimpleName(), logistica);
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new ThreadGaldermaAceite(new JProgressBar()).loadData());
        TableGaldermaAceite aceite = RegistryTableOrcamento.getTableGaldermaAceite();
        assertEquals(1, aceite.getRowCount());
        assertEquals("ACEITE LOJA", aceite.getValueAt(0, 0));
        assertEquals(70001L, aceite.getValueAt(0, 2));
        assertEquals("ANA PEREIRA", aceite.getValueAt(0, 3));

        List<PedidoProduto> produtos = logistica.getAllProdutosSinSolution(70001);
        assertEquals(2, produtos.size());
        FilialTelevendas filial = new FilialTelevendas();
        filial.setCdFilial(FILIAL);
        filial.setRzFilial("LOJA CENTRAL");
        FrmPedidoDetalheSinSolutionProduto[] detalhe = new FrmPedidoDetalheSinSolutionProduto[1];
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> SwingUtilities.invokeAndWait(() -> {
            detalhe[0] = new FrmPedidoDetalheSinSolutionProduto(null, false);
            try {
                detalhe[0].carregarDados(produtos, filial);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        List<OrcamentoItem> itens = detalhe[0].getOrcamento();
        assertEquals(List.of(7001, 7002), itens.stream().map(i -> i.getOrcamentoProduto().getCdProd()).collect(Collectors.toList()));
        assertEquals(2, itens.get(0).getQtdeItem());
        assertEquals(45.90f, itens.get(0).getOrcamentoProduto().getVlrTabela(), 0.001);
        assertEquals("Produtos da filial LOJA CENTRAL", detalhe[0].getTitle());
        SwingUtilities.invokeAndWait(detalhe[0]::dispose);
    }

    @Test
    void sinSolutionPreFaturaAtualizaOPedidoGalderma() throws Exception {
        logistica.updateStatusPedidoSinSolution(1002);
        // status 5, as SinSolutionDAO.updateStatusPedidoSinSolution writes it for the order accepted as tele-sales order 1002
        assertTrue(logistica.getGaldermaPedidos(6).isEmpty());
        assertEquals(List.of(70003L), logistica.getGaldermaPedidos(5).stream().map(PedidoGalderma::getCodPedido).collect(Collectors.toList()));
    }

    @Test
    void vendasPbmReprocessaConfirmacaoPendente() throws Exception {
        TransacaoPbm transacao = logistica.getTransacaoPbmPendente(FILIAL).get(0).getTransacaoPbms().get(0);
        assertEquals(1004, transacao.getVdId());
        assertTrue(logistica.getTransacaoPbmPendenteConfirmacao().isEmpty(), "still being processed, not queued for confirmation");

        logistica.updateTransacaoReprocessar(transacao);

        List<TransacaoPbmFilial> fila = logistica.getTransacaoPbmPendenteConfirmacao();
        assertEquals(1004, fila.get(0).getTransacaoPbms().get(0).getVdId());
        TransacaoPbm reprocessada = logistica.getTransacaoPbmPendente(FILIAL).get(0).getTransacaoPbms().get(0);
        assertNull(reprocessada.getStsPedidoTransacao());
        assertTrue(reprocessada.getErrosRetorno() == null || reprocessada.getErrosRetorno().isEmpty());
    }

    @Test
    void vendasPbmReprocessaAutorizacaoTrn() throws Exception {
        List<?> trn = logistica.getTransacaoPbmPendenteConfirmacaoTRN();
        assertEquals(1, trn.size());
        TransacaoPendenteTRN autorizacao = (TransacaoPendenteTRN) trn.get(0);
        assertEquals(1003, autorizacao.getCdOrc());
        assertEquals(3, autorizacao.getStsPbm());

        // what FrmPainelVendasPBM does: the authorisation is marked REPROCESSAR (4)
        autorizacao.setStsPbm(4);
        logistica.updateStatusTransacaoTRN(autorizacao);

        assertEquals(4, ((TransacaoPendenteTRN) logistica.getTransacaoPbmPendenteConfirmacaoTRN().get(0)).getStsPbm());
    }

    @Test
    void funcionalCardListaAutorizacoesPendentes() throws Exception {
        RegistryGlobal.setRegistro(LogisticaSRVService.class.getSimpleName(), logistica);
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new ThreadPendenciaFuncionalCard(new JProgressBar()).loadData());
        TableTransacaoPbmFuncionalCard tabela = RegistryTableOrcamento.getTableTransacaoPendentePbmFuncionalCard();
        assertEquals(1, tabela.getRowCount());
        assertEquals(FILIAL, tabela.getValueAt(0, 0));
        assertEquals("12.345.678/0001-90", tabela.getValueAt(0, 1));
        assertEquals(124, tabela.getValueAt(0, 2));
        assertEquals("FC-1234", tabela.getValueAt(0, 5));
        assertEquals("PENDENTE", tabela.getValueAt(0, 7));
    }
}
