/*
 * Loads a store's data, looked up by pharmacy CNPJ, from the chain service and maps it into a
 * DataFtpDTO. The BaseUrlToken and CNPJ are validated first, and the token is sent as the
 * Authorization header. The reply passes Util.validarResponse before Convert.toDTO reads it.
 */
package br.com.belrelia.pbm.calmevo.rest.service;

import br.com.belrelia.pbm.calmevo.rest.exception.BadRequestException;
import br.com.belrelia.pbm.calmevo.rest.exception.DefaultException;
import br.com.belrelia.pbm.calmevo.rest.exception.NotFoundException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnauthorizedException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnprocessableEntityException;
import br.com.belrelia.pbm.calmevo.rest.model.BaseUrlToken;
import br.com.belrelia.pbm.calmevo.rest.model.DataFtpDTO;
import br.com.belrelia.pbm.calmevo.rest.utils.Convert;
import br.com.belrelia.pbm.calmevo.rest.utils.Requests;
import br.com.belrelia.pbm.calmevo.rest.utils.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StoreInfoService {

	public static DataFtpDTO carregarDadosFtpLoja(BaseUrlToken baseUrlToken, String cnpjFarmacia) throws IOException, NotFoundException, BadRequestException, UnprocessableEntityException, DefaultException, UnauthorizedException {

		Util.validarBaseUrlToken(baseUrlToken);
		Util.validarPathParam(cnpjFarmacia, "cnpjFarmacia");

		String baseUrl = baseUrlToken.getBaseUrl();
		String token = baseUrlToken.getToken();

		String path = "/chain/api/v1/Store/CNPJ/Active/{cnpjFarmacia}";

		// The CNPJ replaces its placeholder as passed, without URL encoding.
		String url = Util.concatenarURL(baseUrl, path)
				.replace("{cnpjFarmacia}", cnpjFarmacia);

		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", token);

		JSONObject response = Requests.get(url, headers);
		Util.validarResponse(response);
		return Convert.toDTO(response, DataFtpDTO.class);
	}
}
