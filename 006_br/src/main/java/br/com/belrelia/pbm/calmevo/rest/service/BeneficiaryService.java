/*
 * Checks a beneficiary's eligibility under a given agreement with one GET to the Beneficiary
 * service. The base URL and token come from a BaseUrlToken, which is validated before any request
 * is made. The response is validated and mapped into a BeneficiaryResponseDTO.
 */
package br.com.belrelia.pbm.calmevo.rest.service;

import br.com.belrelia.pbm.calmevo.rest.exception.BadRequestException;
import br.com.belrelia.pbm.calmevo.rest.exception.DefaultException;
import br.com.belrelia.pbm.calmevo.rest.exception.NotFoundException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnauthorizedException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnprocessableEntityException;
import br.com.belrelia.pbm.calmevo.rest.model.BaseUrlToken;
import br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.utils.Convert;
import br.com.belrelia.pbm.calmevo.rest.utils.Requests;
import br.com.belrelia.pbm.calmevo.rest.utils.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BeneficiaryService {

    public static BeneficiaryResponseDTO validarBeneficiario(BaseUrlToken baseUrlToken, String convenioId, String beneficiarioId) throws BadRequestException, IOException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {

        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarPathParam(convenioId, "convenioId");
        Util.validarPathParam(beneficiarioId, "beneficiarioId");

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        // Placeholders are filled by plain string replace, so the ids go in as given, without URL
        // encoding; convenioId fills the {clientId} slot.
        String path = "/Beneficiary/api/v1/Beneficiary/Elegibility/{clientId}/{beneficiaryId}";

        String url = Util.concatenarURL(baseUrl, path)
                .replace("{clientId}", convenioId)
                .replace("{beneficiaryId}", beneficiarioId);

        Map<String, String> headers = new HashMap<>();
        // The token is sent unchanged as the Authorization header value; no prefix is added here.
        headers.put("Authorization", token);

        JSONObject response = Requests.get(url, headers);
        Util.validarResponse(response);
        return Convert.toDTO(response, BeneficiaryResponseDTO.class);
    }
}
