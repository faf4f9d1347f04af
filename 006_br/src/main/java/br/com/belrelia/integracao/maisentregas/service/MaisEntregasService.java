/*
 * Calls a remote HTTP API through the JAX-RS client. One static method authenticates by posting
 * JSON, and the others post or get order data through two shared helpers that attach the token and
 * fixed headers. Every call builds a new Client, resolves the base address through url() at that
 * moment, and returns the response body as a String without checking the status code. The token
 * given to the order methods travels in the x-access-token header, while authentication sends
 * none.
 */
package br.com.belrelia.integracao.maisentregas.service;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class MaisEntregasService {

    /**
     * The system property "maisentregas.url" points the client at another host (a stand-in on this
     * machine); without it the carrier's address is used.
     */
    private static String url() {
        return System.getProperty("maisentregas.url", "https://api.maisentregas.com");
    }

    /**
     * Posts to /auth without a token header, so it can run before any token exists; its X-App-ID
     * value matches the one the helpers send.
     */
    public static String autenticarUsuario(String json) {
        Client client = ClientBuilder.newClient();
        Entity entity = Entity.json(json);

        return client.target(url() + "/auth")
                .request()
                .header("application", "application/x-www-form-urlencoded")
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("X-App-ID", "integration")
                .post(entity)
                .readEntity(String.class);
    }

    public static String preConfirmar(String token, String json) {
        // The full path is rebuilt on every call, so a changed maisentregas.url property takes
        // effect on the next request.
        final String PATH_PRECONFIRMAR = url() + "/order/preconfirm";

        return clientGenericPost(PATH_PRECONFIRMAR, token, json).readEntity(String.class);
    }

    public static String confirmar(String token, String json) {
        final String PATH_CONFIRMAR = url() + "/order/confirm";

        return clientGenericPost(PATH_CONFIRMAR, token, json).readEntity(String.class);
    }

    public static String listarPedidos(String token) {
        final String PATH_LISTAR_PEDIDOS = url() + "/order/list";

        return clientGenericGet(PATH_LISTAR_PEDIDOS, token).readEntity(String.class);
    }

    public static String listarPedidosPorLimite(String token, String limite) {
        final String PATH_LISTAR_PEDIDOS = url() + "/order/list/new/limit";

        return clientGenericGet(PATH_LISTAR_PEDIDOS, token).readEntity(String.class);
    }

    public static String listarPedidosPorId(String token, String id) {
        final String PATH_LISTAR_PEDIDOS = url() + "/order/list/ID";

        return clientGenericGet(PATH_LISTAR_PEDIDOS, token).readEntity(String.class);
    }

    public static String consultarStatus(String token, String id) {
        final String PATH_CONSULTAR_STATUS = url() + "/order/status/ID";

        return clientGenericGet(PATH_CONSULTAR_STATUS, token).readEntity(String.class);
    }

    /**
     * A JAX-RS get or post that returns Response does not throw on error statuses, so a 4xx or 5xx
     * body reaches callers through readEntity just as a success would.
     */
    public static Response clientGenericGet(String url, String token) {
        Client client = ClientBuilder.newClient();
        return client.target(url)
                .request(MediaType.APPLICATION_JSON)
                .header("x-access-token", token).header("X-App-ID", "integration")
                .header("application", "x-www-form-urlencoded")
                .get();
    }

    /**
     * Entity.json marks the body as application/json, and the json argument is sent exactly as
     * given, with no check.
     */
    public static Response clientGenericPost(String url, String token, String json) {
        Client client = ClientBuilder.newClient();
        Entity entity = Entity.json(json);
        return client.target(url)
                .request(MediaType.APPLICATION_JSON)
                .header("x-access-token", token)
                .header("X-App-ID", "integration")
                .header("application", "x-www-form-urlencoded")
                .post(entity);
    }
}
