/*
 * Fetches store credentials by POSTing the configured identifier, key and CNPJ as JSON to
 * /api/Autenticacao/store-credentials, with at most two attempts. The base URL is read from
 * CrmBonusApiSettings once in the constructor, while the three credential values are read again on
 * every attempt. A 200 reply is deserialized, logged and returned. Any other status, or an
 * IOException, is logged as a warning and followed by a one-second pause before the loop
 * continues. After two failed attempts the method returns null.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.request.StoreCredentialsRequest;
import br.com.belrelia.crmbonus.api.response.StoreCredentialsResponse;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class StoreCredentialsService implements IStoreCredentialsService {

    private final IJsonDataSerializer jsonDataSerializer;
    private final String baseUrl;

    public StoreCredentialsService(IJsonDataSerializer jsonDataSerializer) {
        this.jsonDataSerializer = jsonDataSerializer;
        this.baseUrl = CrmBonusApiSettings.getBaseUrl();
    }

    @Override
    public StoreCredentialsResponse getStoreCredentials() throws Exception {
        int contador = 0;
        int maxTentativas = 2;
        // One client is created per call and reused by both attempts.
        CloseableHttpClient httpClient = HttpClients.createDefault();

        while (contador < maxTentativas) {
            contador++;
            HttpPost httpPost = new HttpPost(baseUrl + "/api/Autenticacao/store-credentials");
            httpPost.addHeader("Accept", "application/json");
            httpPost.addHeader("Content-Type", "application/json");

            StoreCredentialsRequest storeCredentialsRequest = new StoreCredentialsRequest();
            storeCredentialsRequest.setIdentifier(CrmBonusApiSettings.getIdentifier());
            storeCredentialsRequest.setKey(CrmBonusApiSettings.getKey());
            storeCredentialsRequest.setCnpj(CrmBonusApiSettings.getCnpj());

            httpPost.setEntity(new StringEntity(jsonDataSerializer.serialize(storeCredentialsRequest)));

            try {
                // Only IOException from this block is caught and retried; any other exception type
                // thrown here leaves the method at once.
                HttpResponse response = httpClient.execute(httpPost);

                if (response.getStatusLine().getStatusCode() == 200) {
                    String responseString = EntityUtils.toString(response.getEntity());
                    StoreCredentialsResponse responseData = jsonDataSerializer.deserialize(responseString, StoreCredentialsResponse.class);

                    Logger.getGlobal().info("Retorno: " + responseData);
                    return responseData;
                } else {
                    Logger.getGlobal().warning(String.format("Tentativa %d falhou com código de status: %d", contador, response.getStatusLine().getStatusCode()));
                }
            } catch (IOException e) {
                Logger.getGlobal().warning(String.format("Tentativa %d falhou com erro: %s", contador, e.getMessage()));
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the IOException is raised, so callers can
                // still see the interruption. This throw sits outside the try above, so it ends
                // the method.
                Thread.currentThread().interrupt();
                throw new IOException("A thread foi interrompida.");
            }
        }
        return null;
    }

}
