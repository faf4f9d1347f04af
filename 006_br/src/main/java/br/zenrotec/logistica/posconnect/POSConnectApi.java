/*
 * Builds order endpoint URLs under baseUrl and passes them to one shared ApiRequest. Every call
 * therefore carries the same Basic credentials and returns null on failure.
 */
package br.zenrotec.logistica.posconnect;

import br.zenrotec.entidades.posconnect.json.response.ApiResponse;

public class POSConnectApi {

    private String baseUrl;
    private ApiRequest apiRequest;

    public POSConnectApi(String baseUrl, String username, String password) {
        this.baseUrl = baseUrl;
        this.apiRequest = new ApiRequest(username, password);
    }

    // Consultar Pedido
    public ApiResponse getOrder(String order_id) {
        // order_id is inserted without URL encoding, and a baseUrl ending in a slash yields a
        // double slash; base X and id 42 give X/core/v5/orders/42.
        String url = baseUrl + "/core/v5/orders/" + order_id;
        return apiRequest.sendGetRequest(url);
    }

    // Criar Pedido
    public ApiResponse createOrder(String jsonBody) {
        String url = baseUrl + "/core/v5/orders";
        return apiRequest.sendPostRequest(url, jsonBody);
    }

    // Atualiza o status de um pedido
    public ApiResponse closeOrder(String order_id, String jsonBody) {
        // The placeholder replace gives the same result as concatenation: id 42 yields
        // baseUrl/core/v5/orders/42/closed.
        String url = baseUrl + "/core/v5/orders/{order_id}/closed".replace("{order_id}", order_id);
        return apiRequest.sendPatchRequest(url, jsonBody);
    }

}
