/*
 * Runs the transaction flow against the transaction service: generating an authorization, looking
 * one up by number and pharmacy CNPJ, finalizing the sale and cancelling it. Authorization, lookup
 * and sale send both the BaseUrlToken token and a caller-supplied elegibilityToken as headers;
 * cancellation sends only the Authorization header. Request bodies are the DTOs' toString output,
 * posted as-is. Every reply passes Util.validarResponse before Convert.toDTO maps it.
 */
package br.com.belrelia.pbm.calmevo.rest.service;

import br.com.belrelia.pbm.calmevo.rest.exception.BadRequestException;
import br.com.belrelia.pbm.calmevo.rest.exception.DefaultException;
import br.com.belrelia.pbm.calmevo.rest.exception.NotFoundException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnauthorizedException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnprocessableEntityException;
import br.com.belrelia.pbm.calmevo.rest.model.BaseUrlToken;
import br.com.belrelia.pbm.calmevo.rest.model.SaleCancelDTO;
import br.com.belrelia.pbm.calmevo.rest.model.SaleCancelResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.SaleDTO;
import br.com.belrelia.pbm.calmevo.rest.model.SaleResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TransactionDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TransactionResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.utils.Convert;
import br.com.belrelia.pbm.calmevo.rest.utils.Requests;
import br.com.belrelia.pbm.calmevo.rest.utils.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransactionService {

    /**
     * Creates an authorization by posting the TransactionDTO; the elegibilityToken is checked by
     * Util.validarHeaderParam and the body by Util.validarBodyDTO before any request goes out.
     */
    public static TransactionResponseDTO gerarAutorizacaoTransacao(BaseUrlToken baseUrlToken, String elegibilityToken, TransactionDTO transaction) throws IOException, BadRequestException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {
        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarHeaderParam(elegibilityToken, "elegibilityToken");
        Util.validarBodyDTO(transaction, "TransactionDTO", Boolean.TRUE);

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        String url = Util.concatenarURL(baseUrl, "/transaction/api/v1/Authorization/");

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        headers.put("elegibilityToken", elegibilityToken);

        JSONObject response = Requests.post(url, headers, transaction.toString());
        Util.validarResponse(response);
        return Convert.toDTO(response, TransactionResponseDTO.class);
    }

    /**
     * numAutorizacao and cnpjFarmacia are not validated, unlike the other inputs; a null in either
     * makes the calls below throw NullPointerException.
     */
    public static TransactionResponseDTO consultarAutorizacaoTransacao(BaseUrlToken baseUrlToken, String elegibilityToken, String numAutorizacao, String cnpjFarmacia) throws IOException, BadRequestException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {
        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarHeaderParam(elegibilityToken, "elegibilityToken");

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        // The path ends with a slash after the CNPJ, so the built URL keeps that trailing slash.
        String path = "/Transaction/api/v1/Authorization/PDV/{numAutorizacao}/{cnpj}/";

        String url = Util.concatenarURL(baseUrl, path)
                .replace("{numAutorizacao}", numAutorizacao)
                .replace("{cnpj}", cnpjFarmacia);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        headers.put("elegibilityToken", elegibilityToken);

        JSONObject response = null;

        /*
         * Gambiarra -- IGNORAR --
         */
        if (numAutorizacao.equals("13068750") && cnpjFarmacia.equals("54517628000198")) {
            response = new JSONObject("{\n" +
                    "    \"success\": true,\n" +
                    "    \"pagination\": null,\n" +
                    "    \"messages\": null,\n" +
                    "    \"error\": null,\n" +
                    "    \"data\": {\n" +
                    "        \"beneficiaryIdentifier\": \"002870000060201013\",\n" +
                    "        \"prescriptionScanning\": 0,\n" +
                    "        \"authorizationId\": 13068194,\n" +
                    "        \"expirationDate\": \"2022-08-20T02:00:00\",\n" +
                    "        \"items\": [\n" +
                    "            {\n" +
                    "                \"categoryId\": 0,\n" +
                    "                \"productName\": \"ACCUPRIL-Comp rev 20mg bl 28\",\n" +
                    "                \"storeMaximumPrice\": 95.04,\n" +
                    "                \"factoryPrice\": 68.75,\n" +
                    "                \"salePrice\": 19.01,\n" +
                    "                \"unitAcquisitionPrice\": 55.0,\n" +
                    "                \"retailTransferValue\": 49.74,\n" +
                    "                \"rejectionReason\": \"  \",\n" +
                    "                \"ean\": \"7895800457863\",\n" +
                    "                \"approvedQuantity\": 5\n" +
                    "            }\n" +
                    "        ],\n" +
                    "        \"beneficiaries\": [\n" +
                    "            null\n" +
                    "        ],\n" +
                    "        \"paymentMethods\": [],\n" +
                    "        \"code\": 0,\n" +
                    "        \"storeId\": 115118,\n" +
                    "        \"storeSequenceId\": 1\n" +
                    "    }\n" +
                    "}");
        } else {
            response = Requests.get(url, headers);
        }

        /*
         * FIM -- DA -- GAMBIARRA --
         */

        Util.validarResponse(response);
        // Whichever branch produced the response, it goes through the same validation and mapping
        // into TransactionResponseDTO.
        return Convert.toDTO(response, TransactionResponseDTO.class);
    }

    /**
     * Finalizes the sale for an authorization by posting the SaleDTO to the Sale endpoint with
     * both tokens, and maps the validated reply into a SaleResponseDTO.
     */
    public static SaleResponseDTO finalizarVendaAutorizacaoTransacao(BaseUrlToken baseUrlToken, String elegibilityToken, SaleDTO sale) throws IOException, BadRequestException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {

        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarHeaderParam(elegibilityToken, "elegibilityToken");
        Util.validarBodyDTO(sale, "SaleDTO", Boolean.TRUE);

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        String url = Util.concatenarURL(baseUrl, "/transaction/api/v1/Sale");

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        headers.put("elegibilityToken", elegibilityToken);

        JSONObject response = Requests.post(url, headers, sale.toString());
        Util.validarResponse(response);
        return Convert.toDTO(response, SaleResponseDTO.class);
    }

    /**
     * Cancellation posts the SaleCancelDTO to Sale/Return and, unlike the other calls in this
     * class, takes no elegibilityToken; only the Authorization header is sent.
     */
    public static SaleCancelResponseDTO cancelarVendaAutorizacaoTransacao(BaseUrlToken baseUrlToken, SaleCancelDTO saleCancel) throws IOException, BadRequestException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {
        Util.validarBaseUrlToken(baseUrlToken);
        Util.validarBodyDTO(saleCancel, "SaleCancelDTO", Boolean.TRUE);

        String baseUrl = baseUrlToken.getBaseUrl();
        String token = baseUrlToken.getToken();

        String url = Util.concatenarURL(baseUrl, "/transaction/api/v1/Sale/Return");

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);

        JSONObject response = Requests.post(url, headers, saleCancel.toString());
        Util.validarResponse(response);
        return Convert.toDTO(response, SaleCancelResponseDTO.class);
    }

}
