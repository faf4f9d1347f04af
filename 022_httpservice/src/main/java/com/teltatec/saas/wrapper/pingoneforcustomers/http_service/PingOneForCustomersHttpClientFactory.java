/*
 * Builds a new shaded Apache HTTP client on each call, configured from the JVM's system properties
 * such as proxy and TLS settings.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers.http_service;

import org.shaded.pingoneforcustomers.apache.impl.client.CloseableHttpClient;
import org.shaded.pingoneforcustomers.apache.impl.client.HttpClients;

public class PingOneForCustomersHttpClientFactory implements HttpClientFactory{

    @Override
    public CloseableHttpClient buildClient() {
        return HttpClients.createSystem();
    }
}
