package br.com.belrelia.linxpay.service;

import br.com.belrelia.linxpay.model.Token;

import feign.Headers;
import feign.RequestLine;

/**
 * Token endpoint of the payment hub; the AuthInterceptor turns this call into a client_credentials
 * form POST with basic authentication.
 */
@Headers({"Accept: application/json; charset=utf-8"})
public interface AuthService {

    @RequestLine("POST /uaa/oauth/token")
    Token getToken();
}
