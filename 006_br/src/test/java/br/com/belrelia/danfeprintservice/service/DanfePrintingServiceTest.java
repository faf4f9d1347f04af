/*
 * Checks both ways DanfePrintingService fetches a DANFE PDF from a loopback HTTP server. By note
 * number, the request goes as a JSON POST body to /getdanfe; by access key, the key is placed in
 * the path of a download URL. Both handlers record what they received in pedidos and reply with a
 * freshly built one-page PDF. The test then decodes each Base64 result as a PDF and checks the
 * recorded requests in call order.
 */
package br.com.belrelia.danfeprintservice.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;

/**
 * The DANFE download client against a loopback stand-in of the DANFE service, which answers a
 * one-page PDF for each note.
 */
class DanfePrintingServiceTest {

    /**
     * Builds a blank one-page PDF in memory with PDFBox for each request, then sends it with its
     * exact length.
     */
    private static void respondePdf(HttpExchange ex) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        ex.getResponseHeaders().add("Content-Type", "application/pdf");
        ex.sendResponseHeaders(200, pdf.size());
        ex.getResponseBody().write(pdf.toByteArray());
        ex.close();
    }

    @Test
    void baixaDanfePorNotaEPorChave() throws Exception {
        List<String> pedidos = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getdanfe", ex -> {
            // The JSON body is recorded as text and is parsed only after both calls have returned.
            pedidos.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            respondePdf(ex);
        });
        server.createContext("/vendas-server/api/gerenciamento/v2/baixar-nfe-danfe/", ex -> {
            pedidos.add(ex.getRequestURI().getPath());
            respondePdf(ex);
        });
        server.start();
        try {
            String host = "127.0.0.1:" + server.getAddress().getPort();
            DanfePrintingService servico = new DanfePrintingService();

            // The first call uses the note number and the second the access key. They run one
            // after the other, so pedidos holds the two requests in that order.
            String porNota = servico.getDanfe(host, 4512, 3);
            String porChave = servico.getDanfe(host, "35191200000000000000550010000045121000045120", 3);

            // The service returns the PDF as Base64 text, which is decoded here and opened with
            // PDFBox to count its pages.
            try (PDDocument doc = PDDocument.load(Base64.getDecoder().decode(porNota))) {
                assertEquals(1, doc.getNumberOfPages());
            }
            try (PDDocument doc = PDDocument.load(Base64.getDecoder().decode(porChave))) {
                assertEquals(1, doc.getNumberOfPages());
            }
            JsonNode enviado = new ObjectMapper().readTree(pedidos.get(0));
            assertEquals("S", enviado.path("tipo").asText());
            assertEquals(4512, enviado.path("data").get(0).path("nota").asInt());
            assertEquals("/vendas-server/api/gerenciamento/v2/baixar-nfe-danfe/35191200000000000000550010000045121000045120/3",
                    pedidos.get(1));
        } finally {
            server.stop(0);
        }
    }
}
