/*
 * Abstracts how the closeable HTTP client used for requests is built.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers.http_service;

import org.shaded.pingoneforcustomers.apache.impl.client.CloseableHttpClient;

public interface HttpClientFactory {

    CloseableHttpClient buildClient();
}
