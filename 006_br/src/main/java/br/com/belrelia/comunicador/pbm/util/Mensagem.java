/*
 * Builds a log message for a failed HTTP request that names the verb and URL. For POST with a
 * non-null body, the body's `toString` is added on a new line.
 */
package br.com.belrelia.comunicador.pbm.util;

import java.util.Objects;

public class Mensagem {

    public static String msgErroLogGet(String url){
        return msgErroLog(url, "GET", null);
    }

    public static String msgErroLogPost(String url, Object body){
        return msgErroLog(url, "POST", body);
    }

    private static String msgErroLog(String url, String verbo, Object body){
        // For example, url "/api/itens" with verb "GET" gives "Ocorreu um erro na requisição 'GET'
        // '/api/itens'". The url is substituted first, so a "{verbo}" inside the url would also be
        // replaced.
        String msg = "Ocorreu um erro na requisição '{verbo}' '{url}'";
        msg = msg.replace("{url}", url);
        msg = msg.replace("{verbo}", verbo);

        if (Objects.nonNull(body)){
        String msgBody = "\nbody: {object}";
            msg += msgBody.replace("{object}", body.toString());
        }

        return msg;
    }
}
