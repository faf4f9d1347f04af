package csg.webservices;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.log4j.Logger;

/**
 * General class to wrap different internet connections by creating different http-connections
 * according to the connection-settings used.<br><br>
 * 
 * Every class that wants to use internet-connections as proxy-servers inherit from this class
 * for configuration purposes.
 * 
 */
public class InternetConnection { 

    protected static final Logger LOGGER = Logger.getRootLogger();

    /** The listener for decoupling model and GUI*/
    protected AbstractApiStatusListener progressListener;

    /** Servername of the proxy.*/
    private String proxyname;
    /** Portnumber of the proxy.*/
    private Integer proxyport;
    /** Username for the proxy login.*/
    private String proxyUser;
    /** Password for the proxy login.*/
    private String proxyPassword;
    /** Flag whether connections should use a proxy or not.*/
    private final boolean useProxy;
    /** Flag whether the proxy needs authorization*/
    private final boolean needsAuthorization;

    /**
     * Create new connection without a proxy.
     */ 
    public InternetConnection() {
        // Without a proxy the proxy fields stay null, and no credentials are ever sent.
        useProxy = false;
        needsAuthorization = false;
    }

    /**
     * Create new connection and use a proxy.
     * @param proxyname Servername of the proxy.
     * @param portnumber Portnumber of the proxy.
     */ 
    public InternetConnection(final String proxyname, final Integer portnumber) {        
        this.proxyname = proxyname;
        this.proxyport = portnumber;
        useProxy = true;
        needsAuthorization = false;
    }

    /**
     * Create new connection and use or unuse a proxy according to useProxy.
     * @param proxyname Servername of the proxy.
     * @param portnumber Portnumber of the proxy.
     * @param useProxy Should connections use a proxy.
     */ 
    public InternetConnection(final String proxyname, final Integer portnumber, final boolean useProxy) {        
        // With useProxy false, proxyname and portnumber are kept but never used by the request
        // methods.
        this.proxyname = proxyname;
        this.proxyport = portnumber;
        this.useProxy = useProxy;
        needsAuthorization = false;
    }
    
    /**
     * Create new connection and use a proxy that needs authorization.
     * @param proxyname Servername of the proxy.
     * @param portnumber Portnumber of the proxy.
     * @param username Username for the proxy login.
     * @param password Password for the proxy login.
     */ 
    public InternetConnection(final String proxyname, final Integer portnumber, final String username, final String password) {        
        // This is the only constructor that enables proxy authorization, and it always routes
        // through the proxy.
        this.proxyname = proxyname;
        this.proxyport = portnumber;
        useProxy = true;
        proxyUser = username;
        proxyPassword = password;
        needsAuthorization = true;
    }

    /**
     * Set a listener interested in progress-infos.
     * @param listener The listener.
     */
    public void setProgressListener(final AbstractApiStatusListener listener) {
        progressListener = listener;
    }

    /**
     * Create a http-GET request (HTTP/1.1) according to inet-connection-settings and response to
     * specified host+target. This request will use the specified proxy-server if configured.
     * @param host The host-domain.
     * @param port The port of the host.
     * @param protocol The protocol to be used.
     * @param target The target on the host.
     * @return The response.
     * @throws ClientProtocolException
     * @throws IOException
     */
    public CloseableHttpResponse httpGet(final String host, final Integer port, final String protocol, final String target) throws ClientProtocolException, IOException {
        // Every call builds a new client, so no connections or settings carry over between
        // requests. The response is returned open, and the caller is responsible for consuming and
        // closing it.
        CloseableHttpClient httpclient;
        if (needsAuthorization) {
            CredentialsProvider credsProvider = new BasicCredentialsProvider();
            // Credentials are scoped to the proxy host and port only, so they are offered to the
            // proxy and not to the target host.
            credsProvider.setCredentials(new AuthScope(proxyname, proxyport),
                    new UsernamePasswordCredentials(proxyUser, proxyPassword));
            httpclient = HttpClients.custom()
                    .setDefaultCredentialsProvider(credsProvider)
                    .build();
        } else {
            httpclient = HttpClients.custom()
                    .build();
        }

        HttpHost targetHost = new HttpHost(host, port, protocol);

        RequestConfig requestConfig;
        
        // configure proxy
        if (useProxy) {
            // proxyport is unboxed to an int here, so a null port fails as soon as useProxy is
            // set.
            HttpHost proxy = new HttpHost(proxyname, proxyport);
            requestConfig = RequestConfig.custom()
                .setProxy(proxy)
                .build();
        } else {
            requestConfig = RequestConfig.custom()
                .build();
        }
        
        // target is the path plus query relative to targetHost, for example
        // "/maps/api/elevation/json?...".
        HttpGet httpget = new HttpGet(target);
        httpget.setConfig(requestConfig);
        // execute get
        return httpclient.execute(targetHost, httpget);
    }
    
    /**
     * Create a http-POST request (HTTP/1.1) according to inet-connection-settings and response to
     * specified host+target. This request will use the specified proxy-server if configured.
     * 
     * @param host The host-domain.
     * @param port The port of the host.
     * @param protocol The protocol to be used.
     * @param target The target on the host.
     * @param load The content to be posted.
     * @param contentType The type of the content to be posted.
     * @return The response.
     * @throws ClientProtocolException
     * @throws IOException
     */

    public CloseableHttpResponse httpPost(final String host, final Integer port, 
            final String protocol, final String target, final String load, final String contentType) 
                    throws ClientProtocolException, IOException {

        // Apart from the entity, this follows the same client and proxy setup as httpGet, so keep
        // the two in step.
        CloseableHttpClient httpclient;
        if (needsAuthorization) {
            CredentialsProvider credsProvider = new BasicCredentialsProvider();
            credsProvider.setCredentials(new AuthScope(proxyname, proxyport),
                    new UsernamePasswordCredentials(proxyUser, proxyPassword));
            httpclient = HttpClients.custom()
                    .setDefaultCredentialsProvider(credsProvider)
                    .build();
        } else {
            httpclient = HttpClients.custom()
                    .build();
        }

        HttpHost targetHost = new HttpHost(host, port, protocol);

        RequestConfig requestConfig;

        // configure proxy
        if (useProxy) {
            HttpHost proxy = new HttpHost(proxyname, proxyport);
            requestConfig = RequestConfig.custom()
                .setProxy(proxy)
                .build();
        } else {
            requestConfig = RequestConfig.custom()
                .build();
        }
        
        // post
        HttpPost httppost = new HttpPost(target);
        httppost.setConfig(requestConfig);   
        // StringEntity(String) encodes the text as ISO-8859-1. Setting the content type afterwards
        // changes only the header and does not re-encode the bytes.
        StringEntity payload = new StringEntity(load);
        payload.setContentType(contentType);
        httppost.setEntity(payload);
        // execute post
        return httpclient.execute(targetHost, httppost);
    }
}
