package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belrelia.transporte.api.factory.FactoryTransporte;
import br.com.belrelia.transporte.api.factory.TransportadorasLoopback;
import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.zenrotec.core.enums.ETipoIntegracaoTransporte;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.OrcamentoTransporte;
import br.zenrotec.entidades.OrcamentoTransporteTransacao;
import br.zenrotec.logistica.task.TaskCodigoRastreio;
import br.zenrotec.logistica.task.TaskTransportadoraIntegracaoInstance;
import br.zenrotec.logistica.task.TaskTransportaraIntegracao;
import br.zenrotec.orcamento.entidade.televendas.CodigoRastreio;
import br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.Saida;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrcamentoRastreio;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Carriers at dispatch, as the checkout and Conferência e saída screens call them, against the
 * carriers' loopback stand-ins of FactoryTransporteTest: order 3002's carrier and package, a
 * postal tracking label from the label stock (filled from SIGEP when empty), and the dispatch with
 * the MaisEntregas courier, whose answer is recorded before the order goes in transit.
 */
class TransportadoraLogisticaTest {

    @Test
    void transportadoraEtiquetaESaidaComIntegracao() throws Exception {
        TransportadorasLoopback transportadoras = new TransportadorasLoopback();
        String jdbc = ServidorTeste.jdbc("transportadora");
        VendasServer server = ServidorTeste.inicia("transportadora");
        try {
            LogisticaSRVServiceClient logistica = ServidorTeste.logistica(server);
            RegistryGlobal.setRegistro(LogisticaSRVService.class.getSimpleName(), logistica);

            // the order's carrier and package (pre-invoice), then the volume count of the checkout
            EmpresaEntrega maisEntregas = logistica.getEmpresaEntregaById(2);
            OrcamentoTransporte transporte = new OrcamentoTransporte();
            transporte.setCdOrc(3002);
            transporte.setCdTransportadora(maisEntregas.getCdEmpEntrega());
            transporte.setAltura(10);
            transporte.setLargura(15);
            transporte.setComprimento(20);
            transporte.setPeso(1);
            transporte.setQtdeVolume(1);
            transporte.setNrVolume(1);
            logistica.addTransportadoraOrc(transporte);
            assertTrue(logistica.validaTransportadoraOrc(3002));
            transporte.setQtdeVolume(2);
            logistica.upTransportadoraOrc(transporte);
            assertEquals(2, logistica.getOrc(3002).getOrcamentoTransporte().getQtdeVolume());

            // postal label: the stock is empty, so a range comes from SIGEP; the order keeps the first one
            ITransporte correios = FactoryTransporte.getTransportadora(ETipoIntegracaoTransporte.CORREIOS.getCode(), new Configuracao());
            CodigoRastreio etiqueta = new TaskCodigoRastreio(3002, "04162", correios, null).processa();
            assertEquals("DL12345678 BR", etiqueta.getCodigoRastreio());
            assertEquals("DL12345678 BR", logistica.getCodigoRastreio(3002, "04162").getCodigoRastreio(), "the same label on a second ask");
            assertEquals("DL12345679 BR", logistica.getCodigoRastreio(3003, "04162").getCodigoRastreio(), "the next order takes the next label");

            // dispatch with the carrier's courier (FrmSaida): the courier starts his shift, the shipment goes to MaisEntregas
            try (Connection con = DriverManager.getConnection(jdbc); Statement st = con.createStatement()) {
                st.executeUpdate("UPDATE TELE_ENTREGADOR SET EXP_STATUS = 1, EXP_DATA = CURRENT_TIMESTAMP WHERE CD_ENTREGADOR = 2");
            }
            Entregador courier = logistica.consultaPnlEntDisponivel(10, false).stream().filter(e -> e.getCdEntregador() == 2).findFirst().get();
            Configuracao config = new Configuracao().setUsuario("loja@example.com").setSenha("api-key");
            ITransporte transportadora = new TaskTransportadoraIntegracaoInstance(courier.getEmpresaEntrega().getIntgCodIntegracao(), config, null).processa();
            Saida saida = new Saida();
            saida.setEntregador(courier);
            saida.setCdFilial(10);
            saida.setOrcamentoRastreios(Collections.singletonList(new SaidaOrcamentoRastreio(logistica.getOrc(3002))));
            Postagem postagem = new TaskTransportaraIntegracao(transportadora, saida, logistica.getFilialTelevendas(10), null, courier).processa();
            for (ObjetoPostal objeto : postagem.getObjetoPostals()) {
                OrcamentoTransporteTransacao resposta = new OrcamentoTransporteTransacao();
                resposta.setCdOrc(objeto.getCodigoPedido().intValue());
                resposta.setSuccess(objeto.getTransacaoApi().isSuccess());
                resposta.setMessage(objeto.getTransacaoApi().getMessage());
                resposta.setJsonEnviado(objeto.getTransacaoApi().getJsonEnviado());
                resposta.setJsonRecebido(objeto.getTransacaoApi().getJsonRecebido());
                logistica.addResponseTransportadoraEmTransito(resposta);
            }
            JsonNode pedido = transportadoras.getEnvios().get("/order/confirm");
            assertEquals("MOTOBOY", pedido.path("deliveryMan").asText(), "sent under the courier's registration");
            assertEquals("MARIA DA SILVA", pedido.path("address").get(1).path("receiver").asText(), pedido.toString());
            assertTrue(logistica.OrcEnviaSaida(saida, ServidorTeste.operador("logistica")).getSucesso());

            assertTrue(logistica.consultaPnlTransito(10).stream().anyMatch(o -> o.getCdOrc() == 3002));
            try (Connection con = DriverManager.getConnection(jdbc); Statement st = con.createStatement();
                    ResultSet rs = st.executeQuery("SELECT SUCCESS FROM TELE_ORC_TRANSPORTE_TRANSACAO WHERE CD_ORC = 3002")) {
                assertTrue(rs.next() && rs.getBoolean(1), "the carrier's answer is recorded");
            }
        } finally {
            server.stop();
            transportadoras.stop();
        }
    }
}
