/*
 * Posts the same sample shipment through four carrier integrations. Each is obtained from
 * FactoryTransporte by the code of an ETipoIntegracaoTransporte constant, and each test runs
 * against TransportadorasLoopback servers started before it and stopped after it. postagem builds
 * the shipment, paginas checks that a returned label is a readable PDF, and envios exposes what
 * the servers received. Each test can therefore assert both the carrier reply as parsed by the
 * client and the request body the client produced.
 */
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

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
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

    /**
     * A new instance is created before each test and stopped after it.
     */
    private TransportadorasLoopback transportadoras;
    private Map<String, JsonNode> envios;
    /**
     * Only the JT_TRANSPORTE test uses base, to set its order URL explicitly.
     */
    private String base;

    @BeforeEach
    void transportadoras() throws IOException {
        transportadoras = new TransportadorasLoopback();
        envios = transportadoras.getEnvios();
        base = transportadoras.getBase();
    }

    @AfterEach
    void para() {
        transportadoras.stop();
    }

    /**
     * Builds one shipment with a single object for order 4512. The sender has a punctuated CNPJ
     * and the recipient a CPF, and the object carries dimensions, weight, invoice data, a charged
     * value of zero and card payment. Each call returns new objects, so a test may change them
     * without affecting another.
     */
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

    /**
     * Decodes a Base64 label and opens it with PDFBox. A label that is not a valid PDF makes load
     * throw and fails the test.
     */
    private static int paginas(String pdfBase64) throws IOException {
        try (PDDocument doc = PDDocument.load(Base64.getDecoder().decode(pdfBase64))) {
            return doc.getNumberOfPages();
        }
    }

    @Test
    void jadlogPostaRastreiaECancela() throws Exception {
        Configuracao config = new Configuracao().setContrato("123").setCodigoAutorizadorPostagem("token-jd");
        ITransporte jadlog = FactoryTransporte.getTransportadora(ETipoIntegracaoTransporte.JADLOG.getCode(), config);

        // The second argument is null here; only the MAIS_ENTREGAS test passes a value, MOTOBOY.
        ObjetoPostal objeto = jadlog.enviarPostagem(postagem(), null).getObjetoPostals().get(0);

        assertEquals("JD1000", objeto.getCodigoRastreio());
        assertEquals(1, paginas(objeto.getEtiquetaBase64()));
        // The sender's CNPJ was set as 12.345.678/0001-90 and is expected in the request with only
        // its digits, 12345678000190.
        assertEquals("12345678000190", envios.get("1000").path("rem").path("cnpjCpf").asText());
        Collection<DetalheRastreio> eventos = jadlog.rastreio("JD1000");
        assertEquals(2, eventos.size());
        // Cancels the same item twice: the first call must succeed and the repeat must return
        // false.
        assertTrue(jadlog.cancelarEntrega("4512", objeto.getIdPostagemItem(), "", ""));
        assertFalse(jadlog.cancelarEntrega("4512", objeto.getIdPostagemItem(), "", ""));
    }

    @Test
    void correiosReservaEtiquetasPostaERastreia() throws Exception {
        ITransporte correios = FactoryTransporte.getTransportadora(ETipoIntegracaoTransporte.CORREIOS.getCode(), new Configuracao());
        ConsultaEtiqueta consulta = new ConsultaEtiqueta();
        consulta.setIdServico("04162");
        consulta.setQtdeEtiqueta(3);

        // Three labels are requested for service 04162 and expected as consecutive numbers,
        // 12345678 to 12345680, each keeping the space before BR.
        List<String> etiquetas = new ArrayList<>(correios.getCodigoRastreio(consulta));

        assertEquals(List.of("DL12345678 BR", "DL12345679 BR", "DL12345680 BR"), etiquetas);
        Postagem postagem = postagem();
        postagem.setIdPostagem(77L);
        postagem.getObjetoPostals().get(0).setCodigoServico("04162");
        // The first reserved label is assigned before posting, and the object's service code is
        // changed to the one the labels were reserved for.
        postagem.getObjetoPostals().get(0).setCodigoRastreio(etiquetas.get(0));
        ObjetoPostal objeto = correios.enviarPostagem(postagem, null).getObjetoPostals().get(0);
        // The returned code drops the space and adds a 5 before BR. That 5 matches the mod-11
        // check digit of 12345678 with weights 8,6,4,2,3,5,9,7: the products sum to 204, 204 mod
        // 11 is 6, and 11 minus 6 is 5.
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
        // This integration takes its order URL from the configuration, pointed here at the
        // loopback base.
        ITransporte jt = FactoryTransporte.getTransportadora(ETipoIntegracaoTransporte.JT_TRANSPORTE.getCode(), config);

        ObjetoPostal objeto = jt.enviarPostagem(postagem(), null).getObjetoPostals().get(0);

        // The tracking code is expected to be JT followed by the order code 4512 set in postagem,
        // and the request is stored under that same order code.
        assertEquals("JT4512", objeto.getCodigoRastreio());
        assertEquals(1, paginas(objeto.getEtiquetaBase64()));
        assertEquals("MARIA SOUZA", envios.get("4512").path("receiver").path("name").asText());
    }

    @Test
    void maisEntregasPreConfirmaEConfirma() throws Exception {
        Configuracao config = new Configuracao().setUsuario("loja@example.com").setSenha("api-key");
        ITransporte maisEntregas = FactoryTransporte.getTransportadora(ETipoIntegracaoTransporte.MAIS_ENTREGAS.getCode(), config);

        ObjetoPostal objeto = maisEntregas.enviarPostagem(postagem(), "MOTOBOY").getObjetoPostals().get(0);

        // The transaction message is passed as the failure text, so a failed posting shows what
        // the API answered.
        assertTrue(objeto.getTransacaoApi().isSuccess(), objeto.getTransacaoApi().getMessage());
        assertEquals("ME-77", objeto.getComprovantePostagem());
        // Only the confirm request is checked here, and envios holds it under its path rather than
        // under an order number.
        assertEquals(2, envios.get("/order/confirm").path("address").size());
    }
}
