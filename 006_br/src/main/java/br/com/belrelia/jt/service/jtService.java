/*
 * Sends an order to the J&T endpoint as a form-encoded POST whose single bizContent field carries
 * the caller's order JSON, and maps the reply body to OrderResponse. The digest arrives ready-made
 * from the caller and is not computed here.
 */
package br.com.belrelia.jt.service;

import br.com.belrelia.jt.model.response.pedido.OrderResponse;

import java.time.Instant;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class jtService {

	private static HttpHeaders getHeaders(String accountId, String digest)
	{
		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type", "application/x-www-form-urlencoded");
		headers.add("apiAccount", accountId);
		headers.add("digest", digest);
		// Seconds since the epoch, taken anew on each CreateOrder call.
		headers.add("timestamp", String.valueOf(Instant.now().getEpochSecond()));
		return headers;
	}
	
	public static OrderResponse CreateOrder(String accountId, String orderJSON, String digest, String url)
	{
		RestTemplate template = new RestTemplate();
		MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
		parameters.add("bizContent", orderJSON);
		System.out.println("URL utilizada para integração J&T: " + url);
		HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<MultiValueMap<String, String>>(parameters, getHeaders(accountId, digest));
		// RestTemplate's default error handling throws on 4xx and 5xx replies, so only successful
		// bodies reach the return. The body can still be null if the reply is empty.
		ResponseEntity<OrderResponse> response = template.exchange(url, HttpMethod.POST, entity, OrderResponse.class);
		
		return response.getBody();
	}
	
	
}
