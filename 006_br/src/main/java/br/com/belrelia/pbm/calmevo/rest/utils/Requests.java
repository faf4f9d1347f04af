/*
 * Sends JSON requests over HttpURLConnection and returns each response body parsed as a
 * JSONObject. Both get and post log the call, normalize the URL, open a connection and apply the
 * 120-second timeouts and the caller's headers. They then read the body line by line and log it
 * before parsing. get passes the status through getInputStream, which turns 401 and other 4xx/5xx
 * codes into exceptions, while post reads the stream directly. A malformed URI yields null instead
 * of an exception.
 */
package br.com.belrelia.pbm.calmevo.rest.utils;

import br.com.belrelia.pbm.calmevo.rest.exception.DefaultException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnauthorizedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class Requests {

	private static final Logger LOGGER = Logger.getLogger(Requests.class.getName());
	private static final String CALMEVO = "[CALMEVO] ";
	/**
	 * Milliseconds: 120 * 1000 = 120000, a two-minute limit used for both connecting and reading.
	 */
	private static final int CONNECTION_TIMEOUT = 120 * 1000;
	private static final int READ_TIMEOUT = 120 * 1000;
	private final static String GET = "GET";
	private final static String POST = "POST";

	/**
	 * The headers map must be non-null, because its keys are logged and iterated before any
	 * request is made; every entry is sent as a request property.
	 */
	public static JSONObject get(String url, Map<String, String> headers) throws IOException, DefaultException, UnauthorizedException {

		logParametros(GET, url, headers, null);

		InputStream responseStream;
		HttpURLConnection connection = null;

		try {
			connection = createConnection(new URL(url).toURI().normalize().toURL());
			connection.setRequestMethod(GET);
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);

			for(String key: headers.keySet()) {
				connection.setRequestProperty(key, headers.get(key));
			}

			// Reading the status here is what sends the request; error codes leave through the
			// exceptions thrown by getInputStream before any body is read.
			responseStream = getInputStream(connection);


			BufferedReader in = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8));
			String inputLine;
			StringBuilder response = new StringBuilder();
			// readLine drops line terminators, so a multi-line body is joined into one string
			// before it is parsed.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();
			connection.disconnect();

			String result = response.toString();
			logResponse(result);

			return new JSONObject(result);

		} catch (URISyntaxException e) {
			e.printStackTrace();
			return null;
		}

	}

	public static JSONObject post(String url, Map<String, String> headers, String body) throws IOException {

		logParametros(POST, url, headers, body);

		InputStream responseStream;
		HttpURLConnection connection = null;

		try {
			connection = createConnection(new URL(url).toURI().normalize().toURL());
			connection.setRequestMethod(POST);
			// These defaults are set before the caller's headers, so a caller entry with the same
			// name replaces them.
			connection.setRequestProperty("Content-Type", "application/json; utf-8");
			connection.setRequestProperty("Accept", "application/json");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);

			for(String key: headers.keySet()) {
				connection.setRequestProperty(key, headers.get(key));
			}

			// The body is sent as UTF-8, and try-with-resources closes the stream before the
			// response is requested; body must not be null.
			try(OutputStream os = connection.getOutputStream()) {
				byte[] input = body.getBytes(StandardCharsets.UTF_8);
				os.write(input, 0, input.length);
			}

			// Unlike get, no status check runs here, so for a 4xx or 5xx answer HttpURLConnection
			// itself throws an IOException when the stream is requested.
			responseStream = connection.getInputStream();

			BufferedReader in = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8));
			String inputLine;
			StringBuilder response = new StringBuilder();
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();
			connection.disconnect();

			String result = response.toString();
			logResponse(result);

			return new JSONObject(result);


		} catch (URISyntaxException e) {
			LOGGER.severe(e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Both branches call openConnection; the https branch only adds a cast to HttpsURLConnection,
	 * and the result is returned as the common supertype.
	 */
	private static HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection;
        if (url.getProtocol().equalsIgnoreCase("https")) {
            connection = (HttpsURLConnection) url.openConnection();
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        return connection;
    }
	
	/**
	 * Maps the status code: 401 becomes UnauthorizedException, and any code of 400 or higher
	 * becomes DefaultException carrying the error body, or the code when there is no body. An
	 * IOException from the connection is rewrapped as DefaultException with its message.
	 */
	private static InputStream getInputStream(HttpURLConnection connection) throws UnauthorizedException, DefaultException {
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new UnauthorizedException("Token Authorization do header está expirado ou é inválido!");
            } else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                InputStream inputStream = connection.getErrorStream();
                if (inputStream != null) {
                    // Verifique se o inputStream não é nulo antes de tentar lê-lo
                    String errorData = readStream(inputStream);
                    throw new DefaultException("Erro ao acessar o serviço: " + errorData);
                } else {
                    // Lide com a situação em que não há dados de erro para ler
                    throw new DefaultException("Erro ao acessar o serviço: código de resposta " + responseCode);
                }
            }
            return connection.getInputStream();
        } catch (IOException e) {
            throw new DefaultException(e.getMessage());
        }
    }
	
	private static String readStream(InputStream inputStream) throws IOException {
        // No charset is given, so error bodies are decoded with the platform default rather than
        // the UTF-8 used for successful responses.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            response.append(line);
        }
        return response.toString();
    }
	
	/**
	 * Writes a framed block of log lines tagged with the prefix; the body block appears only when
	 * body is non-null, and get passes null for it.
	 */
	private static void logParametros(String method, String url, Map<String, String> headers, String body) {
		String urlLog = "-----------URL-----------";
		String headerLog = "---------HEADER----------";
		String bodyLog = "----------BODY-----------";
		String endLog = "-------------------------";
		
		LOGGER.info(CALMEVO + urlLog);
		LOGGER.info(CALMEVO + method + " - " + url);
		LOGGER.info(CALMEVO + headerLog);
		// Apenas os nomes dos headers, para não expor tokens no log
		LOGGER.info(CALMEVO + headers.keySet());

		if (Objects.nonNull(body)){
			LOGGER.info(CALMEVO + bodyLog);
			LOGGER.info(CALMEVO + body);
		}
		LOGGER.info(CALMEVO + endLog);
	}
	
	private static void logResponse(String result) {
		String responseLog = "---------RESPONSE--------";
		String endLog = "-------------------------";
		
		LOGGER.info(CALMEVO + responseLog);
		// The whole response body goes to the log at info level, unfiltered.
		LOGGER.info(CALMEVO + result);
		LOGGER.info(CALMEVO + endLog);
	}
	
}
