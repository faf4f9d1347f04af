/*
 * Creates JAX-WS client proxies and publishes endpoints under the pbm-server services URL layout,
 * naming each service by its interface's simple name. Client creation first opens the WSDL URL to
 * fail early, then sets timeouts and a gzip header on the proxy.
 */
package com.zenrotec.pbm.api;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

public class WebServiceFactory {
 
  private static final String WSDL_LOCATION = "http://%s/pbm-server/services/%s?wsdl";
  
  public static <T> T createService(Class<T> clazz, String address, WebServiceFeature...feature) throws WebServiceException{
    String PKG_NAME = new String(); 
    for(String pkgPart : clazz.getPackage().getName().split("\\."))
      PKG_NAME = pkgPart.concat(PKG_NAME.isEmpty() ? "" : ".").concat(PKG_NAME);
    final String NAMESPACE_URI = String.format("http://%s/", PKG_NAME);
    
    String name = clazz.getSimpleName();
    try{
      if(address == null) throw new WebServiceException("Endereco do servidor não cadastrado.\nAcesse o Gestão config e configure o endereço do servidor PBM");
      // An address without a port gets 8890.
      if(!address.contains(":"))address = address.concat(":8890");
      URL wsdlURL = new URL(String.format(WSDL_LOCATION, address, name));
      try 
      {
        URLConnection connection = wsdlURL.openConnection();
        // The probe waits up to 30 seconds to connect, and any failure is rethrown as
        // WebServiceException.
        connection.setConnectTimeout(30000);
        connection.connect();
      } catch (Exception e) {
        throw new WebServiceException(e);
      }
      Service service = Service.create(wsdlURL, new QName(NAMESPACE_URI, name));
      // The port name is the simple name plus "Port". Calls get 60 seconds to connect and 180
      // seconds per request.
      T t = service.getPort(new QName(NAMESPACE_URI, String.format("%sPort", name)), clazz);
      ((BindingProvider) t).getRequestContext().put("com.sun.xml.internal.ws.connect.timeout", 60000);
      ((BindingProvider) t).getRequestContext().put("com.sun.xml.internal.ws.request.timeout", 60000*3);//3min
      Map map = new HashMap();
      map.put("Accept-Encoding", Collections.singletonList("gzip"));
      ((BindingProvider) t).getRequestContext().put("javax.xml.ws.http.request.headers", map);
      return t;
    }catch(MalformedURLException e){
      throw new WebServiceException(e);
    }
  }
  
  public static Endpoint publish(String address, Object implementor){
    String name = implementor.getClass().getInterfaces()[0].getSimpleName();
    return Endpoint.publish(String.format(WSDL_LOCATION, address == null ? "0.0.0.0:3999" : address, name), implementor);
  }
  
}
