/*
 * Extends Spring's RestTemplate into an HTTP client whose constructors store one form of
 * credential, apply optional timeouts, install a custom error handler and then build a request
 * factory backed by Apache HttpClient with a custom TLS trust rule. Callers wrap request bodies
 * with the transformEntity or transformMultiPartEntity helpers. These attach an Authorization
 * header built from the stored credential, plus no-cache headers. The error handler turns 400 and
 * 405 responses that carry a server message into an HttpClientErrorException with that message as
 * its status text. The trust rule reads sslBypassServerName at each TLS handshake, so
 * setByPassServerName can be called after construction.
 */
package com.brinorix.highlight.util;

import com.brinorix.highlight.RTExceptionWithStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.ssl.TrustStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestTemplate;

public class RestTemplateSSL extends RestTemplate {
	private final Logger logger = LoggerFactory.getLogger("highlight");
	private final Logger consoleLogger = LoggerFactory.getLogger("console");
	/**
	 * Timeouts are in milliseconds; these defaults stay when the constructor gets null for the
	 * matching timeout.
	 */
	private int readTimeout = 60000;
	private int connectTimeout = 5000;

	private String login;
	private String password;
	/**
	 * getAuth puts this value unchanged after "Bearer " or "Basic ", so a BasicAuth value must
	 * already be Base64-encoded.
	 */
	private String credentialString;
	private String csrf;
	private CredentialType credentialType;
	/**
	 * This is an extra certificate CN that the trust rule accepts; while it is null it matches no
	 * CN.
	 */
	private String sslBypassServerName = null;

	public enum CredentialType {Token, BasicAuth, UserPassword, none}

	/**
	 * For Token or BasicAuth the credential string is the ready header value; the request factory
	 * is built last because it reads the timeouts set just above.
	 */
	public RestTemplateSSL(CredentialType type, String credentialString, String url, Integer connectTimeout, Integer readTimeout) {
		super();
		setErrorHandler();
		this.credentialType = type;
		this.credentialString = credentialString;
		if (readTimeout != null)
			this.readTimeout = readTimeout;
		if (connectTimeout != null)
			this.connectTimeout = connectTimeout;

		setSSLFactory();
	}

	/**
	 * For UserPassword, getAuth joins login and password and Base64-encodes them on each request.
	 */
	public RestTemplateSSL(CredentialType type, String login, String password, String url, Integer connectTimeout, Integer readTimeout) {
		super();
		setErrorHandler();
		this.credentialType = type;
		this.login = login;
		this.password = password;
		if (readTimeout != null)
			this.readTimeout = readTimeout;
		if (connectTimeout != null)
			this.connectTimeout = connectTimeout;
		setSSLFactory();
	}

	private void setErrorHandler() {
		this.setErrorHandler(new DefaultResponseErrorHandler() {
			@Override
			public void handleError(ClientHttpResponse response) throws IOException {
				HttpStatus statusCode = getHttpStatusCode(response);

				// Each branch below either throws its own HttpClientErrorException or falls back
				// to the default handler, which throws a status-specific exception for 4xx and 5xx
				// codes; if errUpload returns, control goes on to the later checks.
				if (statusCode == HttpStatus.FORBIDDEN) {
					RTExceptionWithStatus.errUpload(new Exception("Incorrect login or password"));
				}

				// HTTP error 400: look for a functional error message in the body
				if (statusCode == HttpStatus.BAD_REQUEST) {
					logger.info("RestTemplateSSL Error: Bad Request");
					// The template's message converters read the error body as an
					// ErrorWrappedResponse.
					ResponseExtractor<ResponseEntity<ErrorWrappedResponse>> responseExtractor = responseEntityExtractor(ErrorWrappedResponse.class);
					ResponseEntity<ErrorWrappedResponse> respError = responseExtractor.extractData(response);

					if (respError == null) {
						super.handleError(response);
					}

					logger.info("RestTemplateSSL: Output body error structure");
					List<Object> functionalError = null;
					// The functional list is read only when errors was deserialized as a JSON
					// object; for example {"functional":[{"messageId":"X"}]} yields a list whose
					// first entry gives messageId X.
					if (respError.getBody().getErrors().getClass().equals(LinkedHashMap.class))
						functionalError = (List) ((LinkedHashMap) respError.getBody().getErrors()).get("functional");
					if (functionalError == null || functionalError.size() <= 0) {
						super.handleError(response);
					} else {
						// If get a messageId into functional errors
						logger.info("RestTemplateSSL: Functional error structure");
						if (functionalError.get(0).getClass().equals(LinkedHashMap.class)) {
							String messageId = (String) ((LinkedHashMap) functionalError.get(0)).get("messageId");
							// The messageId becomes the exception's status text, so callers can
							// show the server's functional message; the response headers and body
							// are passed along too.
							if (messageId != null) {
								logger.info("RestTemplateSSL: Message id error structure");
                                logger.info("RestTemplateSSL: Message " + messageId);
								
								// Create an exception for this message
								throw new HttpClientErrorException(statusCode, messageId, response.getHeaders(), getResponseBody(response), getCharset(response));
							} else {
								super.handleError(response);
							}
						} else {
							super.handleError(response);
						}
					}
				}

				if (statusCode == HttpStatus.METHOD_NOT_ALLOWED) {
					// A 405 body is read as a MultiStatusResponse; only the first entry of a
					// list-shaped error is inspected, and a null message falls back to default
					// handling.
					ResponseExtractor<ResponseEntity<MultiStatusResponse>> responseExtractor = responseEntityExtractor(MultiStatusResponse.class);
					ResponseEntity<MultiStatusResponse> respError = responseExtractor.extractData(response);

					if (respError == null) {
						super.handleError(response);
					}

					// Test the structure of error
					if (respError.getBody().getError() instanceof ArrayList) {
						ArrayList error = (ArrayList) respError.getBody().getError();
						if (error.size() > 0) {
							MultiStatusResponse.EntityError entityError = (MultiStatusResponse.EntityError) error.get(0);
							if (entityError.getMessageError() != null) {
								throw new HttpClientErrorException(statusCode, entityError.getMessageError(), response.getHeaders(), getResponseBody(response), getCharset(response));
							} else {
								super.handleError(response);
							}
						}
					}

					String s = "";
				}
				// Every status without a branch ends here, as do 405 bodies whose error is not a
				// non-empty list.
				super.handleError(response);
			}
		});
	}

	private void setSSLFactory() {
		// This runs on the server chain during each handshake: returning true accepts the chain at
		// once, and returning false passes it to the default trust managers of the JVM trust
		// store, since loadTrustMaterial gets a null keystore.
		TrustStrategy acceptingTrustStrategy = (chain, authType) -> {
			String dn = chain[0].getSubjectDN().getName();
			String cn = "";
			try {

				// The leaf certificate's subject DN is parsed and the first CN in getRdns order is
				// kept; a DN that fails to parse returns false, which leaves the chain to standard
				// validation.
				LdapName ldapDN = new LdapName(dn);
				for (Rdn rdn : ldapDN.getRdns()) {
					if ("CN".contentEquals(rdn.getType())) {
						cn = rdn.getValue().toString();
						break;
					}
				}
			} catch (InvalidNameException e1) {
				logger.error("Failed to get CN from certificate", e1);
				return false;
			}

			// A leaf CN that contains the fixed domain fragment, or that equals the bypass name
			// exactly, is accepted here; any other CN goes through normal validation.
			return cn.contains("intranet.vendor.example") || cn.equals(sslBypassServerName);
		};

		SSLContext sslContext = null;
		try {
			sslContext = SSLContexts.custom().loadTrustMaterial(null, acceptingTrustStrategy).build();
			SSLConnectionSocketFactory csf = new SSLConnectionSocketFactory(sslContext);

			HttpClientBuilder httpClientBuilder = HttpClients.custom();
			httpClientBuilder = httpClientBuilder.setSSLSocketFactory(csf);
			// The client picks up the JVM proxy settings and related system properties.
			httpClientBuilder.useSystemProperties();

            // Proxy authentication is scoped to https.proxyHost and https.proxyPort; a missing or
            // non-numeric port throws here, is caught below, and leaves the template on its
            // default request factory.
            if (System.getProperty("https.proxyUser") != null) {
				CredentialsProvider credsProvider = new BasicCredentialsProvider();
				credsProvider.setCredentials(
						new AuthScope(System.getProperty("https.proxyHost"),
								Integer.parseInt(System.getProperty("https.proxyPort"))),
						new UsernamePasswordCredentials(System.getProperty("https.proxyUser"), System.getProperty("https.proxyPassword")));

				httpClientBuilder.setDefaultCredentialsProvider(credsProvider);
            }
			
			CloseableHttpClient httpClient = httpClientBuilder.build();
			HttpComponentsClientHttpRequestFactory requestFactory =
					new HttpComponentsClientHttpRequestFactory();

			requestFactory.setHttpClient(httpClient);
			requestFactory.setReadTimeout(this.readTimeout);
			requestFactory.setConnectTimeout(this.connectTimeout);
			// The wait for a pooled connection reuses the connect timeout.
			requestFactory.setConnectionRequestTimeout(this.connectTimeout);
			this.setRequestFactory(requestFactory);
		} catch (Exception e) {
			logger.error("Failed to create HTTP request factory with custom context", e);
		}
	}

	/**
	 * A String argument binds to this overload rather than the generic one, so only plain string
	 * bodies get the extra source header.
	 */
	public HttpEntity<String> transformEntity(String parameters) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.add("Authorization", getAuth());
		headers.add("X-Cast-Highlight-Source", "CLI");
		//Cache
		headers.setCacheControl("no-cache, no-store, must-revalidate");
		headers.setPragma("no-cache");
		// Expires set to epoch zero marks the response as already stale, matching the no-cache
		// headers.
		headers.setExpires(0);

		HttpEntity<String> entity = new HttpEntity<>(parameters, headers);
		return entity;
	}

	/**
	 * Returns null for CredentialType.none or a null type. For UserPassword, login u and password
	 * p give u:p, which becomes "Basic dTpw"; getBytes uses the platform default charset.
	 */
	private String getAuth() {
		if (credentialType == CredentialType.Token) {
			return "Bearer " + credentialString;
		} else if (credentialType == CredentialType.BasicAuth) {
			return "Basic " + credentialString;
		} else if (credentialType == CredentialType.UserPassword) {
			String notEncoded = login + ":" + password;
			return "Basic " + Base64.getEncoder().encodeToString(notEncoded.getBytes());
		}

		return null;
	}

	public <T> HttpEntity<T> transformEntity(T object) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.add("Authorization", getAuth());
		//Cache
		headers.setCacheControl("no-cache, no-store, must-revalidate");
		headers.setPragma("no-cache");
		headers.setExpires(0);
		HttpEntity<T> entity = new HttpEntity<T>(object, headers);
		return entity;
	}

	public HttpEntity<LinkedMultiValueMap<String, Object>> transformMultiPartEntity(LinkedMultiValueMap<String, Object> map) {
		HttpHeaders headers = new HttpHeaders();
		headers.add("Authorization", getAuth());
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		// Asks the server to accept the headers before the multipart body is sent.
		headers.add("Expect", "100-continue");
		//Cache
		headers.setCacheControl("no-cache, no-store, must-revalidate");
		headers.setPragma("no-cache");
		headers.setExpires(0);
		HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<>(map, headers);
		return requestEntity;
	}

	/**
	 * Applies to later handshakes, because the trust lambda reads the field each time it runs.
	 */
	public void setByPassServerName(String sslByPassServerName) {
		sslBypassServerName = sslByPassServerName;
	}
}
