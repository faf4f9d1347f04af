/*
 * Builds a Feign client for a given interface over an OkHttp transport whose AuthInterceptor adds
 * credentials to each request. Bodies are form- or JSON-encoded, responses are JSON-decoded, and
 * failed responses become exceptions through LinxPayErrorDecoder.
 */
package br.com.belrelia.linxpay.factories;

import br.com.belrelia.linxpay.interceptors.AuthInterceptor;
import br.com.belrelia.linxpay.model.LinxPayErrorDecoder;

import feign.Feign;
import feign.form.FormEncoder;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;

import okhttp3.OkHttpClient;

public class FeignClientCreator {

    public static <T> T getService(final Class<T> classClient, final String basicAuth, final String urlBase) {
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(basicAuth, urlBase))
                .build();
        // Each call builds a new OkHttpClient, so every service gets its own connection pool.
        final feign.Client client = new feign.okhttp.OkHttpClient(okHttpClient);
        return Feign.builder()
                .client(client)
                .encoder(new FormEncoder(new JacksonEncoder()))
                .decoder(new JacksonDecoder())
                .errorDecoder(new LinxPayErrorDecoder(new JacksonDecoder()))
                .target(classClient, urlBase);
    }

}
