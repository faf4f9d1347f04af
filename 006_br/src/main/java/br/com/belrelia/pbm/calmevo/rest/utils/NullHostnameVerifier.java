/*
 * Each hostname check is handed unchanged to the JVM's current default HTTPS hostname verifier, so
 * the result follows whatever that default is.
 */
package br.com.belrelia.pbm.calmevo.rest.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NullHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
