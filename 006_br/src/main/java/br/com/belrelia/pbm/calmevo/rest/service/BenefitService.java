/*
 * Calls the benefit endpoints of the Beneficiary and Client services: a membership check of a
 * product by EAN, the registration page configuration, dynamic beneficiary registration, and
 * listing benefits for a beneficiary document at a CNPJ. Each method first validates the
 * BaseUrlToken and its own inputs through Util. It then builds the URL by replacing placeholders
 * in a path template, sends the token as the Authorization header and maps the JSON reply.
 * getListBenefit differs: it turns one not-found error into an empty list and maps the data array
 * itself with Gson through obterListaBenefitDTO.
 */
package br.com.belrelia.pbm.calmevo.rest.service;

import br.com.belrelia.pbm.calmevo.rest.exception.BadRequestException;
import br.com.belrelia.pbm.calmevo.rest.exception.DefaultException;
import br.com.belrelia.pbm.calmevo.rest.exception.NotFoundException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnauthorizedException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnprocessableEntityException;
import br.com.belrelia.pbm.calmevo.rest.model.BaseUrlToken;
import br.com.belrelia.pbm.calmevo.rest.model.BenefitDTO;
import br.com.belrelia.pbm.calmevo.rest.model.MembershipProductDTO;
import br.com.belrelia.pbm.calmevo.rest.model.RegistrationBeneficiaryResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.RegistrationBeneficiaryValueQuizDTO;
import br.com.belrelia.pbm.calmevo.rest.model.RegistrationPageConfigDTO;
import br.com.belrelia.pbm.calmevo.rest.utils.Convert;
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

public class BenefitService {

    /**
     * Asks whether the beneficiary has a membership for the product with the given EAN under the
     * benefit; all three path values are validated, and the reply is mapped into a
     * MembershipProductDTO.
     */
    public static MembershipProductDTO consultarBeneficiarioProduto(BaseUrlToken baseUrlToken, String benefitId, String beneficiaryId, String ean) throws IOException, BadRequestException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {

        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarPathParam(benefitId, "benefitId");
        Util.validarPathParam(beneficiaryId, "beneficiaryId");
        Util.validarPathParam(ean, "ean");

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        String path = "/Beneficiary/api/v1/Beneficiary/Membership/Exists/{benefitId}/{beneficiaryId}/{ean}";

        String url = Util.concatenarURL(baseUrl, path)
                .replace("{benefitId}", benefitId)
                .replace("{beneficiaryId}", beneficiaryId)
                .replace("{ean}", ean);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);

        JSONObject response = Requests.get(url, headers);
        Util.validarResponse(response);
        return Convert.toDTO(response, MembershipProductDTO.class);
    }

    public static RegistrationPageConfigDTO carregarDadosConfigPaginaRegistro(BaseUrlToken baseUrlToken, String benefitId, List<String> eans) throws BadRequestException, IOException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {

        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarPathParam(benefitId, "benefitId");
        Util.validarRequestParam(eans, "ean", false);

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        String path = "/Client/api/v1/benefit/beneficiary/Register/Configuration/{benefitId}";

        String url = Util.concatenarURL(baseUrl, path)
                .replace("{benefitId}", benefitId);
        // With no EANs the URL is just the path with benefitId; otherwise the query part built by
        // Util.obterRequestParamMontado under the name eans is appended to it.
        if (eans != null && !eans.isEmpty()) {
            url = url.concat(Util.obterRequestParamMontado(eans, "eans"));
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);

        JSONObject response = Requests.get(url, headers);
        Util.validarResponse(response);
        return Convert.toDTO(response, RegistrationPageConfigDTO.class);
    }

    /**
     * Posts the registration data to the dynamic registration endpoint of the benefit; the body is
     * the DTO's toString output, so that method decides the JSON sent.
     */
    public static RegistrationBeneficiaryResponseDTO registarBeneficiario(BaseUrlToken baseUrlToken, String benefitId, RegistrationBeneficiaryValueQuizDTO cadastroBeneficiario) throws BadRequestException, IOException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {

        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarPathParam(benefitId, "benefitId");
        Util.validarBodyDTO(cadastroBeneficiario, "RegistrationBeneficiaryValueQuizDTO", Boolean.TRUE);

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        String path = "/Beneficiary/api/v1/Beneficiary/Dynamic/{benefitId}";

        String url = Util.concatenarURL(baseUrl, path)
                .replace("{benefitId}", benefitId);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);

        JSONObject response = Requests.post(url, headers, cadastroBeneficiario.toString());
        Util.validarResponse(response);
        return Convert.toDTO(response, RegistrationBeneficiaryResponseDTO.class);
    }

    /**
     * Only cnpj is validated; beneficiaryDocument is substituted as given, and a null value makes
     * String.replace throw NullPointerException.
     */
    public static List<BenefitDTO> getListBenefit(BaseUrlToken baseUrlToken, String beneficiaryDocument, String cnpj) throws IOException, BadRequestException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {
        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarPathParam(cnpj, "cnpj");

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        String path = "/Client/api/v1/Benefit/BeneficiaryDocument/{documento}/{cnpj}";

        String url = Util.concatenarURL(baseUrl, path)
                .replace("{documento}", beneficiaryDocument)
                .replace("{cnpj}", cnpj);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);

        JSONObject response = Requests.get(url, headers);
        // A 404 error with exactly that message returns an empty list instead of raising; any
        // other error goes on to Util.validarResponse. When error is absent or JSON null, the
        // reply is read directly.
        if (!response.isNull("error")) {
            JSONObject error = response.getJSONObject("error");
            if ((error.getInt("code") == 404) && "Informação não encontrada".equals(error.getString("message"))) {
                return new ArrayList<>();
            }
            Util.validarResponse(response);
        }

        return obterListaBenefitDTO(response);
    }

    /**
     * Maps each element of the top-level data array straight into a BenefitDTO with Gson, keeping
     * array order; an empty array gives an empty list, and a missing data key makes getJSONArray
     * throw JSONException.
     */
    private static List<BenefitDTO> obterListaBenefitDTO(JSONObject response) {
        final List<BenefitDTO> listDTO = new ArrayList<>();
        final JSONArray list = response.getJSONArray("data");

        for (int i = 0; i < list.length(); i++) {
            final JSONObject json = list.getJSONObject(i);
            final BenefitDTO dto = new Gson().fromJson(json.toString(), BenefitDTO.class);
            listDTO.add(dto);
        }

        return listDTO;
    }
}
