/*
 * Implements Apache HttpClient's X509HostnameVerifier where only the SSLSession overload returns a
 * result, by delegating to DefaultHostnameVerifier; the socket, certificate and name-array
 * overloads throw UnsupportedOperationException.
 */
package br.zenrotec.rest.utils;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class InsecureHostnameVerifier implements X509HostnameVerifier {

    @Override
    public boolean verify(String string, SSLSession ssls) {
        // A new DefaultHostnameVerifier is built on each call, so the class holds no state and the
        // answer is exactly what that verifier returns for the host and session.
        return new DefaultHostnameVerifier().verify(string, ssls);
    }

    @Override
    public void verify(String host, SSLSocket ssl) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void verify(String host, X509Certificate xc) throws SSLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void verify(String host, String[] strings, String[] strings1) throws SSLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
