/*
 * JAX-WS client class that builds proxies for the remote Execute operation. The static block
 * parses the built-in WSDL location once. The no-argument and features-only constructors go
 * through __getWsdlLocation, which rethrows any stored parse error. The other constructors take a
 * location from the caller. The getter methods ask the base Service for a WsConcentradorSoap proxy
 * bound to one of two named ports, and both ports expose the same interface.
 */
package br.calmevo.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "WsConcentrador", targetNamespace = "http://webservice.calmevo.com.br/", wsdlLocation = "http://wshomolo.pbms.com.br:8010/WsConcentrador.asmx?WSDL")
public class WsConcentrador
    extends Service
{

    /**
     * Holds null when the built-in URL failed to parse. Exactly one of this field and the
     * exception field below carries the outcome.
     */
    private final static URL WSCONCENTRADOR_WSDL_LOCATION;
    private final static WebServiceException WSCONCENTRADOR_EXCEPTION;
    private final static QName WSCONCENTRADOR_QNAME = new QName("http://webservice.calmevo.com.br/", "WsConcentrador");

    static {
        // Locals are needed because a static final field must be assigned exactly once, which
        // assigning inside the try/catch cannot guarantee.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://wshomolo.pbms.com.br:8010/WsConcentrador.asmx?WSDL");
        } catch (MalformedURLException ex) {
            // Wrapping the parse error defers it, so class loading still succeeds and the error
            // surfaces only when a default-location constructor runs.
            e = new WebServiceException(ex);
        }
        WSCONCENTRADOR_WSDL_LOCATION = url;
        WSCONCENTRADOR_EXCEPTION = e;
    }

    public WsConcentrador() {
        super(__getWsdlLocation(), WSCONCENTRADOR_QNAME);
    }

    public WsConcentrador(WebServiceFeature... features) {
        super(__getWsdlLocation(), WSCONCENTRADOR_QNAME, features);
    }

    /**
     * Uses the caller's WSDL location and skips both the stored location and its stored error.
     */
    public WsConcentrador(URL wsdlLocation) {
        super(wsdlLocation, WSCONCENTRADOR_QNAME);
    }

    public WsConcentrador(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, WSCONCENTRADOR_QNAME, features);
    }

    public WsConcentrador(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public WsConcentrador(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns WsConcentradorSoap
     */
    @WebEndpoint(name = "WsConcentradorSoap")
    public WsConcentradorSoap getWsConcentradorSoap() {
        // All port getters return the same interface. They differ only in the port name, which
        // selects the binding described in the WSDL.
        return super.getPort(new QName("http://webservice.calmevo.com.br/", "WsConcentradorSoap"), WsConcentradorSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns WsConcentradorSoap
     */
    @WebEndpoint(name = "WsConcentradorSoap")
    public WsConcentradorSoap getWsConcentradorSoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://webservice.calmevo.com.br/", "WsConcentradorSoap"), WsConcentradorSoap.class, features);
    }

    /**
     * 
     * @return
     *     returns WsConcentradorSoap
     */
    @WebEndpoint(name = "WsConcentradorSoap12")
    public WsConcentradorSoap getWsConcentradorSoap12() {
        // Returns the same interface as the getters above, but bound to the port named
        // WsConcentradorSoap12.
        return super.getPort(new QName("http://webservice.calmevo.com.br/", "WsConcentradorSoap12"), WsConcentradorSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns WsConcentradorSoap
     */
    @WebEndpoint(name = "WsConcentradorSoap12")
    public WsConcentradorSoap getWsConcentradorSoap12(WebServiceFeature... features) {
        return super.getPort(new QName("http://webservice.calmevo.com.br/", "WsConcentradorSoap12"), WsConcentradorSoap.class, features);
    }

    private static URL __getWsdlLocation() {
        // Every default-location construction rethrows this same stored instance, which carries
        // the original parse cause.
        if (WSCONCENTRADOR_EXCEPTION!= null) {
            throw WSCONCENTRADOR_EXCEPTION;
        }
        return WSCONCENTRADOR_WSDL_LOCATION;
    }

}
