/*
 * Shared helpers for the REST layer: blank checks, validators for header, path, query and body
 * inputs that throw with Portuguese messages, mapping of API error envelopes to typed exceptions,
 * and URL and date building. validarResponse reads the code in the 'error' object and picks an
 * exception. It hands 422 cases to throwNewUnprocessableEntityException, which rewrites known
 * server texts. Each msgErro method fills a placeholder in a fixed template and supplies a
 * validator's message.
 */
package br.com.belrelia.pbm.calmevo.rest.utils;

import br.com.belrelia.pbm.calmevo.rest.exception.BadRequestException;
import br.com.belrelia.pbm.calmevo.rest.exception.DefaultException;
import br.com.belrelia.pbm.calmevo.rest.exception.NotFoundException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnauthorizedException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnprocessableEntityException;
import br.com.belrelia.pbm.calmevo.rest.model.BaseUrlToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Util {

	public static final String AUTHORIZATION = "Authorization";
	public static final String BASE_URL = "base_url";
	public static final String ELEGIBILITY_TOKEN = "elegibilityToken";
	public static final String BEARER_ = "Bearer ";

	/**
	 * Whitespace-only strings count as blank, so "  " gives true, as does null.
	 */
	public static boolean isBlank(final String str) {
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotBlank(final String str) {
		return !isBlank(str);
	}

	/**
	 * Returns normally when 'error' is absent or JSON null and otherwise always throws; 'code' and
	 * 'message' must exist in the error object, or the JSON library throws JSONException.
	 */
	public static void validarResponse(JSONObject response) throws NotFoundException, UnprocessableEntityException, UnauthorizedException, DefaultException {
		if (!response.isNull("error")) {
			JSONObject error = response.getJSONObject("error");

			// For 404 the exception text is the error message, followed by each entry of
			// 'messages' on its own line.
			if (error.getInt("code") == 404) {
				StringBuilder sb = new StringBuilder();
				sb.append(error.getString("message"));
				if (!response.isNull("messages")) {
					JSONArray messages = response.getJSONArray("messages");

					for (int i = 0; i < messages.length(); i++) {
						JSONObject jo = messages.getJSONObject(i);
						sb.append("\n").append(jo.getString("message"));
					}
				}
				throw new NotFoundException(sb.toString());
			} else if (error.getInt("code") == 422) {
				if ("Informação não processada".equals(error.getString("message"))) {
					throwNewUnprocessableEntityException(response, error);
				} else {
					if (response.isNull("messages")) {
						throw new NotFoundException(error.getString("message"));
					} else {
						throwNewUnprocessableEntityException(response, error);
					}	
				}				
			} else if (error.getInt("code") == 402) {
				if ("Token inválido".equals(error.getString("message"))) {
					throw new UnauthorizedException("O parâmetro do header 'elegibilityToken' está expirado ou é inválido!");
				} else {
					throw new UnauthorizedException(error.getString("message"));
				}
			} else if (error.getInt("code") == 500) {
				StringBuilder sb = new StringBuilder();
				if (!response.isNull("messages")) {
					JSONArray messages = response.getJSONArray("messages");
					for (int i = 0; i < messages.length(); i++) {
						JSONObject jo = messages.getJSONObject(i);
						sb.append(jo.getString("message")).append("\n");
					}
				}
				throw new DefaultException("Ocorreu um erro interno no servidor da API do calmeVo!" + sb.toString());
			} else {
				throw new DefaultException(error.getString("message"));
			}
		}

	}

	/**
	 * Builds the message from the error text plus a newline, then each 'messages' entry with a
	 * trailing newline; the method never returns normally.
	 */
	private static void throwNewUnprocessableEntityException(JSONObject response, JSONObject error)
			throws UnprocessableEntityException {
		StringBuilder sb = new StringBuilder();
		sb.append(error.getString("message")).append("\n");
		if (!response.isNull("messages")) {
			JSONArray messages = response.getJSONArray("messages");

			for (int i = 0; i < messages.length(); i++) {
				JSONObject jo = messages.getJSONObject(i);
				// A single entry with an empty message is taken to mean the sale was already
				// cancelled or returned, and a hint about saleId is written in its place.
				if (messages.length() == 1 && "".equals(jo.getString("message"))) {
					sb.append("Provavelmente o 'saleId' desta venda já foi Cancelada/Devolvida!");
				} else {
					sb.append(jo.getString("message")).append("\n");
				}
			}
		}

		// Known upstream phrases are swapped for hints that name the request attribute involved;
		// each replace acts on every occurrence.
		String message = sb
				.toString()
				.replace("CUPOM INVALIDO", "Cupom inválido ou já utilizado!(atributo 'fiscalReceipt')")
				.replace("Receita Invalida", "Receita inválida ou já utilizada!(atributo 'authorizationId')")
				.replace("Transacao Invalida", "Informações de 'fiscalDocument', 'storeCnpj' e 'saleId' podem estar erradas!");

		throw new UnprocessableEntityException(message);
	}

	/**
	 * The base URL is checked before the token, so when both are blank the error names base_url.
	 */
	public static void validarBaseUrlToken(BaseUrlToken baseUrlToken) throws BadRequestException {
		validarBaseUrl(baseUrlToken.getBaseUrl());
		validarToken(baseUrlToken.getToken());
	}
	
	public static void validarBaseUrl(String baseUrl) throws BadRequestException {
		if (isBlank(baseUrl)) {
			throw new BadRequestException(msgErroHeader(BASE_URL));
		}
	}

	public static void validarToken(String token) throws BadRequestException {
		if (isBlank(token)) {
			throw new BadRequestException(msgErroHeader(AUTHORIZATION));
		}
	}

	/**
	 * Uses the same blank check as validarToken but throws IOException with the header name the
	 * caller supplies.
	 */
	public static void validarHeaderParam(String token, String headerParam) throws IOException {
		if (isBlank(token)) {
			throw new IOException(msgErroHeader(headerParam));
		}
	}

	public static void validarPathParam(String pathParam, String nomeParametro) throws IOException {
		if (isBlank(pathParam)) {
			throw new IOException(msgErroPathParam(nomeParametro));
		}
	}

	/**
	 * Null fails only when the value is required; a non-null String fails if blank, and Lists and
	 * other non-null types always pass. requerido is unboxed first, so it must not be null.
	 */
	public static void validarRequestParam(Object requestParam, String nomeParametro, Boolean requerido) throws IOException {
		if (requerido && requestParam == null) {
			throw new IOException(msgErroRequestParam(nomeParametro));
		} else if (requestParam != null && !(requestParam instanceof List)) {
			if (requestParam instanceof String && Util.isBlank((String) requestParam)) {
				throw new IOException(msgErroRequestParam(nomeParametro));
			}
		}
	}

	public static void validarBodyDTO(Object requestDTO, String nomeDTO, Boolean requerido) throws IOException {
		if (requerido && requestDTO == null) {
			throw new IOException(msgErroBodyDTO(nomeDTO));
		}
	}

	public static String msgErroHeader(final String nomeVariavel) {
		return "Valor da variável '{nomeVariavel}' do header é inválida!"
				.replace("{nomeVariavel}", nomeVariavel);
	}

	public static String msgErroPathParam(final String nomeParametro) {
		return "Valor do pathParam '{nomeParametro}' da url é inválido!"
				.replace("{nomeParametro}", nomeParametro);
	}

	public static String msgErroRequestParam(final String nomeParametro) {
		return "Valor do requestParam '{nomeParametro}' na url é inválido!"
				.replace("{nomeParametro}", nomeParametro);
	}

	public static String msgErroBodyDTO(final String nomeDTO) {
		return "O DTO '{nomeDTO}' passado no body é inválido!"
				.replace("{nomeDTO}", nomeDTO);
	}

	/**
	 * Repeats one parameter name for each value: ["1", "2"] with "id" gives ?id=1&id=2, and an
	 * empty list gives just ?. Values are appended as given, without URL encoding.
	 */
	public static String obterRequestParamMontado(List<String> listParams, String nomeParametro) {
		StringBuilder url = new StringBuilder();
		for(String p : listParams) {
			url.toString();
			if (url.length() > 0) {
				url.append("&");
			}
			url.append(String.join("&", nomeParametro  + "=" + p));
		}
		url.insert(0, "?");
		return url.toString();
	}

	public static String concatenarURL(String baseUrl, String endpoint) {
		if (baseUrl.endsWith("/") && endpoint.startsWith("/")) {
			return baseUrl + endpoint.substring(1);
		} else if (!baseUrl.endsWith("/") && !endpoint.startsWith("/")) {
			return baseUrl + "/" + endpoint;
		}
		return baseUrl + endpoint;
	}
	
	/**
	 * Expects a literal 'Z' and seven fraction digits, read in UTC; a new formatter is built on
	 * each call, since SimpleDateFormat is not thread-safe.
	 */
	public static Date parseDate(String dateString) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.parse(dateString);
	}
}
