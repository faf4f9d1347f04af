/*
 * Adds authentication to each outgoing request. Requests to a URL containing "/uaa/oauth/token"
 * get a client-credentials form body and the basic credentials. Every other request first fetches
 * a bearer token through a new AuthService client built by FeignClientCreator, and that client's
 * own interceptor takes the token branch. As a result, each ordinary request costs one extra token
 * call.
 */
package br.com.belrelia.linxpay.interceptors;

import br.com.belrelia.linxpay.factories.FeignClientCreator;
import br.com.belrelia.linxpay.service.AuthService;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    private final String basicAuth;
    private final String urlBase;

    public AuthInterceptor(final String basicAuth, final String urlBase) {
        this.basicAuth = basicAuth;
        this.urlBase = urlBase;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        Request newRequest;

        // This path check sends the token request down the basic branch, which keeps getToken from
        // calling itself without end.
        if (!request.url().toString().contains("/uaa/oauth/token")) {
            newRequest = request
                    .newBuilder()
                    .header("Authorization", "Bearer " + getToken(urlBase))
                    .build();
        } else {
            final FormBody body = new FormBody.Builder()
                    .add("grant_type", "client_credentials")
                    .build();
            newRequest = request
                    .newBuilder()
                    .header("Authorization", "basic " + basicAuth)
                    .post(body)
                    .build();
        }

        return chain.proceed(newRequest);
    }

    private String getToken(final String baseUrl) throws IOException{
        final AuthService service = FeignClientCreator.getService(AuthService.class, basicAuth, baseUrl);
        return service.getToken().getAccessToken();
    }
}
