/*
 * Builds a new transport on each call from the https.proxyHost and https.proxyPort system
 * properties as they are at that moment. An absent or empty host gives a direct connection.
 */
package com.elverel.oauth.utils;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.net.InetSocketAddress;
import java.net.Proxy;

/** HTTP transport for provider calls, through the https.proxyHost/Port proxy when one is set. */
public final class HttpsProxyHelper {

    private HttpsProxyHelper() {
    }

    public static HttpTransport getHttpTransport() {
        String host = System.getProperty("https.proxyHost");
        if (host != null && !host.isEmpty()) {
            // The port defaults to 443 when only the host is set; non-numeric text throws
            // NumberFormatException.
            int port = Integer.parseInt(System.getProperty("https.proxyPort", "443"));
            return new NetHttpTransport.Builder()
                    .setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)))
                    .build();
        }
        return new NetHttpTransport();
    }
}
