/*
 * Makes the two HTTP calls to the DermaClub service with HttpURLConnection, building both URLs
 * from the base held by ConnectionDermaclub. CheckaPermissaoFilial sends a GET with the filial
 * number and turns the text reply into a boolean. ListarDescontos posts an Autorizador as JSON and
 * converts the reply into a ResponseHttp through GSOtoJson. A status other than 200 raises
 * AplicacaoException in the check and RuntimeException in the listing, so callers only receive
 * parsed results.
 */
package br.com.belrelia.pbm.dermaclub.controller;

import br.com.belrelia.pbm.dermaclub.connections.ConnectionDermaclub;
import br.com.belrelia.pbm.dermaclub.entidade.Autorizador;
import br.com.belrelia.pbm.dermaclub.entidade.ResponseHttp;
import br.com.belrelia.pbm.dermaclub.utils.GSOtoJson;
import br.zenrotec.core.exececao.AplicacaoException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NegocioController {

    public static boolean CheckaPermissaoFilial(int filial, ConnectionDermaclub dermaclub) throws Exception {
        URL url;

        if (dermaclub.getUrl().charAt(dermaclub.getUrl().length()-1)!='/') {
            url = new URL(dermaclub.getUrl() + "/filial?filial=" + filial);
        } else {
            url = new URL(dermaclub.getUrl() + "filial?filial=" + filial);
        }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() != 200) {
            throw new AplicacaoException(
                    "Não foi possível estabelecer conexão com o serviço DermaClub."
                    + System.lineSeparator()
                    + "Código de resposta: " + conn.getResponseCode());
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String conteudo = "";
        String linha;
        // Lines are joined with no separator, and this reader uses the platform charset.
        while ((linha = br.readLine()) != null) {
            conteudo += linha;
        }
        conn.disconnect();
        // Exact, case-sensitive match with no trimming; any other body, including an empty one,
        // gives false.
        return conteudo.equals("ATIVO");
    }

    public static ResponseHttp ListarDescontos(Autorizador autorizador, ConnectionDermaclub dermaclub) throws Exception {
        URL url;
        ResponseHttp responseHttp;
        // Same slash handling as in CheckaPermissaoFilial, here for the pbm/listardescontos path.
        if (dermaclub.getUrl().charAt(dermaclub.getUrl().length()-1)!='/') {
            url = new URL(dermaclub.getUrl() + "/pbm/listardescontos");
        } else {
            url = new URL(dermaclub.getUrl() + "pbm/listardescontos");
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");

        String jsonString = GSOtoJson.getJsonString(autorizador);
        OutputStream os = conn.getOutputStream();
        os.write(jsonString.getBytes());
        os.flush();

        if (conn.getResponseCode() != 200) {
            throw new RuntimeException("Falhou! : HTTP error code : " + conn.getResponseCode());
        }

        // Only the first line of the reply is read, decoded as UTF-8, so the JSON must arrive on
        // one line.
        String responseString = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).readLine();

        responseHttp = GSOtoJson.getObject(responseString);

        conn.disconnect();
        return responseHttp;
    }

}
