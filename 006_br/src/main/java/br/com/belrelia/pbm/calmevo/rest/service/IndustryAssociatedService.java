/*
 * Lists the benefits of the industries associated with a CNPJ through one GET to the Client
 * service. It validates the BaseUrlToken and CNPJ first and checks the reply with
 * Util.validarResponse. It then maps the data array with Gson through obterListaBenefitDTO. Unlike
 * BenefitService.getListBenefit, every error reply here, including not-found, goes to that
 * validation.
 */
package br.com.belrelia.pbm.calmevo.rest.service;

import br.com.belrelia.pbm.calmevo.rest.exception.BadRequestException;
import br.com.belrelia.pbm.calmevo.rest.exception.DefaultException;
import br.com.belrelia.pbm.calmevo.rest.exception.NotFoundException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnauthorizedException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnprocessableEntityException;
import br.com.belrelia.pbm.calmevo.rest.model.BaseUrlToken;
import br.com.belrelia.pbm.calmevo.rest.model.BenefitDTO;
import br.com.belrelia.pbm.calmevo.rest.utils.Requests;
import br.com.belrelia.pbm.calmevo.rest.utils.Util;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryAssociatedService {
   
    public static List<BenefitDTO> getListBenefit(BaseUrlToken baseUrlToken, String cnpj) throws IOException, BadRequestException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {

        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarPathParam(cnpj, "cnpj");

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        String path = "/Client/api/v1/Client/Industry/Associated/{cnpj}";

        String url = Util.concatenarURL(baseUrl, path)
                .replace("{cnpj}", cnpj);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);

        JSONObject response = Requests.get(url, headers);
        Util.validarResponse(response);
        return obterListaBenefitDTO(response);
    }

    /**
     * Each data element wraps its benefit under a benefit key, so the nested object rather than
     * the element is mapped to BenefitDTO. An element without that key makes getJSONObject throw
     * JSONException and aborts the whole list. Order follows the array, and an empty array yields
     * an empty list.
     */
    private static List<BenefitDTO> obterListaBenefitDTO(JSONObject response) {
        final List<BenefitDTO> listDTO = new ArrayList<>();
        final JSONArray list = response.getJSONArray("data");

        for (int i = 0; i < list.length(); i++) {
            final JSONObject json = list.getJSONObject(i).getJSONObject("benefit");
            final BenefitDTO dto = new Gson().fromJson(json.toString(), BenefitDTO.class);
            listDTO.add(dto);
        }

        return listDTO;
    }
}
