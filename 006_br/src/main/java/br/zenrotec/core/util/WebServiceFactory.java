/*
 * Builds a JAX-WS client port for an interface annotated with @WebService. It probes the endpoint,
 * creates the Service from the URL and resolves the port under the annotation's target namespace.
 * Then it sets timeouts and a gzip Accept-Encoding header on the port's request context.
 */
package br.zenrotec.core.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.handler.MessageContext;

public class WebServiceFactory {
    
    /**
     * Delegates with a null port name, so the port name becomes serviceName followed by "Port".
     */
    public static <T> T createService(Class<T> serviceClass, String serviceName, String endpointUrl, WebServiceFeature... features) throws WebServiceException {
        return createService(serviceClass, serviceName, endpointUrl, null, features);
    }
    
    /**
     * Create JAX-WS service
     *
     * @param <T>
     * @param serviceClass service interface
     * @param serviceName web service name
     * @param endpointUrl endpoint
     * @param portName port name, defaults to the service name followed by "Port"
     * @param features web service features
     * @return
     * @throws WebServiceException
     */
    public static <T> T createService(Class<T> serviceClass, String serviceName, String endpointUrl, String portName, WebServiceFeature... features) throws WebServiceException {
        try {
            String targetNamespace = serviceClass.getAnnotation(WebService.class).targetNamespace();
            URL url = new URL(endpointUrl);
            // check if service is reacheable
            try {
                URLConnection connection = url.openConnection();
                // A plain connection with a 15-second connect timeout checks that the endpoint can
                // be reached, and any IOException is wrapped in WebServiceException before
                // Service.create runs.
                connection.setConnectTimeout(15 * 1000);
                connection.connect();
            } catch (IOException e) {
                throw new WebServiceException(e);
            }
            // Service.create treats the URL as the WSDL location, so endpointUrl must serve the
            // WSDL.
            Service service = Service.create(url, new QName(targetNamespace, serviceName));
            if (portName == null) {
                // For example, serviceName "Estoque" gives the port name "EstoquePort".
                portName = String.format("%sPort", serviceName);
            }
            // The proxy is then cast to BindingProvider, and its connect and request timeouts are
            // set in milliseconds, 60000 and 180000, under keys read by the JDK's internal JAX-WS
            // runtime.
            T port = service.getPort(new QName(targetNamespace, portName), serviceClass);
            
            ((BindingProvider) port).getRequestContext().put("com.sun.xml.internal.ws.connect.timeout", 60 * 1000);
            ((BindingProvider) port).getRequestContext().put("com.sun.xml.internal.ws.request.timeout", 180 * 1000);
            
            Map<String, Object> headers = new HashMap<>();
            // The header value is a list because HTTP_REQUEST_HEADERS holds a map from String to
            // List of String.
            headers.put("Accept-Encoding", Collections.singletonList("gzip"));
            ((BindingProvider) port).getRequestContext().put(MessageContext.HTTP_REQUEST_HEADERS, headers);
            
            return port;
        } catch (MalformedURLException e) {
            // Bad URL syntax also surfaces as WebServiceException, so callers handle one exception
            // type.
            throw new WebServiceException(e);
        }
    }
}
