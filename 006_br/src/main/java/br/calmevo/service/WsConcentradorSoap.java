/*
 * Service endpoint interface for the single Execute operation. The Execute wrapper carries the xml
 * string in the body, and Autenticacao travels as a SOAP header. The ExecuteResponse wrapper is
 * unwrapped so the caller receives only its ExecuteResult.
 */
package br.calmevo.service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "WsConcentradorSoap", targetNamespace = "http://webservice.calmevo.com.br/")
@XmlSeeAlso({ ObjectFactory.class })
public interface WsConcentradorSoap {

	/**
	 * 
	 * @param xml
	 * @param autenticacao
	 * @return returns br.calmevo.service.ExecuteResponse.ExecuteResult
	 */
	@WebMethod(operationName = "Execute", action = "http://webservice.calmevo.com.br/Execute")
	@WebResult(name = "ExecuteResult", targetNamespace = "http://webservice.calmevo.com.br/")
	@RequestWrapper(localName = "Execute", targetNamespace = "http://webservice.calmevo.com.br/", className = "br.calmevo.service.Execute")
	@ResponseWrapper(localName = "ExecuteResponse", targetNamespace = "http://webservice.calmevo.com.br/", className = "br.calmevo.service.ExecuteResponse")
	public ExecuteResponse.ExecuteResult execute(
			@WebParam(name = "xml", targetNamespace = "http://webservice.calmevo.com.br/") String xml,
			@WebParam(name = "Autenticacao", targetNamespace = "http://webservice.calmevo.com.br/", header = true, partName = "Autenticacao") Autenticacao autenticacao);

}
