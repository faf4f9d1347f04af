/*
 * Exercises CalmeVoConcentradorRequest in two ways. Over HTTP, a loopback server checks the JSON
 * credentials, hands out a token and requires that token on the programme and card calls. Over
 * FTP, ServidorFtp receives a prescription image written to a temporary folder. Each test starts
 * its server before any client call and stops or closes it in a finally or try-with-resources
 * block.
 */
package br.com.belrelia.comunicador.pbm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belrelia.comunicador.pbm.model.UsuarioFTP;
import br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.BenefitDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TokenDTO;
import br.com.belrelia.pbm.model.Documento;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The calmeVo client of the PBM concentrador against a loopback stand-in of the concentrador: it
 * signs in with the branch's credentials, lists the industry programmes of a client and checks a
 * beneficiary's card; and the upload of a prescription image to the PBM's FTP server (ServidorFtp).
 */
class CalmeVoConcentradorRequestTest {

    /**
     * Works like a plain JSON reply but with a chosen status, so the handlers can answer 401 for
     * bad credentials or a missing token.
     */
    private static void responde(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    @Test
    void autenticaListaProgramasEValidaBeneficiario() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pbm/calmevo/autenticacao", ex -> {
            // The body is read whole and parsed as JSON. optString yields an empty string for
            // absent keys, so a missing usuario or senha simply fails the comparison.
            JSONObject credenciais = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean ok = "farmacia".equals(credenciais.optString("usuario")) && "segredo".equals(credenciais.optString("senha"));
            responde(ex, ok ? 200 : 401, ok ? "{\"data\":{\"token\":\"tk-calmevo\",\"expires\":\"2026-12-19T23:00:00-03:00\"}}"
                    : "{\"status\":401,\"message\":\"credenciais invalidas\"}");
        });
        server.createContext("/pbm/calmevo/convenio/", ex -> {
            String caminho = ex.getRequestURI().getPath();
            // The token is compared with the raw header value, with no Bearer prefix, so the
            // client must send it exactly as it received it.
            if (!"tk-calmevo".equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                responde(ex, 401, "{\"status\":401,\"message\":\"token\"}");
            } else if (caminho.startsWith("/pbm/calmevo/convenio/industria/")) {
                responde(ex, 200, "{\"data\":[{\"client\":{\"id\":7,\"name\":\"PROGRAMA CUIDAR\",\"authenticationDocument\":2},"
                        + "\"allowCustomMembership\":true,\"requiresMembership\":true,\"siteUrl\":\"http://127.0.0.1/cadastro\","
                        + "\"products\":[{\"ean\":\"7891234567895\",\"name\":\"LOSARTANA 50MG\"}]}]}");
            } else {
                // Splitting the path on slashes yields an empty first element followed by pbm,
                // calmevo and convenio, so index 6 is the third segment after convenio. The
                // asserted token eleg-555001 shows that this segment carries the card passed as
                // 555001.
                String cartao = caminho.split("/")[6];
                responde(ex, 200, "{\"data\":{\"token\":\"eleg-" + cartao + "\",\"beneficiary\":{\"name\":\"MARIA SOUZA\","
                        + "\"cardholderNumber\":\"" + cartao + "\"}}}");
            }
        });
        server.start();
        try {
            // Each call below also receives an https URL, yet the test only passes if the requests
            // reach the loopback server whose host and port go to the constructor.
            CalmeVoConcentradorRequest concentrador = new CalmeVoConcentradorRequest("127.0.0.1:" + server.getAddress().getPort());

            TokenDTO token = concentrador.obterTokenAutenticacao("https://calmevo.example", "farmacia", "segredo", "chave");
            assertEquals("tk-calmevo", token.getToken());
            List<BenefitDTO> programas = concentrador.obterListaConvenioIndustria("https://calmevo.example", token.getToken(), "7");
            assertEquals("PROGRAMA CUIDAR", programas.get(0).getClient().getName());
            assertTrue(programas.get(0).isRequiresMembership());
            assertEquals("7891234567895", programas.get(0).getProducts().get(0).getEan());
            BeneficiaryResponseDTO beneficiario = concentrador.obterTokenEligibilidade("https://calmevo.example", token.getToken(), "7", "555001");
            assertEquals("eleg-555001", beneficiario.getToken());
            assertEquals("MARIA SOUZA", beneficiario.getBeneficiary().getName());
            // A wrong password makes the server answer 401, which the client is expected to
            // surface as an exception rather than as a token.
            assertThrows(Exception.class, () -> concentrador.obterTokenAutenticacao("https://calmevo.example", "farmacia", "errada", "chave"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void enviaReceitaPorFtp(@TempDir Path pasta) throws Exception {
        // user.home is pointed at the temporary folder for the upload and restored in finally, so
        // a failure here does not leave the changed property in place for other tests.
        String home = System.getProperty("user.home");
        System.setProperty("user.home", pasta.toString());
        Path receita = Files.write(pasta.resolve("receita.jpg"), new byte[]{1, 2, 3, 4});
        // The FTP root is a subfolder of the temporary folder, so the stored file can be read back
        // under ftp/receitas with the document's name.
        try (ServidorFtp ftp = new ServidorFtp(Files.createDirectories(pasta.resolve("ftp")), "farmacia", "segredo")) {
            UsuarioFTP usuario = new UsuarioFTP();
            usuario.setUrl("127.0.0.1");
            usuario.setPorta(ftp.porta());
            usuario.setLogin("farmacia");
            usuario.setSenha("segredo");
            usuario.setDiretorio("receitas");
            Documento documento = new Documento();
            documento.setNome("123456_20261219-a.jpg");
            documento.setCopyReceita(receita.toString());

            // The upload is expected to use only the host, port, login and folder held in usuario.
            // The constructor address points at port 1 on loopback.
            assertTrue(new CalmeVoConcentradorRequest("127.0.0.1:1").enviaArquivoReceita(documento, usuario));

            // ServidorFtp creates the folder named by CWD under its root, so the file lands in
            // ftp/receitas under the name set on documento.
            assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(pasta.resolve("ftp/receitas/123456_20261219-a.jpg")));
            usuario.setSenha("errada");
            // With the wrong password the server answers 530 to PASS and would refuse STOR, and
            // the client must report that as an exception.
            assertThrows(Exception.class, () -> new CalmeVoConcentradorRequest("127.0.0.1:1").enviaArquivoReceita(documento, usuario));
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
