package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.PedidoEtapa;
import br.zenrotec.orcamento.entidade.ResultadoLinha;
import br.zenrotec.orcamento.entidade.televendas.MotivoCancelamento;
import br.zenrotec.orcamento.entidade.televendas.OrcCancel;
import br.zenrotec.orcamento.entidade.televendas.Pendencia;
import br.zenrotec.orcamento.entidade.televendas.TipoPendencia;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The order panels' jobs through the logistics SOAP client, as the panels call them, against the
 * vendas-server on its seed data (orders 1001-1005 of branch 10).
 */
class PaineisLogisticaTest {

    private static final int FILIAL = 10;
    private static LogisticaSRVServiceClient logistica;

    @BeforeAll
    static void servidor() throws Exception {
        VendasServer server = ServidorTeste.inicia("paineis");
        logistica = ServidorTeste.logistica(server);
    }

    private static List<Integer> pedidos(List<Orcamento> lista) {
        return lista.stream().map(Orcamento::getCdOrc).collect(Collectors.toList());
    }

    @Test
    void visaoGeralContaOsPedidosPorEtapa() throws Exception {
        int separacao = 0;
        int atrasados = 0;
        for (ResultadoLinha l : logistica.consultaPnlVisaoGeral(FILIAL).getDados()) {
            int etapa = Integer.parseInt(l.get(0).toString());
            int tipo = Integer.parseInt(l.get(1).toString());
            int qtd = Integer.parseInt(l.get(2).toString());
            if (etapa == 2 && tipo == 1) {
                separacao = qtd;
            } else if (etapa == 2 && tipo == 3) {
                atrasados = qtd;
            }
        }
        assertTrue(separacao >= 1, "orders in separation");
        assertTrue(atrasados >= 1, "late orders in separation");
    }

    @Test
    void recebimentoEnviaPedidoParaSeparacao() throws Exception {
        assertTrue(pedidos(logistica.consultaPnlAguardandoRecebimento(FILIAL)).contains(1001));
        Orcamento orc = new Orcamento();
        orc.setCdOrc(1001);
        orc.setUsuario(ServidorTeste.operador("logistica"));

        assertTrue(logistica.OrcEnviaAguardeSeparacao(FILIAL, orc).getSucesso());

        assertFalse(pedidos(logistica.consultaPnlAguardandoRecebimento(FILIAL)).contains(1001));
        assertTrue(pedidos(logistica.consultaPnlAguardSeparacao(FILIAL)).contains(1001));
    }

    @Test
    void separacaoPedeSenhaDoOperadorEMoveOPedido() throws Exception {
        assertTrue(pedidos(logistica.consultaPnlAguardSeparacao(FILIAL)).contains(1002));
        assertThrows(RetornoException.class, () -> logistica.OrcEnviaSeparacao(FILIAL, 1002, ServidorTeste.operador("errada")));

        assertTrue(logistica.OrcEnviaSeparacao(FILIAL, 1002, ServidorTeste.operador("logistica")).getSucesso());

        assertTrue(pedidos(logistica.consultaPnlEmSeparacao(FILIAL)).contains(1002));
        assertFalse(pedidos(logistica.consultaPnlAguardSeparacao(FILIAL)).contains(1002));

        assertTrue(logistica.OrcEnviaSeparado(FILIAL, 1002, ServidorTeste.operador("logistica"), null).getSucesso());
        assertTrue(pedidos(logistica.consultaPnlSeparado(FILIAL)).contains(1002));
    }

    @Test
    void pendenciaRegistradaApareceNoPainelDePendencias() throws Exception {
        List<?> tipos = logistica.getTipoPendencia();
        Pendencia pendencia = new Pendencia();
        pendencia.setTipoPendencia((TipoPendencia) tipos.get(0));
        pendencia.setDsPendencia("Produto 7001 em falta");

        assertTrue(logistica.addPendencia(pendencia, 1004, ServidorTeste.operador("logistica")).getSucesso());

        assertTrue(pedidos(logistica.consultaPnlPendencia(FILIAL)).contains(1004));
    }

    @Test
    void detalheDoPedidoTrazClienteItensEEtapas() throws Exception {
        Orcamento orc = logistica.getOrc(1003);
        assertEquals("MARIA DA SILVA", orc.getCliente().getNmFant());
        assertEquals(2, orc.getOrcamentoItems().size());
        assertEquals(3, orc.getOrcamentoTelevendas().getOrcEtapas().size());
    }

    @Test
    void filtroDePedidosPorNumero() throws Exception {
        List<PedidoEtapa> achados = logistica.getPedidosEtapa(1003, 0, "", 0, "", "", FILIAL);
        assertEquals(1, achados.size());
        assertEquals("MARIA DA SILVA", achados.get(0).getCliente());
    }

    @Test
    void trocaDeSenhaConfereASenhaAtual() throws Exception {
        assertThrows(RetornoException.class, () -> logistica.alterarSenha(7, "errada", "nova-senha"));
        assertTrue(logistica.alterarSenha(7, "logistica", "nova-senha").getSucesso());
        assertTrue(logistica.validaUsuario(ServidorTeste.operador("nova-senha")));
        logistica.alterarSenha(7, "nova-senha", "logistica");
    }

    @Test
    void cancelamentoComMotivoTiraOPedidoDoRecebimento() throws Exception {
        List<?> motivos = logistica.getMotivoCancel();
        assertEquals(2, motivos.size());
        OrcCancel cancel = new OrcCancel();
        cancel.setCdOrc(1005);
        cancel.setMotCancel((MotivoCancelamento) motivos.get(0));

        assertTrue(logistica.OrcEnviaCancelado(cancel, ServidorTeste.operador("logistica")).getSucesso());

        assertFalse(pedidos(logistica.consultaPnlAguardandoRecebimento(FILIAL)).contains(1005));
        assertTrue(pedidos(logistica.consultaPnlCancelado(FILIAL)).contains(1005));
    }
}
