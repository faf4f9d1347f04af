package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.config.ArquivoConfiguracao;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.logistica.jobs.JobImpressaoAutomatica;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Base64;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;

/**
 * Background job: the carrier label and DANFe of an order checked out at this terminal are printed
 * automatically (on the printer stand-in, which writes the pages to a folder) and marked printed
 * on the vendas-server.
 */
class ImpressaoAutomaticaTest {

    private static String pdfBase64() throws Exception {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.addPage(new PDPage());
            doc.save(out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        }
    }

    @Test
    void etiquetaEDanfeImpressasNoTerminalDoPedido() throws Exception {
        String jdbc = ServidorTeste.jdbc("impressao");
        VendasServer server = ServidorTeste.inicia("impressao");
        LogisticaSRVServiceClient logistica = ServidorTeste.logistica(server);
        String terminal = InetAddress.getLocalHost().getCanonicalHostName();

        // checkout records the terminal that prints the order; the invoicing side leaves the PDFs to print
        logistica.atualizarTerminalImpressaoOrcamento(1004, terminal);
        try (Connection con = DriverManager.getConnection(jdbc);
                PreparedStatement ps = con.prepareStatement("INSERT INTO TELE_ORC_ETIQUETA_DANFE_AUTOMATICO (CD_EMP, CD_FILIAL, CD_ORC, ETIQUETA_END, DANFE, IMPRESSO) VALUES (1, 10, 1004, ?, ?, 0)")) {
            ps.setString(1, pdfBase64());
            ps.setString(2, pdfBase64());
            ps.executeUpdate();
        }
        assertEquals(1, logistica.getAllToImpressaoAutomatica(10, terminal).size());

        Path saida = Files.createTempDirectory("automatica");
        System.setProperty("impressora.saida", saida.toString());
        ArquivoConfiguracao config = RegistryConfig.getConfig();
        config.setImpressaoAutomaticaEtiqueta(true);
        config.setImpressoraAutomaticaEtiqueta("TERM_TELEVENDAS");
        config.setImpressoraAutomaticaDanfe("TERM_TELEVENDAS");
        RegistryGlobal.setRegistro(LogisticaSRVService.class.getSimpleName(), logistica);
        RegistryGlobal.setRegistro(ParAplicacao.class.getSimpleName(), new ParAplicacao());
        RegistryGlobal.setCdFilial(10);
        try {
            Method passo = JobImpressaoAutomatica.class.getDeclaredMethod("doProcessaImpressao");
            passo.setAccessible(true);
            passo.invoke(new JobImpressaoAutomatica());
        } finally {
            config.setImpressaoAutomaticaEtiqueta(false);
        }

        File[] paginas = saida.toFile().listFiles((d, n) -> n.endsWith(".png"));
        assertTrue(paginas.length >= 2, "label and DANFe printed");
        assertTrue(logistica.getAllToImpressaoAutomatica(10, terminal).isEmpty(), "marked printed");
    }
}
