/*
 * JAX-WS service class that locates the importaXML endpoint and hands out NotaSRVServiceClient
 * proxies. The static block parses a fixed default WSDL URL once. If parsing fails, the error is
 * stored rather than thrown, so class loading still succeeds. The error surfaces only when a
 * constructor that uses the default location calls __getWsdlLocation, and constructors that take a
 * URL never check it. Callers build a service, then call getNotaSRVServicePort to get a proxy
 * whose method calls go over SOAP.
 */
package br.zenrotec.logistica.nfserver;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "NotaSRVService",
			      targetNamespace = "http://server.nf.zenrotec.com/",
			      wsdlLocation = "http://localhost:8080/NF-server/services/NotaSRVService?wsdl" )
public class NotaSRVService extends Service
{
    private final static URL NOTASRVSERVICE_WSDL_LOCATION;
    private final static WebServiceException NOTASRVSERVICE_EXCEPTION;
    private final static QName NOTASRVSERVICE_QNAME = new QName( "http://server.nf.zenrotec.com/", "NotaSRVService" );

    static
    {
        // Locals are used so that each blank final static field is assigned exactly once, after
        // the try, as Java requires; exactly one of url and e ends up non-null.
        URL url = null;
        WebServiceException e = null;
        try
        {
            url = new URL( "http://localhost:8080/NF-server/services/NotaSRVService?wsdl" );
		} catch ( MalformedURLException ex )
		{
			// The parse error is wrapped in the unchecked WebServiceException so __getWsdlLocation
			// can throw it later without a throws clause.
			e = new WebServiceException(ex);
		}
        NOTASRVSERVICE_WSDL_LOCATION = url;
        NOTASRVSERVICE_EXCEPTION = e;
    }

    public NotaSRVService()
    {
        // Fails with the stored exception if the default WSDL URL could not be parsed.
        super( __getWsdlLocation(), NOTASRVSERVICE_QNAME );
    }

    public NotaSRVService(WebServiceFeature... features )
    {
        super( __getWsdlLocation(), NOTASRVSERVICE_QNAME, features );
    }

    public NotaSRVService(URL wsdlLocation )
    {
        super( wsdlLocation, NOTASRVSERVICE_QNAME );
    }

    public NotaSRVService(URL wsdlLocation, WebServiceFeature... features )
    {
        super( wsdlLocation, NOTASRVSERVICE_QNAME, features );
    }

    /**
     * Lets the caller override the service QName as well as the WSDL location, for a WSDL that
     * names the service differently.
     */
    public NotaSRVService(URL wsdlLocation, QName serviceName )
    {
        super( wsdlLocation, serviceName );
    }

    public NotaSRVService(URL wsdlLocation, QName serviceName, WebServiceFeature... features )
    {
        super( wsdlLocation, serviceName, features );
    }

    /**
     *
     * @return
     *     returns NotaSRVServiceClient
     */
    @WebEndpoint( name = "NotaSRVServicePort" )
    public NotaSRVServiceClient getNotaSRVServicePort()
    {
        // The port QName must match a port in the WSDL; the interface class supplies the
        // operations the proxy exposes.
        return super.getPort( new QName( "http://server.nf.zenrotec.com/", "NotaSRVServicePort" ),
        					      NotaSRVServiceClient.class );
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported
     *     features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns NotaSRVServiceClient
     */
    @WebEndpoint( name = "NotaSRVServicePort" )
    public NotaSRVServiceClient getNotaSRVServicePort( WebServiceFeature... features )
    {
        return super.getPort( new QName( "http://server.nf.zenrotec.com/", "NotaSRVServicePort" ),
        					      NotaSRVServiceClient.class,
        					      features );
    }

    private static URL __getWsdlLocation()
    {
        // Rethrows the same stored instance on every call, so every default-location construction
        // fails the same way.
        if ( NOTASRVSERVICE_EXCEPTION != null )
            throw NOTASRVSERVICE_EXCEPTION;
        
        return NOTASRVSERVICE_WSDL_LOCATION;
    }
}
