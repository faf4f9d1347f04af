/*
 * Obtains an access token by posting a JSON body, built from the static settings plus the store
 * user and password returned by the injected credentials service, to the auth endpoint. Up to two
 * POST attempts are made; a 200 reply is deserialized and returned at once, while any other status
 * or an IOException is logged and followed by a one-second pause. When both attempts fail the
 * method returns null, which AuthTokenService turns into a null token.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.exceptions.StoreCredentialsException;
import br.com.belrelia.crmbonus.api.request.AuthTokenRequest;
import br.com.belrelia.crmbonus.api.response.AuthTokenResponse;
import br.com.belrelia.crmbonus.api.response.StoreCredentialsResponse;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class AuthToken implements IAuthToken {

    private final IJsonDataSerializer jsonDataSerializer;
    private final IStoreCredentialsService storeCredentialsService;
    /**
     * Read once when the object is constructed, so the settings must be filled before
     * construction; a later setBaseUrl does not change this instance.
     */
    private final String baseUrl = CrmBonusApiSettings.getBaseUrl();

    public AuthToken(IJsonDataSerializer jsonDataSerializer, IStoreCredentialsService storeCredentialsService) {
        this.jsonDataSerializer = jsonDataSerializer;
        this.storeCredentialsService = storeCredentialsService;
    }

    @Override
    public AuthTokenResponse getToken() throws Exception {
        // With maxAttempts 2, attempt becomes 1 and then 2, and the loop ends once it reaches 2.
        int attempt = 0;
        int maxAttempts = 2;
        // Missing credentials stop the call before any HTTP traffic, with a
        // StoreCredentialsException rather than a null return.
        StoreCredentialsResponse data = storeCredentialsService.getStoreCredentials();
        if (data == null) {
            throw new StoreCredentialsException("Não foi possível validar as credenciais da filial CRM Bonus. Por favor, verifique o cadastro.");
        } else {
            CloseableHttpClient httpclient = HttpClients.createDefault();

            while (attempt < maxAttempts) {

                attempt++;
                HttpPost httppost = new HttpPost(baseUrl + "/api/Autenticacao/auth");
                httppost.addHeader("Accept", "application/json");
                httppost.addHeader("Content-Type", "application/json");

                // Identifier, key and cnpj are read from the static settings on every attempt, so
                // a change between attempts is picked up.
                AuthTokenRequest req = new AuthTokenRequest(
                        CrmBonusApiSettings.getIdentifier(), 
                        CrmBonusApiSettings.getKey(), 
                        CrmBonusApiSettings.getCnpj(), data.getUsuario(), data.getSenha());

                String jsonForm = jsonDataSerializer.serialize(req);
                StringEntity entity = new StringEntity(jsonForm);
                httppost.setEntity(entity);

                try {
                    HttpResponse response = httpclient.execute(httppost);

                    // Only exactly 200 counts as success; other 2xx codes such as 201 are treated
                    // as failures and retried.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        HttpEntity response_entity = response.getEntity();
                        String result = EntityUtils.toString(response_entity);
                        AuthTokenResponse retorno = jsonDataSerializer.deserialize(result, AuthTokenResponse.class);
                        Logger.getGlobal().info("Retorno: " + retorno);
                        return retorno;
                    } else {
                        Logger.getGlobal().warning(String.format("Tentativa %d falhou com código de status: %d", attempt, response.getStatusLine().getStatusCode()));
                    }

                } catch (IOException e) {
                    // Network errors are swallowed here so the loop can try again; after the last
                    // attempt the caller sees only the null return.
                    Logger.getGlobal().warning(String.format("Tentativa %d falhou com erro: %s", attempt, e.getMessage()));
                }

                // Aguarde um tempo antes de realizar a próxima tentativa
                try {
                    // The pause also runs after the second failed attempt, so a full failure takes
                    // about two seconds plus the request time.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored before converting to IOException, so code
                    // further up can still see that the thread was interrupted.
                    Thread.currentThread().interrupt();
                    throw new IOException("A thread foi interrompida.");
                }
            }
        }

        // Se todas as tentativas falharem, retorna null
        return null;
    }

}
