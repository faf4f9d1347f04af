/*
 * Service endpoint interface for the importaXML SOAP operation. JAX-WS builds a proxy from it that
 * wraps the int and String arguments in an importaXML request element. The proxy unwraps the
 * return field of ImportaXMLResponse into an ImportaXmlRetorno and turns a RetornoException fault
 * into RetornoException_Exception.
 */
package br.zenrotec.logistica.nfserver;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * XmlSeeAlso points JAXB at ObjectFactory so the wrapper and result types are known when the
 * binding context is built.
 */
@WebService(name = "NotaSRVServiceClient", targetNamespace = "http://server.nf.zenrotec.com/" )
@XmlSeeAlso( { ObjectFactory.class } )
public interface NotaSRVServiceClient
{
    /**
     *
     * @param arg1
     * @param arg0
     * @return
     *     returns ImportaXmlRetorno
     * @throws RetornoException_Exception
     */
    @WebMethod
    @WebResult( targetNamespace = "" )
    @RequestWrapper( localName = "importaXML", targetNamespace = "http://server.nf.zenrotec.com/", className = "br.zenrotec.logistica.nfserver.ImportaXML" )
    @ResponseWrapper( localName = "importaXMLResponse", targetNamespace = "http://server.nf.zenrotec.com/", className = "br.zenrotec.logistica.nfserver.ImportaXMLResponse" )
    public ImportaXmlRetorno importaXML(
        @WebParam( name = "arg0", targetNamespace = "" )
        int arg0,
        @WebParam( name = "arg1", targetNamespace = "" )
        String arg1 )
        throws RetornoException_Exception;

}
