/*
 * Posts a JSON body to the configured base address plus a per-call suffix and returns the response
 * body as one string. Both `sendRequest` overloads run the same steps: set the HTTPS protocol
 * property, print the body and URL to standard output, open a POST connection with five-minute
 * timeouts, write the body as UTF-8, then read the reply. One overload also copies caller headers
 * onto the request. The body is read only on HTTP 200; on 400 the status message is printed.
 */
package br.com.belrelia.comunicador.pbm.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class ConcentradorRest {

	private final String ENDPOINT;
	
	/**
	 * 5 * 60 * 1000 = 300000 ms, five minutes allowed between reads of the response.
	 */
	private final int READ_TIME_OUT = 5 * 60 * 1000;

	/**
	 * Also 300000 ms, five minutes to open the connection.
	 */
	private final int CONNECT_TIME_OUT = 5 * 60 * 1000;

	public ConcentradorRest(String endPoint) {
		this.ENDPOINT = endPoint;
	}

	/**
	 * Content-Type is set before the header loop, so a "Content-Type" key in `dataHeader`
	 * overwrites the JSON default. `dataHeader` must be non-null because its key set is iterated.
	 */
	public String sendRequest(String urlParams, String data, Map<String, String> dataHeader) throws Exception, NoSuchAlgorithmException, KeyManagementException {
		
		URL url;
		HttpURLConnection conn;
		int responseCode;
		StringBuffer response = null;
		
		// This is a JVM-wide system property, not a setting on this one connection.
		System.setProperty("https.protocols", "TLSv1.2");
		

		System.out.println("-------PARAMETROS--------");
		System.out.println(data);
		System.out.println("-----------URL-----------");
		String urlString = this.ENDPOINT + urlParams;
		System.out.println(urlString);
		url = new URL(urlString);
		System.out.println("-------------------------");
		conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setConnectTimeout(CONNECT_TIME_OUT);
		conn.setReadTimeout(READ_TIME_OUT);		
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		
		//Monta headers
		for(String key : dataHeader.keySet()) {
			conn.setRequestProperty(key, dataHeader.get(key));
		}
		
		// The body is encoded as UTF-8 to match the charset declared in Content-Type.
		// Try-with-resources closes the stream, which ends the request body before the status is
		// read.
		try(OutputStream os = conn.getOutputStream()) {
		    byte[] input = data.getBytes(StandardCharsets.UTF_8);
		    os.write(input, 0, input.length);
		    os.flush();
		}

		// Calling `getResponseCode` sends the request if needed and reads the status line; the
		// branches below depend on it.
		responseCode = conn.getResponseCode();
		
		
		if (responseCode == HttpURLConnection.HTTP_OK) {
			// No charset is given here, so the reply is decoded with the platform default, unlike
			// the UTF-8 request body.
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			response = new StringBuffer();
			String inputLine;

			// `readLine` drops line terminators, so a reply spread over several lines comes back
			// joined with no newlines.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}

			System.out.println(response.toString());
			in.close();
		}

		if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
			System.out.println("Response: " + conn.getResponseMessage());
		}

		return response.toString();

	}

	/**
	 * Same flow as the overload above, but only the JSON Content-Type header is set.
	 */
	public String sendRequest(String urlParams,String data) throws Exception, NoSuchAlgorithmException, KeyManagementException {

		URL url;
		HttpURLConnection conn;
		int responseCode;
		StringBuffer response = null;
		
		System.setProperty("https.protocols", "TLSv1.2");
		

		System.out.println("-------PARAMETROS--------");
		System.out.println(data);
		System.out.println("-----------URL-----------");
		String urlString = this.ENDPOINT + urlParams;
		System.out.println(urlString);
		url = new URL(urlString);
		System.out.println("-------------------------");
		conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setConnectTimeout(CONNECT_TIME_OUT);
		conn.setReadTimeout(READ_TIME_OUT);		
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");

		try (OutputStream os = conn.getOutputStream()) {
		    byte[] input = data.getBytes(StandardCharsets.UTF_8);
		    os.write(input, 0, input.length);
		    os.flush();
		}

		responseCode = conn.getResponseCode();

		if (responseCode == HttpURLConnection.HTTP_OK) {
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			response = new StringBuffer();
			String inputLine;

			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}

			System.out.println(response.toString());
			in.close();
		}

		if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
			System.out.println("Response: " + conn.getResponseMessage());
		}

		return response.toString();

	}

}
