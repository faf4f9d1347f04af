package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.util.WebServiceFactory;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.orcamento.entidade.televendas.MotivoDevolucao;
import br.zenrotec.orcamento.entidade.televendas.OrcDev;
import br.zenrotec.orcamento.entidade.televendas.OrcRetorno;
import br.zenrotec.orcamento.entidade.televendas.Saida;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrc;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;
import br.zenrotec.televendas.api.PdvSRVServiceClient;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The panels that move an order on from Retirada and Retorno, through the SOAP clients the program
 * uses, against the vendas-server on its seed data (order 4001 picked up at the counter and waiting
 * at the till; orders 4002 and 4003 back from exit 4000).
 */
class PaineisMovimentoLogisticaTest {

    private static final int FILIAL = 10;
    private static LogisticaSRVServiceClient logistica;
    private static PdvSRVServiceClient pdv;

    @BeforeAll
    static void servidor() throws Exception {
        VendasServer server = ServidorTeste.inicia("movimento");
        logistica = ServidorTeste.logistica(server);
        pdv = WebServiceFactory.createService(PdvSRVServiceClient.class, "PdvSRVService",
                server.getUrl() + "PdvSRVService?wsdl", "PdvSRVPort");
    }

    private static List<Integer> pedidos(List<?> lista) {
        return lista.stream().map(o -> ((Orcamento) o).getCdOrc()).collect(Collectors.toList());
    }

    /** Retirada: the till checks the counter order, which then waits to be handed over (Aguardando entrega balcão). */
    @Test
    void retiradaConferidaNoCaixaAguardaEntregaNoBalcao() throws Exception {
        assertTrue(pedidos(logistica.consultaPnlAguardandoRetirada(FILIAL)).contains(4001));

        assertTrue(pdv.OrcEnviaConferido(4001, 7, "logistica", 1, FILIAL).getSucesso());

        assertFalse(pedidos(logistica.consultaPnlAguardandoRetirada(FILIAL)).contains(4001));
        assertTrue(pedidos(logistica.consultaPnlAguardandoEntregaLoja(FILIAL)).contains(4001));
        assertFalse(pedidos(logistica.consultaPnlConferido(FILIAL)).contains(4001));
    }

    /** Retorno (FrmNovaEntregaDevolucao): a new delivery sends one order back to dispatch, a devolution closes the other. */
    @Test
    void retornoNovaEntregaOuDevolucao() throws Exception {
        assertTrue(pedidos(logistica.consultaPnlRetorno(FILIAL)).containsAll(List.of(4002, 4003)));
        OrcRetorno retorno = logistica.getOrcRetorno(4003);
        assertEquals("CARLOS MOTOBOY", retorno.getEntregador());
        assertEquals("ENDERECO NAO LOCALIZADO", retorno.getDsRetorno());
        assertEquals("Numero nao existe", retorno.getObsRetorno());

        Date novaEntrega = new Date(System.currentTimeMillis() + 3_600_000L);
        assertTrue(logistica.OrcEnviaNovaEntrega(FILIAL, 4002, novaEntrega, ServidorTeste.operador("logistica")).getSucesso());

        OrcDev dev = new OrcDev();
        dev.setMotivoDevolucao((MotivoDevolucao) logistica.getMotivoDevolucao().get(1));
        dev.setCdOrcDev(retorno.getCdOrc());
        SaidaOrc saidaOrc = new SaidaOrc();
        saidaOrc.setCdSaida(new Saida(retorno.getCdSaidaRetorno()));
        dev.setSaidaOrc(saidaOrc);
        dev.setDsObservacao("Cliente mudou de endereço");
        assertTrue(logistica.OrcEnviaDevolucao(FILIAL, dev, ServidorTeste.operador("logistica"), retorno.getCdOrc()).getSucesso());

        assertFalse(pedidos(logistica.consultaPnlRetorno(FILIAL)).contains(4002));
        assertTrue(pedidos(logistica.consultaPnlConferido(FILIAL)).contains(4002));
        assertEquals(novaEntrega.getTime() / 60_000, logistica.getOrc(4002).getOrcamentoTelevendas().getEntDthr().getTime() / 60_000);
        assertFalse(pedidos(logistica.consultaPnlRetorno(FILIAL)).contains(4003));
        assertTrue(pedidos(logistica.consultaPnlDevolucao(FILIAL)).contains(4003));
    }
}
