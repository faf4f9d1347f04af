package br.com.belrelia.transporte.api.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belrelia.transporte.api.interfaces.ETipoIntegracaoTransporte;
import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.Destinatario;
import br.com.belrelia.transporte.api.model.ETipoPagamento;
import br.com.belrelia.transporte.api.model.Endereco;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.com.belrelia.transporte.api.model.Remetente;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The carrier integrations through FactoryTransporte, each against a loopback stand-in of the
 * carrier's API that numbers the shipments it receives and remembers them for tracking and
 * cancelling.
 */
class FactoryTransporteTest {

    private final ObjectMapper om = new ObjectMapper();
    private final Map<String, JsonNode> envios = new HashMap<>();
    private HttpServer server;
    private String base;

    private static void responde(HttpExchange ex, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private JsonNode corpo(HttpExchange ex) throws IOException {
        String texto = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (texto.startsWith("bizContent=")) {
            texto = URLDecoder.decode(texto.substring("bizContent=".length()), "UTF-8");
        }
        return om.readTree(texto);
    }

    @BeforeEach
    void transportadoras() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/embarcador/api/pedido/incluir", ex -> {
            String codigo = String.valueOf(1000 + envios.size());
            envios.put(codigo, corpo(ex));
            responde(ex, "{\"codigo\":\"" + codigo + "\",\"shipmentId\":\"JD" + codigo + "\",\"status\":\"Solicitacao inserida com sucesso\"}");
        });
        server.createContext("/embarcador/api/pedido/cancelar", ex -> {
            String codigo = corpo(ex).path("codigo").asText();
            responde(ex, envios.remove(codigo) != null ? "{\"status\":\"Pedido cancelado\"}"
                    : "{\"erro\":{\"descricao\":\"Pedido nao encontrado\",\"detalhe\":\"" + codigo + "\"}}");
        });
        server.createContext("/embarcador/api/tracking/consultar", ex -> {
            String cte = corpo(ex).path("consulta").get(0).path("cte").asText();
            responde(ex, "{\"consulta\":[{\"cte\":\"" + cte + "\",\"tracking\":{\"codigo\":\"" + cte + "\",\"eventos\":["
                    + "{\"data\":\"2026-12-18 10:00:00\",\"status\":\"EMISSAO\",\"unidade\":\"CAMPINAS\"},"
                    + "{\"data\":\"2026-12-18 16:30:00\",\"status\":\"EM ROTA\",\"unidade\":\"CAMPINAS\"}]}}]}");
        });
        server.createContext("/jt/order", ex -> {
            JsonNode pedido = corpo(ex);
            envios.put(pedido.path("txlogisticId").asText(), pedido);
            responde(ex, "{\"msg\":\"success\",\"data\":{\"orderList\":[{\"txlogisticId\":\"" + pedido.path("txlogisticId").asText()
                    + "\",\"billCode\":\"JT" + pedido.path("txlogisticId").asText() + "\"}]}}");
        });
        server.createContext("/auth", ex -> responde(ex, "{\"success\":true,\"access_token\":\"tk-me\"}"));
        server.createContext("/order/", ex -> {
            envios.put(ex.getRequestURI().getPath(), corpo(ex));
            responde(ex, "{\"success\":true,\"order\":\"ME-77\",\"message\":\"ok\",\"statusCode\":200}");
        });
        server.createContext("/sigep", ex -> soap(ex, respostaSigep(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        server.createContext("/rastro", ex -> soap(ex, "<ns1:buscaEventosListaResponse xmlns:ns1=\"http://resource.webservice.correios.com.br/\">"
                + "<return xsi:type=\"ns1:sroxml\"><versao xsi:type=\"xsd:string\">2.0</versao><qtd xsi:type=\"xsd:string\">1</qtd>"
                + "<objeto soapenc:arrayType=\"ns1:objeto[1]\" xsi:type=\"soapenc:Array\"><item xsi:type=\"ns1:objeto\">"
                + "<numero xsi:type=\"xsd:string\">DL123456785BR</numero><evento soapenc:arrayType=\"ns1:eventos[1]\" xsi:type=\"soapenc:Array\">"
                + "<item xsi:type=\"ns1:eventos\"><data xsi:type=\"xsd:string\">18/12/2026</data><hora xsi:type=\"xsd:string\">09:15</hora>"
                + "<descricao xsi:type=\"xsd:string\">Objeto postado</descricao><local xsi:type=\"xsd:string\">AGF CENTRO</local>"
                + "<cidade xsi:type=\"xsd:string\">CAMPINAS</cidade><uf xsi:type=\"xsd:string\">SP</uf></item></evento></item></objeto>"
                + "</return></ns1:buscaEventosListaResponse>"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("jadlog.url", base);
        System.setProperty("maisentregas.url", base);
        System.setProperty("correios.sigep.url", base + "/sigep");
        System.setProperty("correios.rastro.url", base + "/rastro");
    }

    @AfterEach
    void para() {
        server.stop(0);
        System.clearProperty("jadlog.url");
        System.clearProperty("maisentregas.url");
        System.clearProperty("correios.sigep.url");
        System.clearProperty("correios.rastro.url");
    }

    private static void soap(HttpExchange ex, String corpo) throws IOException {
        byte[] b = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
                + "xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\"><soapenv:Body "
                + "soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">" + corpo
                + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** The contract's one service (SEDEX, with its stamp image) and a range of three labels. */
    private static String respostaSigep(String pedido) throws IOException {
        String ns = "xmlns:ns1=\"http://cliente.bean.master.sigep.bsb.correios.com.br/\"";
        if (pedido.contains("buscaServicos")) {
            java.io.ByteArrayOutputStream chancela = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", chancela);
            return "<ns1:buscaServicosResponse " + ns + "><return soapenc:arrayType=\"ns1:servicoERP[1]\" xsi:type=\"soapenc:Array\">"
                    + "<item xsi:type=\"ns1:servicoERP\"><codigo xsi:type=\"xsd:string\">04162 </codigo><descricao xsi:type=\"xsd:string\">SEDEX</descricao>"
                    + "<id xsi:type=\"xsd:long\">124849</id><servicoSigep xsi:type=\"ns1:servicoSigep\"><chancela xsi:type=\"ns1:chancelaMaster\">"
                    + "<chancela xsi:type=\"xsd:base64Binary\">" + Base64.getEncoder().encodeToString(chancela.toByteArray()) + "</chancela>"
                    + "</chancela></servicoSigep></item></return></ns1:buscaServicosResponse>";
        }
        if (pedido.contains("solicitaEtiquetas")) {
            return "<ns1:solicitaEtiquetasResponse " + ns + "><return xsi:type=\"xsd:string\">DL12345678 BR,DL12345680 BR</return>"
                    + "</ns1:solicitaEtiquetasResponse>";
        }
        return "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>operacao desconhecida</faultstring></soapenv:Fault>";
    }

    private static Postagem postagem() {
        Endereco origem = new Endereco();
        origem.setLogradouro("AV BRASIL");
        origem.setNumero("100");
        origem.setComplemento("LOJA 1");
        origem.setBairro("CENTRO");
        origem.setCidade("Campinas");
        origem.setUf("SP");
        origem.setCep("13010-000");
        Remetente remetente = new Remetente();
        remetente.setNome("FARMACIA CENTRAL");
        remetente.setCnpj("12.345.678/0001-90");
        remetente.setTelefone("(19) 3333-4444");
        remetente.setEmail("loja@example.com");
        remetente.setEndereco(origem);
        Endereco destino = new Endereco();
        destino.setLogradouro("RUA DAS FLORES");
        destino.setNumero("25");
        destino.setComplemento("APTO 3");
        destino.setBairro("JARDIM");
        destino.setCidade("Campinas");
        destino.setUf("SP");
        destino.setCep("13020-200");
        Destinatario destinatario = new Destinatario();
        destinatario.setNome("MARIA SOUZA");
        destinatario.setCpfCnpj("123.456.789-09");
        destinatario.setTelefone("(19) 99999-0000");
        destinatario.setEndereco(destino);
        ObjetoPostal objeto = new ObjetoPostal();
        objeto.setDestinatario(destinatario);
        objeto.setCodigoPedido(4512L);
        objeto.setCodigoServico("3");
        objeto.setAltura(new BigDecimal("10"));
        objeto.setLargura(new BigDecimal("15"));
        objeto.setComprimento(new BigDecimal("20"));
        objeto.setPeso(new BigDecimal("0.5"));
        objeto.setNumeroNotaFiscal(887L);
        objeto.setSerieNotaFiscal("1");
        objeto.setChaveNotaFiscal("35191200000000000000550010000008871000008870");
        objeto.setValorNotaFiscal(new BigDecimal("59.90"));
        objeto.setValorCobrado(BigDecimal.ZERO);
        objeto.setDataEmissaonota(new Date());
        objeto.setTipoPagamento(ETipoPagamento.CARTAO);
        objeto.setItens(new ArrayList<>());
        List<ObjetoPostal> objetos = new ArrayList<>();
        objetos.add(objeto);
        Postagem postagem = new Postagem();
        postagem.setRemetente(remetente);
        postagem.setObjetoPostals(objetos);
        return postagem;
    }

    private static int paginas(String pdfBase64) throws IOException {
        try (PDDocument doc = PDDocument.load(Base64.getDecoder().decode(pdfBase64))) {
            return doc.getNumberOfPages();
        }
    }

    @Test
    void jadlogPostaRastreiaECancela() throws Exception {
        Configuracao config = new Configuracao().setContrato("123").setCodigoAutorizadorPostagem("token-jd");
        ITransporte jadlog = FactoryTransporte.getTransportadora(ETipoIntegracaoTransporte.JADLOG.getCode(), config);

        ObjetoPostal objeto = jadlog.enviarPostagem(postagem(), null).getObjetoPostals().get(0);

        assertEquals("JD1000", objeto.getCodigoRastreio());
        assertEquals(1, paginas(objeto.getEtiquetaBase64()));
        assertEquals("12345678000190", envios.get("1000").path("rem").path("cnpjCpf").asText());
        Collection<DetalheRastreio> eventos = jadlog.rastreio("JD1000");
        assertEquals(2, eventos.size());
        assertTrue(jadlog.cancelarEntrega("4512", objeto.getIdPostagemItem(), "", ""));
        assertFalse(jadlog.cancelarEntrega("4512", objeto.getIdPostagemItem(), "", ""));
    }

    @Test
    void correiosReservaEtiquetasPostaERastreia() throws Exception {
        ITransporte correios = FactoryTransporte.getTransportadora(ETipoIntegracaoTransporte.CORREIOS.getCode(), new Configuracao());
        ConsultaEtiqueta consulta = new ConsultaEtiqueta();
        consulta.setIdServico("04162");
        consulta.setQtdeEtiqueta(3);

        List<String> etiquetas = new ArrayList<>(correios.getCodigoRastreio(consulta));

        assertEquals(List.of("DL12345678 BR", "DL12345679 BR", "DL12345680 BR"), etiquetas);
        Postagem postagem = postagem();
        postagem.setIdPostagem(77L);
        postagem.getObjetoPostals().get(0).setCodigoServico("04162");
        postagem.getObjetoPostals().get(0).setCodigoRastreio(etiquetas.get(0));
        ObjetoPostal objeto = correios.enviarPostagem(postagem, null).getObjetoPostals().get(0);
        assertEquals("DL123456785BR", objeto.getCodigoRastreio());
        assertEquals(1, paginas(objeto.getEtiquetaBase64()));
        DetalheRastreio evento = correios.rastreio("DL123456785BR").iterator().next();
        assertEquals("Objeto postado", evento.getDescricao());
    }

    @Test
    void jtPostaComEtiqueta() throws Exception {
        Configuracao config = new Configuracao().setIdentificador("cliente").setSenha("senha").setUsuario("conta")
                .setCodigoAutorizadorPostagem("chave");
        config.setUrl(base + "/jt/order");
        ITransporte jt = FactoryTransporte.getTransportadora(ETipoIntegracaoTransporte.JT_TRANSPORTE.getCode(), config);

        ObjetoPostal objeto = jt.enviarPostagem(postagem(), null).getObjetoPostals().get(0);

        assertEquals("JT4512", objeto.getCodigoRastreio());
        assertEquals(1, paginas(objeto.getEtiquetaBase64()));
        assertEquals("MARIA SOUZA", envios.get("4512").path("receiver").path("name").asText());
    }

    @Test
    void maisEntregasPreConfirmaEConfirma() throws Exception {
        Configuracao config = new Configuracao().setUsuario("loja@example.com").setSenha("api-key");
        ITransporte maisEntregas = FactoryTransporte.getTransportadora(ETipoIntegracaoTransporte.MAIS_ENTREGAS.getCode(), config);

        ObjetoPostal objeto = maisEntregas.enviarPostagem(postagem(), "MOTOBOY").getObjetoPostals().get(0);

        assertTrue(objeto.getTransacaoApi().isSuccess(), objeto.getTransacaoApi().getMessage());
        assertEquals("ME-77", objeto.getComprovantePostagem());
        assertEquals(2, envios.get("/order/confirm").path("address").size());
    }
}
