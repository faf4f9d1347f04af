/*
 * Runs one pre-sale authorization end to end. A SOAP endpoint wrapping the file-based service is
 * published on a free local port, and a client proxy for the same interface lists operators,
 * starts a session and sends an authorization. A background thread plays the operator by turning
 * the request file found in the output folder into an answer file in the input folder. The session
 * id from iniciarSessao must be copied onto the AutorizarPedido, and the thread must be started
 * before autorizarPreVenda is called. The test then checks the returned NSU and price, and that
 * the card number and EAN reached the request file.
 */
package com.zenrotec.pbm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenrotec.pbm.api.WebServiceFactory;
import com.zenrotec.pbm.farmaciapopular.FarmaciaPopularChannel;
import com.zenrotec.pbm.farmaciapopular.FarmaciaPopularServiceImpl;
import com.zenrotec.pbm.model.AutorizarPedido;
import com.zenrotec.pbm.model.AutorizarResposta;
import com.zenrotec.pbm.model.Cliente;
import com.zenrotec.pbm.model.IniciarPedido;
import com.zenrotec.pbm.model.IniciarResposta;
import com.zenrotec.pbm.model.Medico;
import com.zenrotec.pbm.model.Operadora;
import com.zenrotec.pbm.model.Produto;
import com.zenrotec.pbm.model.Receita;
import com.zenrotec.pbm.model.StatusOperacao;
import com.zenrotec.pbm.service.PBMServiceSoap;

import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Farmácia Popular authorization: the sales side calls the pbm-server over SOAP (published and
 * reached through WebServiceFactory); the server's Farmácia Popular service exchanges files with
 * the operator's program, here a thread that answers each request file.
 */
class FarmaciaPopularTest {

    /**
     * JUnit creates a fresh folder for each test, so env and rec start empty and the first file
     * the thread lists is the request.
     */
    @TempDir
    Path pasta;

    /** Stand-in for the operator's program: reads the request, authorizes each product at 7,50. */
    private Thread programaDaOperadora(File env, File rec, StringBuilder pedidoRecebido) {
        // Polls the output folder up to 200 times at 100 ms intervals, about 20 seconds, and ends
        // without answering if nothing arrives.
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++) {
                    File[] pedidos = env.listFiles();
                    if (pedidos != null && pedidos.length > 0) {
                        // The file is read as ISO-8859-1, the same charset the answer is written
                        // in.
                        List<String> linhas = Files.readAllLines(pedidos[0].toPath(), StandardCharsets.ISO_8859_1);
                        // The request text is kept so the test can assert on what the service
                        // actually wrote.
                        pedidoRecebido.append(String.join("\n", linhas));
                        // Header line: sequence 000001, then OK, the message padded to 70 and the
                        // NSU padded to 12, 90 characters in all. The test later looks for this
                        // NSU in the returned message.
                        StringBuilder resposta = new StringBuilder(String.format("%-6sOK%-70s%-12s", "000001", "AUTORIZADO", "NSU000123456"));
                        // Skips the first request line and answers each later one, so one product
                        // line in the request yields one answer line.
                        for (String linha : linhas.subList(1, linhas.size())) {
                            // Each answer line repeats the first 13 characters of its request
                            // line, then OK, 14 blanks, 750 zero-padded to 0000750, 49 blanks and
                            // 02. The test expects this 0000750 to come back as 7.50.
                            resposta.append("\r\n").append(String.format("%-13sOK%-14s%07d%-49s%02d", linha.substring(0, 13), "", 750, "", 2));
                        }
                        // The answer is written beside rec and then moved in by rename, so the
                        // watched folder never holds a partly written file.
                        File tmp = new File(rec.getParentFile(), pedidos[0].getName());
                        Files.write(tmp.toPath(), resposta.toString().getBytes(StandardCharsets.ISO_8859_1));
                        tmp.renameTo(new File(rec, pedidos[0].getName()));
                        return;
                    }
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Made a daemon so a thread that is still polling cannot keep the JVM alive after the
        // test.
        t.setDaemon(true);
        return t;
    }

    @Test
    void autorizaPreVendaPeloServidorPbm() throws Exception {
        // The channel writes to env and reads from rec, the same two folders the thread watches.
        File env = Files.createDirectories(pasta.resolve("vidalink/env")).toFile();
        File rec = Files.createDirectories(pasta.resolve("vidalink/rec")).toFile();
        FarmaciaPopularChannel canal = new FarmaciaPopularChannel();
        canal.setOutputFolder(env);
        canal.setInputFolder(rec);
        canal.setTimeout(30);
        FarmaciaPopularServiceImpl farmaciaPopular = new FarmaciaPopularServiceImpl();
        farmaciaPopular.setChannel(canal);
        int porta;
        // Binding port 0 lets the system pick a free port; the socket is closed again so the
        // endpoint can bind to it.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        Endpoint endpoint = WebServiceFactory.publish("127.0.0.1:" + porta, new ServidorPbm(farmaciaPopular));
        StringBuilder pedidoRecebido = new StringBuilder();
        try {
            PBMServiceSoap pbm = WebServiceFactory.createService(PBMServiceSoap.class, "127.0.0.1:" + porta);

            List<Operadora> operadoras = pbm.getOperadoras();
            assertEquals("FARMACIA-POPULAR", operadoras.get(0).getNome());
            IniciarPedido iniciar = new IniciarPedido();
            iniciar.setOperadora(operadoras.get(0));
            IniciarResposta sessao = pbm.iniciarSessao(iniciar);
            assertEquals(StatusOperacao.Status.OK, sessao.getStatusOperacao().getStatus());

            Cliente cliente = new Cliente();
            cliente.setNumrCartao("700000000000001");
            cliente.setCpf("12345678909");
            Produto produto = new Produto();
            produto.setEan("7891234567895");
            produto.setQuantidade(new BigDecimal("2"));
            produto.setValorTabela(new BigDecimal("12.00"));
            produto.setValorPraticado(new BigDecimal("10.00"));
            Receita receita = new Receita();
            receita.setData(new java.util.Date());
            Medico medico = new Medico();
            medico.setTipoRegistro(Medico.TipoRegistro.CRM);
            medico.setNumrRegistro(123456);
            medico.setUfRegistro("SP");
            produto.setReceita(receita);
            produto.setMedico(medico);
            AutorizarPedido pedido = new AutorizarPedido();
            // The id ties this request to the SessionContext that iniciarSessao created on the
            // server.
            pedido.setIdSessao(sessao.getIdSessao());
            pedido.setCliente(cliente);
            pedido.getProdutos().add(produto);
            // Started here so that it is already polling when the request file is written.
            programaDaOperadora(env, rec, pedidoRecebido).start();

            AutorizarResposta resposta = pbm.autorizarPreVenda(pedido);

            // The status message is used as the failure text, so an error reply shows its reason.
            assertEquals(StatusOperacao.Status.OK, resposta.getStatusOperacao().getStatus(), resposta.getStatusOperacao().getMensagem());
            assertTrue(resposta.getStatusOperacao().getMensagem().contains("NSU000123456"));
            // compareTo ignores scale, so 7.5 and 7.50 both pass.
            assertEquals(0, new BigDecimal("7.50").compareTo(resposta.getProdutos().get(0).getValorPraticado()));
            assertTrue(pedidoRecebido.toString().contains("700000000000001"), pedidoRecebido.toString());
            assertTrue(pedidoRecebido.toString().contains("7891234567895"));
        } finally {
            // Stopping the endpoint in finally releases the port even when an assertion fails.
            endpoint.stop();
        }
    }
}
