package br.calmevo.service;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Este objeto contém métodos de fábrica para as classes Java deste pacote.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Must use the same namespace as the package schema, or the header element would not match the
	 * service.
	 */
	private final static QName _Autenticacao_QNAME = new QName(
			"http://webservice.calmevo.com.br/", "Autenticacao");

	/**
	 * Criar uma nova instância da classe JAXB: br.calmevo.service
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Cria um nova instância de {@link ExecuteResponse }
	 * 
	 */
	public ExecuteResponse createExecuteResponse() {
		return new ExecuteResponse();
	}

	/**
	 * Cria um nova instância de {@link Execute }
	 * 
	 */
	public Execute createExecute() {
		return new Execute();
	}

	/**
	 * Cria um nova instância de {@link ExecuteResponse.ExecuteResult }
	 * 
	 */
	public ExecuteResponse.ExecuteResult createExecuteResponseExecuteResult() {
		return new ExecuteResponse.ExecuteResult();
	}

	/**
	 * Cria um nova instância de {@link Autenticacao }
	 * 
	 */
	public Autenticacao createAutenticacao() {
		return new Autenticacao();
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}{@link Autenticacao }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://webservice.calmevo.com.br/", name = "Autenticacao")
	public JAXBElement<Autenticacao> createAutenticacao(Autenticacao value) {
		// Autenticacao has no @XmlRootElement, so this wrapper is what gives it an element name. A
		// null scope makes it a global declaration.
		return new JAXBElement<Autenticacao>(_Autenticacao_QNAME,
				Autenticacao.class, null, value);
	}

}
