/*
 * Fetches the clients associated with a pharmacy, identified by its CNPJ, from the Client service
 * in one GET. The BaseUrlToken and CNPJ are validated before the request, and the token goes in
 * the Authorization header. After Util.validarResponse, the reply is turned into a list by
 * Convert.toListDTO using the array type ClientAssociatedDTO[].
 */
package br.com.belrelia.pbm.calmevo.rest.service;

import br.com.belrelia.pbm.calmevo.rest.exception.BadRequestException;
import br.com.belrelia.pbm.calmevo.rest.exception.DefaultException;
import br.com.belrelia.pbm.calmevo.rest.exception.NotFoundException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnauthorizedException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnprocessableEntityException;
import br.com.belrelia.pbm.calmevo.rest.model.BaseUrlToken;
import br.com.belrelia.pbm.calmevo.rest.model.ClientAssociatedDTO;
import br.com.belrelia.pbm.calmevo.rest.utils.Convert;
import br.com.belrelia.pbm.calmevo.rest.utils.Requests;
import br.com.belrelia.pbm.calmevo.rest.utils.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClientAssociatedService {

	public static List<ClientAssociatedDTO> carregarListaClientesAssociados(BaseUrlToken baseUrlToken, String cnpjFarmacia) throws IOException, NotFoundException, BadRequestException, UnprocessableEntityException, DefaultException, UnauthorizedException {

		Util.validarBaseUrlToken(baseUrlToken);
		Util.validarPathParam(cnpjFarmacia, "cnpjFarmacia");

		String baseUrl = baseUrlToken.getBaseUrl();
		String token = baseUrlToken.getToken();

		String path = "/Client/api/v1/Client/Associated/CNPJ/{cnpjFarmacia}";

		// The CNPJ goes into the path exactly as passed, without URL encoding, so any formatting
		// characters it carries end up in the URL.
		String url = Util.concatenarURL(baseUrl, path)
				.replace("{cnpjFarmacia}", cnpjFarmacia);

		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", token);

		JSONObject response = Requests.get(url, headers);
		Util.validarResponse(response);
		return Convert.toListDTO(response, ClientAssociatedDTO[].class);
	}
}
