/*
 * Sends order inclusion, order cancellation and tracking queries as JSON POST requests and returns
 * the deserialized response bodies. Each public method builds headers carrying the caller's bearer
 * token and wraps the request object in an HttpEntity. It then resolves the base address through
 * uri() at call time and posts to a fixed path with a fresh RestTemplate. No state is shared
 * between calls apart from the static default address.
 */
package br.com.belrelia.jadlog.service;

import br.com.belrelia.jadlog.model.request.pedido.CancelarPedidoRequest;
import br.com.belrelia.jadlog.model.request.pedido.IncluirPedidoRequest;
import br.com.belrelia.jadlog.model.request.tracking.ConsultarTrackingRequest;
import br.com.belrelia.jadlog.model.response.pedido.CancelarPedidoResponse;
import br.com.belrelia.jadlog.model.response.pedido.IncluirPedidoResponse;
import br.com.belrelia.jadlog.model.response.tracking.ConsultarTrackingResponse;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class JadlogService {

    /**
     * Default base address; uri() reads the system property on every call, so setting it before a
     * request redirects that request.
     */
    private static String URI = "https://www.jadlog.com.br";

    /**
     * The system property "jadlog.url" points the client at another host (a stand-in on this
     * machine); without it the carrier's address is used.
     */
    private static String uri() {
        return System.getProperty("jadlog.url", URI);
    }
    /**
     * The token is concatenated as is, so a null token sends "Bearer null"; nothing is checked
     * here.
     */
    private static HttpHeaders getHeaders(String token) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("Content-Type", "application/json");
        httpHeaders.add("Authorization", "Bearer " + token);
        return httpHeaders;
    }


    public static IncluirPedidoResponse incluirPedido(String token, IncluirPedidoRequest entity) {
        //e implementado o metodo que vai fazer a chamada ao https://www.jadlog.com.br/embarcador/api/pedido/incluir
        RestTemplate restTemplate = new RestTemplate();

        // The request object becomes the body, sent under the JSON Content-Type set in getHeaders.
        final HttpEntity<IncluirPedidoRequest> httpEntity = new HttpEntity<>(entity, getHeaders(token));
        final ResponseEntity<IncluirPedidoResponse> exchange = restTemplate.exchange(uri() + "/embarcador/api/pedido/incluir", HttpMethod.POST, httpEntity, IncluirPedidoResponse.class);

        // The body can be null when the server answers without content.
        return exchange.getBody();
    }

    public static CancelarPedidoResponse cancelarPedido(String token, CancelarPedidoRequest entity) {
        //e implementado o metodo que vai fazer a chamada ao https://www.jadlog.com.br/embarcador/api/pedido/cancelar
        RestTemplate restTemplate = new RestTemplate();
        final HttpEntity<CancelarPedidoRequest> httpEntity = new HttpEntity<>(entity, getHeaders(token));
        // Same flow as incluirPedido; only the path and the response type differ.
        final ResponseEntity<CancelarPedidoResponse> exchange = restTemplate.exchange(uri() + "/embarcador/api/pedido/cancelar", HttpMethod.POST, httpEntity, CancelarPedidoResponse.class);

        return exchange.getBody();
    }

    public static ConsultarTrackingResponse consultarTracking(String token, ConsultarTrackingRequest entity) {
        //e implementado o metodo que vai fazer a chamada ao https://www.jadlog.com.br/embarcador/api/tracking/consultar
        RestTemplate restTemplate = new RestTemplate();
        final HttpEntity<ConsultarTrackingRequest> httpEntity = new HttpEntity<>(entity, getHeaders(token));

        // Same flow again, posting to the tracking path and reading a ConsultarTrackingResponse.
        final ResponseEntity<ConsultarTrackingResponse> exchange = restTemplate.exchange(uri() + "/embarcador/api/tracking/consultar", HttpMethod.POST, httpEntity, ConsultarTrackingResponse.class);

        return exchange.getBody();
    }

}
