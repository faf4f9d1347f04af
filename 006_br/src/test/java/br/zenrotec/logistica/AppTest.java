/*
 * Starts the real App against four SOAP endpoints published on a free local port and waits up to
 * about a minute for its terminal configuration dialog. All four endpoint classes share one
 * implementation. Only their @WebService annotations differ, and each names the interface, service
 * and port that its endpoint exposes.
 */
package br.zenrotec.logistica;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.jws.WebService;
import javax.swing.JDialog;
import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * First start of the logistics program against a vendas-server that answers only the connection
 * checks: with no terminal configured, App opens the terminal configuration window.
 */
class AppTest {

    @WebService(endpointInterface = "br.zenrotec.televendas.api.LogisticaSRVServiceClient",
            targetNamespace = "http://api.televendas.zenrotec.br/", serviceName = "LogisticaSRVService", portName = "LogisticaSRVServicePort")
    public static class Logistica extends VendasServerSoConexao {
    }

    @WebService(endpointInterface = "br.zenrotec.televendas.api.PdvSRVServiceClient",
            targetNamespace = "http://api.televendas.zenrotec.br/", serviceName = "PdvSRVService", portName = "PdvSRVPort")
    public static class Pdv extends VendasServerSoConexao {
    }

    @WebService(endpointInterface = "br.zenrotec.televendas.api.GerenciamentoSRVServiceClient",
            targetNamespace = "http://api.televendas.zenrotec.br/", serviceName = "GerenciamentoSRVService", portName = "GerenciamentoSRVServicePort")
    public static class Gerenciamento extends VendasServerSoConexao {
    }

    @WebService(endpointInterface = "br.zenrotec.televendas.server.interfaces.BaixaFaturaSRVService",
            targetNamespace = "http://interfaces.server.televendas.zenrotec.br/", serviceName = "BaixaFaturaSRVService", portName = "BaixaFaturaSRVServicePort")
    public static class Baixa extends VendasServerSoConexao {
    }

    @Test
    void primeiroInicioAbreConfiguracaoDoTerminal() throws Exception {
        // Skipped rather than failed when there is no display, since App opens Swing windows.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        // A new empty home directory, so no terminal is configured when App starts.
        System.setProperty("user.home", Files.createTempDirectory("logistica-home").toString());
        int porta;
        // Port 0 lets the system pick a free port; the socket closes before publishing so the
        // endpoints can bind to it.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        String base = "http://127.0.0.1:" + porta + "/vendas-server/services/";
        Endpoint.publish(base + "LogisticaSRVService", new Logistica());
        Endpoint.publish(base + "PdvSRVService", new Pdv());
        Endpoint.publish(base + "GerenciamentoSRVService", new Gerenciamento());
        // Published at BaixaFaturaSRV, without the Service suffix that the other three paths
        // carry.
        Endpoint.publish(base + "BaixaFaturaSRV", new Baixa());

        // The only argument is the host and port of the published services.
        App.main(new String[]{"127.0.0.1:" + porta});

        boolean aberta = false;
        // At most 600 rounds of 100 ms, about 60 seconds, ending after the first round that finds
        // the dialog.
        for (int i = 0; i < 600 && !aberta; i++) {
            for (Window w : Window.getWindows()) {
                // Only a showing JDialog with exactly this title counts; every other window is
                // ignored.
                if (w instanceof JDialog && w.isShowing() && "Configuração do terminal".equals(((JDialog) w).getTitle())) {
                    aberta = true;
                }
            }
            Thread.sleep(100);
        }
        assertTrue(aberta, "terminal configuration window not shown");
    }
}
