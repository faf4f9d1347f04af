package br.calmevo.service;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>
 * Classe Java de Autenticacao complex type.
 * 
 * <p>
 * O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro
 * desta classe.
 * 
 * <pre>
 * &lt;complexType name="Autenticacao">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="nmLogin" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="senha" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nmServico" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="versao" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;anyAttribute/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Autenticacao", propOrder = { "nmLogin", "senha", "nmServico",
		"versao" })
public class Autenticacao {

	// JAXB reads and writes these fields directly because of FIELD access, so the getters and
	// setters play no part in marshalling. All four are optional in the schema, and a null field
	// is left out of the header.
	protected String nmLogin;
	protected String senha;
	protected String nmServico;
	protected String versao;
	// Collects any attributes on the element that do not map to a field, so they survive a round
	// trip. The map is created eagerly, so the getter never returns null.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Obtém o valor da propriedade nmLogin.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNmLogin() {
		// The value is sent in the Autenticacao SOAP header of the execute call, not in the body.
		return nmLogin;
	}

	/**
	 * Define o valor da propriedade nmLogin.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNmLogin(String value) {
		this.nmLogin = value;
	}

	/**
	 * Obtém o valor da propriedade senha.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSenha() {
		return senha;
	}

	/**
	 * Define o valor da propriedade senha.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSenha(String value) {
		// The password is held as a plain String and marshalled as is into the header.
		this.senha = value;
	}

	/**
	 * Obtém o valor da propriedade nmServico.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNmServico() {
		return nmServico;
	}

	/**
	 * Define o valor da propriedade nmServico.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNmServico(String value) {
		this.nmServico = value;
	}

	/**
	 * Obtém o valor da propriedade versao.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersao() {
		return versao;
	}

	/**
	 * Define o valor da propriedade versao.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersao(String value) {
		this.versao = value;
	}

	/**
	 * Obtém um mapa que contém atributos adicionais que não são mapeados para
	 * as propriedades desta classe.
	 * 
	 * <p>
	 * O mapa retornado é ativo e pode ser alterado diretamente.
	 * 
	 * @return nunca <code>null</code>
	 */
	public Map<QName, String> getOtherAttributes() {
		// Returns the live map, so changes made through it are marshalled with this object.
		return otherAttributes;
	}

}
