/*
 * Runs a real HTTP server on a free loopback port that answers three paths with fixed JSON and
 * records every request body. It then drives the payment service built from a configuration
 * pointing at that server. The single test creates a payment link for a sample order, checks the
 * returned URL and the JSON the client sent, then disables the link and checks the returned code
 * and the order id sent. Each test gets a new server in inicia, and para stops it.
 */
package br.com.belrelia.api.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belrelia.api.interfaces.IAutorizacaoCredito;
import br.com.belrelia.api.model.CodigoMensagem;
import br.com.belrelia.api.model.ConfiguracaoApi;
import br.com.belrelia.api.model.enuns.EApiClient;
import br.com.belrelia.api.model.linkpagamento.LinkPagamentoTransacaoResponse;
import br.com.belrelia.api.model.venda.Cliente;
import br.com.belrelia.api.model.venda.Endereco;
import br.com.belrelia.api.model.venda.Pedido;
import br.com.belrelia.api.model.venda.PedidoPagamento;
import br.com.belrelia.api.model.venda.PedidoProduto;
import br.com.belrelia.api.model.venda.Vendedor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Payment link creation and cancellation against a loopback stand-in of the payment hub.
 */
class FactoryPaymentLinkTest {

    /**
     * Created and started in inicia and stopped in para, so no server outlives a test.
     */
    private HttpServer server;
    /**
     * Holds request bodies in arrival order across all paths, and the assertions read the last
     * entry. JUnit's default per-method test instances give each test an empty list.
     */
    private final List<String> corpos = new ArrayList<>();
    private IAutorizacaoCredito servico;

    /**
     * Reads and stores the body before replying, because closing the exchange ends the request
     * stream. The length passed to sendResponseHeaders is the exact UTF-8 byte count of the reply.
     */
    private void responde(HttpExchange ex, String json) throws IOException {
        corpos.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    @BeforeEach
    void inicia() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Contexts match by path prefix, and each one answers with status 200 and the fixed JSON
        // given here.
        server.createContext("/uaa/oauth/token", ex -> responde(ex, "{\"access_token\":\"tk1\",\"token_type\":\"bearer\"}"));
        // The accessUrl in this reply is the value the test expects back from link.getUrl.
        server.createContext("/v3/checkout/pre-checkout", ex -> responde(ex,
                "{\"requestId\":\"r-1\",\"accessUrl\":\"http://127.0.0.1/pay/r-1\",\"returnCode\":\"0\","
                + "\"expiryDate\":\"2026-12-20 10:00:00\",\"requestDate\":\"2026-12-19 10:00:00\"}"));
        // Its returnCode "0" is what the test later expects back as numeric code 0.
        server.createContext("/v3/checkout/disableUrl", ex -> responde(ex, "{\"returnCode\":\"0\",\"message\":\"Link desativado\"}"));
        server.start();
        ConfiguracaoApi api = new ConfiguracaoApi();
        api.setApiClient(EApiClient.LINX_PAY);
        api.setClientId("loja");
        api.setClientKey("chave");
        // Uses the port the server actually bound, which is known only after create.
        api.setUrlServer("http://127.0.0.1:" + server.getAddress().getPort());
        api.setUrlServerNotification("http://127.0.0.1/notificacao");
        // The server is already started here, so any request made while building the service gets
        // an answer.
        servico = FactoryPayment.getInstance(api);
    }

    @AfterEach
    void para() {
        server.stop(0);
    }

    @Test
    void criaLinkDoPedidoEDepoisInativa() throws Exception {
        LinkPagamentoTransacaoResponse link = servico.criarLinkPagamento(pedido());

        assertEquals("http://127.0.0.1/pay/r-1", link.getUrl());
        assertTrue(link.getParseErros().isEmpty());
        // Reads the last recorded body, expected to be the link request from criarLinkPagamento;
        // bodies of any earlier calls are ignored.
        JsonNode enviado = new ObjectMapper().readTree(corpos.get(corpos.size() - 1));
        assertEquals("123", enviado.path("order").path("merchantOrderId").asText());
        // 100.0 follows from the sample order: quantity 2 at 50 each, zero discount, total 100.
        assertEquals(100.0, enviado.path("order").path("totalAmount").asDouble());
        // quantidadeMaximaParcela 2 in the sample order is expected to produce two entries in
        // credit.installments.
        assertEquals(2, enviado.path("credit").path("installments").size());
        // Checks only the ending, a path carrying the order code 123, not the configured
        // notification base.
        assertTrue(enviado.path("urlNotification").asText().endsWith("confirma-pagamento-pedido/123/linxpayhub"));

        CodigoMensagem cancelado = servico.inativarLink("123");

        assertEquals(0, cancelado.getCodigo());
        // The disable request is expected to identify the link by the same order code used when
        // creating it.
        assertEquals("123", new ObjectMapper().readTree(corpos.get(corpos.size() - 1)).path("merchantOrderId").asText());
    }

    /**
     * Builds an order whose amounts agree: one product line of 2 × 50 = 100, no discount and an
     * order total of 100.
     */
    private static Pedido pedido() {
        Endereco endereco = new Endereco();
        endereco.setLogradouro("Rua A");
        endereco.setNumero("10");
        endereco.setCidade("Campinas");
        endereco.setUf("SP");
        endereco.setCep("13010-000");
        endereco.setPais("BR");
        Cliente cliente = new Cliente();
        cliente.setCodigo(7);
        cliente.setNome("MARIA");
        cliente.setDoc("12345678909");
        cliente.setEmail("maria@example.com");
        cliente.setEnderecoEntrega(endereco);
        PedidoProduto produto = new PedidoProduto();
        produto.setCodigo(55);
        produto.setDescricao("DIPIRONA");
        produto.setQuantidade(2);
        produto.setValorUnitario(new BigDecimal("50"));
        produto.setValorDesconto(BigDecimal.ZERO);
        produto.setValorTotal(new BigDecimal("100"));
        PedidoPagamento pagamento = new PedidoPagamento();
        // Sets an empty bandeirasAceitas list, and nothing in the test checks how the request
        // reflects it.
        pagamento.setBandeirasAceitas(Collections.<String>emptyList());
        pagamento.setQuantidadeMaximaParcela(2);
        Vendedor vendedor = new Vendedor();
        vendedor.setCodigo(3);
        vendedor.setNome("ANA");
        Pedido pedido = new Pedido();
        pedido.setCodigoPedido("123");
        pedido.setCliente(cliente);
        // Sets dataCompra to the current time; no assertion reads it.
        pedido.setDataCompra(new Date());
        pedido.setValorTotalDescontos(BigDecimal.ZERO);
        pedido.setValorTotalPedido(new BigDecimal("100"));
        pedido.setProdutos(Arrays.asList(produto));
        pedido.setPagamento(pagamento);
        pedido.setVendedor(vendedor);
        return pedido;
    }
}
